package unnamed;

import java.util.HashSet;
import java.util.Set;

/** Names of the cutout model files being put in place (see CutoutModelItems). */
public final class DownloadTracker {
    private static final DownloadTracker INSTANCE = new DownloadTracker();
    private final Set<String> active = new HashSet<>();

    private DownloadTracker() {
    }

    public static DownloadTracker getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isDownloading(String name) {
        return active.contains(name);
    }

    synchronized void start(String name) {
        active.add(name);
    }

    synchronized void finish(String name) {
        active.remove(name);
    }
}
