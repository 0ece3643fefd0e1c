/*
 * Resolves colour and drawable resource ids for a Context by handing them to ContextCompat. Every
 * nested holder class forwards to the top-level getColor or getDrawable, so a change to how
 * resources are resolved only needs making in those two methods. The class keeps no state beyond
 * one lock object exposed under two names.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Colour and drawable resource lookups (through ContextCompat). The nested holders are the names
 * the callers use; all of them resolve the same way.
 */
public final class ColorResourcesUtils {
    /** Lock guarding shared resource lookups. */
    public static final Object sLock = new Object();
    /**
     * Same object as sLock, not a second lock, so code synchronizing on either name excludes code
     * using the other.
     */
    public static final Object lock = sLock;

    /**
     * Private so the class is only used through its static methods.
     */
    private ColorResourcesUtils() {
    }

    public static int getColor(Context context, int colorRes) {
        // Returns a packed ARGB int; an id with no colour resource makes ContextCompat throw
        // rather than return a default.
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /** The drawable to tile for a pattern entry of the colour list (the entry's own drawable). */
    public static int getPatternResId(Context context, int patternRes) {
        // The Context is not consulted; the id passes through unchanged.
        return patternRes;
    }

    /**
     * This and the holders below add no logic of their own, so every alias gives the same result
     * as the outer method for the same id.
     */
    public static final class Compat {
        public static int getColor(Context context, int colorRes) {
            return ColorResourcesUtils.getColor(context, colorRes);
        }

        public static int getColorCompat(Context context, int colorRes) {
            return ColorResourcesUtils.getColor(context, colorRes);
        }

        public static Drawable getDrawable(Context context, int drawableRes) {
            return ColorResourcesUtils.getDrawable(context, drawableRes);
        }
    }

    public static final class ColorCompat {
        public static int getColor(Context context, int colorRes) {
            return ColorResourcesUtils.getColor(context, colorRes);
        }
    }

    public static final class ColorLoader {
        public static int getColor(Context context, int colorRes) {
            return ColorResourcesUtils.getColor(context, colorRes);
        }
    }

    public static final class ColorResolver {
        public static int getColor(Context context, int colorRes) {
            return ColorResourcesUtils.getColor(context, colorRes);
        }
    }

    public static final class Drawables {
        public static Drawable getDrawable(Context context, int drawableRes) {
            return ColorResourcesUtils.getDrawable(context, drawableRes);
        }
    }

    public static final class DrawableLoader {
        public static Drawable getDrawable(Context context, int drawableRes) {
            return ColorResourcesUtils.getDrawable(context, drawableRes);
        }
    }
}
