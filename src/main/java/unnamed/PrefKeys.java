package unnamed;

import android.content.SharedPreferences;

/** Reads the per-ad-network switches the settings screen writes ("EnableAdType" + name). */
public final class PrefKeys {
    /** @param expression the caller's null-check message for prefs (unused when prefs is set) */
    public static boolean getBoolean(SharedPreferences prefs, String expression, String prefix, String name, boolean def) {
        NullChecks.checkExpressionNotNull(prefs, expression);
        return prefs.getBoolean(prefix + name, def);
    }

    private PrefKeys() {
    }
}
