package unnamed;

import java.util.Objects;

/**
 * Provider that hands out the dependency held by its module.
 */
public final class ProvidesDelegateFactory implements InstanceProvider {
    public final DependencyModule module;

    public ProvidesDelegateFactory(DependencyModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // Reads the module's field on each call; a null value fails at once with
        // NullPointerException.
        Dependency provided = module.dependency;

        Objects.requireNonNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
