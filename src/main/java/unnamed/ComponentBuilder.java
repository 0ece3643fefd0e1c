/*
 * Collects modules and dependencies, then assembles an ApplicationComponent in one step. The two
 * setters store a module and return this builder for chaining. build() checks four required fields
 * and constructs ComponentImpl from them, while creating fresh ConfigModule, ScalarOperation,
 * AnimatorListener and Analytics instances itself.
 */
package unnamed;

public final class ComponentBuilder
        implements ComponentBuilderBase {
    public final AppComponent appComponent;
    public ValueHolder dependencies;
    public NetworkComponent networkComponent;
    public RemoteSparseArrayHolder dataComponent;
    public AppModule appModule;
    public ServiceModule serviceModule;
    public NetworkModule networkModule;

    public ComponentBuilder(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public final ComponentBuilderBase setNetworkModule(NetworkModule module) {
        this.networkModule = module;
        return this;
    }

    @Override
    public final ComponentBuilderBase setAppModule(AppModule module) {
        this.appModule = module;
        return this;
    }

    @Override
    public final ApplicationComponent build() {
        // These four fields have no setters here, so callers must assign them directly before
        // build(). appModule and networkModule are not checked and can reach ComponentImpl as
        // null.
        Preconditions.checkBuilderRequirement(this.dependencies, ValueHolder.class);
        Preconditions.checkBuilderRequirement(this.serviceModule, ServiceModule.class);
        Preconditions.checkBuilderRequirement(this.dataComponent, RemoteSparseArrayHolder.class);
        Preconditions.checkBuilderRequirement(this.networkComponent, NetworkComponent.class);
        return new ComponentImpl(this.appComponent, this.networkComponent, this.dataComponent, new ConfigModule(), new ScalarOperation(), new AnimatorListener(), new Analytics(), this.dependencies, this.serviceModule, null, this.appModule, this.networkModule);
    }
}
