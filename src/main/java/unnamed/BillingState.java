package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalralin.collagemaker.CollageMakerApplication;

/**
 * The purchase and lock state, kept in the app's default preferences, where the billing glue
 * (PurchaseHandler, PurchaseResultHandler, SubscribeProPresenter) writes it:
 * <ul>
 * <li>"SubscribePro" and the product ids ".pro" / ".vip.permanent": the user is pro;</li>
 * <li>".removeads": ads are removed;</li>
 * <li>a store item's packageKey: whether it is still locked (locked until unlocked), and
 * packageKey + "Time": when a reward unlocked it.</li>
 * </ul>
 * Only Google Play billing sets the paid flags, so without a purchase everything stays unpaid.
 * Several callers name the same check differently; each name below says which check it is.
 */
public final class BillingState {

    public static final String KEY_SUBSCRIBE_PRO = "SubscribePro";
    public static final String SKU_PRO = "photogridmaker.photocollage.photogrid.pro";
    public static final String SKU_PERMANENT = "photogridmaker.photocollage.photogrid.vip.permanent";
    public static final String SKU_REMOVE_ADS = "photogridmaker.photocollage.photogrid.removeads";
    /** Debug switch of the settings screen: whether store items can be bought one by one. */
    public static final String KEY_ITEM_PURCHASE_ENABLED = "EnableItemPurchase";
    /** Prefix of the stored price text of a product id. */
    public static final String PRICE_PREFIX = "Price_";

    private BillingState() {
    }

    public static SharedPreferences getPreferences(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** Same as {@link #getPreferences}. */
    public static SharedPreferences getPrefs(Context context) {
        return getPreferences(context);
    }

    private static SharedPreferences appPreferences() {
        return getPreferences(CollageMakerApplication.getAppContext());
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    // ---- pro ----

    /** Whether the user has pro: a subscription or the permanent purchase. */
    public static boolean isProUser(Context context) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getBoolean(KEY_SUBSCRIBE_PRO, false) || prefs.getBoolean(SKU_PRO, false)
                || prefs.getBoolean(SKU_PERMANENT, false);
    }

    /** Same as {@link #isProUser}. */
    public static boolean isPro(Context context) {
        return isProUser(context);
    }

    /** Same as {@link #isProUser}. */
    public static boolean isPremium(Context context) {
        return isProUser(context);
    }

    /** Same as {@link #isProUser}. */
    public static boolean isProUnlocked(Context context) {
        return isProUser(context);
    }

    /** Same as {@link #isProUser}. */
    public static boolean isSubscribed(Context context) {
        return isProUser(context);
    }

    /** Pro unlocks every store item: same as {@link #isProUser}. */
    public static boolean isUnlockedAll(Context context) {
        return isProUser(context);
    }

    /** Same as {@link #isProUser} (the free background falls back when not pro). */
    public static boolean isExcluded(Context context) {
        return isProUser(context);
    }

    // ---- ads ----

    /** Whether "remove ads" was bought. */
    public static boolean isPurchased(Context context) {
        return getPreferences(context).getBoolean(SKU_REMOVE_ADS, false);
    }

    /** Whether ads may show: neither pro nor "remove ads". */
    public static boolean isAdEnabled(Context context) {
        return !isProUser(context) && !isPurchased(context);
    }

    /** The settings' debug switch for buying store items one by one (on unless turned off). */
    public static boolean isEnabled(Context context) {
        return getPreferences(context).getBoolean(KEY_ITEM_PURCHASE_ENABLED, true);
    }

    /** Sets the settings' debug switch read by {@link #isEnabled}. */
    public static void setEnabled(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean(KEY_ITEM_PURCHASE_ENABLED, enabled).apply();
    }

    // ---- store item locks ----

    /** Whether the store item with this key is still locked (items stay locked until unlocked). */
    public static boolean isLocked(Context context, String key) {
        return getPreferences(context).getBoolean(key, true);
    }

    /** Same as {@link #isLocked}. */
    public static boolean isItemLocked(Context context, String key) {
        return isLocked(context, key);
    }

    /** Same as {@link #isLocked}. */
    public static boolean isResourceLocked(Context context, String key) {
        return isLocked(context, key);
    }

    /** Same as {@link #isLocked}: callers read true as "still locked". */
    public static boolean isUnlocked(Context context, String key) {
        return isLocked(context, key);
    }

    /** Same as {@link #isLocked}: callers read true as "still locked". */
    public static boolean isPurchased(Context context, String key) {
        return isLocked(context, key);
    }

    /** Same as {@link #isLocked}. */
    public static boolean isExcludedFor(Context context, String key) {
        return isLocked(context, key);
    }

    public static void setLocked(Context context, String key, boolean locked) {
        getPreferences(context).edit().putBoolean(key, locked).apply();
    }

    /** Same as {@link #setLocked}. */
    public static void setLockState(Context context, String key, boolean locked) {
        setLocked(context, key, locked);
    }

    /** Stamps when a reward unlocked the item. */
    public static void setUnlockTime(Context context, String key, long timeMillis) {
        getPreferences(context).edit().putLong(key + "Time", timeMillis).apply();
    }

    /** The state is read from the preferences on every call, so there is nothing to reload. */
    public static void refresh(Context context) {
    }

    // ---- prices ----

    /** The localized price text stored for the product id by the billing glue, or defaultPrice. */
    public static String getPrice(Context context, String productId, String defaultPrice) {
        return getPreferences(context).getString(PRICE_PREFIX + productId, defaultPrice);
    }

    // ---- listeners on the state's preferences ----

    public static void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        appPreferences().registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        appPreferences().unregisterOnSharedPreferenceChangeListener(listener);
    }

    /** Same as {@link #registerListener}. */
    public static void addListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        registerListener(listener);
    }

    /** Same as {@link #unregisterListener}. */
    public static void removeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        unregisterListener(listener);
    }

    /** Same as {@link #registerListener}. */
    public static void bindListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        registerListener(listener);
    }

    /** Same as {@link #registerListener}. */
    public static void register(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        registerListener(listener);
    }

    /** Same as {@link #unregisterListener}. */
    public static void unregister(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        unregisterListener(listener);
    }

    /** Same as {@link #registerListener}. */
    public static void registerPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        registerListener(listener);
    }

    /** Same as {@link #unregisterListener}. */
    public static void unregisterPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        unregisterListener(listener);
    }

    private static SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /** Holds one listener: a new one replaces (unregisters) the last, null only unregisters. */
    public static synchronized void setPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (preferenceListener != null) {
            unregisterListener(preferenceListener);
        }
        preferenceListener = listener;
        if (listener != null) {
            registerListener(listener);
        }
    }
}
