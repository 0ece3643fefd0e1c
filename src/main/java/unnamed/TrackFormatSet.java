/*
 * Wraps a list of track groups and answers whether any selected group has a given track type;
 * equality and hash code follow the wrapped entries.
 */
package unnamed;

import java.util.List;

public final class TrackFormatSet {
    public static final TrackFormatSet EMPTY = new TrackFormatSet(ea6.A);
    public final b96 entries;

    public TrackFormatSet(List list) {
        this.entries = b96.s(list);
    }

    /**
     * A group counts as selected when at least one entry of its d array is true. Returns true at
     * the first selected group whose b.b equals trackType, and false for an empty set.
     */
    public final boolean hasSelectedType(int trackType) {
        boolean hasType = false;
        for (int index = 0; index < this.entries.size(); index++) {
            an4 group = (an4) this.entries.get(index);
            boolean[] flags = group.d;
            int length = flags.length;
            Boolean booleanValue = false;
            int j = 0;
            while (true) {
                if (j >= length) {
                    break;
                } else if (flags[j]) {
                    booleanValue = true;
                    break;
                } else {
                    j++;
                }
            }
            boolean selected = booleanValue != false;
            if (selected && group.b.b == trackType) {
                hasType = true;
                break;
            }
        }
        return hasType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Requires exactly the same runtime class before comparing entries.
            if (obj != null && TrackFormatSet.class == obj.getClass()) {
                return this.entries.equals(((TrackFormatSet) obj).entries);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.entries.hashCode();
    }
}
