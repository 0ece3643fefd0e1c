package unnamed;

import android.view.View;

import com.jalralin.collagemaker.activity.widget.HorizontalTabPageIndicator;

/**
 * Scrolls the indicator so the selected tab sits in the middle, then clears the indicator's
 * pending runnable.
 */
public final class ScrollToTabRunnable implements Runnable {
    public final HorizontalTabPageIndicator indicator;
    public final View tabView;
    public final int index;

    public ScrollToTabRunnable(HorizontalTabPageIndicator indicator, View tabView, int index) {
        this.indicator = indicator;
        this.tabView = tabView;
        this.index = index;
    }

    @Override
    public void run() {
        int scrollX = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
        indicator.smoothScrollTo(scrollX, 0);
        indicator.tabSelectRunnable = null;
    }
}
