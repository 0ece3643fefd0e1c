/*
 * Base state holder pairing int-keyed entries and boolean flags with its host.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

public abstract class ItemStateBase {
    public final SparseArray entries = new SparseArray();
    public final SparseBooleanArray flags = new SparseBooleanArray();
    public ItemHost host;
}
