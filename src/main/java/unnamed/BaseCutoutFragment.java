package unnamed;

import android.view.View;

import com.jalralin.collagemaker.activity.ImageFreeActivity;

/**
 * Base of the free editor's cutout panel: it covers the host's busy overlay (loadingView, the
 * editor's progress layout) and the host's bottom menu while the cutout editor is open.
 */
public abstract class BaseCutoutFragment<V, P extends BaseMvpPresenter<V>> extends BaseFreeFragment<V, P> {
    /** The host's progress overlay, null until the panel is attached to the free editor. */
    public View loadingView;

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        if (activity instanceof ImageFreeActivity) {
            loadingView = ((ImageFreeActivity) activity).mProgressLayout;
        }
        super.onActivityCreated(savedInstanceState);
    }

    public void showLoading() {
        if (activity instanceof ImageFreeActivity) {
            ((ImageFreeActivity) activity).showLoading();
        }
    }

    public void hideLoading() {
        if (activity instanceof ImageFreeActivity) {
            ((ImageFreeActivity) activity).hideLoading();
        }
    }

    /** Shows or hides the free editor's bottom menu under the cutout panel. */
    public void setBottomBarVisible(boolean visible) {
        if (activity instanceof ImageFreeActivity) {
            UiUtils.setViewVisible(((ImageFreeActivity) activity).mBottomMenu, visible);
        }
    }
}
