/*
 * Orders two lists by their largest ComparableItem, comparing the maxima with compareWith; an
 * empty list makes Collections.max throw NoSuchElementException.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ListMaxComparator implements Comparator {
   public static final ListMaxComparator INSTANCE = new ListMaxComparator();

   @Override
   public final int compare(Object first, Object second) {
      return ((ComparableItem)Collections.max((List)first)).compareWith((ComparableItem)Collections.max((List)second));
   }
}
