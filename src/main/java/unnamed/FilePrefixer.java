package unnamed;

/**
 * Joins a base path and the part that follows it.
 */
public final class FilePrefixer {
    private FilePrefixer() {
    }

    public static String concat(String base, String rest) {
        return base + rest;
    }
}
