package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The app languages: a table of native names and locales. The choice is kept by name in
 * AppPreferences ("language"); without one the system language is used when it is in the table.
 */
public final class LocaleUtils {
    private static final String[] NAMES = {
            "English", "Español", "Português", "Français", "Deutsch", "Italiano", "Nederlands", "Dansk",
            "Polski", "Română", "Русский", "Українська", "Türkçe", "العربية", "ไทย", "Tiếng Việt",
            "Bahasa Indonesia", "Bahasa Melayu", "日本語", "한국어", "简体中文", "繁體中文"};
    private static final Locale[] LOCALES = {
            Locale.ENGLISH, new Locale("es"), new Locale("pt"), Locale.FRENCH, Locale.GERMAN, Locale.ITALIAN,
            new Locale("nl"), new Locale("da"), new Locale("pl"), new Locale("ro"), new Locale("ru"),
            new Locale("uk"), new Locale("tr"), new Locale("ar"), new Locale("th"), new Locale("vi"),
            new Locale("in"), new Locale("ms"), Locale.JAPANESE, Locale.KOREAN, Locale.SIMPLIFIED_CHINESE,
            Locale.TRADITIONAL_CHINESE};

    private LocaleUtils() {
    }

    public static String[] getLanguages() {
        return NAMES.clone();
    }

    /** The native name at index, clamped into the table. */
    public static String getLanguageName(int index) {
        return NAMES[Math.max(0, Math.min(index, NAMES.length - 1))];
    }

    /** Index of the chosen language, or of the system language, or 0 (English). */
    public static int getSelectedLanguage(Context context) {
        String saved = AppPreferences.getLanguage();
        if (!TextUtils.isEmpty(saved)) {
            for (int i = 0; i < NAMES.length; i++) {
                if (NAMES[i].equals(saved)) {
                    return i;
                }
            }
        }
        Locale system = Resources.getSystem().getConfiguration().getLocales().get(0);
        int match = 0;
        for (int i = 0; i < LOCALES.length; i++) {
            if (LOCALES[i].getLanguage().equals(system.getLanguage())) {
                if (TextUtils.isEmpty(LOCALES[i].getCountry()) || LOCALES[i].getCountry().equals(system.getCountry())) {
                    return i;
                }
                if (match == 0) {
                    match = i;
                }
            }
        }
        return match;
    }

    /** Native name of the language in use, e.g. "Dansk". */
    public static String getLanguage(Context context) {
        return getLanguageName(getSelectedLanguage(context));
    }

    public static boolean isLanguage(Context context, String name) {
        return name.equals(getLanguage(context));
    }

    public static void saveLanguage(Context context, int index) {
        AppPreferences.setLanguage(getLanguageName(index));
    }

    /** Sets the locale at index on the resources of context (and of the application). */
    @SuppressWarnings("deprecation")
    public static void applyLanguage(Context context, int index) {
        Locale locale = LOCALES[Math.max(0, Math.min(index, LOCALES.length - 1))];
        Locale.setDefault(locale);
        updateResources(context.getResources(), locale);
        Context app = context.getApplicationContext();
        if (app != null && app != context) {
            updateResources(app.getResources(), locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** A context whose resources use the chosen language (for attachBaseContext). */
    public static Context wrap(Context context) {
        Locale locale = LOCALES[getSelectedLanguage(context)];
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return context.createConfigurationContext(config);
    }
}
