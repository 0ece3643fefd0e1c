package unnamed;

import java.util.ArrayList;

/**
 * What GalleryMultiSelectGroupView tells its host: the folder list, clicks on photos, the camera
 * entry and removed selections.
 */
public interface ImageSelectListener {
    /** The folder list was opened (true) or closed. */
    void setSignMoreLessIcon(boolean shown);

    /** A folder (or one of the "/Google Photos", "/Google Drive", "/Other" entries) was chosen. */
    void onSelectedFolderChanged(String folder);

    default void onSelectedSizeChanged(int size) {
    }

    default boolean canSwitchFolder() {
        return true;
    }

    /** A photo was picked in single-select mode. */
    void onSingleImageSelected(ImageSource source);

    /** A photo was clicked in multi-select mode; the host adds it to the selection. */
    default void onImageClicked(ImageSource source) {
    }

    /** The camera entry was clicked; limitCount is the selection cap. */
    void startCamera(int limitCount);

    /** A photo was taken out of the selection; sources is the selection left. */
    void replaceSelectedItem(ArrayList<ImageSource> sources, ImageSource source);
}
