package unnamed;

import java.util.Locale;

public final class LocaleConstants {
    public static final int ZERO = 0;

    static {
        new Locale("", "");
    }
}
