/*
 * Base for movable, scalable items whose corners are stored in baseCorners as flat x,y pairs, with
 * corners at indices 0, 4, 8 and 12. containsPoint maps those corners through matrix, caches them
 * in mappedCorners, and tests a point against the four edges. contains runs that test on each
 * corner of another item, so that item counts as inside only if all four of its corners are. Sizes
 * come from corner-to-corner distances times scaleX.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;

public abstract class TransformItem extends BaseItem {
    public int cropTop;
    public int cropRight;
    public int cropLeft;
    public float touchX;
    public float touchY;
    public boolean isFlipVertical;
    public int maxHeight;
    public int maxWidth;
    public int originalWidth;
    public int originalHeight;
    public float[] baseCorners;
    public float[] mappedCorners;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float translateX = 0.0f;
    public float translateY = 0.0f;
    public float zoom = 1.0f;
    public Matrix transformMatrix = new Matrix();
    public boolean isSelected = false;
    public Matrix displayMatrix = new Matrix();
    public boolean isFlipHorizontal;
    public ImageSource bounds;
    public float centerX;
    public float centerY;

    {
        // matrix is inherited. This initializer runs after the superclass constructor and before
        // this constructor's body, giving every instance its own Matrix.
        matrix = new Matrix();
    }

    public TransformItem() {
    }

    public abstract TransformItem createInstance(Context context);

    @Override
    public boolean contains(BaseItem sticker) {
        boolean contiansBoolMappedCorners = false;
        if (sticker == null) {
            return false;
        }
        // A FreeBorderItem's corners come from its mappedCorners at pairs 0/1, 4/5, 8/9 and 12/13.
        // Other items use points, with four corners packed in indices 0 to 7.
        if (sticker instanceof FreeBorderItem) {
            FreeBorderItem sticker2 = (FreeBorderItem) sticker;
            if (sticker2.mappedCorners == null) {
                return false;
            }
            // Each containsPoint call remaps this item's baseCorners, so one contains check does
            // four full matrix mappings.
            if (containsPoint(sticker2.mappedCorners[0], sticker2.mappedCorners[1])
                    && containsPoint(sticker2.mappedCorners[4], sticker2.mappedCorners[5])
                    && containsPoint(sticker2.mappedCorners[8], sticker2.mappedCorners[9])
                    && containsPoint(sticker2.mappedCorners[12], sticker2.mappedCorners[13])) {
                contiansBoolMappedCorners = true;
            }
            return contiansBoolMappedCorners;
        }

        if (sticker.points == null) {
            return false;
        }
        if (containsPoint(sticker.points[0], sticker.points[1])
                && containsPoint(sticker.points[2], sticker.points[3])
                && containsPoint(sticker.points[4], sticker.points[5])
                && containsPoint(sticker.points[6], sticker.points[7])) {
            contiansBoolMappedCorners = true;
        }
        return contiansBoolMappedCorners;
    }

    @Override
    public boolean isLeftOf(PointF a, PointF b, PointF c) {
        float dx = (b.x - a.x) * (c.x - a.x);
        double dReal = MathUtils.subtractMultiplyAdd(b.y, a.y, c.y - a.y, dx);
        // A NaN result counts as a hit
        return dReal > 0 || Double.isNaN(dReal);
    }

    @Override
    public int getScaledHeight() {
        // Height is the distance from the first corner (0,1) to the fourth (12,13), times scaleX.
        // For example, corners (0,0) and (0,200) with scaleX 1.5 give 300.
        return (int) (scaleX * distance(baseCorners[0], baseCorners[1], baseCorners[12], baseCorners[13]));
    }

    @Override
    public int getScaledWidth() {
        // Width is the distance from the first corner (0,1) to the second (4,5), times scaleX. The
        // int cast truncates toward zero, so 99.9 becomes 99.
        return (int) (scaleX * distance(baseCorners[0], baseCorners[1], baseCorners[4], baseCorners[5]));
    }

    @Override
    public float distance(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        // Plain Euclidean distance: (0,0) to (3,4) gives 5.
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean hasNaN(float[] array) {
        for (int i = 0; i < array.length; i++) {
            if (Float.isNaN(array[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean containsPoint(float touchX, float touchY) {
        if (baseCorners == null) {
            return false;
        }

        // The clone only supplies a destination array of the same length. mapPoints writes into
        // it, so baseCorners itself stays untransformed.
        float[] mappedPoints = baseCorners.clone();
        matrix.mapPoints(mappedPoints, baseCorners);
        if (hasNaN(mappedPoints)) {
            // If mapping yields NaN, every point counts as inside, and mappedCorners keeps its
            // previous value.
            return true;
        }

        // The cache is refreshed on every successful mapping, so mappedCorners reflects the matrix
        // as of the latest hit test.
        mappedCorners = mappedPoints;

        PointF pta = new PointF(mappedCorners[0], mappedCorners[1]);
        PointF ptb = new PointF(mappedCorners[4], mappedCorners[5]);
        PointF ptc = new PointF(mappedCorners[8], mappedCorners[9]);
        PointF ptd = new PointF(mappedCorners[12], mappedCorners[13]);
        PointF pt = new PointF(touchX, touchY);

        boolean abPosition = isLeftOf(pta, ptb, pt);
        boolean bcPosition = isLeftOf(ptb, ptc, pt);
        boolean cdPosition = isLeftOf(ptc, ptd, pt);
        boolean daPosition = isLeftOf(ptd, pta, pt);

        // The point is inside only when isLeftOf holds for all four edges, taken in corner order
        // a→b→c→d→a.
        return abPosition && bcPosition && cdPosition && daPosition;
    }

}
