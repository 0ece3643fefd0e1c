/*
 * Glide target that shows each loaded Drawable in the wrapped ImageView.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class DrawableTarget extends ImageViewTarget<Drawable> {

    public DrawableTarget(ImageView imageView) {
        super(imageView);
    }

    @Override
    public void setResource(Drawable drawable) {
        // view is the ImageView passed to the constructor and held by ImageViewTarget.
        view.setImageDrawable(drawable);
    }
}
