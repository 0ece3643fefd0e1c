package unnamed;

import android.graphics.Path;

/**
 * Immutable model of a shape fill: name, fill type, animatable color and opacity, and enabled and
 * hidden flags. Drawing is done by the FillDrawContent it creates.
 */
public class ShapeFillContent implements ShapeModel {
    public final AnimatableColor color;
    public final AnimatableInt opacity;
    public final boolean fillEnabled;

    public final String name;
    /**
     * Decides which regions count as inside when path contours overlap, following Android's Path
     * fill rules.
     */
    public final Path.FillType fillType;
    public final boolean hidden;

    public ShapeFillContent(
            String name, boolean fillEnabled, Path.FillType fillType, AnimatableColor buildColorAnimation,
            AnimatableInt buildIntegerAnimation, boolean hidden) {
        this.name = name;
        this.fillEnabled = fillEnabled;
        this.fillType = fillType;
        this.color = buildColorAnimation;
        this.opacity = buildIntegerAnimation;
        this.hidden = hidden;
    }

    @Override
    public DrawContent toContent(AnimDrawable lottieDrawable, ModelLayer baseLayer) {
        // Each call creates a new FillDrawContent that reads this model, so contents made for
        // different layers do not share state.
        return new FillDrawContent(lottieDrawable, baseLayer, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = StringBuilders.create("ShapeFill{color=, fillEnabled=");
        sb.append(fillEnabled);
        sb.append('}');
        return sb.toString();
    }
}
