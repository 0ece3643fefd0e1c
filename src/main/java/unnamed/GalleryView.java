package unnamed;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.ArrayList;

import photogridmaker.photocollage.photogrid.R;

/**
 * The view side of ImageGalleryPresenter: the gallery overlay of the edit screens. It picks
 * photos (ImageSelectListener), follows the photo loads (PhotoManager.LoadCallback) and edits the
 * canvas (CollageEditView).
 */
public interface GalleryView extends CollageEditView, ImageSelectListener, PhotoManager.LoadCallback {

    /** Photos came back from an outside picker (Google Photos, Drive, other apps). */
    void onImagesSelected(ArrayList<ImageSource> list);

    /** Index of the selected item on the canvas, -1 when none. */
    int getCurrentItemIndex();

    /** Syncs the gallery's checked photos with the canvas. */
    void refreshGallery();

    void onBackPressed();

    /** Puts source into the selected item of the free layout, or of the grid. */
    void replaceImage(ImageSource source);

    /** Builds the collage from the selection or replaces the selected item with selected. */
    void processSelectedImages(ArrayList<ImageSource> list, ImageSource selected);

    void showProgressView(int progress);

    void hideProgressView();

    /** An outside picker returned; called on a background thread. */
    default void onReturnFromPicker() {
    }

    /** An outside picker returned something that is no readable image; called on a background thread. */
    default void onInvalidImage() {
        String message = CollageMakerApplication.getAppContext().getString(R.string.fb);
        UiHandlerHolder.handler.post(new ToastRunnable(null, message, 0));
    }
}
