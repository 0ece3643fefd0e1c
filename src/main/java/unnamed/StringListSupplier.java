/*
 * Turns a set of names into a StringListResult inside an already-completed future; the list
 * follows the set's iteration order and the provider id is fixed at 8.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Set;

public final class StringListSupplier implements TaskProvider {
    public final Set names;

    public StringListSupplier(Set names) {
        this.names = names;
    }

    @Override
    public final ListenableFuture provide() {
        ArrayList out = new ArrayList();
        // Each element is cast to String, so a non-string element throws ClassCastException.
        for (String name : (Set<String>) names) {
            out.add(name);
        }
        return FragmentStackUtils.immediateFuture(new StringListResult(out));
    }

    @Override
    public final int getId() {
        return 8;
    }
}
