/*
 * Click handler for the retry button on the home screen's empty store row. Without a network it
 * only shows a toast and changes nothing. Otherwise it hides the holder's lock view, shows its
 * check view and asks CloudStoreManager to reload every list.
 */
package unnamed;

import android.view.View;

import com.jalralin.collagemaker.activity.MainActivity;

/** The empty store row's retry button: reloads the store lists when the network is up. */
public final class RetryClickListener implements View.OnClickListener {
    public final MainActivity.MainAdapter adapter;
    public final MainActivity.ItemHolder holder;

    public RetryClickListener(MainActivity.MainAdapter adapter, MainActivity.ItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
            ToastCompat.makeText(v.getContext(), photogridmaker.photocollage.photogrid.R.string.lo, 0).show();
            return;
        }
        UiUtils.setViewVisible(holder.lockView, false);
        UiUtils.setViewVisible(holder.checkView, true);
        CloudStoreManager.getInstance().reloadAllAsync();
    }
}
