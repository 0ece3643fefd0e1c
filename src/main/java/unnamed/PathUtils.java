/*
 * Offers path and bitmap helpers for drawing code. applyTrimPath cuts a path down to a fractional
 * window of its length, wrapping past the end when an offset pushes the window over it. The
 * measure, two scratch paths and float array are kept per thread, so repeated calls allocate
 * nothing and threads never share them. getMatrixScale, getDensity, closeQuietly and scaleBitmap
 * stand alone.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;

import java.io.Closeable;

public final class PathUtils {
    public static final ThreadLocal<PathMeasure> pathMeasureLocal = new ThreadLocal<PathMeasure>() {
        @Override
        public PathMeasure initialValue() {
            return new PathMeasure();
        }
    };

    public static final ThreadLocal<Path> pathLocal = new ThreadLocal<Path>() {
        @Override
        public Path initialValue() {
            return new Path();
        }
    };

    public static final ThreadLocal<Path> tempPathLocal = new ThreadLocal<Path>() {
        @Override
        public Path initialValue() {
            return new Path();
        }
    };

    public static final ThreadLocal<float[]> floatArrayLocal = new ThreadLocal<float[]>() {
        @Override
        public float[] initialValue() {
            return new float[4];
        }
    };

    public static final float sqrtHalf = (float) (Math.sqrt(2) / 2);

    /**
     * -1 marks the density as not yet read; getDensity fills it in on first use.
     */
    public static float density = -1;

    public static void applyTrimPath(Path path, float start, float end, float offset) {
        PathMeasure pathMeasure = pathMeasureLocal.get();
        Path trimPath = pathLocal.get();
        Path tempPath = tempPathLocal.get();

        // The length is measured before the early exits, each of which returns without touching
        // the path.
        pathMeasure.setPath(path, false);
        float length = pathMeasure.getLength();
        // Start 1 with end 0 means no trim, as do a path shorter than one unit and a window
        // covering the whole length to within 0.01.
        if (start == 1.0f && end == 0.0f) {
            Analytics.markSection("applyTrimPathIfNeeded");
            return;
        }
        if (length < 1.0f || Math.abs(end - start - 1.0f) < 0.01) {
            Analytics.markSection("applyTrimPathIfNeeded");
            return;
        }
        // Fractions become distances and are ordered, so swapped start and end trim the same span;
        // the offset then shifts both: length 100, start 0.2, end 0.6 and offset 0.5 give 70 to
        // 110.
        float start2 = start * length;
        float end2 = end * length;
        float newStart = Math.min(start2, end2);
        float newEnd = Math.max(start2, end2);
        float offsetValue = offset * length;
        newStart += offsetValue;
        newEnd += offsetValue;
        // Both ends are wrapped only when both pass the length; if only the end passes it, the
        // overflow is taken from the start of the path below.
        if (newStart >= length && newEnd >= length) {
            newStart = MathUtils.floorMod(newStart, length);
            newEnd = MathUtils.floorMod(newEnd, length);
        }
        if (newStart < 0) {
            newStart = MathUtils.floorMod(newStart, length);
        }
        if (newEnd < 0) {
            newEnd = MathUtils.floorMod(newEnd, length);
        }
        if (newStart == newEnd) {
            path.reset();
            Analytics.markSection("applyTrimPathIfNeeded");
            return;
        }
        // If wrapping put the start after the end, the start moves back one length, so the window
        // runs from a negative start up to the end.
        if (newStart >= newEnd) {
            newStart -= length;
        }
        trimPath.reset();
        // getSegment clamps distances to the path's range, so any part beyond either end needs a
        // second piece: 70 to 110 on length 100 draws 70 to 100 here and 0 to 10 next.
        pathMeasure.getSegment(newStart, newEnd, trimPath, true);
        if (newEnd > length) {
            tempPath.reset();
            pathMeasure.getSegment(0, newEnd % length, tempPath, true);
            trimPath.addPath(tempPath);
        } else if (newStart < 0) {
            tempPath.reset();
            pathMeasure.getSegment(newStart + length, length, tempPath, true);
            trimPath.addPath(tempPath);
        }
        // The caller's path is overwritten in place with the trimmed result.
        path.set(trimPath);
        Analytics.markSection("applyTrimPathIfNeeded");
    }

    /**
     * Closes the given closeable, ignoring checked exceptions and rethrowing runtime ones.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }

    public static float getDensity() {
        if (density == -1) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        return density;
    }

    public static float getMatrixScale(Matrix matrix) {
        float[] t = floatArrayLocal.get();
        t[0] = 0;
        t[1] = 0;
        t[2] = sqrtHalf;
        t[3] = sqrtHalf;

        matrix.mapPoints(t);
        // The mapped diagonal has unit length and translation cancels in the difference, so a pure
        // scale gives the root mean square of its axis scales: 2 and 4 give sqrt((4 + 16) / 2),
        // about 3.16.
        return (float) Math.hypot(t[2] - t[0], t[3] - t[1]);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
        if (bitmap.getWidth() == dstWidth && bitmap.getHeight() == dstHeight) {
            return bitmap;
        }

        Bitmap out = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
        // The input is recycled whenever a new bitmap is made, so callers must use only the
        // returned one afterwards.
        bitmap.recycle();
        return out;
    }
}
