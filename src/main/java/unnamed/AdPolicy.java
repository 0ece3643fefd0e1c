package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether ads show and what is locked, as the ad and editor code asks it; the state itself is
 * {@link BillingState}'s (same preferences, same keys). Several callers name the same check
 * differently; each name below says which check it is.
 */
public final class AdPolicy {

    private AdPolicy() {
    }

    /** Whether ads may show: neither pro nor "remove ads" (BillingState.isAdEnabled). */
    public static boolean isEnabled(Context context) {
        return BillingState.isAdEnabled(context);
    }

    /** Same as {@link #isEnabled}. */
    public static boolean canShowAds(Context context) {
        return isEnabled(context);
    }

    /** Same as {@link #isEnabled}. */
    public static boolean shouldShowAds(Context context) {
        return isEnabled(context);
    }

    public static boolean isPro(Context context) {
        return BillingState.isProUser(context);
    }

    /** Same as {@link #isPro}. */
    public static boolean isProUser(Context context) {
        return isPro(context);
    }

    /** Whether the store item with this key is still locked. */
    public static boolean isLocked(Context context, String key) {
        return BillingState.isLocked(context, key);
    }

    /** Same as {@link #isLocked}. */
    public static boolean isPackageLocked(Context context, String key) {
        return isLocked(context, key);
    }

    /** Sets whether the package with this key is locked. */
    public static void setPackageFlag(Context context, String key, boolean locked) {
        BillingState.setLocked(context, key, locked);
    }

    /** The state is read on every call, so there is nothing to reload. */
    public static void refresh(Context context) {
    }

    public static void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        BillingState.registerListener(listener);
    }

    public static void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        BillingState.unregisterListener(listener);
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
    public static void attach(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        registerListener(listener);
    }

    /** Same as {@link #unregisterListener}. */
    public static void detach(SharedPreferences.OnSharedPreferenceChangeListener listener) {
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
}
