/*
 * Callback for an image view transform, passing the view and two float values.
 */
package unnamed;

import android.widget.ImageView;

public interface ImageTransformListener {
    void onTransform(ImageView imageView, float f, float f2);
}
