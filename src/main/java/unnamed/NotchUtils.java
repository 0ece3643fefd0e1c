package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/** Display cutout (notch) helpers. */
public final class NotchUtils {

    private NotchUtils() {
    }

    /**
     * Measures the top cutout once the window is attached and reports it to listener.
     * requestCode only tags the request in the log.
     */
    public static void requestNotchHeight(final Activity activity, final int requestCode, final NotchListener listener) {
        final View decor = activity.getWindow().getDecorView();
        decor.post(new Runnable() {
            @Override
            public void run() {
                NotchInfo info = new NotchInfo();
                if (Build.VERSION.SDK_INT >= 28) {
                    WindowInsets insets = decor.getRootWindowInsets();
                    DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
                    if (cutout != null && cutout.getSafeInsetTop() > 0) {
                        info.hasNotch = true;
                        info.notchHeight = cutout.getSafeInsetTop();
                    }
                }
                Logger2.log("NotchUtils", "request " + requestCode + ": notch=" + info.hasNotch + ", height=" + info.notchHeight);
                listener.onResult(info);
            }
        });
    }

    /** Lets the window draw into the short-edge cutout (on) or keeps it out of it (off). */
    public static void setNotchMode(Activity activity, boolean enabled) {
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = enabled
                    ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            activity.getWindow().setAttributes(params);
        }
    }
}
