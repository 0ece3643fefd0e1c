/*
 * Draws a circle inside the view, filled with a solid colour or with a drawable clipped to it, and
 * strokes a white ring over it while checked. setColor clears the drawable, so whichever of
 * setColor and setDrawable ran last decides the fill. Setters invalidate, and onDraw recomputes
 * the circle from size and the current view size on every pass. gradientPosition is only stored
 * and returned, never drawn.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A round swatch of the text background panel: a plain colour or a gradient drawable, with a
 * ring drawn around it while it is checked.
 */
public class ColorSwatchView extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Path and rect are reused on every draw so onDraw allocates nothing.
     */
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private int size;
    private int color = Color.TRANSPARENT;
    private Drawable drawable;
    private boolean checked;
    private int gradientPosition = -1;

    public ColorSwatchView(Context context) {
        super(context);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        // The stroke width is also the inset of the circle in onDraw, which keeps the ring inside
        // the view.
        ringPaint.setStrokeWidth(DensityUtils.dpToPx(context, 2));
    }

    /** Diameter of the swatch in pixels. */
    public void setSize(int size) {
        this.size = size;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        this.drawable = null;
        invalidate();
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
    }

    public void setChecked(boolean checked) {
        // Redraws only when the state really changes.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setGradientPosition(int position) {
        this.gradientPosition = position;
    }

    public int getGradientPosition() {
        return gradientPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // size caps the diameter but never past the smaller side, and 0 means fill the smaller
        // side; e.g. a 120x80 view with size 100 gives 80.
        float diameter = size > 0 ? Math.min(size, Math.min(getWidth(), getHeight()))
                : Math.min(getWidth(), getHeight());
        float ring = ringPaint.getStrokeWidth();
        float left = (getWidth() - diameter) / 2f;
        float top = (getHeight() - diameter) / 2f;
        // Insetting by the full stroke width keeps the half of the stroke drawn outside the oval
        // within the diameter; diameter 80 with ring 4 spans left+4 to left+76.
        bounds.set(left + ring, top + ring, left + diameter - ring, top + diameter - ring);
        if (drawable != null) {
            // Saving and restoring confines the clip to the drawable, so the ring drawn afterwards
            // is not clipped.
            canvas.save();
            clip.reset();
            clip.addOval(bounds, Path.Direction.CW);
            canvas.clipPath(clip);
            // Bounds are truncated to whole pixels for the drawable.
            drawable.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
            drawable.draw(canvas);
            canvas.restore();
        } else {
            fillPaint.setColor(color);
            canvas.drawOval(bounds, fillPaint);
        }
        if (checked) {
            canvas.drawOval(bounds, ringPaint);
        }
    }
}
