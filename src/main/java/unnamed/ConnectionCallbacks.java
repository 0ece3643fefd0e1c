/*
 * Keeps owner.service in step with the service client's connection state while holding owner.lock.
 * On connect it fetches the service, and on suspension it clears it. In both cases it wakes every
 * thread waiting on that lock.
 */
package unnamed;

import android.os.Bundle;
import android.os.DeadObjectException;

public final class ConnectionCallbacks implements ServiceClient.ConnectionListener {
    public final CacheServiceConnection owner;

    public ConnectionCallbacks(CacheServiceConnection connection) {
        this.owner = connection;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        synchronized (this.owner.lock) {
            try {
                CacheServiceConnection connection = this.owner;
                ServiceClient client = connection.client;
                // With no client, service is left unchanged, but waiters are still woken below.
                if (client != null) {
                    connection.service = (CacheService) client.getService();
                }
            } catch (DeadObjectException e) {
                CacheLogger.error("Unable to obtain a cache service instance.", e);
                // A dead service during the fetch is logged and handed to the owner's disconnect
                // handling instead of setting service.
                CacheServiceConnection.handleDisconnect(this.owner);
            }
            // This runs on both the success and the failure path, so threads waiting on the lock
            // always get a chance to re-check service.
            this.owner.lock.notifyAll();
        }
    }

    @Override
    public final void onConnectionSuspended(int i) {
        synchronized (this.owner.lock) {
            this.owner.service = null;
            this.owner.lock.notifyAll();
        }
    }
}
