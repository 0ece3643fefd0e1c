/*
 * Wraps the platform permission calls around one storage permission set, chosen by API level. A
 * check passes only when every permission in that set is granted, and requests go out with
 * REQUEST_STORAGE from either an activity or a fragment. The result helpers accept a grant array
 * only if it is non-empty and all granted; several methods are other names for the same check.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/** Runtime permission checks and requests; storage is requested with request code 2. */
public final class PermissionUtils {

    /**
     * A caller's onRequestPermissionsResult matches this code to recognise the result of this
     * storage request.
     */
    public static final int REQUEST_STORAGE = 2;

    private PermissionUtils() {
    }

    /** The storage permissions this Android version asks for. */
    public static String[] storagePermissions() {
        // From API 33, READ_MEDIA_IMAGES takes the place of the broad storage permissions, so only
        // that one is asked for.
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static boolean hasPermission(Context context, String permission) {
        // A null context counts as not granted rather than throwing.
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission(Context context) {
        for (String permission : storagePermissions()) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context) {
        return hasStoragePermission(context);
    }

    public static boolean isStorageGranted(Context context) {
        return hasStoragePermission(context);
    }

    public static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, storagePermissions(), REQUEST_STORAGE);
    }

    public static void requestStoragePermission(Fragment fragment) {
        fragment.requestPermissions(storagePermissions(), REQUEST_STORAGE);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /** Whether every result is a grant (and there is at least one). */
    public static boolean isGranted(int[] grantResults) {
        // An empty array is rejected: the platform returns one when the request was interrupted,
        // which is not a grant.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllGranted(int[] grantResults) {
        return isGranted(grantResults);
    }

    public static boolean allGranted(int[] grantResults) {
        return isGranted(grantResults);
    }
}
