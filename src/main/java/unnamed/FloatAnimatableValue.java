package unnamed;

import java.util.List;

public class FloatAnimatableValue extends BaseAnimation {

    /**
     * Creates a value of zero.
     */
    public FloatAnimatableValue() {
        super(0f);
    }

    /**
     * Creates a value from the given keyframes.
     */
    public FloatAnimatableValue(List<Keyframe<Float>> keyframes) {
        super(keyframes, 0);
    }

    @Override
    public AnimatableValue<Float, Float> createAnimation() {
        return new KeyframeValueAdapter((List) keyframes);
    }
}
