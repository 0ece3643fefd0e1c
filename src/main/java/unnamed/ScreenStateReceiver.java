/*
 * Registers one receiver for screen-on, screen-off and user-present broadcasts on the application
 * context, at most once per instance. Flags chosen at registration decide whether the receiver is
 * registered as not exported and whether unregistering only drops entries from the shared map.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.concurrent.GuardedBy;

public final class ScreenStateReceiver {
  /**
   * Set only after a successful registration, so a call that throws can be retried.
   */
  public boolean registered = false;
  public Context appContext;
  public boolean receiverEnabled;
  @GuardedBy("this")
  public final Map receivers = new WeakHashMap<>();

  @GuardedBy("this")
  public final BroadcastReceiver screenReceiver = new ScreenBroadcastReceiver(this);

  @SuppressLint("UnprotectedReceiver")
  public final synchronized void register(Context context) {
    // Repeated calls do nothing once registered.
    if (registered) {
      return;
    }

    // Prefers the application context. It falls back to the given context when that is null.
    appContext = context.getApplicationContext();
    if (appContext == null) {
      appContext = context;
    }
    AdFlags.initialize(appContext);
    // Read once at registration, and it decides how unregister behaves later.
    receiverEnabled = (Boolean) FlagConfig.INSTANCE.values.get(AdFlags.SHARED_SCREEN_RECEIVER);
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_SCREEN_ON);
    filter.addAction(Intent.ACTION_SCREEN_OFF);
    filter.addAction(Intent.ACTION_USER_PRESENT);
    // The not-exported flag is passed only on Android 13 and above, and only when the flag is on.
    if ((Boolean) FlagConfig.INSTANCE.values.get(AdFlags.REGISTER_RECEIVER_NOT_EXPORTED) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
      appContext.registerReceiver(screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      appContext.registerReceiver(screenReceiver, filter);
    }
    registered = true;
  }

  /**
   * In shared mode only the map entry is dropped. Otherwise the receiver is unregistered from the
   * given context.
   */
  public final synchronized void unregister(Context context, BroadcastReceiver receiver) {
    if (receiverEnabled) {
      receivers.remove(receiver);
    } else {
      context.unregisterReceiver(receiver);
    }
  }
}
