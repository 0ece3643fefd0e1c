/*
 * Base for an item placed on the collage canvas: matrix maps the ten floats of originalPoints
 * (four corners at indices 0 to 7, centre at 8 and 9) into points, and each transform call
 * post-concatenates onto matrix and then remaps points from originalPoints. degree and scale are
 * kept beside the matrix as separate bookkeeping, so code that turns the matrix must also update
 * degree. saveState writes matrices, flags and sizes into the state Bundle and restoreState reads
 * them back, so restoreState relies on an earlier saveState. Subclasses supply the bitmap,
 * drawing, bounds and update logic.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.Arrays;

public abstract class BaseItem {

    /**
     * 矩阵变换
     */
    public Matrix matrix;
    /**
     * Turned only by rotateAroundCenter, about the origin rather than the item's centre; it is
     * cleared by resetBackgroundMatrix and saved and restored with the state.
     */
    public Matrix backgroundMatrix;
    public Matrix extraMatrix;
    /**
     * 缩放比例，以该item原始边长为基准
     */
    public double scale, minScale;
    /**
     * Rotation in degrees kept by addDegree within the open range -360 to 360; nothing in this
     * class applies it to matrix.
     */
    public float degree;
    public int layoutWidth, layoutHeight;
    /**
     * 是否改变过。
     */
    public boolean changed;
    public boolean visible;
    public boolean enabled;
    /**
     * 是否选中。
     */
    public boolean selected;
    /**
     * 用于保存各种属性值。
     */
    public Bundle state;
    /**
     * 以下为框的坐标及其他属性。
     */
    public float[] originalPoints, points;
    //翻转标识位
    public boolean vFlip;//上下翻转
    public boolean hFlip;//左右翻转
    public boolean pinned;
    public int kind = 1;
    /**
     * Taken from the application in the constructor, not passed in by a caller.
     */
    public Context context;

    /**
     * Starts with identity matrices, scale and minScale at 1, and visible, enabled and changed
     * set; both point arrays stay all zero until a subclass fills originalPoints and maps them.
     */
    public BaseItem() {
        matrix = new Matrix();
        backgroundMatrix = new Matrix();
        extraMatrix = new Matrix();
        state = new Bundle();
        minScale = 1;
        scale = 1;
        visible = true;
        enabled = true;
        changed = true;
        originalPoints = new float[10];
        points = new float[10];
        vFlip = false;
        hFlip = false;
        context = CollageMakerApplication.getAppContext();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Angle of the vector from the centre to the midpoint of corners 1 and 2 (points 2 to 5). y is
     * negated so that up on screen counts as positive; the unit and range come from
     * GeometryUtils.vectorAngle.
     */
    public float getRotation() {
        PointF p2 = new PointF((points[2] + points[4]) / 2, (points[3] + points[5]) / 2);
        return GeometryUtils.vectorAngle(new PointF(p2.x - points[8], points[9] - p2.y));
    }

    /**
     * Returns an angle, not a length: the vectorAngle of the vector from the centre to corner 2
     * (points 4 and 5), with y negated as in getRotation.
     */
    public float getSize() {
        return GeometryUtils.vectorAngle(new PointF(points[4] - getCenter().x, getCenter().y - points[5]));
    }

    public PointF getCenter() {
        return new PointF(points[8], points[9]);
    }

    public float getCenterX() {
        return points[8];
    }

    public float getCenterY() {
        return points[9];
    }

    /**
     * Multiplies the running scale and post-scales matrix about (x, y), exactly as zoom does; for
     * example, scale 1.5 and ratio 2 give 3. points is remapped from originalPoints, so it keeps
     * matching matrix.
     */
    public void scale(float scale_ratio, float x, float y) {
        scale *= scale_ratio;
        matrix.postScale(scale_ratio, scale_ratio, x, y);
        matrix.mapPoints(points, originalPoints);
    }

    /**
     * Turns matrix only; degree is left unchanged, and callers track it through updateRotation.
     */
    public void rotate(float d, float x, float y) {
        matrix.postRotate(d, x, y);
        matrix.mapPoints(points, originalPoints);
    }

    /**
     * The pivot is the centre as it was before the turn. backgroundMatrix gets the same angle, but
     * about (0, 0).
     */
    public void rotateAroundCenter(float d) {
        matrix.postRotate(d, getCenterX(), getCenterY());
        matrix.mapPoints(points, originalPoints);
        backgroundMatrix.postRotate(d, 0, 0);
    }

    public void zoom(float scale_ratio, float x, float y) {
        scale *= scale_ratio;
        matrix.postScale(scale_ratio, scale_ratio, x, y);
        matrix.mapPoints(points, originalPoints);
    }

    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        matrix.mapPoints(points, originalPoints);
    }

    public void resetBackgroundMatrix() {
        backgroundMatrix.reset();
    }

    /**
     * Keys missing from the Bundle give false, 0 or the listed defaults, and a missing matrix
     * string reaches parseFloatArray as null. A non-positive layoutWidth is only logged along with
     * the call stack; it is kept as it is.
     */
    public void restoreState() {
        changed = state.getBoolean("IsChanged");
        matrix.setValues(DensityUtils.parseFloatArray(state.getString("Matrix")));
        scale = state.getDouble("Scale", 1);
        degree = state.getFloat("Degree", 0);
        layoutWidth = state.getInt("LayoutWidth");
        if (layoutWidth <= 0) {
            Logger2.log("restoreState", "layoutWidth is set to 0:");
            DensityUtils.logCallStack();
        }
        layoutHeight = state.getInt("LayoutHeight");
        backgroundMatrix.setValues(DensityUtils.parseFloatArray(state.getString("BackgroundMatrix")));
        vFlip = state.getBoolean("IsVFlip", false);
        hFlip = state.getBoolean("IsHFlip", false);
        selected = state.getBoolean("IsSelected", false);
    }

    public abstract void setBitmap(Bitmap bitmap);

    /**
     * Matrices are stored as Arrays.toString text such as "[1.0, 0.0, ...]", which restoreState
     * parses back. Neither point array is saved.
     */
    public void saveState() {
        state.putBoolean("IsChanged", changed);
        float[] m = new float[9];
        matrix.getValues(m);
        state.putString("Matrix", Arrays.toString(m));
        state.putDouble("Scale", scale);
        state.putFloat("Degree", degree);
        state.putInt("LayoutWidth", layoutWidth);
        state.putInt("LayoutHeight", layoutHeight);
        state.putString("BackgroundMatrix", Arrays.toString(getBackgroundValues()));
        state.putBoolean("IsVFlip", vFlip);
        state.putBoolean("IsHFlip", hFlip);
        state.putBoolean("IsSelected", selected);
    }

    /**
     * A zero step resets degree to 0 rather than leaving it unchanged. Otherwise % wraps the sum
     * and keeps its sign: 350 + 20 gives 10, and -350 - 20 gives -10.
     */
    public void addDegree(float d) {
        if (d != 0) {
            degree += d;
            degree = degree % 360f;
        } else {
            degree = 0;
        }
    }

    public float[] getBackgroundValues() {
        float[] values = new float[9];
        backgroundMatrix.getValues(values);
        return values;
    }

    public void setLayoutHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
    }

    /**
     * A non-positive width is still stored; it is only logged along with the call stack.
     */
    public void setLayoutWidth(int layoutWidth) {
        this.layoutWidth = layoutWidth;
        if (layoutWidth <= 0) {
            Logger2.log("restoreState", "layoutWidth is set to 0:");
            DensityUtils.logCallStack();
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Whether the item is on the layer itemId (ItemView2 draws and hit-tests only those); every
     * item is.
     */
    public boolean isStickerItem(long itemId) {
        return true;
    }

    public void onDrawFrame(Canvas canvas) {

    }

    /**
     * The default measure reports 0 whatever the limits.
     */
    public int measure(int maxWidth, int maxHeight) {
        return 0;
    }

    public abstract void draw2(Canvas canvas);

    public abstract void update();

    /**
     * Object.clone throws CloneNotSupportedException unless the runtime class implements
     * Cloneable, which BaseItem does not declare. The field copy shares context and any reference
     * a subclass adds unless that subclass copies it.
     */
    @Override
    public BaseItem clone() throws CloneNotSupportedException {
        // matrix, extraMatrix, backgroundMatrix and both point arrays get their own copies and
        // state is a fresh empty Bundle.
        BaseItem baseItem = (BaseItem) super.clone();
        baseItem.matrix = new Matrix(matrix);
        baseItem.extraMatrix = new Matrix(extraMatrix);
        baseItem.backgroundMatrix = new Matrix(backgroundMatrix);
        baseItem.originalPoints = originalPoints.clone();
        baseItem.points = points.clone();
        baseItem.state = new Bundle();
        return baseItem;
    }

    public abstract RectF getBounds();

    /** Frees the item's bitmaps once it leaves the editor; items without any keep this no-op. */
    public void release() {
    }

    /**
     * Euclidean distance; for example, (0,0) to (3,4) gives 5.
     */
    public float distance(float x1, float y1, float x2, float y2) {
        return (float)Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * Original length of the edge from corner 1 to corner 2, times scale, truncated to an int: an
     * edge of 100 with scale 1.5 gives 150.
     */
    public int getScaledHeight() {
        return (int) (distance(originalPoints[2], originalPoints[3], originalPoints[4], originalPoints[5]) * scale);
    }

    public int getScaledWidth() {
        return (int) (distance(originalPoints[0], originalPoints[1], originalPoints[2], originalPoints[3]) * scale);
    }

    /** The item's accumulated zoom factor. */
    public float getScale() {
        return (float) scale;
    }

    /**
     * Measured from the current points, not from the scale field: current length of edge 0 to 1
     * over its original length, so 200 over 100 gives 2. A zero-length original edge yields NaN or
     * infinity.
     */
    public float getScaleRatio() {
        return GeometryUtils.distance(points[0], points[1], points[2], points[3]) / GeometryUtils.distance(originalPoints[0], originalPoints[1],
                originalPoints[2], originalPoints[3]);
    }

    /**
     * Angle between the original and the current edge from corner 0 to corner 1, found through the
     * dot product. acos gives 0 to 180, and the sign of the current edge's dy widens this to 0 to
     * 360. A zero-length edge makes the result NaN.
     */
    public float getSkewAngle() {
        PointF p1 = new PointF(originalPoints[0], originalPoints[1]);
        PointF p2 = new PointF(originalPoints[2], originalPoints[3]);
        PointF p3 = new PointF(points[0], points[1]);
        PointF p4 = new PointF(points[2], points[3]);
        PointF v1 = new PointF(p2.x - p1.x, p2.y - p1.y);
        PointF v2 = new PointF(p4.x - p3.x, p4.y - p3.y);
        float dotProduct = v1.x * v2.x + v1.y * v2.y;
        float d1 = v1.length();
        float d2 = v2.length();
        float angle = (float)Math.toDegrees(Math.acos(dotProduct / (d1 * d2)));
        float dx = p4.x - p3.x;
        float dy = p4.y - p3.y;

        // With dy negative the angle is mirrored into 180 to 360: 135 becomes 225.
        if (dy < 0.0f)
            angle = 360f - angle;
        return angle;
    }


    /**
     * True only when all four corners of itemB lie inside this item; each containsPoint call also
     * refreshes this item's points.
     */
    public boolean contains(BaseItem itemB) {
        return containsPoint(itemB.points[0], itemB.points[1]) && containsPoint(itemB.points[2], itemB.points[3])
                && containsPoint(itemB.points[4], itemB.points[5]) && containsPoint(itemB.points[6], itemB.points[7]);
    }

    /**
     * One tenth of minScale, so the default 1 gives 0.1.
     */
    public float getMinScale() {
        return (float)(minScale * 0.1f);
    }

    public boolean hasNaN(float[] values) {
        for (int i = 0; i < values.length; i++) {
            if (Float.isNaN(values[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Remaps points from matrix first and replaces the array object, so a caller holding the old
     * array no longer sees updates. The point passes only if isLeftOf holds for edges a to b, b to
     * c, c to d and d to a.
     */
    public boolean containsPoint(float x, float y) {
        float[] srcPoints = originalPoints.clone();
        float[] dst = srcPoints.clone();
        matrix.mapPoints(dst, srcPoints);
        // A NaN anywhere in the mapping counts as a hit, and points is then left as it was.
        if (hasNaN(dst)) {
            return true;
        }
        points = dst;
        PointF a = new PointF(points[0], points[1]);
        PointF b = new PointF(points[2], points[3]);
        PointF c = new PointF(points[4], points[5]);
        PointF d = new PointF(points[6], points[7]);
        PointF e = new PointF(x, y);
        boolean flagA = isLeftOf(a, b, e);
        boolean flagB = isLeftOf(b, c, e);
        boolean flagC = isLeftOf(c, d, e);
        boolean flagD = isLeftOf(d, a, e);
        return flagA && flagB && flagC && flagD;
    }

    /**
     * Example: with a=(0,0), b=(10,0) and c=(5,3), the sum is 10*5 + 0*3 = 50, so the result is
     * true; c=(-1,3) gives -10, so the result is false.
     */
    public boolean isLeftOf(PointF a, PointF b, PointF c) {
        float productX = (b.x - a.x) * (c.x - a.x);
        // ab . ac: positive when c lies ahead of a along the edge a->b; for the four edges of a
        // rectangle that holds exactly for points inside it. NaN counts as a pass, so a degenerate
        // edge does not reject the point.
        double symbol = (double) (b.y - a.y) * (c.y - a.y) + productX;
        return symbol > 0 || Double.isNaN(symbol);
    }

    /** Whether the item shows at the given time (ms); TimedItem limits this to its time range. */
    public boolean isVisibleAt(long time) {
        return visible;
    }

    /** A rotate-button drag begins (a hook; the base item keeps no drag state). */
    public void beginRotate() {
    }

    /** Adds a rotation step of d degrees to degree (rotate() turns the matrix). */
    public void updateRotation(float d) {
        // addDegree(0) would reset degree, so a zero step is skipped.
        if (d != 0) {
            addDegree(d);
        }
    }

    /** One rotate step is done (a hook, like beginRotate). */
    public void endRotate() {
    }
}
