package unnamed;

import android.graphics.Matrix;

/** Matrix helpers. */
public class MatrixUtils {

    /** Scale factor of the matrix along x (length of the transformed unit x vector). */
    public static float getScale(Matrix matrix) {
        if (matrix == null) {
            return 1f;
        }
        float[] v = new float[9];
        matrix.getValues(v);
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    public static Matrix scale(float sx, float sy) {
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy);
        return matrix;
    }

    public static Matrix scaleMatrix(float sx, float sy) {
        return scale(sx, sy);
    }
}
