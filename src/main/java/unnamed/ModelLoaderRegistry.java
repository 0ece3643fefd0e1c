/*
 * Holds a per-class map of loader entries together with a pd1 built from the given list pool.
 * Construction only creates both; the map starts empty.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelLoaderRegistry {

    public final EntryMap entries;
    public final pd1 multiFactory;

    public ModelLoaderRegistry(gm1<List<Throwable>> listPool) {
        pd1 factory = new pd1(listPool);
        this.entries = new EntryMap();
        this.multiFactory = factory;
    }

    public static class EntryMap {
        /**
         * Keyed by model class; each entry keeps the loaders list exactly as passed, without
         * copying it.
         */
        public final Map<Class<?>, ModelLoaderEntry<?>> loadersByClass = new HashMap<>();

        public static class ModelLoaderEntry<Model> {
            public final List<rc1<Model, ?>> loaders;

            /**
             * Model Loader Entry
             *
             * @param loaders List of ModelLoaders for current Model
             */
            public ModelLoaderEntry(List<rc1<Model, ?>> loaders) {
                this.loaders = loaders;
            }
        }
    }
}
