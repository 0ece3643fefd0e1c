/*
 * Mirrors a page swipe onto the chip row. The selected page index selects the chip at the same
 * position and scrolls the list to it, so chips and pages must share one index order.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.jalralin.collagemaker.activity.LayoutActivity;

/** Keeps the piece-count chips in step with the swiped layout page. */
public final class LayoutPageChangeListener implements ViewPager.OnPageChangeListener {
    public final LayoutActivity activity;

    public LayoutPageChangeListener(LayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        ((LayoutNumberAdapter) activity.layoutAdapter).setSelectedPosition(position);
        // Smooth-scrolls so that a chip that was off screen comes into view after a swipe to its
        // page.
        activity.recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
