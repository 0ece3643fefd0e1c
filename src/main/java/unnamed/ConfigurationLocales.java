/*
 * Reads a configuration's locales: the full locale list on API 24 and later, otherwise the single
 * legacy locale field passed to v51.a.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Build;

public final class ConfigurationLocales {
  public static v51 fromConfiguration(Configuration configuration) {
    if (Build.VERSION.SDK_INT >= 24) {
      return new v51(new LocaleListWrapper(configuration.getLocales()));
    }
    return v51.a(configuration.locale);
  }
}
