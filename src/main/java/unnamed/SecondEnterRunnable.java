/*
 * Posted task that adds the subscription page fragment with an animation into the home activity's
 * R.id.oc container. It passes a bundle whose PRO_FROM key is set to SecondEnter.
 */
package unnamed;

import android.os.Bundle;

import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;

import photogridmaker.photocollage.photogrid.R;

/** On the second start (non-pro users) the home screen opens the pro page once. */
public final class SecondEnterRunnable implements Runnable {
    public final MainActivity activity;
    public final int action;

    public SecondEnterRunnable(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        // A finishing activity gets no fragment transaction.
        if (activity.isFinishing()) {
            return;
        }
        Bundle bundle = FileEntryTypeAdapter.createBundle("PRO_FROM", "SecondEnter");
        FragmentUtils.addFragmentAnimated(activity, SubscribeProFragment.class, bundle, R.id.oc, true, true);
    }
}
