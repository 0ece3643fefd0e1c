package unnamed;

import android.app.Dialog;

/** A confirm dialog with an optional callback; ClickHandler3 refreshes the store and dismisses it. */
public class ConfirmDialog {
    public static final int DEFAULT_STYLE = 0;

    public ConfirmCallback callback;
    public Dialog dialog;

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
