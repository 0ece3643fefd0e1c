package unnamed;

import android.text.TextUtils;

import androidx.core.util.Pair;

import java.util.List;
import java.util.Map;

/**
 * The detail ("sale") page of a store item: a cover image, preview images with their sizes,
 * colours and the texts per language.
 */
public class SalePage {
    public String coverUrl;
    public Size2 coverSize;
    /** Preview image URLs paired with their sizes. */
    public List<Pair<String, Size2>> previews;
    public String titleColor;
    public String packageSize;
    /** Texts keyed by language code, e.g. "en". */
    public Map<String, LocalizedText> localizedTexts;

    /**
     * Reads a size written as "{w,h}", e.g. "{668,306}". Text that cannot be read gives 0x0.
     */
    public static Size2 parseSize(String text) {
        if (TextUtils.isEmpty(text)) {
            return new Size2(0, 0);
        }
        String[] parts = text.replace("{", "").replace("}", "").split(",");
        if (parts.length != 2) {
            return new Size2(0, 0);
        }
        try {
            return new Size2(Math.round(Float.parseFloat(parts[0].trim())),
                    Math.round(Float.parseFloat(parts[1].trim())));
        } catch (NumberFormatException e) {
            return new Size2(0, 0);
        }
    }
}
