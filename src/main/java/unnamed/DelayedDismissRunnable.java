/*
 * Walks the dialog's context down through its ContextWrapper layers to reach the Activity behind
 * it. The dialog is skipped when that activity is finishing or is already showing, and any
 * exception from show() is printed instead of thrown.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Posted by AppUtils.showLoadingDialog: shows the loading dialog once the delay has passed, unless
 * its activity is already finishing.
 */
public final class DelayedDismissRunnable implements Runnable {
    public final Dialog dialog;
    public final int index;

    public DelayedDismissRunnable(Dialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void run() {
        Context context = dialog.getContext();
        // Stops at the first Activity, or at a context that is not a wrapper. In that second case
        // the finishing check below does not apply.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // show() can still fail after the check, so its failure is kept inside this run.
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
