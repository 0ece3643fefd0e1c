/*
 * Static helpers that write optional values into an Android Bundle, and that save or restore the
 * collage's photo list under the key "KEY_FILE_PATHS".
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class BundleUtils {
    /**
     * When key is absent, the new Bundle returned here is not stored under key, so the caller must
     * put it back into bundle.
     */
    public static Bundle getOrCreateBundle(Bundle bundle, String key) {
        Bundle existing = bundle.getBundle(key);
        return existing == null ? new Bundle() : existing;
    }

    public static void putStringListIfNotNull(Bundle bundle, String key, List list) {
        if (list != null) {
            // Stores a copy of list, so later changes to list do not show in the bundle. A null
            // list leaves key untouched.
            bundle.putStringArrayList(key, new ArrayList(list));
        }
    }

    public static void putBooleanIf(Bundle bundle, String key, Boolean value, boolean isNotNull) {
        // value is unboxed here, so it must be non-null whenever isNotNull is true.
        if (isNotNull) {
            bundle.putBoolean(key, value);
        }
    }

    public static void putIntIf(Bundle bundle, String key, Integer value, boolean isNotNull) {
        // Same rule as putBooleanIf: value is unboxed, so it must be non-null when isNotNull is
        // true.
        if (isNotNull) {
            bundle.putInt(key, value);
        }
    }

    /** The collage's photo list across activity recreation (read back by restoreFilePaths). */
    public static void saveFilePaths(Bundle bundle, ArrayList<? extends android.os.Parcelable> paths) {
        bundle.putParcelableArrayList("KEY_FILE_PATHS", new ArrayList<android.os.Parcelable>(paths));
    }

    public static <T extends android.os.Parcelable> ArrayList<T> restoreFilePaths(Bundle bundle) {
        // A null bundle gives null, and so does a bundle that lacks the key saveFilePaths writes.
        return bundle == null ? null : bundle.<T>getParcelableArrayList("KEY_FILE_PATHS");
    }
}
