package unnamed;

/**
 * Events of file downloads, keyed by the download name.
 */
public interface FileDownloadListener extends ProgressListener {
    void onStart(String name);

    void onProgress(String name, int progress);

    void onSuccess(String name);

    void onFailure(String name);
}
