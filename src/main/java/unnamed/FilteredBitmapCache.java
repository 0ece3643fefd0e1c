package unnamed;

import android.graphics.Bitmap;

/**
 * Holds an item's decoded (original) bitmap and the filtered copy made from it. The current
 * bitmap is the filtered one when there is one, else the original.
 */
public class FilteredBitmapCache {
    private Bitmap source;
    private Bitmap filtered;
    /** Renderer used to run the GPU filter over the source. */
    public Object renderer;
    /** GL texture holding the bitmap, -1 when none. */
    public long textureId = -1L;
    public boolean editable = true;
    /** The filter must run again before the filtered bitmap is used. */
    public boolean needsFilter;
    /** Width over height the item's cell wants; 0 when unknown. */
    public float targetRatio;

    public synchronized Bitmap getSource() {
        return source;
    }

    public synchronized void setSource(Bitmap bitmap) {
        if (filtered != null && filtered != bitmap && filtered != source) {
            BitmapUtils.recycle(filtered);
        }
        filtered = null;
        source = bitmap;
    }

    public Bitmap getOriginalBitmap() {
        return getSource();
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        setSource(bitmap);
    }

    /** The filtered bitmap if valid, else the original. */
    public synchronized Bitmap getBitmap() {
        return BitmapUtils.isValid(filtered) ? filtered : source;
    }

    /** The original when asked for, else {@link #getBitmap()}. */
    public synchronized Bitmap getBitmap(boolean original) {
        return original && BitmapUtils.isValid(source) ? source : getBitmap();
    }

    /** Sets the filtered bitmap; a holder without an original takes it as the original too. */
    public synchronized void setBitmap(Bitmap bitmap) {
        if (filtered != null && filtered != bitmap && filtered != source) {
            BitmapUtils.recycle(filtered);
        }
        filtered = bitmap;
        if (source == null) {
            source = bitmap;
        }
        needsFilter = false;
    }

    public Bitmap getFilteredBitmap() {
        return getBitmap();
    }

    public void setFilteredBitmap(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public int getWidth() {
        Bitmap b = getBitmap();
        return BitmapUtils.isValid(b) ? b.getWidth() : 0;
    }

    public int getHeight() {
        Bitmap b = getBitmap();
        return BitmapUtils.isValid(b) ? b.getHeight() : 0;
    }

    /** Width over height of the current bitmap, 0 when there is none. */
    public float getRatio() {
        int h = getHeight();
        return h == 0 ? 0f : getWidth() * 1.0f / h;
    }

    public float getTargetRatio() {
        return targetRatio > 0 ? targetRatio : getRatio();
    }

    /** Recycles both bitmaps. */
    public synchronized void release() {
        if (filtered != source) {
            BitmapUtils.recycle(filtered);
        }
        BitmapUtils.recycle(source);
        filtered = null;
        source = null;
        textureId = -1L;
    }

    /** Drops the references without recycling (the bitmaps are still used elsewhere). */
    public synchronized void clear() {
        filtered = null;
        source = null;
    }

    @Override
    public String toString() {
        return "FilteredBitmapCache{source=" + source + ", filtered=" + filtered + "}";
    }
}
