/*
 * Mutable holder for a long, an int and an object, tied to a required owner; a null owner is
 * rejected.
 */
package unnamed;

import java.util.Objects;

public final class StateHolder {
    public final GeneratedExtensionRegistry owner;
    public long longValue;
    public Object objectValue;

    public int intValue;

    public StateHolder(GeneratedExtensionRegistry owner) {
        Objects.requireNonNull(owner);
        this.owner = owner;
    }
}
