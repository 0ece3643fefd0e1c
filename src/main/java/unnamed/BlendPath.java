/*
 * Sets up soft-edged, transparent stroke paint on top of StrokePath: initPaint gives the paint
 * round joins and caps, rounded corners and a blur mask, and the two setters later replace that
 * blur when width or feather change. Stroke width is converted to pixels, while blur radii use
 * brushWidth or the derived feather as they are.
 */
package unnamed;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BlendPath extends StrokePath {
    public boolean isClosed;
    public boolean isDrawing;

    public BlendPath(Context context) {
        super(context);
    }

    @Override
    public void initPaint(Context context) {
        // The context is kept because setBrushWidth needs it for the pixel conversion.
        this.context = context;
        matrix = new Matrix();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(DisplayUtils.toPixels(context, brushWidth));
        paint.setMaskFilter(new BlurMaskFilter(brushWidth, BlurMaskFilter.Blur.NORMAL));
        paint.setPathEffect(new CornerPathEffect(10));
        paint.setColor(Color.TRANSPARENT);
    }

    public void setFeather(float feather) {
        // Feather scales with the brush width: width 50 and feather 100 give 50 * 100 / 250 = 20.
        // A result of zero or less leaves the previous mask filter in place.
        this.feather = brushWidth * feather / 250.0f;
        if (this.feather > 0) {
            paint.setMaskFilter(new BlurMaskFilter(this.feather, BlurMaskFilter.Blur.NORMAL));
        }
    }

    public void setBrushWidth(float brushWidth) {
        this.brushWidth = brushWidth;
        paint.setStrokeWidth(DisplayUtils.toPixels(context, brushWidth));
        // This resets the blur to the full brush width, replacing any feather set earlier, so
        // setFeather must be called again afterwards to keep one.
        paint.setMaskFilter(new BlurMaskFilter(this.brushWidth, BlurMaskFilter.Blur.NORMAL));
    }

    @Override
    public String toString() {
        return "BlendPath{" +
                "mIsEraser=" + isEraser +
                ", mFeather=" + feather +
                ", mPointList=" + pointList.toString() +
                ", mPaint.width=" + paint.getStrokeWidth() +
                ", mBrushType=" + brushType +
                '}';
    }
}
