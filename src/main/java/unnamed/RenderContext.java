package unnamed;

import android.graphics.Bitmap;

/** What a filter preview view keeps between renders: the draw state and the last result. */
public class RenderContext {
    public final RenderState state = new RenderState();
    public Bitmap cachedBitmap;
}
