/*
 * Supplies the module's store client reference itself, not its value, and throws
 * NullPointerException with a provider message when that reference is null.
 */
package unnamed;

import java.util.Objects;

public final class ModuleProviderAdapter implements BindingSource {
    public final AppModule module;

    public ModuleProviderAdapter(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        LazyRef<StoreClient> storeClientRef = module.storeClientRef;
        Objects.requireNonNull(storeClientRef, "Cannot return null from a non-@Nullable @Provides method");
        return storeClientRef;
    }
}
