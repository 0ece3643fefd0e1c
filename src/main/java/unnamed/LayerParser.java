/*
 * Reads a transform object from a streaming JSON reader into a ShapeData holding nine animatable
 * values. Each recognised key is parsed into its own local variable, and unknown keys are skipped.
 * After parsing, the anchor, position, rotation, scale, skew and skew angle are set to null when
 * they are static at their identity value. The three opacity values are passed through exactly as
 * parsed.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

/**
 * 负责解析Layer的属性
 */
public class LayerParser {
    /**
     * parse's switch follows this order: index 0 "a" is the anchor, 1 "p" the position, 2 "s" the
     * scale, 3 "rz" and 4 "r" the rotation, 5 "o" the opacity, 6 "so" and 7 "eo" the start and end
     * opacity, and 8 "sk" and 9 "sa" the skew and skew angle.
     */
    public static KeyUtils.KeySet layerNames = KeyUtils.KeySet.of("a", "p", "s", "rz", "r", "o", "so", "eo", "sk", "sa");
    public static KeyUtils.KeySet keyNames = KeyUtils.KeySet.of("k");

    public static ShapeData parse(KeyUtils jsonReader, AnimationComposition composition) throws JsonFormatException {
        boolean anchorInit = false;
        // The transform may have its own wrapping object or be read from the enclosing one; the
        // flag records which, so the matching endObject runs after the loop.
        if (jsonReader.peek() == 3) {//检测是否为一个成员对象
            anchorInit = true;
        }
        if (anchorInit) {
            jsonReader.beginObject();
        }

        AnchorValue anchor = null;
        KeyframeProvider position = null;
        ScaleValue scale = null;
        FloatAnimatableValue rotation = null;
        OpacityValue opacity = null;
        FloatAnimatableValue startOpacity = null;
        FloatAnimatableValue endOpacity = null;
        FloatAnimatableValue skew = null;
        FloatAnimatableValue skewAngle = null;
        while (jsonReader.hasNext()) {
            switch (jsonReader.selectName(layerNames)) {
                case 0:
                    // The anchor is nested one level down: only its "k" entry is parsed and any
                    // other key is skipped. If "k" appears twice, the last one wins.
                    jsonReader.beginObject();
                    while (jsonReader.hasNext()) {
                        if (jsonReader.selectName(keyNames) != 0) {
                            jsonReader.skipName();
                            jsonReader.skipValue();
                        } else {
                            anchor = PointValueParser.parsePoint(jsonReader, composition);
                        }
                    }
                    jsonReader.endObject();
                    break;
                case 1:
                    position = PointValueParser.parsePosition(jsonReader, composition);
                    break;
                case 2:
                    scale = new ScaleValue(AnimatableValueParser.parseKeyframes(jsonReader, composition, ScaleParser.INSTANCE));
                    break;
                // There is no break here, so after the warning "rz" is parsed exactly like "r"
                // into the same rotation field.
                case 3:
                    composition.addWarning("Lottie doesn't support 3D layers.");
                case 4:
                    rotation = AnimatableValueParser.parseFloat(jsonReader, composition, false);
                    // Make sure the first rotation keyframe has a start value.
                    if (((List) rotation.keyframes).isEmpty()) {
                        ((List) rotation.keyframes).add(new Keyframe<>(composition, 0f, 0f, null, 0f, composition.endFrame));
                    } else if (((Keyframe) ((List) rotation.keyframes).get(0)).startValue == null) {
                        ((List) rotation.keyframes).set(0, new Keyframe<Float>(composition, 0f, 0f, null, 0f,
                                composition.endFrame));
                    }
                    break;
                case 5:
                    opacity = AnimatableValueParser.parseOpacity(jsonReader, composition);
                    break;
                case 6:
                    startOpacity = AnimatableValueParser.parseFloat(jsonReader, composition, false);
                    break;
                case 7:
                    endOpacity = AnimatableValueParser.parseFloat(jsonReader, composition, false);
                    break;
                case 8:
                    skew = AnimatableValueParser.parseFloat(jsonReader, composition, false);
                    break;
                case 9:
                    skewAngle = AnimatableValueParser.parseFloat(jsonReader, composition, false);
                    break;
                default:
                    jsonReader.skipName();
                    jsonReader.skipValue();
            }
        }
        if (anchorInit) {
            jsonReader.endObject();
        }

        // A static anchor whose first keyframe starts at (0, 0) is dropped as if absent. An
        // animated anchor is kept even when it starts at the origin.
        boolean anchorEmpty =
                anchor == null || (anchor.isStatic()
                        && ((PointF) ((Keyframe) ((List) anchor.keyframes).get(0)).startValue).equals(0, 0));
        if (anchorEmpty) {
            anchor = null;
        }

        // A SplitPositionValue is never treated as empty, even when it is static at the origin.
        boolean positionEmpty =
                position == null || (!(position instanceof SplitPositionValue) && position.isStatic()
                        && ((PointF) ((Keyframe) position
                        .getKeyframes()
                        .get(0)).startValue).equals(0, 0));
        if (positionEmpty) {
            position = null;
        }

        // Case 4 always leaves at least one rotation keyframe, so get(0) has an element whenever
        // rotation is set.
        boolean rotationEmpty =
                rotation == null || (rotation.isStatic()
                        && ((Float) ((Keyframe) ((List) rotation.keyframes).get(0)).startValue).floatValue() == 0);
        if (rotationEmpty) {
            rotation = null;
        }

        // Only exactly 1.0 on both axes counts as identity; for example, a static scale of (1,
        // 0.5) is kept.
        boolean scaleEmpty = scale == null;
        if (!scaleEmpty && scale.isStatic()) {
            ScaleXY startScale = (ScaleXY) ((Keyframe) ((List) scale.keyframes).get(0)).startValue;
            scaleEmpty = startScale.scaleX == 1.0F && startScale.scaleY == 1.0F;
        }
        if (scaleEmpty) {
            scale = null;
        }

        // Skew and skew angle follow the rotation rule: they are dropped only when static with a
        // first start value of exactly 0.
        boolean skewEmpty =
                skew == null || (skew.isStatic()
                        && ((Float) ((Keyframe) ((List) skew.keyframes).get(0)).startValue).floatValue() == 0);
        if (skewEmpty) {
            skew = null;
        }

        boolean skewAngleEmpty =
                skewAngle == null || (skewAngle.isStatic()
                        && ((Float) ((Keyframe) ((List) skewAngle.keyframes).get(0)).startValue).floatValue() == 0);
        if (skewAngleEmpty) {
            skewAngle = null;
        }

        // The six checked values may be null here, and so may any opacity whose key was missing.
        return new ShapeData(anchor, position, scale, rotation, opacity, startOpacity,
                endOpacity, skew, skewAngle);
    }
}
