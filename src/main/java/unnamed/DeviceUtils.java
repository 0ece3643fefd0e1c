package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/** Device capability checks. */
public class DeviceUtils {

    /** Hardware layers are used except on old devices known to misdraw them. */
    public static boolean supportsHardwareLayer(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isHardwareAccelerationEnabled(Context context) {
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            return (((Activity) context).getWindow().getAttributes().flags
                    & android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0;
        }
        return supportsHardwareLayer(context);
    }

    /** Tablets: a large or xlarge screen layout. */
    public static boolean isLargeScreen(Activity activity) {
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
