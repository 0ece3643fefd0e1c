package unnamed;

import android.graphics.drawable.GradientDrawable;

/**
 * A built-in background: a two-colour (or multi-colour) gradient with its orientation, or a
 * pattern image (folder + fileName) shipped in the assets.
 */
public class DrawableModel extends GradientBase {
    public int position;
    public GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TL_BR;
    public int[] colors;
    public int startColor;
    public int endColor;
    /** Asset folder and file of a pattern background; GRADIENT_FOLDER and the position for gradients. */
    public String folder;
    public String fileName;

    public DrawableModel() {
    }

    /** Folder of the built-in gradients, which have no image: their fileName is the position. */
    public static final String GRADIENT_FOLDER = "gradient";

    public DrawableModel(int position, GradientDrawable.Orientation orientation, int startColor, int endColor) {
        this.position = position;
        this.folder = GRADIENT_FOLDER;
        this.fileName = String.valueOf(position);
        this.orientation = orientation;
        this.startColor = startColor;
        this.endColor = endColor;
        this.colors = new int[]{startColor, endColor};
    }

    public DrawableModel(int position, String folder, String fileName) {
        this.position = position;
        this.folder = folder;
        this.fileName = fileName;
    }

    public boolean isPattern() {
        return fileName != null && !GRADIENT_FOLDER.equals(folder);
    }
}
