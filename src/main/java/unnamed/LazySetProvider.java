package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves a collection of providers into an unmodifiable set on first access.
 */
public class LazySetProvider<T> implements InstanceProvider {

    public volatile Set<T> resolved = null;
    public volatile Set<InstanceProvider<T>> providers = Collections.newSetFromMap(new ConcurrentHashMap<InstanceProvider<T>, Boolean>());


    public LazySetProvider(Collection<InstanceProvider<T>> configProvider) {
        providers.addAll(configProvider);
    }

    @Override
    public Object get() {
        if (resolved == null) {
            synchronized (this) {
                if (resolved == null) {
                    resolved = Collections.newSetFromMap(new ConcurrentHashMap<T, Boolean>());
                    synchronized (this) {
                        for (InstanceProvider<T> provider : providers) {
                            resolved.add(provider.get());
                        }
                        providers = null;
                    }
                }
            }
        }

        return Collections.unmodifiableSet(resolved);
    }
}
