package unnamed;

import com.jalralin.collagemaker.activity.ImageSelectorActivity;

import java.util.ArrayList;

/**
 * After a resume, drops selected photos that were deleted meanwhile from the picker's selection
 * and its strip. Nothing changes when all of them are still there.
 */
public final class SelectionCheckCallback implements AppUtils.PathCheckCallback {
    public final ImageSelectorActivity activity;
    public final int size;
    public final ArrayList<ImageSource> selected;

    public SelectionCheckCallback(ImageSelectorActivity activity, int size, ArrayList<ImageSource> selected) {
        this.activity = activity;
        this.size = size;
        this.selected = selected;
    }

    @Override
    public void onResult(ArrayList<ImageSource> validImages) {
        if (activity.isFinishing() || activity.mGalleryView == null || validImages == null) {
            return;
        }
        if (validImages.size() != size) {
            activity.mGalleryView.setSelectedUris(validImages);
            ((ImageSelectorPresenter) activity.mPresenter).updateSelectedList(activity.selectedAdapter, validImages, -1, true);
            activity.mGalleryView.refresh();
        }
    }
}
