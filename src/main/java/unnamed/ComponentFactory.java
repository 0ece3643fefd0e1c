/*
 * Builds a ContextComponent from five injected providers. The constructor only stores them. Each
 * create() call casts the first four to concrete provider types and reads a value from each; the
 * second is read through its module's config field, not a method. It then asks the fifth for a
 * ServiceComponent, so every call assembles a new component.
 */
package unnamed;

public final class ComponentFactory implements Supplier3 {
    public final DependencyProvider contextProvider;
    public final DependencyProvider configProvider;
    public final DependencyProvider clockProvider;
    public final DependencyProvider loadControlProvider;
    public final DependencyProvider trackSelectorProvider;

    public ComponentFactory(DependencyProvider provider, DependencyProvider provider2, DependencyProvider provider3, DependencyProvider provider4, DependencyProvider provider5) {
        this.contextProvider = provider;
        this.configProvider = provider2;
        this.clockProvider = provider3;
        this.loadControlProvider = provider4;
        this.trackSelectorProvider = provider5;
    }

    @Override // unnamed.Supplier3
    public final Object create() {
        // These casts require each constructor argument to have the matching concrete type and
        // position; a mismatch fails here with ClassCastException, not at construction.
        ContextFactory provider = (ContextFactory) this.contextProvider;
        ConfigFactory saveFilePathProvider = (ConfigFactory) this.configProvider;
        SessionHolder configurationProvider = (SessionHolder) this.clockProvider;
        SettingsHolder bandwidthMeterProvider = (SettingsHolder) this.loadControlProvider;
        DependencyProvider trackSelector = this.trackSelectorProvider;
        return new ContextComponent(provider.provide(), saveFilePathProvider.module.config, configurationProvider.provide(), bandwidthMeterProvider.provide(), (ServiceComponent) trackSelector.create());
    }
}
