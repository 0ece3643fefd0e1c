/*
 * Orders PackageInfo2 objects by layoutId through DensityUtils.compareInts; as a raw Comparator it
 * casts, so any other type throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class ImageOrderComparator implements Comparator {
    public static final ImageOrderComparator INSTANCE = new ImageOrderComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        PackageInfo2 imageItem1 = (PackageInfo2) o1;
        PackageInfo2 imageItem2 = (PackageInfo2) o2;
        return DensityUtils.compareInts(imageItem1.layoutId, imageItem2.layoutId);
    }
}
