package unnamed;

import android.content.DialogInterface;

import com.jalralin.collagemaker.activity.SettingActivity;

/** Debug setting: item 0 ("true") turns buying store items one by one on, item 1 off. */
public final class BillingStateChoiceListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public BillingStateChoiceListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BillingState.setEnabled(activity, which == 0);
    }
}
