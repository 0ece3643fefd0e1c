package unnamed;

import android.view.View;

import com.jalralin.collagemaker.activity.SettingActivity;

/** The settings page's back button: behaves like the system back key. */
public final class SettingViewClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SettingViewClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
