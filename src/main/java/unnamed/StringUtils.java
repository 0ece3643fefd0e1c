package unnamed;

import android.text.TextUtils;

import java.io.File;

/**
 * Path checks and string starters.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True when path names an existing file or folder; false for null or empty paths. */
    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return fileExists(path);
    }

    /** A path is usable when it names an existing, readable file. */
    public static boolean isValidPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.canRead();
    }

    /** Deletes the file at path; returns whether it is gone. */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }
}
