/*
 * Holds a mirror page as a plain Object and, when run, does one of two things: it simulates a tap
 * on the 3D page's first button, or it scrolls the page's horizontal button row to centre the
 * selected button.
 */
package unnamed;

import android.view.View;

import com.jalralin.collagemaker.activity.fragment.imagefragment.Mirror2DFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.Mirror3DFragment;

import java.util.List;

/**
 * Deferred work of the mirror pages (posted so it runs after layout). kind 0 scrolls the page's
 * button row so the selected button is visible; kind 2 clicks the first 3D entry.
 */
public final class Mirror2DRunnable implements Runnable {
    public final Object page;
    public final int kind;

    public Mirror2DRunnable(Object page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 2 needs page to be a Mirror3DFragment, or the cast throws. Every other kind takes
        // the scroll path below.
        if (kind == 2) {
            Mirror3DFragment fragment = (Mirror3DFragment) page;
            fragment.onClickView(fragment.mBtn3D_M1);
            return;
        }
        List<? extends View> buttons;
        int index;
        android.widget.HorizontalScrollView list;
        if (page instanceof Mirror2DFragment) {
            Mirror2DFragment fragment = (Mirror2DFragment) page;
            buttons = fragment.buttonViews;
            index = fragment.selectedIndex;
            list = fragment.mScrollList;
        } else {
            Mirror3DFragment fragment = (Mirror3DFragment) page;
            buttons = fragment.imageButtons;
            index = fragment.selectedIndex;
            list = fragment.mScrollList;
        }
        // Skips when the scroll view is missing or the index is out of range. The target centres
        // the button: left 300, width 100 and list width 400 give 300 - 200 + 50 = 150. Negative
        // targets clamp to 0.
        if (list != null && index >= 0 && index < buttons.size()) {
            View button = buttons.get(index);
            list.smoothScrollTo(Math.max(0, button.getLeft() - list.getWidth() / 2 + button.getWidth() / 2), 0);
        }
    }
}
