package unnamed;

/**
 * Language groups of the online font list. Latin-script languages can use English fonts as well
 * as their own; the others (own scripts) only get fonts made for their language.
 */
public class LanguageLists {
    public static final String[] englishFallbackLanguages = {
            "en", "de", "fr", "es", "it", "pt", "nl", "pl", "tr", "id", "ms", "vi", "ro", "cs",
            "sv", "da", "fi", "no", "nb", "hu", "sk", "hr", "sl", "lt", "lv", "et", "tl", "fil"
    };

    public static final String[] exactMatchLanguages = {
            "ru", "uk", "bg", "sr", "el", "ar", "fa", "ur", "he", "iw", "hi", "bn", "ta", "te",
            "mr", "th", "ja", "ko", "zh", "ka", "hy", "my", "km"
    };

    /** Whether the list holds the language (ignoring case). */
    public static boolean contains(String[] languages, String language) {
        if (languages == null || language == null) {
            return false;
        }
        for (String item : languages) {
            if (item.equalsIgnoreCase(language)) {
                return true;
            }
        }
        return false;
    }
}
