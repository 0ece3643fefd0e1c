package unnamed;

/** A row of the settings list: its view type, its action id, a title and an optional subtitle. */
public class MenuItem2 {
    public int viewType;
    public int id;
    public String title;
    public String subtitle;

    public MenuItem2(int viewType, int id, String title, String subtitle) {
        this.viewType = viewType;
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
    }
}
