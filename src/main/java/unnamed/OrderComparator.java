/*
 * Orders RemoteResource objects by their order field using DensityUtils.compareInts. The shared
 * INSTANCE holds no state.
 */
package unnamed;

import java.util.Comparator;

public final class OrderComparator implements Comparator {
    public static final OrderComparator INSTANCE = new OrderComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        // Both casts throw ClassCastException for anything that is not a RemoteResource.
        RemoteResource remoteResource = (RemoteResource) obj;
        RemoteResource remoteResource2 = (RemoteResource) obj2;
        return DensityUtils.compareInts(remoteResource.order, remoteResource2.order);
    }
}
