/*
 * Runs work in AsyncTask fashion with plain java.util.concurrent. executeOnExecutor wraps
 * doInBackground in a FutureTask, and the result is posted to the main Handler. There the task is
 * marked finished and onCancelled or onPostExecute is called, depending on the cancel flag at
 * delivery time. cancel sets that flag and cancels the future, so a cancel before, during or after
 * the work ends with onCancelled on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Background task in the shape of android.os.AsyncTask: onPreExecute on the calling (UI) thread,
 * doInBackground on an executor, then onPostExecute (or onCancelled) on the main thread.
 */
public abstract class AsyncFilterTask<Params, Progress, Result> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Shared pool for filter and thumbnail work. */
    public static final ExecutorService THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
            2, Math.max(2, Runtime.getRuntime().availableProcessors()), 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    /** Runs its tasks one after another, as AsyncTask's default does: a filter tapped while another runs is applied after it. */
    public static final ExecutorService DEFAULT_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * This is the same pool object as THREAD_POOL_EXECUTOR, not a second pool.
     */
    public static final ExecutorService EXECUTOR = THREAD_POOL_EXECUTOR;
    /** Runs the tasks one after another, in submission order. */
    public static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    private final AtomicBoolean cancelled = new AtomicBoolean();
    private volatile Future<?> future;

    public static ExecutorService newExecutor(int threads) {
        return Executors.newFixedThreadPool(threads);
    }

    public static ExecutorService createExecutor(int threads) {
        return newExecutor(threads);
    }

    public void onPreExecute() {
    }

    public abstract Result doInBackground(Params... params);

    public void onPostExecute(Result result) {
    }

    public void onProgressUpdate(Progress... values) {
    }

    public void onCancelled(Result result) {
    }

    /** 1 pending, 2 running, 3 finished (ThreadStatusUtils names them). */
    public volatile int status = 1;

    public final boolean isFinished() {
        return status == 3;
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // compareAndSet makes only the first cancel return true. Later calls still forward to the
        // future but report false.
        boolean changed = cancelled.compareAndSet(false, true);
        Future<?> f = future;
        // Before execute there is no future yet. The flag alone then makes the later run skip
        // doInBackground and deliver onCancelled(null).
        if (f != null) {
            f.cancel(mayInterruptIfRunning);
        }
        return changed;
    }

    @SafeVarargs
    public final void publishProgress(final Progress... values) {
        // The flag is checked only when posting, so an update posted just before cancel can still
        // reach onProgressUpdate after it.
        if (!isCancelled()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }

    @SafeVarargs
    public final AsyncFilterTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(DEFAULT_EXECUTOR, params);
    }

    @SafeVarargs
    public final AsyncFilterTask<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        // status becomes running, and onPreExecute runs synchronously on the caller's thread
        // before the task is queued.
        status = 2;
        onPreExecute();
        final AtomicBoolean invoked = new AtomicBoolean();
        FutureTask<Void> task = new FutureTask<Void>(new Runnable() {
            @Override
            public void run() {
                // invoked records that run started, so done() knows whether the finally block
                // below will post the result.
                invoked.set(true);
                Result result = null;
                try {
                    if (!isCancelled()) {
                        result = doInBackground(params);
                    }
                } catch (Throwable t) {
                    // A thrown error marks the task cancelled, so the finally block posts null to
                    // onCancelled. FutureTask then stores the rethrown throwable in the future
                    // rather than letting it escape to the worker thread.
                    cancelled.set(true);
                    throw t;
                } finally {
                    postResult(result);
                }
            }
        }, null) {
            @Override
            protected void done() {
                // done() also fires when the future is cancelled before run starts. In that case
                // this is the only post, and onCancelled(null) follows.
                if (!invoked.get()) {
                    postResult(null);
                }
            }
        };
        future = task;
        executor.execute(task);
        return this;
    }

    private void postResult(final Result result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Finished is set on the main thread just before the callback, so isFinished turns
                // true together with result delivery.
                status = 3;
                if (isCancelled()) {
                    onCancelled(result);
                } else {
                    onPostExecute(result);
                }
            }
        });
    }
}
