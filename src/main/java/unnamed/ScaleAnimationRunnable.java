package unnamed;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * A scale animation run frame by frame on a view (subclasses re-post themselves with
 * postOnAnimation until getProgress() reaches 1). Progress runs from the construction time
 * over getDuration() ms, eased in and out.
 */
public abstract class ScaleAnimationRunnable implements Runnable {
    private static final Interpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();

    public final View mView;
    public final float mStartScale;
    public final float mEndScale;
    public final float mFocalX;
    public final float mFocalY;
    public final long mStartTime;

    public ScaleAnimationRunnable(View view, float startScale, float endScale, float focalX, float focalY) {
        this.mView = view;
        this.mStartScale = startScale;
        this.mEndScale = endScale;
        this.mFocalX = focalX;
        this.mFocalY = focalY;
        this.mStartTime = System.currentTimeMillis();
    }

    /** Length of the animation in ms. */
    public int getDuration() {
        return 200;
    }

    /** Eased progress 0..1 since the start. */
    public float getProgress() {
        float t = (System.currentTimeMillis() - mStartTime) * 1.0f / getDuration();
        return INTERPOLATOR.getInterpolation(Math.min(1.0f, t));
    }
}
