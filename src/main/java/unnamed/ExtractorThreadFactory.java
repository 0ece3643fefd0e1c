package unnamed;

import java.util.concurrent.ThreadFactory;

/** Creates the loader thread used by ExtractorMediaPeriod. */
public final class ExtractorThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        // Every call returns a new, unstarted thread with the same fixed name.
        return new Thread(runnable, "Loader:ExtractorMediaPeriod");
    }
}
