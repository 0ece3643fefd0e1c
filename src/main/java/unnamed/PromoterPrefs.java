package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.ads.consent.ConsentStatus;

/**
 * The promoter's settings: the same preferences as RemoteConfigUtils (ConsentUpdateListener
 * writes "eea_status" there). "consent_status" holds a ConsentStatus ordinal, -1 while none is
 * known.
 */
public final class PromoterPrefs {
    public static SharedPreferences getPrefs(Context context) {
        return RemoteConfigUtils.getPreferences(context);
    }

    public static int getConsentStatusCode(Context context) {
        return getPrefs(context).getInt("consent_status", -1);
    }

    /** UNKNOWN while no status is stored. */
    public static ConsentStatus getConsentStatus(Context context) {
        int code = getConsentStatusCode(context);
        ConsentStatus[] values = ConsentStatus.values();
        return code >= 0 && code < values.length ? values[code] : ConsentStatus.UNKNOWN;
    }

    public static void setUpdateLaterCount(Context context, int count) {
        getPrefs(context).edit().putInt("update_later_count", count).apply();
    }

    /** A remote-config integer (RemoteConfigUtils.getInt). */
    public static int getInt(Context context, String key, int defValue) {
        return RemoteConfigUtils.getInt(context, key, defValue);
    }

    private PromoterPrefs() {
    }
}
