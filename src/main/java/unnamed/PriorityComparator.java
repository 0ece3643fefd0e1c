/*
 * Orders items by ascending priority, then by ascending order when priorities tie.
 */
package unnamed;

import java.util.Comparator;

public final class PriorityComparator implements Comparator<PriorityItem> {
    @Override
    public final int compare(PriorityItem first, PriorityItem second) {
        PriorityItem saveContextData = first;
        PriorityItem contextInfo = second;
        // Priority 1 sorts before 2; at equal priority, order 3 sorts before order 5.
        int diff = saveContextData.priority - contextInfo.priority;
        if (diff != 0) {
            return diff;
        }
        return (int) (saveContextData.order - contextInfo.order);
    }
}
