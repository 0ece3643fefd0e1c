/*
 * Checked exception that always carries the same fixed message and no cause.
 */
package unnamed;

public final class UninitializedFlagsException extends Exception {
    public UninitializedFlagsException() {
        super("Flags were accessed before initialized.");
    }
}
