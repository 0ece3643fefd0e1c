/*
 * Checked exception whose message constructors pass the detail message to Logger3.checkNotEmpty
 * after setting it; the no-argument constructor is deprecated.
 */
package unnamed;

public class ValidationException extends Exception {
    @Deprecated
    public ValidationException() {}

    public ValidationException(String message) {
        super(message);
        Logger3.checkNotEmpty(message, "Detail message must not be empty");
    }

    public ValidationException(String message, Throwable cause) {
        super(message, cause);
        Logger3.checkNotEmpty(message, "Detail message must not be empty");
    }
}
