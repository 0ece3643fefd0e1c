/*
 * Wraps a set as a listener set and adds no behavior of its own.
 */
package unnamed;

import java.util.Set;

public final class SetWrapper extends ListenerSet {
    public SetWrapper(Set set) {
        super(set);
    }
}
