/*
 * A single static storage permission check that forwards to PermissionUtils; the private
 * constructor prevents instances.
 */
package unnamed;

import android.content.Context;

/** Storage access checks. */
public final class StorageUtil {

    private StorageUtil() {
    }

    public static boolean hasStoragePermission(Context context) {
        return PermissionUtils.hasStoragePermission(context);
    }
}
