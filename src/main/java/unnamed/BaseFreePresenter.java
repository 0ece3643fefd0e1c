package unnamed;

import com.jalralin.collagemaker.activity.ImageFreeActivity;

/**
 * Presenter of a free-editor panel: it keeps the free editor screen, whose canvas the panel's
 * changes are drawn on.
 */
public class BaseFreePresenter<V> extends BaseMvpPresenter<V> {
    public ImageFreeActivity mActivity;

    public BaseFreePresenter(ImageFreeActivity activity) {
        this.mActivity = activity;
    }

    public boolean isViewAttached() {
        return mView != null;
    }
}
