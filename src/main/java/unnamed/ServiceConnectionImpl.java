/*
 * Forwards binding callbacks to a ConnectionManager. Each callback logs the component name, then
 * posts a ConnectedTask carrying the binder, or a DisconnectedTask, to the manager's handler. The
 * handling therefore runs on that handler's thread, in the order the callbacks arrived.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServiceConnectionImpl implements ServiceConnection {
    public final ConnectionManager owner;

    public ServiceConnectionImpl(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.owner.logger.log("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
        ConnectionManager manager = this.owner;
        manager.getHandler().post(new ConnectedTask(this, iBinder));
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.owner.logger.log("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
        ConnectionManager manager = this.owner;
        manager.getHandler().post(new DisconnectedTask(this));
    }
}
