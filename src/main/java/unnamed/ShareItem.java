package unnamed;

/** One share target of the result page: its action id (see ImageResultPresenter), icon, title and app package. */
public class ShareItem {
    public final int id;
    public final int iconRes;
    public final String title;
    public final String packageName;

    public ShareItem(int id, int iconRes, String title, String packageName) {
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
        this.packageName = packageName;
    }
}
