/*
 * Callback pair that receives the string lists that were removed or added.
 */
package unnamed;

import java.util.List;

public interface StringListListener {
    void onRemoved(List<String> list);

    void onAdded(List<String> list);
}
