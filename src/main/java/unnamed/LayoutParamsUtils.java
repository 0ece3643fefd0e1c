/*
 * Converts dp sizes to pixels with the display density and rounds the result, e.g. 56 dp at
 * density 2.75 gives 154 px.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Layout parameters sized in dp.
 */
public final class LayoutParamsUtils {
    private LayoutParamsUtils() {
    }

    public static ViewGroup.LayoutParams createLayoutParams(Context context, int widthDp, int heightDp) {
        float density = context.getResources().getDisplayMetrics().density;
        return new ViewGroup.LayoutParams(Math.round(widthDp * density), Math.round(heightDp * density));
    }

    /**
     * Same conversion, but typed for a LinearLayout parent so that weight and gravity can be set
     * on the result.
     */
    public static LinearLayout.LayoutParams createLinearParams(Context context, int widthDp, int heightDp) {
        float density = context.getResources().getDisplayMetrics().density;
        return new LinearLayout.LayoutParams(Math.round(widthDp * density), Math.round(heightDp * density));
    }
}
