/*
 * Copies network availability into the owning NetworkMonitor's shared connected flag: true when a
 * network becomes available, and false when one is lost.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

public final class NetworkAvailabilityCallback extends ConnectivityManager.NetworkCallback {

	public final NetworkMonitor owner;

	public NetworkAvailabilityCallback(NetworkMonitor networkMonitor) {
		owner = networkMonitor;
	}

	@Override
	public final void onAvailable(Network network) {
		owner.connected.set(true);
	}

	@Override
	public final void onLost(Network network) {
		owner.connected.set(false);
	}
}
