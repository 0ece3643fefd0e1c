package unnamed;

import android.content.DialogInterface;

import com.jalralin.collagemaker.activity.SettingActivity;

/** Debug setting: stores the chosen second A/B test mode (0 off, 1 true, 2 false) as "ABTest2Flag". */
public final class AbTest2FlagChoiceListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public AbTest2FlagChoiceListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppPreferences.getKv().edit().putInt("ABTest2Flag", which).apply();
    }
}
