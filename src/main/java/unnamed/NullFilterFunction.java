/*
 * Returns a new ArrayList holding the non-null elements of the input list, in their original
 * order, and leaves the input untouched. Each element is cast to Item, so a non-null element of
 * another type throws ClassCastException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NullFilterFunction implements Task {

    public static final NullFilterFunction INSTANCE = new NullFilterFunction();

    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        ArrayList filtered = new ArrayList<Item>();

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Item item = (Item) iterator.next();
            if (item != null) {
                filtered.add(item);
            }
        }

        return filtered;
    }
}
