/*
 * Abstract ad module whose subclasses report readiness, initialize and release with a Context, and
 * show an ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public abstract class AdBridge extends AdModuleBase {
    public abstract boolean isReady();

    public abstract void initialize(Context context);

    public abstract void release(Context context);

    public abstract boolean showAd(Activity activity);
}
