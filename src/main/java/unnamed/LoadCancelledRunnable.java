package unnamed;

/**
 * Posted to the main thread when a grid photo load was cancelled: the load's listener still gets
 * its completion, with whether the photos had been loaded.
 */
public class LoadCancelledRunnable implements Runnable {
    private final PhotoManager.LoadGridImageTask task;
    private final boolean loaded;

    public LoadCancelledRunnable(PhotoManager.LoadGridImageTask task, boolean loaded) {
        this.task = task;
        this.loaded = loaded;
    }

    @Override
    public void run() {
        if (task.listener != null) {
            task.listener.onLoadComplete(loaded);
        }
    }
}
