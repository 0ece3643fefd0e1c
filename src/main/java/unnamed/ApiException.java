/*
 * Checked exception that carries an ErrorInfo together with either a message or a wrapped cause.
 */
package unnamed;

public final class ApiException extends Exception {

    public final ErrorInfo details;

    public ApiException(String errorMessage, ErrorInfo details) {
        super(errorMessage);
        this.details = details;
    }

    public ApiException(Throwable error, ErrorInfo details) {
        super(error);
        this.details = details;
    }
}
