/*
 * Shared TimeInterpolator instances for animations, plus two helpers that interpolate between a
 * start value and an end value.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class Interpolators {
    public static final TimeInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public static final TimeInterpolator SMOOTH_INTERPOLATOR = new SmoothInterpolator();
    public static final TimeInterpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInCurve();
    public static final TimeInterpolator OVERSHOOT_INTERPOLATOR = new OvershootCurve();
    public static final TimeInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    public static float lerp(float startValue, float endValue, float fraction) {
        return GeometryUtils.interpolate(endValue, startValue, fraction, startValue);
    }

    public static int lerpInt(int startValue, int endValue, float fraction) {
        // Example: from 10 to 20 at fraction 0.25, round(2.5) = 3 gives 13. From 20 to 10,
        // round(-2.5) = -2 gives 18, because Math.round rounds halves upward.
        return Math.round(fraction * (endValue - startValue)) + startValue;
    }
}
