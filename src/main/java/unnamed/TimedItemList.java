/*
 * Holds a mutable duration together with a list of items that starts empty.
 */
package unnamed;

import java.util.ArrayList;

public final class TimedItemList {
  public long duration;
  
  public final ArrayList items = new ArrayList<>();
}
