package unnamed;

/**
 * One entry of a titled/colour list: a colour swatch (resourceId holds the colour or texture id)
 * or a category title (title).
 */
public class ColorItem {
    public String title;
    public int resourceId;
    public boolean isPro;

    public ColorItem() {
    }

    public ColorItem(String title) {
        this.title = title;
    }
}
