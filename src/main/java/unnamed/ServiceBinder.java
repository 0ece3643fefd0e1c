/*
 * Keeps an owner and a video settings object, and wraps accessors, providers and listeners in
 * ExecutorBinding objects paired with DefaultSchedulerPolicy's default executor. getDependencies
 * and getOptionalDependencies each return an immutable one-element set holding a new binding on
 * every call.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public class ServiceBinder {
    public final ServiceOwner owner;
    public final VideoScreen config;

    public ServiceBinder(ServiceOwner owner, VideoScreen videoSettings) {
        this.owner = owner;
        this.config = videoSettings;
    }

    public static final ExecutorBinding fromAccessor(ServiceAccessor accessor) {
        return new ExecutorBinding(accessor, DefaultSchedulerPolicy.defaultExecutor);
    }

    public static final ExecutorBinding fromProvider(ServiceProvider provider) {
        return new ExecutorBinding(provider, DefaultSchedulerPolicy.defaultExecutor);
    }

    public Set getDependencies(DependencyListener listener) {
        return Collections.singleton(new ExecutorBinding(listener, DefaultSchedulerPolicy.defaultExecutor));
    }

    public Set getOptionalDependencies(DependencyListener listener) {
        return Collections.singleton(new ExecutorBinding(listener, DefaultSchedulerPolicy.defaultExecutor));
    }

}
