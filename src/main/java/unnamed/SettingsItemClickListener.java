/*
 * Opens SubscribeProFragment with animation in the container R.id.oc, passing a bundle that
 * records the entry point as PRO_FROM = "Setting".
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;

import photogridmaker.photocollage.photogrid.R;

/** The text row (type 2) of the settings list: opens the pro page from the settings screen. */
public final class SettingsItemClickListener implements View.OnClickListener {
    public final SettingsListAdapter adapter;
    public final int action;

    public SettingsItemClickListener(SettingsListAdapter adapter, int action) {
        this.adapter = adapter;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when the adapter's context is not an AppCompatActivity, because the
        // fragment call needs one.
        if (adapter.context instanceof AppCompatActivity) {
            Bundle bundle = FileEntryTypeAdapter.createBundle("PRO_FROM", "Setting");
            FragmentUtils.addFragmentAnimated((AppCompatActivity) adapter.context, SubscribeProFragment.class,
                    bundle, R.id.oc, true, true);
        }
    }
}
