package unnamed;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;

/**
 * One eraser stroke over a tattoo/watermark item: the path through its points, smoothed with
 * quadratic segments, and the round-capped clearing paint of the brush width.
 */
public class Stroke extends Path {
    public final ArrayList<PointF> points = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Stroke(float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void moveTo(float x, float y) {
        super.moveTo(x, y);
        points.clear();
        points.add(new PointF(x, y));
    }

    public void addPoint(PointF p) {
        if (points.isEmpty()) {
            moveTo(p.x, p.y);
            return;
        }
        PointF last = points.get(points.size() - 1);
        quadTo(last.x, last.y, (last.x + p.x) / 2f, (last.y + p.y) / 2f);
        points.add(new PointF(p.x, p.y));
    }
}
