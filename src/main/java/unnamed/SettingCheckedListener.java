package unnamed;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.jalralin.collagemaker.activity.SettingActivity;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;

import photogridmaker.photocollage.photogrid.R;

/**
 * The pro switch row of the settings list (shown to non-pro users): switching it on opens the
 * pro page and puts the switch back, since only a purchase turns pro on.
 */
public final class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public SettingCheckedListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked || BillingState.isPro(activity)) {
            return;
        }
        buttonView.setChecked(false);
        Bundle bundle = FileEntryTypeAdapter.createBundle("PRO_FROM", "Setting");
        FragmentUtils.addFragmentAnimated(activity, SubscribeProFragment.class, bundle, R.id.oc, true, true);
    }
}
