package unnamed;

import android.content.Intent;
import android.os.Bundle;

/**
 * Presenter of the gallery overlay (ImageGalleryFragment): it builds the collage from the picked
 * photos (loadPhotos), replaces the selected grid item and forwards the photo loads to the view.
 */
public class ImageGalleryPresenter extends BaseImagePresenter<GalleryView> implements ItemReplaceHelper.Callback {

    /** The gallery was opened to add photos (gallery mode bit 4). */
    public final boolean addMode;
    /** False once a photo that was not yet selected is picked in add mode. */
    public boolean addCompleted = true;
    /** No cap of 25 photos. */
    public boolean mIgnoreLimit;
    /** The gallery fills one item only ("Key.Is.Single.Sub.Edit"): outside pickers return one photo. */
    public boolean singleSelect;
    /** Loads a picked photo into a grid item. */
    public final ItemReplaceHelper mImageReplacer;

    public ImageGalleryPresenter(boolean addMode) {
        this.addMode = addMode;
        this.mIgnoreLimit = FeatureFlags.isEnabled();
        this.mImageReplacer = new ItemReplaceHelper(mContext, this);
    }

    @Override
    public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onCreate(intent, args, savedInstanceState);
        singleSelect = args != null && args.getBoolean("Key.Is.Single.Sub.Edit", false);
        return false;
    }

    public void setAddCompleted(boolean completed) {
        addCompleted = completed;
    }

    /** Replaces the selected grid item's photo with source; a layout's next empty cell becomes the selected one. */
    public void processReplaceItem(ImageSource source) {
        GridImageItem selectedItem = ItemUtils.getSelectedImageItem();
        if (!(selectedItem instanceof GridImageItem)) {
            Logger2.log("ImageGalleryPresenter", "processReplaceItem failed: selectedItem not a ImageItem");
            return;
        }
        // The selection moves on to the next empty (placeholder) cell, as in the fragment's replacing path.
        if (sceneModel.ensureSingleSelection(selectedItem)) {
            mView.requestRender();
        }
        mImageReplacer.processReplaceItem(selectedItem, source);
    }

    @Override
    public void onLoadComplete(boolean result) {
        super.onLoadComplete(result);
        if (mView != null) {
            mView.onLoadComplete(result);
        }
    }

    @Override
    public void onLayoutUpdate(boolean singleImage) {
        super.onLayoutUpdate(singleImage);
        if (mView != null) {
            mView.onLayoutUpdate(singleImage);
        }
    }

    @Override
    public void onPrepareProgress(int count) {
        super.onPrepareProgress(count);
        if (mView != null) {
            mView.onPrepareProgress(count);
        }
    }
}
