package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.widget.EditLayoutView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

import photogridmaker.photocollage.photogrid.R;

/**
 * Base of the text-edit panels (child fragments of ImageTextFragment): an MVP fragment that also
 * holds the host activity's canvas views, so a panel can redraw the item it edits.
 */
public abstract class BaseEditFragment<V, P extends BaseMvpPresenter<V>> extends MvpFragment<V, P> {
    /** Grid canvas of ImageEditActivity (null elsewhere). */
    public ItemView mItemView;
    /** Canvas of ImageFreeActivity (null elsewhere). */
    public ItemView2 mFreeDoodleView;
    public EditLayoutView mEditLayoutView;
    /** The fragment holding this panel (ImageTextFragment), or null. */
    public Fragment mParentFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentFragment = getParentFragment();
        if (activity != null) {
            mItemView = (ItemView) activity.findViewById(R.id.qt);
            mEditLayoutView = (EditLayoutView) activity.findViewById(R.id.ln);
            if (activity instanceof ImageFreeActivity) {
                mFreeDoodleView = ((ImageFreeActivity) activity).mItemView;
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public String getScreenName() {
        return getClass().getSimpleName();
    }

    /** Redraws the edited item after a change (flags as EditLayoutView.invalidateByFlags takes them). */
    public void notifyLayoutChanged(int flags) {
        if (mEditLayoutView != null) {
            mEditLayoutView.invalidateByFlags(flags);
        }
        if (mItemView != null) {
            mItemView.invalidate();
        }
        if (mFreeDoodleView != null) {
            mFreeDoodleView.invalidate();
        }
    }

    public void requestRender() {
        notifyLayoutChanged(1);
    }

    public boolean isAnimationEnabled() {
        return true;
    }

    public boolean needTopBar() {
        return true;
    }

    public boolean needShowBottomBar() {
        return true;
    }

    public boolean needShowAd() {
        return true;
    }

    public boolean needDismiss() {
        return true;
    }

    public boolean isSwipeEnabled() {
        return true;
    }

    public boolean isAutoDismiss() {
        return true;
    }

    public boolean supportsCurveText() {
        return true;
    }

    public boolean supportsBorder() {
        return true;
    }

    public boolean supportsCurveTextLayout() {
        return true;
    }
}
