package unnamed;

/**
 * The null checks Kotlin puts into compiled code (kotlin.jvm.internal.Intrinsics), as the
 * translated Kotlin code calls them: each throws when the value is null.
 */
public final class NullChecks {

    private NullChecks() {
    }

    /** A parameter declared non-null received null. */
    public static void checkParameter(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }

    /** Same as {@link #checkParameter}. */
    public static void checkParameterNotNull(Object value, String paramName) {
        checkParameter(value, paramName);
    }

    /** A platform call declared non-null returned null. */
    public static void checkExpressionNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** Same as {@link #checkNotNull}. */
    public static void check(Object value) {
        checkNotNull(value);
    }

    /** A lateinit property was read before it was set. */
    public static void throwUninitialized(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }

    /** Kotlin's string concatenation: null prints as "null". */
    public static String concat(String first, Object second) {
        return first + second;
    }
}
