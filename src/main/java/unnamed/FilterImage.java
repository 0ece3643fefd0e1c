package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Off-screen filtering of one bitmap with one filter (CPU stand-in of the GL one, see
 * ImageFilter): renderBitmap draws the bitmap through renderer; a MaskFilter blurs it by its
 * radius.
 */
public class FilterImage {
    public final FilterRenderer renderer;
    public ImageFilter filter;

    public FilterImage(Context context) {
        renderer = new FilterRenderer(context);
    }

    public Bitmap renderBitmap(Bitmap bitmap) {
        renderer.setBitmap(bitmap);
        Bitmap out = renderer.render();
        ImageFilter current = renderer.filter != null ? renderer.filter : filter;
        if (out != null && current instanceof MaskFilter && ((MaskFilter) current).radius > 0) {
            int radius = ((MaskFilter) current).radius;
            // Blur level n has radius (n + 1) * 4 at scale 1.
            Bitmap blurred = BitmapUtils.createBlurBitmap(out, Math.max(0, radius / 4 - 1), 0, null, 1.0f, false);
            if (blurred != null && blurred != out) {
                out.recycle();
                out = blurred;
            }
        }
        return out;
    }
}
