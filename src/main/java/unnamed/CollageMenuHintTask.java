package unnamed;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.jalralin.collagemaker.activity.ImageEditActivity;

/**
 * Hints once that the collage menu scrolls: scrolls it to its end and back, then marks the hint
 * as shown (ImageEditActivity.sCollageMenuGuided).
 */
public final class CollageMenuHintTask implements Runnable {
    private final ImageEditActivity activity;

    public CollageMenuHintTask(ImageEditActivity activity, int unused) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ImageEditActivity.sCollageMenuGuided = true;
        View view = activity.mCollageMenuScrollView;
        if (view instanceof HorizontalScrollView) {
            scrollToEndAndBack((HorizontalScrollView) view);
        }
    }

    /** Scrolls a menu to its end and, 600 ms later, back to the start; nothing when it has nothing to scroll. */
    public static void scrollToEndAndBack(final HorizontalScrollView scrollView) {
        if (scrollView.getChildCount() == 0) {
            return;
        }
        int range = scrollView.getChildAt(0).getWidth() - scrollView.getWidth();
        if (range <= 0) {
            return;
        }
        scrollView.smoothScrollTo(range, 0);
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        }, 600L);
    }
}
