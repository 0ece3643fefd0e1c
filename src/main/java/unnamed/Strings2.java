package unnamed;

/**
 * Builds log strings from mixed pieces.
 */
public final class Strings2 {

    private Strings2() {
    }

    /** Returns a builder holding prefix, value and suffix, ready for more appends. */
    public static StringBuilder concat(String prefix, long value, String suffix) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder;
    }

    public static String concat(String s1, int v1, String s2, int v2, String s3) {
        return format(s1, v1, s2, v2, s3);
    }

    public static String format(String s1, int v1, String s2, int v2, String s3) {
        return s1 + v1 + s2 + v2 + s3;
    }
}
