package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Bitmaps an editor keeps alive while the picker adds photos to it; release() frees them.
 */
public class EditContainer {
    public final List<Bitmap> bitmaps = new ArrayList<>();

    public void release() {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public void clear() {
        bitmaps.clear();
    }
}
