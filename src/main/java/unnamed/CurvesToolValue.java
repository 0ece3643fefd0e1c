package unnamed;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Tone-curve control points of the adjust tool, one curve for the luminance (all channels) and
 * one per colour channel. Points are x,y pairs in 0..1; an empty curve (or one holding only the
 * diagonal) leaves the image unchanged.
 */
public class CurvesToolValue implements Cloneable, Serializable {
    public float[] allPoints = new float[0];
    public float[] redPoints = new float[0];
    public float[] greenPoints = new float[0];
    public float[] bluePoints = new float[0];

    private static boolean isIdentity(float[] points) {
        for (int i = 0; i + 1 < points.length; i += 2) {
            if (Math.abs(points[i] - points[i + 1]) > 0.0005f) {
                return false;
            }
        }
        return true;
    }

    public boolean isEmpty() {
        return isIdentity(allPoints) && isIdentity(redPoints) && isIdentity(greenPoints) && isIdentity(bluePoints);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CurvesToolValue)) {
            return false;
        }
        CurvesToolValue other = (CurvesToolValue) obj;
        if (isEmpty() && other.isEmpty()) {
            return true;
        }
        return Arrays.equals(allPoints, other.allPoints) && Arrays.equals(redPoints, other.redPoints)
                && Arrays.equals(greenPoints, other.greenPoints) && Arrays.equals(bluePoints, other.bluePoints);
    }

    @Override
    public int hashCode() {
        return isEmpty() ? 0 : Arrays.hashCode(allPoints) * 31 + Arrays.hashCode(redPoints) * 17
                + Arrays.hashCode(greenPoints) * 7 + Arrays.hashCode(bluePoints);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        CurvesToolValue clone = (CurvesToolValue) super.clone();
        clone.allPoints = allPoints.clone();
        clone.redPoints = redPoints.clone();
        clone.greenPoints = greenPoints.clone();
        clone.bluePoints = bluePoints.clone();
        return clone;
    }

    @Override
    public String toString() {
        return "CurvesToolValue{all=" + Arrays.toString(allPoints) + ", red=" + Arrays.toString(redPoints)
                + ", green=" + Arrays.toString(greenPoints) + ", blue=" + Arrays.toString(bluePoints) + '}';
    }
}
