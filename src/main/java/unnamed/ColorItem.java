package unnamed;

/**
 * One entry of a titled/colour list: a colour swatch (resourceId holds the colour or texture id)
 * or a category title (title; count is the number of entries in the category, e.g. shapes).
 */
public class ColorItem {
    public String title;
    public int resourceId;
    public boolean isPro;
    public int count;

    public ColorItem() {
    }

    public ColorItem(String title) {
        this.title = title;
    }

    public ColorItem(String title, int count) {
        this.title = title;
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
