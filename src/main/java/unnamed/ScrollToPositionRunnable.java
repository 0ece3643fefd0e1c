package unnamed;

import android.widget.HorizontalScrollView;

/** Smoothly scrolls a horizontal scroll view to x (posted on the view's queue). */
public final class ScrollToPositionRunnable implements Runnable {
    private final HorizontalScrollView scrollView;
    private final int x;

    public ScrollToPositionRunnable(HorizontalScrollView scrollView, int x) {
        this.scrollView = scrollView;
        this.x = x;
    }

    @Override
    public void run() {
        scrollView.smoothScrollTo(x, 0);
    }
}
