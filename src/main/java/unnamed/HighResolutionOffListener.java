/*
 * Handles the normal-resolution choice in the save-quality dialog by delegating to the shared
 * handler of the high-resolution option.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.jalralin.collagemaker.activity.SettingActivity;

/** The "normal resolution" option of the save-quality dialog. */
public final class HighResolutionOffListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final CheckableButton highRadio;
    public final CheckableButton lowRadio;
    public final Dialog dialog;

    public HighResolutionOffListener(SettingActivity activity, CheckableButton highRadio, CheckableButton lowRadio, Dialog dialog) {
        this.activity = activity;
        this.highRadio = highRadio;
        this.lowRadio = lowRadio;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // false checks the low mark and clears the preference; select also dismisses the dialog
        // and rebuilds the settings list so the row's subtitle updates.
        HighResolutionOnListener.select(activity, highRadio, lowRadio, dialog, false);
    }
}
