package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Remembers the folder of the last picked photo, so the gallery can open on it ("/Recent" lists
 * the recently picked photos first).
 */
public final class RecentImages {
    private RecentImages() {
    }

    public static void add(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        RecentFolders.add(context, path);
    }
}
