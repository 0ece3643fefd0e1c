package unnamed;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeRatioFragment;

/**
 * Presenter of the free editor's ratio panel: it resizes the canvas to the picked aspect ratio
 * (0 = the full screen area) and redraws the items.
 */
public class FreeRatioPresenter extends BaseFreePresenter<FreeRatioFragment> {
    public FreeRatioPresenter(ImageFreeActivity activity) {
        super(activity);
    }

    public void applyRatio(float ratio) {
        FreeDataManager dataManager = FreeDataManager.getInstance();
        dataManager.isDefaultRatio = ratio == 0;
        dataManager.useFullScale = ratio == 0;
        FreeItemLoader2 loader = mActivity != null ? mActivity.mItemLoader : null;
        if (ratio == 0) {
            dataManager.ratio = 0;
            if (loader != null) {
                loader.computeScaleFactor();
            }
        } else {
            dataManager.ratio = ratio;
        }
        if (loader != null) {
            loader.layoutContainer();
            mActivity.mItemView.invalidate();
        }
    }
}
