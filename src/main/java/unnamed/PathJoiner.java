package unnamed;

/** Joins path parts in a StringBuilder. */
public final class PathJoiner {

    private PathJoiner() {
    }

    /** Appends first and second to builder and returns the whole text. */
    public static String join(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String concat(StringBuilder builder, String first, String second) {
        return join(builder, first, second);
    }

    public static String appendAll(StringBuilder builder, String first, String second) {
        return join(builder, first, second);
    }
}
