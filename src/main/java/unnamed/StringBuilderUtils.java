package unnamed;

/** Starts a StringBuilder with the given parts (callers use several names for it). */
public final class StringBuilderUtils {
    private StringBuilderUtils() {
    }

    public static StringBuilder of(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilder(String start) {
        return of(start);
    }

    public static StringBuilder start(String start) {
        return of(start);
    }

    public static StringBuilder create(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }
}
