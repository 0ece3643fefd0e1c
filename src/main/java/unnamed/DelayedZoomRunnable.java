package unnamed;

import android.view.View;

/** Zooms a grid image that was pinched below the minimum back up to the target scale, about its centre. */
public final class DelayedZoomRunnable implements Runnable {
    private final View view;
    private final BaseItem item;
    private final float targetScale;
    private final boolean animate;

    public DelayedZoomRunnable(View view, BaseItem item, float targetScale, boolean animate) {
        this.view = view;
        this.item = item;
        this.targetScale = targetScale;
        this.animate = animate;
    }

    @Override
    public void run() {
        float current = item.getScale();
        if (current <= 0 || current >= targetScale) {
            return;
        }
        item.scale(targetScale / current, item.getCenterX(), item.getCenterY());
        if (animate) {
            view.postInvalidateOnAnimation();
        } else {
            view.invalidate();
        }
    }
}
