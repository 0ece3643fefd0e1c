package unnamed;

import android.graphics.Bitmap;

/**
 * Stand-in for the colour lookup-table filter. It keeps the table picture it is given; the table
 * is not applied (FilterRenderer draws without lookup tables).
 */
public class LookupFilter extends ImageFilter {
    public Bitmap lookupBitmap;

    public void setBitmap(Bitmap bitmap) {
        lookupBitmap = bitmap;
    }
}
