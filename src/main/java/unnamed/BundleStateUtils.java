/*
 * Writes the collage panel's grid spacing and selected template into a state bundle under fixed
 * keys; a null bundle is skipped.
 */
package unnamed;

import android.os.Bundle;

/**
 * Saves the collage panel state into a fragment's instance-state bundle.
 */
public final class BundleStateUtils {
    public static final String KEY_GRID_SPACING = "GridSpacing";
    public static final String KEY_SELECTED_TEMPLATE = "SelectedTemplate";

    private BundleStateUtils() {
    }

    /**
     * Each call replaces any earlier value under the key.
     */
    public static void putGridSpacing(Bundle bundle, int spacing) {
        if (bundle != null) {
            bundle.putInt(KEY_GRID_SPACING, spacing);
        }
    }

    public static void putSelectedTemplate(Bundle bundle, int template) {
        if (bundle != null) {
            bundle.putInt(KEY_SELECTED_TEMPLATE, template);
        }
    }
}
