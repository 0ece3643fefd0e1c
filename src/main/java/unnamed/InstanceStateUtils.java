package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Saves and restores the picker's selection and its pending camera URI in the instance state.
 */
public final class InstanceStateUtils {
    public static final String KEY_SELECTED_PATHS = "EXTRA_KEY_LIST_PATHS";
    public static final String KEY_CAMERA_URI = "IMAGE_PATH_FROM_CAMERA";

    private InstanceStateUtils() {
    }

    public static void putSelectedPaths(Bundle outState, ArrayList<ImageSource> paths) {
        if (outState != null && paths != null) {
            outState.putParcelableArrayList(KEY_SELECTED_PATHS, paths);
        }
    }

    public static ArrayList<ImageSource> getSelectedPaths(Bundle savedState) {
        return savedState == null ? null : savedState.<ImageSource>getParcelableArrayList(KEY_SELECTED_PATHS);
    }

    /** The URI saved under IMAGE_PATH_FROM_CAMERA, or null when none (an empty string) was saved. */
    public static Uri getCameraUri(Bundle savedState) {
        if (savedState == null) {
            return null;
        }
        String value = savedState.getString(KEY_CAMERA_URI);
        return TextUtils.isEmpty(value) ? null : Uri.parse(value);
    }
}
