package unnamed;

import android.os.Bundle;

/** Keeps a ratio panel's opening ratio across re-creation, so cancel can still go back to it. */
public final class RatioStateUtils {
    private static final String KEY_SAVED_RATIO = "mSavedRatio";

    private RatioStateUtils() {
    }

    public static void save(Bundle outState, float savedRatio) {
        if (outState != null) {
            outState.putFloat(KEY_SAVED_RATIO, savedRatio);
        }
    }

    /** The saved ratio, or fallback when there is no saved state. */
    public static float restore(Bundle savedInstanceState, float fallback) {
        if (savedInstanceState == null) {
            return fallback;
        }
        return savedInstanceState.getFloat(KEY_SAVED_RATIO, fallback);
    }
}
