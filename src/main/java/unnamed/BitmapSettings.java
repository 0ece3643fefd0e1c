package unnamed;

import android.graphics.Bitmap;

/** Pixel format of the bitmaps the editors decode and draw. */
public final class BitmapSettings {
    public static final Bitmap.Config CONFIG = Bitmap.Config.ARGB_8888;

    private BitmapSettings() {
    }
}
