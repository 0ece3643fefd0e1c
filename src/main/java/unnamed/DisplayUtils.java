/*
 * Converts dp to pixels through TypedValue. toPixels keeps the fraction and dpToPx rounds it to
 * the nearest int.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;

/** dp to pixel conversion for the current display density. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static float toPixels(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(Context context, float dp) {
        // For example, 1.5dp at density 3 gives 4.5, which rounds to 5.
        return Math.round(toPixels(context, dp));
    }
}
