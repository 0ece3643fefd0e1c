/*
 * Shows display data on the wrapped ImageView by casting it to Bitmap; data of any other type
 * throws ClassCastException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapDisplayTarget extends ImageDisplayTarget {
    public BitmapDisplayTarget(ImageView view) {
        super(view);
    }

    @Override
    public void displayImage(Object data) {
        Bitmap bitmap = (Bitmap) data;
        ((ImageView) view).setImageBitmap(bitmap);
    }
}
