package unnamed;

import android.graphics.Matrix;

/**
 * Snaps a rotating item to right angles: when a rotation step would end within
 * {@link #SNAP_DEGREES} of a multiple of 90 the item is turned exactly onto it and held there
 * ("attached") until the finger has turned a further {@link #RELEASE_DEGREES}.
 */
public class AttachRotateController {
    public static final float SNAP_DEGREES = 5.0f;
    public static final float RELEASE_DEGREES = 10.0f;

    /** True while the item is held at a right angle. */
    public boolean attached;
    /** Rotation the finger made while the item was held. */
    private float pending;
    private final float[] values = new float[9];

    /**
     * Returns the rotation (degrees, as for Matrix.postRotate) to apply to the item for a finger
     * rotation of delta degrees.
     */
    public float adjustAngle(BaseItem item, float delta) {
        if (item == null) {
            return delta;
        }
        if (attached) {
            pending += delta;
            if (Math.abs(pending) < RELEASE_DEGREES) {
                return 0.0f;
            }
            float release = pending;
            pending = 0.0f;
            attached = false;
            return release;
        }
        float current = getAngle(item.matrix);
        float target = current + delta;
        float snap = Math.round(target / 90.0f) * 90.0f;
        if (Math.abs(target - snap) < SNAP_DEGREES) {
            attached = true;
            pending = 0.0f;
            return snap - current;
        }
        return delta;
    }

    /** Clockwise rotation of the matrix in degrees, -180..180. */
    private float getAngle(Matrix matrix) {
        matrix.getValues(values);
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }
}
