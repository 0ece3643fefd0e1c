package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;

/** One stamp of a textured brush stroke: where it lies, its turn about its centre and its tint. */
public class BrushStamp {
    public RectF bounds = new RectF();
    public PointF center = new PointF();
    public float angle;
    public int color;
}
