package unnamed;

/** A label (text background) image of the text colour panel; id is kept in TextItem.labelImageId. */
public class LabelImage extends ImageSelectAdapter.Entry {
    public final int id;

    public LabelImage(int id, int imageResId) {
        this.id = id;
        this.imageResId = imageResId;
    }
}
