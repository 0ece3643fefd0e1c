/*
 * Each get builds a new mutable one-element HashSet holding the source entry's name lowercased
 * with Locale.ROOT, so the result does not depend on the device locale.
 */
package unnamed;

import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;

public final class LowerCaseSetSupplier implements Supplier3 {
    public final NamedEntry source;

    public LowerCaseSetSupplier(NamedEntry source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        NamedEntry entry = this.source;
        Objects.requireNonNull(entry);
        HashSet hashSet = new HashSet<>();
        hashSet.add(entry.name.toLowerCase(Locale.ROOT));
        return hashSet;
    }

}
