/*
 * Supplies, on each get, a new ValueTriple holding the current first, second and third values of
 * the shared SettingsState; a null state throws at requireNonNull.
 */
package unnamed;

import java.util.Objects;

public final class SettingsProvider
        implements Supplier3 {
    public final SettingsState state;

    public SettingsProvider(SettingsState state) {
        this.state = state;
    }

    public final ValueTriple createSnapshot() {
        SettingsState current;
        current = state;
        Objects.requireNonNull(current);
        ValueTriple triple = new ValueTriple(2);
        triple.first = current.first;
        triple.second = current.second;
        triple.third = current.third;
        return triple;
    }

    @Override
    public final Object get() {
        return createSnapshot();
    }
}
