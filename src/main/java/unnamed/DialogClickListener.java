package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Click on a button of a small dialog. Action 0 (the one-argument form) only closes the dialog;
 * action 1 closes it and opens the store page of packageName, for an app that is not installed.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Activity activity;
    public final String packageName;
    public final int action;

    public DialogClickListener(Dialog dialog) {
        this(dialog, null, null, 0);
    }

    public DialogClickListener(Dialog dialog, Activity activity, String packageName, int action) {
        this.dialog = dialog;
        this.activity = activity;
        this.packageName = packageName;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (action == 1 && activity != null && packageName != null) {
            DensityUtils.openMarketPage(activity, packageName);
        }
    }
}
