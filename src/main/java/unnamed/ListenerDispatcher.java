/*
 * Routes error, debug and info log calls to the handlers registered for their level by passing the
 * matching handler from that level's HandlerSet to the callback. Levels with no map entry, and all
 * warn calls, dispatch nothing.
 */
package unnamed;

import java.util.Map;

public final class ListenerDispatcher implements LogSink {
  /**
   * Keyed by LogLevel, with HandlerSet values.
   */
  public final Map handlers;

  public final EventCallback callback;

  public ListenerDispatcher(EventCallback callback, Map handlers) {
    this.handlers = handlers;
    this.callback = callback;
  }

  @Override
  public final void warn(LogLevel level, String message) {}

  @Override
  public final void error(LogLevel level, String message, Throwable throwable) {
    if (handlers.containsKey(level)) {
      callback.dispatch(((HandlerSet) handlers.get(level)).onError);
    }
  }

  @Override
  public final void debug(LogLevel level, String message) {
    if (handlers.containsKey(level)) {
      callback.dispatch(((HandlerSet) handlers.get(level)).onDebug);
    }
  }

  @Override
  public final void info(LogLevel level, String message) {
    if (handlers.containsKey(level)) {
      callback.dispatch(((HandlerSet) handlers.get(level)).onInfo);
    }
  }
}
