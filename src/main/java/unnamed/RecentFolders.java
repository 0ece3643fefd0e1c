/*
 * Keeps a deduplicated list of parent folders, capped at MAX entries, as one newline-joined
 * preference string.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * The folders of the most recently picked photos, newest first, kept in the app preferences as
 * one line per folder.
 */
public final class RecentFolders {
    public static final String KEY = "RecentPickedFolders";
    public static final int MAX = 10;

    private RecentFolders() {
    }

    /**
     * Puts the picked file's folder first and keeps the older entries in order without that
     * folder. Example: stored "a\nb\nc", path "b/x.jpg" gives "b\na\nc". With 10 stored folders
     * and a new one, the oldest is dropped.
     */
    public static void add(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String folder = new File(path).getParent();
        // A bare file name has no parent, so nothing is stored.
        if (TextUtils.isEmpty(folder)) {
            return;
        }
        StringBuilder sb = new StringBuilder(folder);
        int count = 1;
        for (String old : get()) {
            if (count >= MAX) {
                break;
            }
            if (!old.equals(folder)) {
                sb.append('\n').append(old);
                count++;
            }
        }
        AppPreferences.getKv().edit().putString(KEY, sb.toString()).apply();
    }

    public static String[] get() {
        String value = AppPreferences.getKv().getString(KEY, "");
        // An unset or empty preference gives an empty array instead of one empty entry.
        return TextUtils.isEmpty(value) ? new String[0] : value.split("\n");
    }
}
