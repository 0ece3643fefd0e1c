package unnamed;

/** A download in progress: its listener and item name. */
public final class DownloadEntry {
    public final FileDownloadListener listener;
    public final String name;

    public DownloadEntry(FileDownloadListener listener, String name) {
        this.listener = listener;
        this.name = name;
    }
}
