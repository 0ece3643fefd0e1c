/*
 * Callable whose caseId selects the work done on source. Case 0 reads the current battery level
 * and charging state from the sticky battery intent. Any other id turns a trace collector's stage
 * list into a missing, empty or populated result.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class SwitchingCallable implements Callable {
  public final int caseId;
  public final Object source;

  public SwitchingCallable(Object source, int caseId) {
    this.caseId = caseId;
    this.source = source;
  }

  @Override
  public final Object call() {
    Intent intent;
    switch (caseId) {
      case 0:
        BatteryStateReader reader = (BatteryStateReader) source;
        Objects.requireNonNull(reader);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        Flag flag = FlagKeys.BATTERY_RECEIVER_FLAGS_ENABLED;
        Registries registriesInstance = Registries.INSTANCE;
        boolean booleanFlag = (boolean) registriesInstance.tertiaryRegistry.get(flag);
        // The overload with a flags argument is used only on API 33 and above when the
        // receiver-flags switch is on; otherwise the two-argument form is used.
        if (!booleanFlag || Build.VERSION.SDK_INT < 33) {
          // A null receiver only returns the current sticky battery intent
          intent = reader.context.registerReceiver(null, intentFilter);
        } else {
          intent = reader.context.registerReceiver(null, intentFilter, 4);
        }
        if (intent == null) {
          // With no sticky intent, the level is -1 and charging is false.
          return new BatteryState(-1.0d, false);
        } else {
          int status = intent.getIntExtra("status", -1);
          int scale = intent.getIntExtra("scale", -1);
          // Dividing in double gives a fraction, e.g. level 57 over scale 100 is 0.57; missing
          // extras default to -1.
          double batteryLevel = ((double) intent.getIntExtra("level", -1)) / scale;
          // BatteryManager statuses 2 (charging) and 5 (full) both count as charging.
          boolean charging = status == 2 || status == 5;
          return new BatteryState(batteryLevel, charging);
        }

      default:
        TraceCollector collector = (TraceCollector) source;
        ArrayList traceStages = collector.settings.stages;
        // Null and empty are told apart: null stages give MissingStagesResult, an empty list gives
        // EmptyStagesResult.
        return traceStages == null
            ? MissingStagesResult.INSTANCE
            : traceStages.isEmpty()
                ? EmptyStagesResult.INSTANCE
                : new StagesResult(collector, traceStages);
    }
  }
}
