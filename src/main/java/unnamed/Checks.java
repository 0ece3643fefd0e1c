package unnamed;

/**
 * Argument and state checks used by the converted Kotlin code.
 */
public final class Checks {
    private Checks() {
    }

    /** Throws a NullPointerException naming the parameter when value is null. */
    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /** Throws a NullPointerException with the expression text when value is null. */
    public static void checkNotNullValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkState(boolean state) {
        if (!state) {
            throw new IllegalStateException();
        }
    }

    public static String checkNotEmpty(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Drops the stack frames of the given class and above from the throwable. */
    public static <T extends Throwable> T cleanStackTrace(T throwable, String className) {
        StackTraceElement[] stack = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < stack.length; i++) {
            if (className.equals(stack[i].getClassName())) {
                last = i;
            }
        }
        if (last >= 0) {
            StackTraceElement[] trimmed = new StackTraceElement[stack.length - last - 1];
            System.arraycopy(stack, last + 1, trimmed, 0, trimmed.length);
            throwable.setStackTrace(trimmed);
        }
        return throwable;
    }
}
