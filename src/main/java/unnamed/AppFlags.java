package unnamed;

/**
 * Process-wide flag read before the subscribe page opens. enabled and ENABLED are the same value,
 * read under two names by different callers.
 */
public final class AppFlags {
    public static boolean enabled;
    public static final boolean ENABLED = false;

    private AppFlags() {
    }
}
