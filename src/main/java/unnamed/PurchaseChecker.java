package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Purchase state read from the billing preferences, and the rules for the upsell and rating
 * prompts after a save.
 */
public final class PurchaseChecker {
    private static final String SKU_PRO = "photogridmaker.photocollage.photogrid.pro";
    private static final String SKU_PERMANENT = "photogridmaker.photocollage.photogrid.vip.permanent";
    private static final String SKU_PERMANENT_HALF = "photogridmaker.photocollage.photogrid.vip.permanent_half";
    private static final String SKU_REMOVE_ADS = "photogridmaker.photocollage.photogrid.removeads";
    /** A prompt shows again only after this many more saves. */
    private static final int SAVES_BETWEEN_PROMPTS = 3;

    private PurchaseChecker() {
    }

    /** A one-time purchase: permanent pro or remove ads (with includeRemoveAds). */
    public static boolean isPurchased(Context context, boolean includeRemoveAds) {
        SharedPreferences prefs = BillingState.getPreferences(context);
        return prefs.getBoolean(SKU_PERMANENT, false) || prefs.getBoolean(SKU_PERMANENT_HALF, false)
                || (includeRemoveAds && prefs.getBoolean(SKU_REMOVE_ADS, false));
    }

    /** A running pro subscription. */
    public static boolean isSubscribed(Context context, boolean unused) {
        SharedPreferences prefs = BillingState.getPreferences(context);
        return prefs.getBoolean("SubscribePro", false) || prefs.getBoolean(SKU_PRO, false);
    }

    /** True when the user owns pro in any form. */
    public static boolean check(Context context) {
        return isPurchased(context, false) || isSubscribed(context, false);
    }

    /** The pro page is offered on every SAVES_BETWEEN_PROMPTS-th save to users without pro. */
    public static boolean shouldShowPro(Context context, boolean force) {
        if (check(context)) {
            return false;
        }
        int saved = AppPreferences.getSavedCount();
        return force || (saved > 0 && saved % SAVES_BETWEEN_PROMPTS == 0);
    }

    /** Asks for a rating from the second save on, until the user has rated. */
    public static boolean shouldShowRate(Context context, boolean force) {
        if (isRated()) {
            return false;
        }
        return force || AppPreferences.getSavedCount() >= 2;
    }

    /** The rating dialog has one form. */
    public static int getRateDialogType(Context context) {
        return 0;
    }

    public static boolean canShowRating(Activity activity) {
        return !isRated() && !activity.isFinishing();
    }

    public static void showRating(Activity activity) {
        new RateDialog(activity).show();
    }

    private static boolean isRated() {
        return AppPreferences.getKv().getBoolean("isRated", false);
    }
}
