package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * A brush stroke: the smoothed path through the touched points, with the paint and brush
 * settings it is drawn with.
 */
public class StrokePath extends Path {
    public Context context;
    public Matrix matrix;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final List<PointF> pointList = new ArrayList<>();
    /** Brush width in dp. */
    public float brushWidth = 20f;
    public float feather;
    public boolean isEraser;
    public BrushType brushType;

    public StrokePath() {
    }

    public StrokePath(Context context) {
        initPaint(context);
    }

    /** Sets up the paint for drawing this stroke. */
    public void initPaint(Context context) {
        this.context = context;
        matrix = new Matrix();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Continues the stroke to the point, smoothing through the previous one. */
    public void addPoint(PointF point) {
        if (pointList.isEmpty()) {
            moveTo(point.x, point.y);
        } else {
            PointF last = pointList.get(pointList.size() - 1);
            quadTo(last.x, last.y, (last.x + point.x) / 2f, (last.y + point.y) / 2f);
        }
        pointList.add(point);
    }
}
