/*
 * Immutable holder for nine animatable properties of a shape. Each field is set once in the
 * constructor and may be null.
 */
package unnamed;

import android.graphics.PointF;

/**
 * Position uses a keyframe provider that maps points to points; the other properties use typed
 * animatable values.
 */
public class ShapeData implements ContentModel
{
    public final PathAnimatableValue type;
    public final KeyframeProvider<PointF, PointF> position;
    public final ScaleAnimatableValue rotation;
    public final FloatAnimatableValue outerRadius;
    public final IntegerAnimatableValue outerRoundness;
    public final FloatAnimatableValue innerRadius;
    public final FloatAnimatableValue innerRoundness;
    public final FloatAnimatableValue points;
    public final FloatAnimatableValue innerPosition;
    
    public ShapeData() {
        // The no-argument form leaves all nine properties null.
        this(null, null, null, null, null, null, null, null, null);
    }
    
    public ShapeData(final PathAnimatableValue type, final KeyframeProvider<PointF, PointF> position, final ScaleAnimatableValue rotation, final FloatAnimatableValue outerRadius, final IntegerAnimatableValue outerRoundness, final FloatAnimatableValue innerRadius, final FloatAnimatableValue innerRoundness, final FloatAnimatableValue points, final FloatAnimatableValue innerPosition) {
        this.type = type;
        this.position = position;
        this.rotation = rotation;
        this.outerRadius = outerRadius;
        this.outerRoundness = outerRoundness;
        this.innerRadius = innerRadius;
        this.innerRoundness = innerRoundness;
        this.points = points;
        this.innerPosition = innerPosition;
    }
    
    @Override
    public Content toContent(final AnimationDrawableHost drawable, final Layer layer) {
        return null;
    }
}
