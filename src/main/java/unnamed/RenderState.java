package unnamed;

import android.graphics.Matrix;

/** Rotation and flips a filtered preview is drawn with; transform maps the image to the view. */
public class RenderState {
    public boolean flipHorizontal;
    public boolean flipVertical;
    public Rotation rotation = Rotation.NORMAL;
    /** Rotation then flips, about the origin; the drawing code centres the result. */
    public final Matrix transform = new Matrix();

    public void updateTransform() {
        transform.reset();
        transform.postRotate(rotation.degrees);
        transform.postScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
    }

    public void clear() {
        flipHorizontal = false;
        flipVertical = false;
        rotation = Rotation.NORMAL;
        transform.reset();
    }
}
