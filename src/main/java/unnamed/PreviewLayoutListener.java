package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Enter animation of the image preview: once the preview is laid out, it grows from a
 * {@code startWidth} x {@code startHeight} box at the bottom centre to full size while fading in.
 * PreviewLauncher plays the same animation backwards.
 */
public class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final int startWidth;
    public final int startHeight;
    public final long duration;

    public PreviewLayoutListener(View view, int startWidth, int startHeight, long duration) {
        this.view = view;
        this.startWidth = startWidth;
        this.startHeight = startHeight;
        this.duration = duration;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        view.setPivotX(view.getWidth() / 2.0f);
        view.setPivotY(view.getHeight());
        view.setScaleX((float) startWidth / view.getWidth());
        view.setScaleY((float) startHeight / view.getHeight());
        view.setAlpha(0.0f);
        view.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(duration).start();
    }
}
