/*
 * Holds a context and the services needed to build video screens, and turns a ScreenItem plus
 * player state and options into a VideoScreen through the static VideoScreenFactory.build.
 */
package unnamed;

import android.content.Context;

public final class ControllerFactory {
   public final Context context;
   public final ScreenDataSource dataSource;
   public final ResourceCache cache;
   public final AnalyticsLogger clock;
   public final EventTracker analytics;
   public final ScreenConfig config;
   public final NetworkClient network;

   public ControllerFactory(VideoScreenFactory factory, Context context, ScreenDataSource dataSource, ResourceCache cache, AnalyticsLogger clock, EventTracker analytics, ScreenConfig config, NetworkClient network) {
      this.context = context;
      this.dataSource = dataSource;
      this.cache = cache;
      this.clock = clock;
      this.analytics = analytics;
      this.config = config;
      this.network = network;
   }

   /**
    * Each call passes a new FactoryCallback bound to this factory and a layout spec derived from
    * the item; a ScreenCreationException from the build propagates to the caller.
    */
   public final VideoScreen create(ScreenItem item, PlayerState state, PlayerOptions options) throws ScreenCreationException {
      return VideoScreenFactory.build(this.context, ItemLayoutSpec.fromItem(item), item.source, false, false, this.dataSource, this.cache, this.clock, null, new FactoryCallback(this), this.analytics, this.config, state, options);
   }
}
