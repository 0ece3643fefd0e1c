package unnamed;

import android.content.DialogInterface;

import com.jalralin.collagemaker.activity.SettingActivity;

/** Debug setting: stores the chosen A/B test mode (0 off, 1 true, 2 false) as "ABTestFlag". */
public final class AbTestFlagChoiceListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public AbTestFlagChoiceListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppPreferences.getKv().edit().putInt("ABTestFlag", which).apply();
    }
}
