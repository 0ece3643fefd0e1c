package unnamed;

/**
 * Result of a single file download (a store config file): the saved path, or null on failure.
 */
public interface DownloadCallback {
    void onResult(String path);
}
