/*
 * Wraps a ListenerHost, passing listener registration and plain log messages straight to it while
 * keeping its own record of each event-listener pair. Event logging goes through MessageDispatch
 * with this wrapper as host, sent either as a string or as JSON.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriptionTracker implements MessageLogger, ListenerHost {
  public final ListenerHost delegate;
  public final HashSet subscriptions;

  public SubscriptionTracker(ListenerHost delegate) {
    this.delegate = delegate;
    subscriptions = new HashSet<>();
  }

  @Override
  public void addListener(String event, WebMessageListener listener) {
    delegate.addListener(event, listener);
    // SimpleEntry compares by key and value, so a fresh entry matches the stored one on remove,
    // and adding the same pair twice keeps a single record.
    subscriptions.add(new AbstractMap.SimpleEntry<>(event, listener));
  }

  @Override
  public void removeListener(String event, WebMessageListener listener) {
    delegate.removeListener(event, listener);
    subscriptions.remove(new AbstractMap.SimpleEntry<>(event, listener));
  }

  @Override
  public void logMessage(String message) {
    delegate.logMessage(message);
  }

  @Override
  public void logEvent(String event, String params) {
    MessageDispatch.sendString(this, event, params);
  }

  @Override
  public void logEventParams(String event, Map params) {
    JSONObject paramsJson = null;
    try {
      paramsJson = AdClientRegistry.instance.keyUtil.mapToJson(params);
    } catch (JSONException e) {
      CacheLogger.warn("Could not convert parameters to JSON.");
      return;
    }
    MessageDispatch.sendJson(this, event, paramsJson);
  }

  @Override
  public void logEventJson(String event, JSONObject params) {
    MessageDispatch.sendJson(this, event, params);
  }

  @Override
  public void onEventJson(String event, JSONObject params) {
    // JSON params are sent in string form, so a null params throws before anything is dispatched.
    MessageDispatch.sendString(this, event, params.toString());
  }
}
