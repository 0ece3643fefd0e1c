/*
 * Copies captured telephony and network values into a Bundle. Carrier, cell type, generation and
 * phone type go at the top level. The active network state and metered flag go into nested
 * "device" and "network" bundles, which are created when absent and reused when present.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

public final class NetworkStateWriter implements BundleWriter {
    public final String carrier;
    public final int cellType;
    public final int networkGeneration;
    public final int phoneType;
    public final boolean metered;
    public final int activeNetworkState;

    public NetworkStateWriter(
            String carrier,
            int cellType,
            int networkGeneration,
            int phoneType,
            boolean metered,
            int activeNetworkState) {
        this.carrier = carrier;
        this.cellType = cellType;
        this.networkGeneration = networkGeneration;
        this.phoneType = phoneType;
        this.metered = metered;
        this.activeNetworkState = activeNetworkState;
    }

    @Override
    public final void write(Object obj) {
        // obj must be a Bundle, or the cast throws ClassCastException.
        Bundle bundle = (Bundle) obj;
        // A null or empty carrier leaves the key out.
        if (!TextUtils.isEmpty(carrier)) {
            bundle.putString("carrier", carrier);
        }
        // cellType is written only when it differs from -2.
        BundleUtils.putIntIf(bundle, "cnt", cellType, cellType != -2);
        bundle.putInt("gnt", networkGeneration);
        bundle.putInt("pt", phoneType);

        Bundle deviceBundle = bundle.getBundle("device");
        if (deviceBundle == null) {
            deviceBundle = new Bundle();
        }
        // Putting the bundle back attaches a newly created one; re-putting an existing one leaves
        // its contents intact.
        bundle.putBundle("device", deviceBundle);

        Bundle networkBundle = deviceBundle.getBundle("network");
        if (networkBundle == null) {
            networkBundle = new Bundle();
        }
        deviceBundle.putBundle("network", networkBundle);
        networkBundle.putInt("active_network_state", activeNetworkState);
        networkBundle.putBoolean("active_network_metered", metered);
    }
}
