package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;

/**
 * Transition options for an ImageRequestBuilder's loadOptions.
 */
public final class ImageLoadOptions extends TransitionOptions<ImageLoadOptions, Drawable> {
    /** Shows the loaded image at once, without a fade. */
    public ImageLoadOptions dontAnimate() {
        return dontTransition();
    }
}
