/*
 * Keeps one shared record of store downloads and passes their events on to UI listeners. Download
 * code reports to the listener field. Each callback updates progressMap by name and then calls
 * post, which maps the event to a DownloadListener method and runs it on the main thread.
 * isDownloading reads the same map, so a name counts as running from onStart until onSuccess
 * removes it or onFailure marks it -1. getInstance builds the single instance lazily with the
 * application context.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Runs the store's package downloads (see CloudStoreManager.startDownload) and keeps the progress
 * of each running download. Events reach the registered listeners on the main thread.
 */
public final class DownloadManager {
    /**
     * Volatile so the double-checked read in getInstance never sees a half-built instance.
     */
    private static volatile DownloadManager sInstance;

    public final Context context;
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    /** Progress by download name: 0..100 while running, -1 after a failure. */
    public final Map<String, Integer> progressMap = new ConcurrentHashMap<>();
    /**
     * Copy-on-write so listeners can be added from any thread while post is iterating.
     */
    public final List<CloudStoreManager.DownloadListener> listeners = new CopyOnWriteArrayList<>();
    /** Set to stop a running chain of files before its next file. */
    public volatile boolean cancelled;
    /** The call of the file being downloaded. */
    public Object call;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Records every event and hands it on to the listeners. */
    public final FileDownloadListener listener = new FileDownloadListener() {
        @Override
        public void onStart(String name) {
            // A null name is dropped with no record or event, because ConcurrentHashMap rejects
            // null keys.
            if (name == null) {
                return;
            }
            progressMap.put(name, 0);
            post(name, 0, EVENT_START);
        }

        @Override
        public void onProgress(String name, int progress) {
            if (name == null) {
                return;
            }
            progressMap.put(name, progress);
            post(name, progress, EVENT_PROGRESS);
        }

        @Override
        public void onSuccess(String name) {
            if (name == null) {
                return;
            }
            // Removing the entry rather than storing 100 makes isDownloading false and keeps the
            // map from growing; listeners still receive 100.
            progressMap.remove(name);
            post(name, 100, EVENT_SUCCESS);
        }

        @Override
        public void onFailure(String name) {
            if (name == null) {
                return;
            }
            // The entry stays at -1, so isDownloading reports false; a later onStart resets it to
            // 0.
            progressMap.put(name, -1);
            post(name, -1, EVENT_FAILED);
        }
    };

    private static final int EVENT_START = 0;
    private static final int EVENT_PROGRESS = 1;
    private static final int EVENT_SUCCESS = 2;
    private static final int EVENT_FAILED = 3;

    private DownloadManager(Context context) {
        this.context = context;
    }

    public static DownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager(CollageMakerApplication.getAppContext());
                }
            }
        }
        return sInstance;
    }

    public void addListener(CloudStoreManager.DownloadListener downloadListener) {
        if (downloadListener != null && !listeners.contains(downloadListener)) {
            listeners.add(downloadListener);
        }
    }

    /** True while a download of this name runs (a failed one no longer counts). */
    public boolean isDownloading(String name) {
        Integer progress = progressMap.get(name);
        // For example, 45 gives true, while -1 or a missing name gives false.
        return progress != null && progress >= 0;
    }

    private void post(final String name, final int progress, final int event) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Iterates a snapshot, so listeners added during dispatch wait for the next event.
                for (CloudStoreManager.DownloadListener l : new ArrayList<>(listeners)) {
                    switch (event) {
                        // A start is reported through onPackageUnlocked; the default branch
                        // carries EVENT_FAILED.
                        case EVENT_START:
                            l.onPackageUnlocked(name);
                            break;
                        case EVENT_PROGRESS:
                            l.onPackageProgress(name, progress);
                            break;
                        case EVENT_SUCCESS:
                            l.onDownloadFinished(name);
                            break;
                        default:
                            l.onPackageDownloadFailed(name);
                            break;
                    }
                }
            }
        };
        // On the main thread, listeners run before the callback returns; from other threads,
        // events are queued in the order they were posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
