package unnamed;

/** Whether a cutout model file is on its way through the store's download chain (see CutoutModelItems). */
public final class DownloadTracker {
    private static final DownloadTracker INSTANCE = new DownloadTracker();

    private DownloadTracker() {
    }

    public static DownloadTracker getInstance() {
        return INSTANCE;
    }

    public boolean isDownloading(String name) {
        return DownloadManager.getInstance().isDownloading(name);
    }
}
