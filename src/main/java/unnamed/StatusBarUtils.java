/*
 * Makes the activity's status bar transparent and lets the window content lay out beneath it.
 * Whatever system UI flags the decor view already had are kept.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Status bar styling of the full-screen pages: a transparent bar over the content. */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static void apply(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only while the translucent flag is off and the window
        // draws the bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
