/*
 * Builds a new object on each get, chosen by kind. Kinds 0 and 1 wrap the set collected from a
 * CombinedSetProvider in a BitmapCache or a ListenerRegistry. Any other kind wraps source.get(),
 * cast to SourceConfig, in a SourceWrapper.
 */
package unnamed;

import java.util.Set;

public final class ProviderFactory implements Supplier3 {
    public final int kind;
    public final InstanceProvider source;

    public ProviderFactory(InstanceProvider source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                // For kinds 0 and 1, source must be a CombinedSetProvider, or the cast throws
                // ClassCastException.
                Set set = ((CombinedSetProvider) source).collectAll();
                return new BitmapCache(set);
            }
            case 1: {
                Set set = ((CombinedSetProvider) source).collectAll();
                return new ListenerRegistry(set);
            }
            default: {
                SourceConfig config = (SourceConfig) source.get();
                return new SourceWrapper(config);
            }
        }
    }
}
