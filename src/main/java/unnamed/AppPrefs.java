/*
 * Reads the remove-ads purchase flag from the billing preferences, and writes the batch editor's
 * background mode, image uri and path to the store returned by AppPreferences.getKv(). The two
 * groups use different stores.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Preferences of the billing state and of the batch editor's background.
 */
public final class AppPrefs {
    private static final String BATCH_BACKGROUND_MODE = "BatchBackgroundMode";
    private static final String BATCH_BACKGROUND_URI = "BatchBackgroundUri";
    private static final String BATCH_BACKGROUND_PATH = "BatchBackgroundPath";

    private AppPrefs() {
    }

    /** The billing preferences, where purchases are recorded by product id. */
    public static SharedPreferences getPreferences(Context context) {
        // This is the same store BillingState uses, so a purchase flag recorded there is what
        // isRemoveAds reads.
        return BillingState.getPreferences(context);
    }

    public static boolean isRemoveAds(Context context) {
        // It is false until the remove-ads product id has been recorded as true.
        return getPreferences(context).getBoolean("photogridmaker.photocollage.photogrid.removeads", false);
    }

    public static void setBackgroundMode(int mode) {
        AppPreferences.getKv().edit().putInt(BATCH_BACKGROUND_MODE, mode).apply();
    }

    public static void setBackgroundUri(Uri uri) {
        // The uri is kept in its string form, and a null uri is written as a null string.
        AppPreferences.getKv().edit().putString(BATCH_BACKGROUND_URI, uri == null ? null : uri.toString()).apply();
    }

    public static void setBackgroundPath(String path) {
        AppPreferences.getKv().edit().putString(BATCH_BACKGROUND_PATH, path).apply();
    }
}
