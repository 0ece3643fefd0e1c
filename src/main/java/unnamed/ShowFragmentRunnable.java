package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.Mirror2DFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.Mirror3DFragment;

/**
 * Re-applies the selection of a mirror page that is shown again: kind 1 is the 2D page (mirror
 * mode), kind 2 the 3D page (selected overlay). Posted so it runs after the page is shown.
 */
public final class ShowFragmentRunnable implements Runnable {
    public final Object fragment;
    public final int kind;

    public ShowFragmentRunnable(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            Mirror2DFragment page = (Mirror2DFragment) fragment;
            if (page.presenter != null && page.selectedIndex >= 0) {
                page.presenter.setMirrorMode(page.selectedIndex);
            }
        } else if (kind == 2) {
            Mirror3DFragment page = (Mirror3DFragment) fragment;
            if (page.presenter != null && page.selectedIndex >= 0) {
                ((Mirror3DPresenter) page.presenter).setSelectedPosition(Mirror3DFragment.STYLE_IDS[page.selectedIndex]);
            }
        }
    }
}
