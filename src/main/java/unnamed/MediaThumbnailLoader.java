/*
 * Loads centre-cropped square thumbnails of size pixels into image views with Glide, from a path
 * or an image source. Empty input clears the view instead of loading.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads square thumbnails of gallery photos (by path or URI) into image views with Glide.
 */
public class MediaThumbnailLoader {
    public final Context context;
    public final int size;

    public MediaThumbnailLoader(Context context, int size) {
        // Glide requests made with the application context follow the app's lifecycle, not a
        // screen's.
        this.context = context.getApplicationContext();
        this.size = size;
    }

    public void load(String path, ImageView view) {
        if (TextUtils.isEmpty(path)) {
            // Clearing cancels any pending request for the view before it is blanked, so a late
            // result cannot land in a recycled view.
            Glide.with(context).clear(view);
            view.setImageDrawable(null);
            return;
        }
        Glide.with(context).load(path).centerCrop().override(size, size).into(view);
    }

    public void load(ImageSource source, ImageView view) {
        if (source == null) {
            load((String) null, view);
        } else if (!TextUtils.isEmpty(source.path)) {
            load(source.path, view);
        } else {
            Glide.with(context).load(source.uri).centerCrop().override(size, size).into(view);
        }
    }
}
