package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

/**
 * The share dialog's "other apps" button: closes the dialog and offers the share intent to every
 * app that takes it.
 */
public final class ShareClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Intent shareIntent;
    public final Dialog dialog;

    public ShareClickListener(Activity activity, Intent shareIntent, Dialog dialog) {
        this.activity = activity;
        this.shareIntent = shareIntent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        try {
            activity.startActivity(Intent.createChooser(shareIntent, ""));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
