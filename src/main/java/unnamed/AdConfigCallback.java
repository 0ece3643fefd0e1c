/*
 * Completion listener for a remote config fetch: when the task finishes it activates the fetched
 * values and hands the "self_ad_config" string to SelfAdManager for parsing.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class AdConfigCallback implements OnCompleteListener<Boolean> {
  public final FirebaseRemoteConfig configProvider;
  public final Context context;

  public AdConfigCallback(FirebaseRemoteConfig configProvider,
      Context context) {
    this.configProvider = configProvider;
    this.context = context;
  }

  /**
   * Runs on every completion, whether the task succeeded or not; the task's own result is never
   * inspected.
   */
  @Override
  public final void onComplete(Task<Boolean> it) {
    FirebaseRemoteConfig configProvider = this.configProvider;
    Context context = this.context;
    configProvider.activate();
    String selfAdConfig = configProvider.getString("self_ad_config");

    SelfAdManager.parseConfig(context, selfAdConfig);
  }
}
