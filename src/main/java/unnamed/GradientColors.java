package unnamed;

import android.content.Context;
import android.graphics.Color;

/** The colors of a built-in gradient swatch, looked up by the swatch's drawable resource id. */
public final class GradientColors {
    private GradientColors() {
    }

    /** The gradient's colors; plain white when no swatch has that resource id. */
    public static int[] getGradient(Context context, int resId) {
        for (GradientBase model : GradientStore.models) {
            if (model instanceof DrawableModel && model.resId == resId) {
                DrawableModel drawableModel = (DrawableModel) model;
                return drawableModel.colors != null ? drawableModel.colors
                        : new int[]{drawableModel.startColor, drawableModel.endColor};
            }
        }
        return new int[]{Color.WHITE, Color.WHITE};
    }
}
