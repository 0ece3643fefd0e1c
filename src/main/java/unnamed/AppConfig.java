package unnamed;

import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * App-wide settings. The store's base URL (also the root of the policy pages) is a local
 * setting: the system property "collagemaker.store.base_url", else a server on this device. The
 * remote setting "common_config.store_base_url" replaces it at run time.
 */
public final class AppConfig {

    public static String storeBaseUrl = System.getProperty("collagemaker.store.base_url", "http://127.0.0.1:8080/");
    public static String privacyPolicyUrl = storeBaseUrl + "privacy_policy.html";
    /** The policy page outside the consent region. */
    public static String policyUrl = storeBaseUrl + "policy.html";
    /** The terms of use page (settings, PolicyActivity webType 1). */
    public static String termsUrl = storeBaseUrl + "terms_of_use.html";

    /** Folders of older versions on shared storage, moved into the app's own folder on update. */
    public static final String gridFolder = new File(Environment.getExternalStorageDirectory(), "PhotoGridMaker").getPath();
    public static final String collageFolder = new File(Environment.getExternalStorageDirectory(), "PhotoCollageMaker").getPath();
    public static String storeCachePath = new File(Environment.getExternalStorageDirectory(), "PhotoCollageMaker/.store").getPath();

    /** Saved ratio values meaning "custom ratio" and "the photo's own ratio". */
    public static final String customRatio = "Custom";
    public static final String originalRatio = "Original";
    public static final int defaultColor = Color.WHITE;
    /** Text presets TextItem.applyPreset knows. */
    public static final String[] fontNames = {"Permanentmaker", "Debby", "Lobster", "TOONISH", "Insanibu"};
    public static boolean enabled;

    // The lockable colour palettes: a colour in one of them needs the "color_morandi" or
    // "color_trendy" unlock. The palettes' colours are not part of this tree, so both are empty
    // until filled with addAll.
    public static final Set<Integer> MORANDI_COLORS = Collections.synchronizedSet(new HashSet<Integer>());
    public static final Set<Integer> TRENDY_COLORS = Collections.synchronizedSet(new HashSet<Integer>());
    public static final Set<Integer> morandiColors = MORANDI_COLORS;
    public static final Set<Integer> trendyColors = TRENDY_COLORS;
    public static final Set<Integer> emptyIntegerList = MORANDI_COLORS;
    public static final Set<Integer> emptyIntegerList2 = TRENDY_COLORS;

    private AppConfig() {
    }
}
