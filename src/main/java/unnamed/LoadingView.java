/*
 * Renders a bitmap through FilterRenderer with the current rotation, flips and filter property,
 * keeps the result in renderContext.cachedBitmap, and draws that bitmap fitted and centred.
 * Rendering happens in requestRender, which setImage calls; onDraw only draws the cached result.
 * Changing filter or renderContext.state has no visible effect until requestRender runs again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

/**
 * Preview of the single-photo filter: shows image rendered through the current filter group by
 * renderer (see FilterRenderer for what is applied), fitted into the view.
 */
public class LoadingView extends View {
    public final RenderContext renderContext = new RenderContext();
    public FilterRenderer renderer;
    public LookupFilterGroup filter;
    private Bitmap image;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix drawMatrix = new Matrix();

    public LoadingView(Context context) {
        super(context);
        renderer = new FilterRenderer(context);
    }

    public Bitmap getImage() {
        return image;
    }

    public void setFilter(LookupFilterGroup filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        requestRender();
    }

    /** Renders the image again with the current filter and state, then redraws. */
    public void requestRender() {
        // A missing or recycled image clears the cache, so onDraw draws nothing rather than a
        // stale result.
        if (image == null || image.isRecycled()) {
            renderContext.cachedBitmap = null;
        } else {
            RenderState state = renderContext.state;
            renderer.setRotation(state.rotation, state.flipHorizontal, state.flipVertical);
            renderer.setFilterProperty(filter != null ? filter.filterProperty : null);
            renderer.setBitmap(image);
            // The renderer settings are pushed before setBitmap and render, so each render
            // reflects the latest state. The work runs synchronously on the calling thread.
            renderContext.cachedBitmap = renderer.render();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = renderContext.cachedBitmap;
        if (bitmap == null || bitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio makes the bitmap fit inside the view. For example, a 1000x500 bitmap
        // in a 400x400 view gives min(0.4, 0.8) = 0.4 and is drawn at 400x200.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        drawMatrix.reset();
        drawMatrix.postScale(scale, scale);
        // Centres the scaled bitmap. For the example above the offsets are 0 and (400 - 200) / 2 =
        // 100.
        drawMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        canvas.drawBitmap(bitmap, drawMatrix, paint);
    }
}
