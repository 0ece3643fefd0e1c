/*
 * Each factory returns a new StringBuilder already holding its arguments, so callers can keep
 * appending; begin joins two parts in order.
 */
package unnamed;

/** Starts StringBuilders. */
public final class StringBuilders {

    private StringBuilders() {
    }

    public static StringBuilder of(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }

    /** A builder holding first followed by second. */
    public static StringBuilder begin(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
