package unnamed;

/** A failed store download, recorded for crash reporting. */
public class DownloadException extends Exception {
    public DownloadException(String message) {
        super(message);
    }
}
