/*
 * Tracks a target playback position and a current position in microseconds, with an optional
 * override and optional minimum and maximum bounds. updateTarget recomputes the clamped target
 * and, when it changes, resets the current position and the timing fields. advancePosition moves
 * the current position forward by the fixed maxPositionUs step. The constant -9223372036854775807L
 * marks a field as unset.
 */
package unnamed;

/** Class for tracking and guiding the playback position to converge to a target position. */
public final class PlaybackPositionTracker {
  public final long minPositionUs;
  public final long maxPositionUs;
  public long targetPositionUs;
  public long overridePositionUs;
  public long minAllowedPositionUs;
  public long maxAllowedPositionUs;
  public float minSpeed;
  public float maxSpeed;
  public float currentSpeed;
  public long lastUpdateUs;
  public long playbackPositionUs;
  public long currentPositionUs;
  public long lastSpeedChangeUs;
  public long lastSetPositionUs;

  public PlaybackPositionTracker(long minPositionUs, long maxPositionUs) {
    this.minPositionUs = minPositionUs;
    this.maxPositionUs = maxPositionUs;
    targetPositionUs = -9223372036854775807L;
    overridePositionUs = -9223372036854775807L;
    minAllowedPositionUs = -9223372036854775807L;
    maxAllowedPositionUs = -9223372036854775807L;
    minSpeed = 0.97f;
    maxSpeed = 1.03f;
    currentSpeed = 1f;
    lastUpdateUs = -9223372036854775807L;
    playbackPositionUs = -9223372036854775807L;
    currentPositionUs = -9223372036854775807L;
    lastSpeedChangeUs = -9223372036854775807L;
    lastSetPositionUs = -9223372036854775807L;
  }

  /** Returns the current adjusted playback position in microseconds. */
  public final long getCurrentPositionUs() {
    return currentPositionUs;
  }

  /**
   * Advances the current position by {@code maxPositionUs}, capped at the maximum allowed position,
   * if the current position is set.
   */
  public final void advancePosition() {
    if (currentPositionUs == -9223372036854775807L) {
      return;
    }
    // For example, a current position of 5000000, a step of 1000000 and a maximum allowed of
    // 5500000 give 5500000.
    currentPositionUs += maxPositionUs;
    if (maxAllowedPositionUs != -9223372036854775807L && currentPositionUs > maxAllowedPositionUs) {
      currentPositionUs = maxAllowedPositionUs;
    }
    lastUpdateUs = -9223372036854775807L;
  }

  /** Updates target playback position with allowed range caps applied. */
  public final void updateTarget() {
    long newPositionUs = -9223372036854775807L;
    if (targetPositionUs != -9223372036854775807L) {
      // When set, the override takes precedence over the target, and the result is then clamped to
      // the bounds. For example, a target of 10000000 with no override and a maximum of 8000000
      // gives 8000000. With no target set, the result stays unset even if an override exists.
      newPositionUs = overridePositionUs != -9223372036854775807L ? overridePositionUs : targetPositionUs;
      if (minAllowedPositionUs != -9223372036854775807L && newPositionUs < minAllowedPositionUs) {
        newPositionUs = minAllowedPositionUs;
      }
      if (maxAllowedPositionUs != -9223372036854775807L && newPositionUs > maxAllowedPositionUs) {
        newPositionUs = maxAllowedPositionUs;
      }
    }
    // Only a changed result resets the current position and the timing fields. An unchanged result
    // leaves an advanced current position as it is.
    if (playbackPositionUs != newPositionUs) {
      playbackPositionUs = newPositionUs;
      currentPositionUs = newPositionUs;
      lastSpeedChangeUs = -9223372036854775807L;
      lastSetPositionUs = -9223372036854775807L;
      lastUpdateUs = -9223372036854775807L;
    }
  }
}
