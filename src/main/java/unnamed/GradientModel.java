package unnamed;

import android.graphics.drawable.GradientDrawable;

/**
 * A label (text background) gradient: the drawable resource that shows it and the direction its
 * colours run in.
 */
public class GradientModel extends GradientBase {
    public int drawableId;
    public GradientDrawable.Orientation orientation;
    public int[] colors;

    public GradientModel(int drawableId, GradientDrawable.Orientation orientation, int... colors) {
        super(drawableId);
        this.drawableId = drawableId;
        this.orientation = orientation;
        this.colors = colors;
    }
}
