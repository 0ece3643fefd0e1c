/*
 * Glide target that ties an ImageView to a progress view and an optional retry view. Starting a
 * load shows progress and hides retry, success hides both, and failure hides progress and arms the
 * retry view. Tapping the retry view starts the same url load into this target again.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads a remote image into an ImageView while showing a progress view; on failure it shows a
 * retry view, and a tap on it loads the same url into this target again.
 */
public class RetryImageTarget extends DrawableImageViewTarget {
    public final View progressView;
    public final View retryView;
    public final String url;

    /**
     * The last argument is not stored.
     */
    public RetryImageTarget(ImageView view, View progressView, View retryView, String url, Object unused) {
        super(view);
        this.progressView = progressView;
        this.retryView = retryView;
        this.url = url;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        UiUtils.setViewVisible(progressView, true);
        UiUtils.setViewVisible(retryView, false);
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        super.onResourceReady(resource, transition);
        UiUtils.setViewVisible(progressView, false);
        UiUtils.setViewVisible(retryView, false);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        UiUtils.setViewVisible(progressView, false);
        // Only a non-null retry view is shown and given the listener; without one, a failed load
        // offers no retry.
        if (retryView != null) {
            UiUtils.setViewVisible(retryView, true);
            retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener removes itself first, so further taps during the reload start
                    // no extra loads; a new failure arms it again.
                    v.setOnClickListener(null);
                    Glide.with(getView().getContext()).load(url).into(RetryImageTarget.this);
                }
            });
        }
    }
}
