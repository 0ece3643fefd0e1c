package unnamed;

/**
 * One file of a package download: where it comes from, where it goes, the event name, and
 * whether it is a zip archive to unpack next to itself.
 */
public class DownloadItem {
    public final String url;
    public final String path;
    public final String name;
    public final boolean unzip;

    public DownloadItem(String url, String path, String name, boolean unzip) {
        this.url = url;
        this.path = path;
        this.name = name;
        this.unzip = unzip;
    }
}
