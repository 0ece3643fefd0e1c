package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** Draws one grid cell into the output bitmap of a save. */
public final class RenderHelper {

    private RenderHelper() {
    }

    /**
     * Draws the cell with its own paint over the whole bitmap. Returns 0 on success and 1 when
     * there is no cell or no usable bitmap.
     */
    public static int render(GridImageItem cell, Bitmap bitmap) {
        if (cell == null || !BitmapUtils.isValid(bitmap)) {
            return 1;
        }
        Canvas canvas = new Canvas(bitmap);
        cell.measure(canvas.getWidth(), canvas.getHeight());
        cell.filterPaint = cell.basePaint;
        cell.saveToCanvas(canvas, false);
        return 0;
    }
}
