package unnamed;

import android.content.Context;

public final class AdConfigCallback implements uh1 {
  public final yc0 configProvider;
  public final Context context;

  public AdConfigCallback(yc0 configProvider,
      Context context) {
    this.configProvider = configProvider;
    this.context = context;
  }

  @Override
  public final void c(a82 it) {
    yc0 configProvider = this.configProvider;
    Context context = this.context;
    configProvider.b();
    String selfAdConfig = configProvider.e("self_ad_config");

    SelfAdManager.updateConfig(context, selfAdConfig);
  }
}
