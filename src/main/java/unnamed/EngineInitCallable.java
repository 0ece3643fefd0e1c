/*
 * Holds the dependencies for setting up a JavaScript engine. When called, it wraps them in a
 * TaskDispatcher and starts loading the engine asynchronously. EngineLoader loads the engine on
 * the background pool using a flag value from the global flag store. EngineReadyFunction then runs
 * on the dispatcher's executor to pass the engine to the dispatcher. The dispatcher is returned at
 * once, before the engine future completes.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class EngineInitCallable implements Callable<Object> {
  public final Context context;
  public final Executor executor;
  public final ConfigSource config;
  public final AnalyticsLogger engineProvider;
  public final AppSettings appSettings;
  public final SessionProvider sessionProvider;
  public final JsonConfig jsonConfig;
  public final Cache cache;

  public final Clock clock;
  public final Logger logger;

  public EngineInitCallable(
      Context context,
      Executor executor,
      ConfigSource config,
      AnalyticsLogger engineProvider,
      AppSettings appSettings,
      SessionProvider sessionProvider,
      JsonConfig jsonConfig,
      Cache cache,
      Clock clock,
      Logger logger) {
    this.context = context;
    this.executor = executor;
    this.config = config;
    this.engineProvider = engineProvider;
    this.appSettings = appSettings;
    this.sessionProvider = sessionProvider;
    this.jsonConfig = jsonConfig;
    this.cache = cache;
    this.clock = clock;
    this.logger = logger;
  }

  @Override
  public final Object call() {
    // The dispatcher is built from this callable, and the values below are read back from the
    // dispatcher's fields.
    TaskDispatcher dispatcher = new TaskDispatcher(this);
    // engineFuture is assigned while the dispatcher's own monitor is held.
    synchronized (dispatcher) {
      Context context = dispatcher.context;
      AnalyticsLogger engineProvider = dispatcher.engineProvider;
      ConfigFlag flag = ConfigFlags.ENGINE_FLAG;
      // The engine flag is read once, at call time, and its value goes to the loader.
      String flagValue = (String) FlagStore.INSTANCE.reader.getValue(flag);
      ConfigSource config = dispatcher.config;
      AppSettings appSettings = dispatcher.appSettings;
      // Loads the engine in the background, then hands it to the dispatcher.
      FutureTracker.track(
          dispatcher.engineFuture =
              FutureUtils.transformAsync(
                  FutureUtils.submit(
                      new EngineLoader(context, config, engineProvider, appSettings, flagValue),
                      ExecutorPool.BACKGROUND),
                  new EngineReadyFunction(dispatcher),
                  dispatcher.executor),
          "NativeJavascriptExecutor.initializeEngine");
    }
    return dispatcher;
  }
}
