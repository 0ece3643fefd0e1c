/*
 * Wraps an Activity by passing it unchanged to the ActivityComponent constructor.
 */
package unnamed;

import android.app.Activity;

public final class ActivityHelper extends ActivityComponent {
    public ActivityHelper(Activity activity) {
        super(activity);
    }
}
