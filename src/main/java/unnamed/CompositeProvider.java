/*
 * Builds a new DefaultLoadTask on each Create call from a loader factory and a clock, each fetched
 * from its provider at that moment.
 */
package unnamed;

public final class CompositeProvider implements Supplier3 {

    public final DependencySource provider1;

    public final DependencySource provider2;

    public CompositeProvider(DependencySource provider1, DependencySource provider2) {
        this.provider1 = provider1;
        this.provider2 = provider2;
    }

    @Override
    public final DefaultLoadTask Create() {
        // The casts require provider1 to be a LoaderSource and provider2 a ClockProvider; any
        // other type throws ClassCastException here.
        LoaderFactory loaderFactory = ((LoaderSource)this.provider1).get();
        Clock2 eventHandlerFactory = ((ClockProvider)this.provider2).get();
        DefaultLoadTask stickerSquareActivity = new DefaultLoadTask(loaderFactory, eventHandlerFactory);
        return stickerSquareActivity;
    }
}
