/*
 * Three interchangeable factories each return a fresh StringBuilder seeded with the given start
 * string, ready for further appends.
 */
package unnamed;

/**
 * Starts StringBuilders for log lines.
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }
}
