package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * One stroke of the doodle brush: the path, the points it went through and its paint.
 */
public class DoodlePath extends Path {
    public final Context context;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final List<PointF> points = new ArrayList<>();
    public int color;
    /** Stroke width in dp. */
    public float strokeWidth;

    public DoodlePath(Context context) {
        this.context = context;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Continues the stroke to the point, smoothing through the previous point. */
    public void addPoint(PointF point) {
        if (points.isEmpty()) {
            moveTo(point.x, point.y);
        } else {
            PointF last = points.get(points.size() - 1);
            quadTo(last.x, last.y, (last.x + point.x) / 2f, (last.y + point.y) / 2f);
        }
        points.add(point);
    }
}
