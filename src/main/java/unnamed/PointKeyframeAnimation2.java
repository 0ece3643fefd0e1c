/*
 * Holds PointF keyframes and, on createAnimation, wraps the same keyframe list in a new
 * PointKeyframeAnimation.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class PointKeyframeAnimation2 extends BaseAnimatableValue {

    public PointKeyframeAnimation2(List<Keyframe<PointF>> list) {
        super((List) list, 0);
    }

    @Override
    public AnimatableValue<PointF, PointF> createAnimation() {
        return new PointKeyframeAnimation((List) keyframes);
    }
}
