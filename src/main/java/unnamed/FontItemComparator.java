package unnamed;

import java.util.Comparator;

/**
 * Order of the custom and store fonts in the font list: the most recent first, a custom font by
 * its file time, a store font by its update time.
 */
public final class FontItemComparator implements Comparator<FontItem> {
    public static final FontItemComparator INSTANCE = new FontItemComparator();

    private FontItemComparator() {
    }

    @Override
    public int compare(FontItem a, FontItem b) {
        return Long.compare(timeOf(b), timeOf(a));
    }

    private static long timeOf(FontItem item) {
        return Math.max(item.time, item.updateTime);
    }
}
