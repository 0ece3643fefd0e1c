/*
 * Turns background descriptions into drawables. createGradientDrawable is the one gradient
 * builder, and the other create methods call it. load resolves a folder and fileName either to a
 * built-in gradient from DrawableModelFactory or to an asset bitmap tiled in both directions. It
 * returns null when it can't.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.io.IOException;
import java.io.InputStream;

/** Builds background drawables: gradients and tiled asset patterns. */
public class DrawableUtils {

    public static Drawable createGradientDrawable(GradientDrawable.Orientation orientation, int[] colors) {
        // No colours means no drawable; callers receive null.
        if (colors == null || colors.length == 0) {
            return null;
        }
        // A single colour is doubled so the gradient draws as a flat fill.
        if (colors.length == 1) {
            colors = new int[]{colors[0], colors[0]};
        }
        GradientDrawable drawable = new GradientDrawable(
                orientation != null ? orientation : GradientDrawable.Orientation.TL_BR, colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        return drawable;
    }

    public static Drawable createGradient(GradientDrawable.Orientation orientation, int[] colors) {
        return createGradientDrawable(orientation, colors);
    }

    public static Drawable createDrawable(GradientDrawable.Orientation orientation, int[] colors) {
        return createGradientDrawable(orientation, colors);
    }

    /** A top-left to bottom-right gradient between the two colours. */
    public static Drawable createDrawable(int startColor, int endColor) {
        return createGradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{startColor, endColor});
    }

    /** The asset image folder/fileName as a drawable repeated in both directions; a built-in gradient's own drawable. */
    public static Drawable load(String folder, String fileName) {
        // Here fileName is the gradient position, so ("gradient", "3") gives gradient 3. A
        // non-number makes parseInt throw, and an out-of-range number falls back to gradient 0 in
        // getModel.
        if (DrawableModel.GRADIENT_FOLDER.equals(folder)) {
            DrawableModel model = DrawableModelFactory.getModel(Integer.parseInt(fileName));
            return createGradient(model.orientation, model.colors);
        }
        Context context = CollageMakerApplication.getAppContext();
        // A null or empty folder uses fileName alone; otherwise folder "a" and file "b.png" give
        // "a/b.png".
        String path = (folder == null || folder.isEmpty()) ? fileName : folder + "/" + fileName;
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it can't decode.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            return drawable;
        } catch (IOException | OutOfMemoryError e) {
            Log.w("DrawableUtils", "load failed: " + path);
            return null;
        } finally {
            // Closes the stream on every path, including the early null return.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
