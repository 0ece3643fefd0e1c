package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.collagemaker.activity.ImageFreeActivity;

/**
 * Base of the free editor's panels: an MVP panel that also holds the editor's canvas, so a panel
 * can redraw and deselect the free items.
 */
public abstract class BaseFreeFragment<V, P extends BaseMvpPresenter<V>> extends MvpFragment<V, P> {
    /** Canvas of ImageFreeActivity (null under any other host). */
    public ItemView2 mItemView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (activity instanceof ImageFreeActivity) {
            mItemView = ((ImageFreeActivity) activity).mItemView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public String getScreenName() {
        return getClass().getSimpleName();
    }

    /** Redraws the free canvas after a panel change. */
    public void requestRender() {
        if (mItemView != null) {
            mItemView.invalidate();
        }
    }
}
