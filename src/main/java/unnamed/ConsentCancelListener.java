package unnamed;

import android.content.DialogInterface;

import com.jalralin.collagemaker.activity.MainActivity;

/** The consent dialog was cancelled: consent stays UNKNOWN, so it is asked again next start. */
public final class ConsentCancelListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;

    public ConsentCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Tracker.getInstance().log(activity, "Consent: dialog cancelled");
    }
}
