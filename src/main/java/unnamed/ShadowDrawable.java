/*
 * Computes shadow offsets: when anglesWithDepth is true, adds (1 - cos 45°) times the radius to
 * the elevation. The scaled variant first multiplies the elevation by 1.5. For example, elevation
 * 4 and radius 10 give about 4 + 0.293 × 10 ≈ 6.93.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class ShadowDrawable extends Drawable {
    public static final double COS_45_DEG = Math.cos(Math.toRadians(45.0d));

    public static float getShadowOffset(float elevation, float radius, boolean anglesWithDepth) {
        return anglesWithDepth ? (float) ((1.0d - COS_45_DEG) * radius + elevation) : elevation;
    }

    public static float getScaledShadowOffset(float elevation, float radius, boolean anglesWithDepth) {
        elevation *= 1.5f;
        return anglesWithDepth ? (float) ((1.0d - COS_45_DEG) * radius + elevation) : elevation;
    }
}
