package unnamed;

import android.os.Bundle;

/** Saves and restores the ratio panel's previous ratio (the one cancel goes back to). */
public class RatioBundleHelper {
    private static final String KEY_PREVIOUS_RATIO = "mPreviousRatio";

    public static void putPreviousRatio(Bundle bundle, float ratio) {
        if (bundle != null) {
            bundle.putFloat(KEY_PREVIOUS_RATIO, ratio);
        }
    }

    /** The saved ratio, or defaultRatio when there is no saved state. */
    public static float getPreviousRatio(Bundle bundle, float defaultRatio) {
        return bundle != null ? bundle.getFloat(KEY_PREVIOUS_RATIO, defaultRatio) : defaultRatio;
    }
}
