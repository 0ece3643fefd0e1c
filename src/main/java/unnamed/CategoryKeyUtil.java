package unnamed;

import android.text.TextUtils;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.io.File;
import java.util.Map;

/**
 * Keys and localized names of store items and categories.
 */
public final class CategoryKeyUtil {
    private CategoryKeyUtil() {
    }

    /**
     * The key of a product id is its last dot-separated part, e.g. "a.b.sticker_cat" gives
     * "sticker_cat". Ids without a dot are their own key; null stays null.
     */
    public static String getKey(String productId) {
        if (productId == null) {
            return null;
        }
        int dot = productId.lastIndexOf('.');
        return dot >= 0 ? productId.substring(dot + 1) : productId;
    }

    /**
     * The display name of a category: its title in the device language, else in English, else
     * any title. Empty for a null or empty map.
     */
    public static String getKey(Map<String, LocalizedText> titles) {
        LocalizedText text = pick(titles);
        return text == null || text.title == null ? "" : text.title;
    }

    /** Same as getKey(Map): the title of a title map in the device language. */
    public static String getTitle(Map<String, LocalizedText> titles) {
        return getKey(titles);
    }

    /**
     * The texts of an item's sale page in the device language, else English, else any. Null when
     * the item has no sale page or texts.
     */
    public static LocalizedText getLocalizedText(RemoteResource item) {
        if (item == null || item.salePage == null) {
            return null;
        }
        return pick(item.salePage.localizedTexts);
    }

    private static LocalizedText pick(Map<String, LocalizedText> texts) {
        if (texts == null || texts.isEmpty()) {
            return null;
        }
        LocalizedText text = texts.get(DensityUtils.getLanguage(CollageMakerApplication.getAppContext()));
        if (text == null || TextUtils.isEmpty(text.title)) {
            text = texts.get("en");
        }
        if (text == null) {
            text = texts.values().iterator().next();
        }
        return text;
    }

    /** File name of a store font, the last segment of its package URL. */
    public static String getFontFileName(FontBean font) {
        return font.getFileName();
    }

    /** The name a store font is applied under: its file name without the extension. */
    public static String fontNameOf(FontBean font) {
        return getFontNameFromFile(font.getFileName());
    }

    /** "Roboto-Bold.ttf" gives "Roboto-Bold". */
    public static String getFontNameFromFile(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /** "/a/b/Roboto.ttf" gives "Roboto". */
    public static String getNameFromPath(String path) {
        if (path == null) {
            return null;
        }
        return getFontNameFromFile(new File(path).getName());
    }
}
