package unnamed;

import android.net.Uri;

/**
 * Path to URI conversions; the rules live in FilterNameUtils.
 */
public final class UriUtils {
    private UriUtils() {
    }

    /** A URI string is parsed, a plain path becomes a file URI; empty gives null. */
    public static Uri toUri(String path) {
        return FilterNameUtils.toUri(path);
    }

    public static Uri pathToUri(String path) {
        return FilterNameUtils.toUri(path);
    }
}
