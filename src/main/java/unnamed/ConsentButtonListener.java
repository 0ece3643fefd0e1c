package unnamed;

import android.app.Dialog;
import android.view.View;

import com.google.ads.consent.ConsentStatus;
import com.jalralin.collagemaker.activity.MainActivity;

/** The consent dialog's accept button: stores personalized consent and closes the dialog. */
public final class ConsentButtonListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public ConsentButtonListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        RemoteConfigUtils.setConsentStatus(activity, ConsentStatus.PERSONALIZED);
        Tracker.getInstance().log(activity, "Consent: accepted");
        dialog.dismiss();
    }
}
