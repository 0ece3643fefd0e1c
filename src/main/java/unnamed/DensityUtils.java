/*
 * Groups stateless helpers that read everything from the Context passed on each call: dp and sp to
 * pixel conversion, system bar sizes, locale and screen-size checks, package and store lookups,
 * resource ids and names, device-model matching, float-list parsing and call-stack logging. Many
 * methods are one-line aliases that delegate to a single implementation, so each alias shares that
 * implementation's rounding and fallbacks.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.core.text.TextUtilsCompat;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;
import java.util.Set;

/** Screen, resource, package and device helpers. */
public final class DensityUtils {

    private static DisplayMetrics displayMetrics;

    private DensityUtils() {
    }

    // ---- sizes ----

    public static void init(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 10dp at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26. Negative
        // input is truncated toward zero instead: -10dp becomes -25.75, which becomes -25.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * dp2px, dp and toPx all delegate to dpToPx, so they use the same half-up rounding.
     */
    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        // applyDimension with COMPLEX_UNIT_SP includes the user's font scale. For example, 14sp at
        // a scaled density of 3 gives 42 + 0.5, which casts to 42.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The screen width in dp. */
    public static int getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, 1080 px at density 2.625 is 411.43 dp, which rounds to 411.
        return Math.round(dm.widthPixels / dm.density);
    }

    public static float getDimension(Context context, int resId) {
        return context.getResources().getDimension(resId);
    }

