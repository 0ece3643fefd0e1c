/*
 * Each get takes a fresh value from the InstanceSource and wraps it in a new LazyValue; the source
 * must return a ValueSource or the cast fails.
 */
package unnamed;

public final class ProviderWrapper implements Supplier3 {

    public final InstanceSource provider;

    public ProviderWrapper(InstanceSource provider) {
        this.provider = provider;
    }

    @Override
    public final LazyValue get() {
        ValueSource valueSource = (ValueSource) provider.get();
        return new LazyValue(valueSource);
    }
}
