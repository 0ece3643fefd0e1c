package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads and caches typefaces, from a file path or from the bundled fonts in the assets.
 */
public final class FontUtils {
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private FontUtils() {
    }

    /**
     * An absolute path is read from the file; any other name is looked up in the assets (at the
     * root, then under "fonts/"). Returns null when the font can't be loaded.
     */
    public static Typeface getTypeface(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        synchronized (CACHE) {
            Typeface cached = CACHE.get(name);
            if (cached != null) {
                return cached;
            }
            Typeface typeface = null;
            try {
                if (name.startsWith(File.separator)) {
                    if (new File(name).exists()) {
                        typeface = Typeface.createFromFile(name);
                    }
                } else {
                    typeface = createFromAsset(context, name);
                    if (typeface == null) {
                        typeface = createFromAsset(context, "fonts/" + name);
                    }
                }
            } catch (RuntimeException e) {
                Logger2.log("FontUtils", "load font failed: " + name);
            }
            if (typeface != null) {
                CACHE.put(name, typeface);
            }
            return typeface;
        }
    }

    private static Typeface createFromAsset(Context context, String assetPath) {
        try {
            return Typeface.createFromAsset(context.getAssets(), assetPath);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Typeface loadTypeface(Context context, String name) {
        return getTypeface(context, name);
    }

    public static void applyTypeface(Context context, TextView textView) {
        Typeface typeface = getTypeface(context, "Roboto-Regular.ttf");
        if (textView != null && typeface != null) {
            textView.setTypeface(typeface);
        }
    }
}
