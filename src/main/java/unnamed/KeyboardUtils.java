package unnamed;

import android.view.View;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

/**
 * Shows and hides the soft keyboard for an edit field (through kpswitch's KeyboardUtil).
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    /** Focuses the view and opens the soft keyboard for it. */
    public static void showKeyboard(View view) {
        if (view != null) {
            KeyboardUtil.showKeyboard(view);
        }
    }

    public static void showSoftInput(View view) {
        showKeyboard(view);
    }

    public static void hideSoftInput(View view) {
        if (view != null) {
            KeyboardUtil.hideKeyboard(view);
        }
    }
}
