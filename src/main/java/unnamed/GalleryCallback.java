package unnamed;

import java.util.ArrayList;

/**
 * The photo picker screen's gallery callbacks: the gallery keeps the selection itself there and
 * reports every change.
 */
public interface GalleryCallback extends ImageSelectListener {
    /** The "layouts" entry of the layout-mode gallery was clicked. */
    void onSecondLayoutSelected(int type);

    void onItemPreview(ImageSource imageItem);

    /** A fixed selection cap, or -1 for the gallery's own. */
    int getFixedMaxCount();

    void onGalleryCleared();

    /** Layout or medium batch mode: the gallery shows its layout entry. */
    boolean isSpecialMode();

    /** The gallery added item to its selection; paths is the whole selection. */
    void onSelectedListChanged(ArrayList<ImageSource> paths, ImageSource item);
}
