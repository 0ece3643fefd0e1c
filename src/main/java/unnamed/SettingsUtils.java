package unnamed;

/** Writes single app settings to the app's key-value store. */
public final class SettingsUtils {
    private SettingsUtils() {
    }

    public static void putBoolean(String key, boolean value) {
        AppPreferences.getKv().edit().putBoolean(key, value).apply();
    }
}
