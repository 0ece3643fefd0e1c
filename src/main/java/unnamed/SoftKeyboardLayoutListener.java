package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the decor view's visible frame: the part of the screen below it (less the status bar
 * offset) is the soft keyboard. Reports each change of height or open state to the callback while
 * the helper is observing. Registers itself as the helper's layout listener.
 */
public class SoftKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final SoftKeyboardHelper helper;
    private final View decorView;
    private final int statusBarHeight;
    private final SoftKeyboardHelper.Callback callback;
    private final Rect frame = new Rect();

    public SoftKeyboardLayoutListener(SoftKeyboardHelper helper, View decorView, int statusBarHeight,
                                      SoftKeyboardHelper.Callback callback) {
        this.helper = helper;
        this.decorView = decorView;
        this.statusBarHeight = statusBarHeight;
        this.callback = callback;
        helper.layoutListener = this;
    }

    @Override
    public void onGlobalLayout() {
        decorView.getWindowVisibleDisplayFrame(frame);
        int screenHeight = decorView.getRootView().getHeight();
        int keyboardHeight = Math.max(0, screenHeight - frame.bottom);
        // Anything shorter than a quarter of the screen is a navigation or status bar.
        boolean isOpen = keyboardHeight > screenHeight / 4 + statusBarHeight;
        if (!helper.observing) {
            return;
        }
        if (keyboardHeight == helper.lastHeight && isOpen == helper.lastOpen) {
            return;
        }
        helper.lastHeight = keyboardHeight;
        helper.lastOpen = isOpen;
        if (callback != null) {
            callback.onSoftKeyboardChanged(keyboardHeight, isOpen);
        }
    }
}
