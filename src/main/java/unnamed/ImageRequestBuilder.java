package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.target.Target;

/**
 * The app's Glide request for drawables. A caller may set {@link #loadOptions} instead of calling
 * transition(); the options are applied when the request goes into a target.
 */
public class ImageRequestBuilder extends RequestBuilder<Drawable> {
    public TransitionOptions<?, ? super Drawable> loadOptions;

    public ImageRequestBuilder(Glide glide, RequestManager requestManager, Context context) {
        super(glide, requestManager, Drawable.class, context);
    }

    @Override
    public ImageRequestBuilder load(Object model) {
        super.load(model);
        return this;
    }

    @Override
    public ImageRequestBuilder load(String model) {
        super.load(model);
        return this;
    }

    @Override
    public <Y extends Target<Drawable>> Y into(Y target) {
        if (loadOptions != null) {
            transition(loadOptions);
        }
        return super.into(target);
    }
}
