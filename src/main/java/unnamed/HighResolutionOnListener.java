package unnamed;

import android.app.Dialog;
import android.view.View;

import com.jalralin.collagemaker.activity.SettingActivity;

/** The "high resolution" option of the save-quality dialog. */
public final class HighResolutionOnListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final CheckableButton highRadio;
    public final CheckableButton lowRadio;
    public final Dialog dialog;

    public HighResolutionOnListener(SettingActivity activity, CheckableButton highRadio, CheckableButton lowRadio, Dialog dialog) {
        this.activity = activity;
        this.highRadio = highRadio;
        this.lowRadio = lowRadio;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        select(activity, highRadio, lowRadio, dialog, true);
    }

    /** Checks the chosen mark, stores the choice, closes the dialog and rebuilds the list. */
    static void select(SettingActivity activity, CheckableButton highRadio, CheckableButton lowRadio,
                       Dialog dialog, boolean high) {
        highRadio.setChecked(high);
        lowRadio.setChecked(!high);
        AppPreferences.setEnableHighResolution(high);
        dialog.dismiss();
        // The subtitle of the row is built with the list, so the list is rebuilt.
        activity.mAdapter = new SettingsListAdapter(activity, activity);
        activity.mAdapter.checkedListener = new SettingCheckedListener(activity);
        activity.mListView.setAdapter(activity.mAdapter);
    }
}
