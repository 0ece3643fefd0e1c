/*
 * Static readers over the "remote_config" preferences. Any stored value type is read as a string,
 * then parsed into a boolean, an int or a JSON group. Malformed or absent values fall back to the
 * caller's default. Overloads without a Context use the application context. The same file also
 * holds consent state.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.ads.consent.ConsentStatus;
import com.jalralin.collagemaker.CollageMakerApplication;

import org.json.JSONObject;

/**
 * Reads the app's remote settings. They are kept in the "remote_config" preferences (one entry
 * per key; grouped settings such as "ad_config" hold a JSON object); a key that is absent gives
 * the caller's default.
 */
public final class RemoteConfigUtils {

    public static final String PREFS_NAME = "remote_config";

    private RemoteConfigUtils() {
    }

    /**
     * The application context makes every caller share one preferences file and avoids holding on
     * to an activity.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static Context app() {
        return CollageMakerApplication.getAppContext();
    }

    public static String getString(Context context, String key, String defValue) {
        if (context == null || key == null) {
            return defValue;
        }
        // getAll returns values of any stored type, so a stored int 5 comes back as "5" instead of
        // failing a typed read.
        Object value = getPreferences(context).getAll().get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    /** The value of key, "" when it is not set. */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(String key, String defValue) {
        return getString(app(), key, defValue);
    }

    public static String getCachedString(String key, String defValue) {
        return getString(app(), key, defValue);
    }

    /** The ad settings ("ad_config"), or the value of key when one is given; "" when unset. */
    public static String getAdConfig(Context context, String key) {
        return getString(context, key == null ? "ad_config" : key, "");
    }

    /**
     * parseBoolean is true only for "true", ignoring case, so "1" or "yes" gives false, not the
     * default.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        String value = getString(context, key, null);
        return value == null ? defValue : Boolean.parseBoolean(value.trim());
    }

    /**
     * Example: " 12 " gives 12 after trimming; "abc" or a long beyond int range gives defValue.
     */
    public static int getInt(Context context, String key, int defValue) {
        String value = getString(context, key, null);
        if (value == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * Parses the group's JSON on every call. An empty or unparsable value is logged and treated
     * like an absent group.
     */
    private static JSONObject group(Context context, String group) {
        String json = getString(context, group, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            Logger2.error("RemoteConfigUtils", "bad config group " + group, e);
            return null;
        }
    }

    /**
     * The has check makes an absent key give defValue. optBoolean also accepts the strings "true"
     * and "false".
     */
    public static boolean getConfigBoolean(Context context, String group, String key, boolean defValue) {
        JSONObject object = group(context, group);
        return object == null || !object.has(key) ? defValue : object.optBoolean(key, defValue);
    }

    /**
     * A present but non-numeric value makes optInt return defValue.
     */
    public static int getConfigInt(Context context, String group, String key, int defValue) {
        JSONObject object = group(context, group);
        return object == null || !object.has(key) ? defValue : object.optInt(key, defValue);
    }

    /**
     * A JSON null value comes back from optString as the text "null", not as defValue.
     */
    public static String getConfigString(Context context, String group, String key, String defValue) {
        JSONObject object = group(context, group);
        return object == null || !object.has(key) ? defValue : object.optString(key, defValue);
    }

    /** 0 when the user is in the EEA (or it is unknown), 1 otherwise; see ConsentUpdateListener. */
    public static int getConsentRegion(Context context) {
        // Defaults to 0 until ConsentUpdateListener has stored a region.
        return getPreferences(context).getInt("eea_status", 0);
    }

    /**
     * Stored by name, so the value survives reordering of the enum. An unknown name gives UNKNOWN.
     */
    public static ConsentStatus getConsentStatus(Context context) {
        String name = getPreferences(context).getString("consent_status", ConsentStatus.UNKNOWN.name());
        try {
            return ConsentStatus.valueOf(name);
        } catch (IllegalArgumentException e) {
            return ConsentStatus.UNKNOWN;
        }
    }

    public static void setConsentStatus(Context context, ConsentStatus status) {
        getPreferences(context).edit().putString("consent_status", status.name()).apply();
    }
}
