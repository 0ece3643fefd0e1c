/*
 * Broadcast receiver that reports each received intent to its StateMonitor as state 3, whatever
 * the intent's action or extras.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ReceiverAdapter extends BroadcastReceiver {
    public final StateMonitor listener;

    public ReceiverAdapter(StateMonitor stateMonitor) {
        this.listener = stateMonitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.listener.onStateChanged(3);
    }
}
