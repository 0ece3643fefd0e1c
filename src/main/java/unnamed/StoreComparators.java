package unnamed;

import java.util.Comparator;

/**
 * Sort orders of the store lists.
 */
public final class StoreComparators {
    private StoreComparators() {
    }

    /** By the JSON "order", ascending. */
    public static final Comparator<Object> BY_ORDER = new Comparator<Object>() {
        @Override
        public int compare(Object o1, Object o2) {
            return Integer.compare(((RemoteResource) o1).order, ((RemoteResource) o2).order);
        }
    };

    /** By the tab position (tabOrder entries first, see parseTabOrder), then by "order". */
    public static final Comparator<Object> BY_TAB = new Comparator<Object>() {
        @Override
        public int compare(Object o1, Object o2) {
            RemoteResource r1 = (RemoteResource) o1;
            RemoteResource r2 = (RemoteResource) o2;
            int result = Integer.compare(r1.orderInTab, r2.orderInTab);
            return result != 0 ? result : Integer.compare(r1.order, r2.order);
        }
    };

    /** Most recently downloaded first, then by "order". */
    public static final Comparator<Object> BY_RECENT = new Comparator<Object>() {
        @Override
        public int compare(Object o1, Object o2) {
            RemoteResource r1 = (RemoteResource) o1;
            RemoteResource r2 = (RemoteResource) o2;
            int result = Long.compare(r2.lastModified, r1.lastModified);
            return result != 0 ? result : Integer.compare(r1.order, r2.order);
        }
    };
}
