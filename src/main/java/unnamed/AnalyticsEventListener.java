/*
 * Receives analytics events as a numeric id plus a Bundle, logs them at verbose level under the
 * FirebaseCrashlytics tag, and forwards named events to one of two settable handlers. The handler
 * is chosen by the _o entry of the nested params bundle; the numeric id is only logged.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

/** Routes analytics events to the Crashlytics or the app handler by their origin. */
public class AnalyticsEventListener implements AnalyticsSource.AnalyticsListener {

  public EventHandler crashlyticsHandler;
  public EventHandler appHandler;

  public void onEvent(int origin, Bundle extras) {
    String event = String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", origin, extras);
    if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
      Log.v("FirebaseCrashlytics", event, null);
    }

    // Events without a name are dropped.
    String eventName = extras.getString("name");
    if (eventName != null) {
      Bundle params = extras.getBundle("params");
      // A missing params bundle becomes empty, so its _o lookup yields null and the event goes to
      // the app handler.
      if (params == null) {
        params = new Bundle();
      }
      EventHandler handler;
      if ("clx".equals(params.getString("_o"))) {
        handler = crashlyticsHandler;
      } else {
        handler = appHandler;
      }
      // Either handler may be unset, and the event is then dropped.
      if (handler != null) {
        handler.handle(eventName, params);
      }
    }
  }
}
