/*
 * Keeps a set of providers until the first get(), then calls each provider once, stores the
 * results in a set backed by a ConcurrentHashMap and drops the providers. Later calls return an
 * unmodifiable view of that same set. Equal results collapse into one entry, and a provider that
 * returns null makes the add throw NullPointerException.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves a collection of providers into an unmodifiable set on first access.
 */
public class LazySetProvider<T> implements Provider2 {

    public volatile Set<T> resolved = null;
    public volatile Set<Provider2<T>> providers = Collections.newSetFromMap(new ConcurrentHashMap<Provider2<T>, Boolean>());


    public LazySetProvider(Collection<Provider2<T>> configProvider) {
        providers.addAll(configProvider);
    }

    @Override
    public Object get() {
        // Double-checked locking: the volatile read lets later calls skip the lock, and the second
        // check inside the lock stops two threads from both resolving.
        if (resolved == null) {
            synchronized (this) {
                if (resolved == null) {
                    Set<T> set = Collections.newSetFromMap(new ConcurrentHashMap<T, Boolean>());
                    synchronized (this) {
                        for (Provider2<T> provider : providers) {
                            set.add(provider.get());
                        }
                        resolved = set;
                        // After this point only resolved is read, so dropping the providers loses
                        // nothing.
                        providers = null;
                    }
                }
            }
        }

        return Collections.unmodifiableSet(resolved);
    }
}
