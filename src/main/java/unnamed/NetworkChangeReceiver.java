/*
 * Broadcast receiver that calls the callback's onChanged for every broadcast it gets, ignoring the
 * intent's action and extras.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NetworkChangeReceiver extends BroadcastReceiver {
    public final ChangeCallback callback;

    public NetworkChangeReceiver(ChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.callback.onChanged();
    }
}