    public static int getDimensionPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimension(context, "status_bar_height");
    }

    /** The navigation bar's height, 0 when the device has none. */
    public static int getBottomInset(Context context) {
        return systemDimension(context, "navigation_bar_height");
    }

    public static int getBottomBarHeight(Context context) {
        return getBottomInset(context);
    }

    private static int systemDimension(Context context, String name) {
        Resources res = context.getResources();
        // Looks up the framework's own dimen in the "android" package. getIdentifier returns 0
        // when the name is not defined, and then 0 is returned instead of a size.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int round(float value) {
        // Math.round rounds halves upward: 2.5 becomes 3 and -2.5 becomes -2.
        return Math.round(value);
    }

    public static int roundToInt(float value) {
        return Math.round(value);
    }

    public static int compareInts(int a, int b) {
        // Integer.compare gives a negative, zero or positive result without the overflow that a -
        // b can hit.
        return Integer.compare(a, b);
    }

    // ---- configuration ----

    public static boolean isRtl(Context context) {
        // The direction comes from the first configured locale, not from the view's own layout
        // direction.
        return TextUtilsCompat.getLayoutDirectionFromLocale(getCurrentLocale(context)) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout. LARGE (3) and XLARGE (4) pass, while SMALL and
        // NORMAL fail.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLargeScreen(Context context) {
        return isTablet(context);
    }

    public static boolean isLandscape(Context context) {
        // An undefined orientation counts as not landscape.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Tablets are laid out by their actual orientation, phones always as portrait. */
    public static boolean useActualOrientation(Context context) {
        return isTablet(context);
    }

    private static Locale getCurrentLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // From API 24 the first entry of the LocaleList is used; older releases only have the
        // single config.locale field.
        return Build.VERSION.SDK_INT >= 24 ? config.getLocales().get(0) : config.locale;
    }

    /** The language code of the current locale; Chinese keeps its region ("zh-CN", "zh-TW"). */
    public static String getLanguage(Context context) {
        Locale locale = getCurrentLocale(context);
        String language = locale.getLanguage();
        // For example, zh_TW gives "zh-TW" and a bare zh gives "zh". Other languages drop the
        // region, so en_US gives "en".
        if ("zh".equals(language) && !TextUtils.isEmpty(locale.getCountry())) {
            return language + "-" + locale.getCountry();
        }
        return language;
    }

    public static String getLocaleTag(Context context) {
        Locale locale = getCurrentLocale(context);
        // Uses an underscore, unlike getLanguage. For example, en_US gives "en_US" and a locale
        // with no country, such as fr, gives "fr".
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage()
                : locale.getLanguage() + "_" + locale.getCountry();
    }

    // ---- package ----

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown own package gives 0, which can never be a real version code.
            return 0;
        }
    }

    /**
     * Both getAppVersionCode and versionCode delegate to getVersionCode.
     */
    public static int getAppVersionCode(Context context) {
        return getVersionCode(context);
    }

    public static int versionCode(Context context) {
        return getVersionCode(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only the lookup matters here. A NameNotFoundException means the package manager
            // reports no such package.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the app's page in the store app, or in a browser when no store app is there. */
    public static void openMarketPage(Activity activity, String packageName) {
        try {
            // The market: scheme needs a store app. Without one, the https page is tried, and if
            // nothing handles that either, the failure is only logged.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException e2) {
                Logger2.error("DensityUtils", "no app to open the store page", e2);
            }
        }
    }

    // ---- resources ----

    public static int getDrawableId(Context context, String name) {
        // Returns 0 when the app has no drawable with that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getDrawableResId(Context context, String name) {
        return getDrawableId(context, name);
    }

    /** The id of a fully qualified resource name ("pkg:type/name"), 0 if there is none. */
    public static int getResourceId(Context context, String fullName) {
        // With null type and package, the name has to carry both itself, as in
        // "pkg:drawable/name".
        return context.getResources().getIdentifier(fullName, null, null);
    }

    /** The entry name of a resource id, "" when the id is not one of the app's resources. */
    public static String getResourceName(Context context, int resId) {
        try {
            // Returns the bare entry name without package or type, so "pkg:layout/grid_3" gives
            // "grid_3". An id of 0 or a foreign id throws NotFoundException, which is caught
            // below.
            return context.getResources().getResourceEntryName(resId);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /** The local layout resource behind a layout id; "" for a layout that comes from the store. */
    public static String getLayoutConfig(Context context, int layoutId) {
        // getLayoutConfig, getLayoutPath and getPixelSize all return the same entry name as
        // getResourceName.
        return getResourceName(context, layoutId);
    }

    public static String getLayoutPath(Context context, int layoutId) {
        return getResourceName(context, layoutId);
    }

    public static String getPixelSize(Context context, int layoutId) {
        return getResourceName(context, layoutId);
    }

    public static Uri getResourceUri(Context context, int resId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId);
    }

    public static String getDrawablePath(Context context, int resId) {
        return getResourceUri(context, resId).toString();
    }

    /** 0 when the uri can be opened for reading, 1 otherwise. */
    public static int checkUri(Context context, Uri uri) {
        try {
            // Only opening is tested and the stream is closed straight away. A null stream counts
            // as unreadable, as does any exception such as a missing file or a denied permission.
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return 1;
            }
            in.close();
            return 0;
        } catch (Exception e) {
            Logger2.error("DensityUtils", "checkUri failed: " + uri, e);
            return 1;
        }
    }

    // ---- device ----

    public static boolean isDeviceInSet(Set<String> models) {
        // Exact, case-sensitive match against either the marketing model name or the device code
        // name; a null collection gives false.
        return models != null && (models.contains(Build.MODEL) || models.contains(Build.DEVICE));
    }

    public static boolean isDeviceInList(Collection<String> models) {
        return models != null && (models.contains(Build.MODEL) || models.contains(Build.DEVICE));
    }

    public static boolean isDeviceInList(String[] models) {
        // Wraps the array as a list and reuses the Collection check; a null array gives false.
        return models != null && isDeviceInList(Arrays.asList(models));
    }

    // ---- parsing ----

    /** Parses "[1.0, 2.0, ...]" or "1.0,2.0,..." into floats; null for an empty or bad string. */
    public static float[] parseFloatArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Outer whitespace is trimmed first so that brackets with spaces around them are still
        // found. Only one leading "[" and one trailing "]" are removed.
        String body = text.trim();
        if (body.startsWith("[")) {
            body = body.substring(1);
        }
        if (body.endsWith("]")) {
            body = body.substring(0, body.length() - 1);
        }
        // For example, "[]" or "[  ]" gives an empty array, not null. Only null or empty text
        // gives null.
        if (body.trim().isEmpty()) {
            return new float[0];
        }
        // For example, "[1.5, 2]" is split into "1.5" and " 2", and each part is trimmed to give
        // {1.5, 2.0}. "1,,2" has an empty middle part, so parsing throws and null is returned.
        String[] parts = body.split(",");
        float[] values = new float[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                values[i] = Float.parseFloat(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return values;
    }

    public static float[] parseFloats(String text) {
        return parseFloatArray(text);
    }

    public static float[] stringToFloatArray(String text) {
        return parseFloatArray(text);
    }

    // ---- diagnostics ----

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    /** Logs where it was called from. */
    public static void logCallStack() {
        // A new Throwable records the current stack without being thrown, and the stack is written
        // at debug level.
        Logger2.debug("CallStack", Log.getStackTraceString(new Throwable("call stack")));
    }

    /**
     * ensureDensity, ensureValidSize and reportInvalidLayout only log where they were called from.
     */
    public static void ensureDensity() {
        logCallStack();
    }

    public static void ensureValidSize() {
        logCallStack();
    }

    public static void reportInvalidLayout() {
        logCallStack();
    }
}
