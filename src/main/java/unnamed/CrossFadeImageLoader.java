/*
 * Shows a newly loaded drawable by cross-fading from whatever the target ImageView currently
 * shows, using a TransitionDrawable built with the configured duration and cross-fade flag.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

public class CrossFadeImageLoader implements ResourceCallback {
    public final int duration;
    public final boolean crossFade;

    public CrossFadeImageLoader(int duration, boolean crossFade) {
        this.duration = duration;
        this.crossFade = crossFade;
    }

    @Override
    public boolean onResourceReady(Object resource, ResourceCallback.Target target) {
        Drawable drawable = (Drawable) resource;
        Drawable drawable2 = ((ImageView) ((ImageTarget) target).view).getDrawable();
        // With nothing shown yet, a fully transparent ColorDrawable (color 0) becomes the first
        // layer, so the transition still has two layers to fade between.
        if (drawable2 == null) {
            drawable2 = new ColorDrawable(0);
        }
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{drawable2, drawable});
        transitionDrawable.setCrossFadeEnabled(this.crossFade);
        transitionDrawable.startTransition(this.duration);
        ((ImageView) ((ImageTarget) target).view).setImageDrawable(transitionDrawable);
        return true;
    }
}
