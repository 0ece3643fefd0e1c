/*
 * Computes the point for a keyframe at a given progress, using a registered value callback's
 * result when it returns one and interpolating both coordinates otherwise.
 */
package unnamed;

import java.util.List;

public class PointKeyframeAnimation extends BaseKeyframeAnimation<KeyframePoint, KeyframePoint> {
  /**
   * Reused and overwritten on every interpolated call, so callers must copy the returned point
   * before the next getValue.
   */
  public final KeyframePoint tempPoint = new KeyframePoint();

  public PointKeyframeAnimation(List<Keyframe<KeyframePoint>> keyframes) {
    super(keyframes);
  }

  @Override
  public KeyframePoint getValue(Keyframe<KeyframePoint> keyframe, float keyframeProgress) {
    // Both ends are required even when a callback would supply the value.
    if (keyframe.startValue == null || keyframe.endValue == null) {
      throw new IllegalStateException("Missing values for keyframe.");
    }

    KeyframePoint startPoint = keyframe.startValue;
    KeyframePoint endPoint = keyframe.endValue;
    if (valueCallback != null) {
      KeyframePoint value = valueCallback.getValueInternal(
          keyframe.startFrame,
          keyframe.endFrame,
          startPoint,
          endPoint,
          keyframeProgress,
          getProgress(),
          progress);
      if (value != null) {
        return value;
      }
    }

    float x = MiscUtils.lerp(startPoint.x, endPoint.x, keyframeProgress);
    float y = MiscUtils.lerp(startPoint.y, endPoint.y, keyframeProgress);
    tempPoint.x = x;
    tempPoint.y = y;

    return tempPoint;
  }
}
