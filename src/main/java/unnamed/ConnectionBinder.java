/*
 * Shares one service binding per connection config among any number of clients. Each config maps
 * to a ServiceConnectionState, and every read or change of that map happens while synchronized on
 * the map itself. bindService either creates and binds a state for an unseen config, or adds the
 * client to the existing state and acts on its status. The handler, built on the given looper,
 * carries messages whose object is a config, and bindService cancels them when that config is
 * reused.
 */
package unnamed;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * A {@link ConnectionManager} that keeps one binding state per connection config.
 */
public final class ConnectionBinder extends ConnectionManager {

    public final Context context;

    @GuardedBy("connectionStatus")
    public final HashMap<ConnectionConfig, ServiceConnectionState> connections = new HashMap<>();

    public volatile Handler handler;

    public final Scheduler2 scheduler;

    public final long bindTimeoutMs;

    public final long retryDelayMs;

    public ConnectionBinder(Context context, Looper looper) {
        HandlerCallback callback = new HandlerCallback(this);
        // Keeps the application context, so the binder does not hold a shorter-lived context such
        // as an activity.
        this.context = context.getApplicationContext();
        handler = new MainHandler(looper, callback);
        scheduler = Scheduler2.getInstance();
        // The constructor fixes these at 5000 ms and 300000 ms (five minutes) and offers no way to
        // change them.
        bindTimeoutMs = 5000L;
        retryDelayMs = 300000L;
    }

    @Override
    public final boolean bindService(ConnectionConfig connectionConfig, ServiceConnection serviceConnection, String connectionName, Executor executor) {
        boolean isBinding;
        synchronized (connections) {
            ServiceConnectionState serviceConnectionState = connections.get(connectionConfig);
            if (serviceConnectionState == null) {
                serviceConnectionState = new ServiceConnectionState(this, connectionConfig);
                serviceConnectionState.clients.put(serviceConnection, serviceConnection);
                serviceConnectionState.bind(connectionName, executor);
                connections.put(connectionConfig, serviceConnectionState);
            } else {
                // Drops any queued message of what 0 whose object is this config before the new
                // client is added.
                handler.removeMessages(0, connectionConfig);
                // A client may be registered once per config; binding the same client again throws
                // instead of counting it twice.
                if (serviceConnectionState.clients.containsKey(serviceConnection)) {
                    throw new IllegalStateException("Trying to bind a GmsServiceConnection that was already connected before.  config="
                            + connectionConfig.toString());
                }
                serviceConnectionState.clients.put(serviceConnection, serviceConnection);
                int state = serviceConnectionState.status;
                switch (state) {
                    case 1:
                        // Already connected: report the existing binding right away.
                        ((BoundServiceConnection) serviceConnection).onServiceConnected(serviceConnectionState.componentName, serviceConnectionState.binder);
                        break;
                    case 2:
                        serviceConnectionState.bind(connectionName, executor);
                        break;
                }
            }
            // Read inside the lock so the result matches the state just updated; a status other
            // than 1 or 2 only records the client.
            isBinding = serviceConnectionState.bound;
        }
        return isBinding;
    }
}
