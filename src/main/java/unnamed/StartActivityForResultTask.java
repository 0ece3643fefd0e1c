/*
 * Deferred action that, when run, launches its intent for a result from the captured activity with
 * the stored request code; a null intent makes run do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public final class StartActivityForResultTask extends ActivityAction {
  public final Activity activity;
  public final int requestCode;
  public final Intent intent;

  public StartActivityForResultTask(Intent intent, Activity activity, int requestCode) {
    super();
    this.intent = intent;
    this.activity = activity;
    this.requestCode = requestCode;
  }

  @Override
  public final void run() {
    if (intent != null) {
      activity.startActivityForResult(intent, requestCode);
    }

  }
}
