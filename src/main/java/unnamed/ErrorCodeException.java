package unnamed;

import java.io.IOException;

/** An {@link IOException} carrying an error code. */
public class ErrorCodeException extends IOException {
    /**
     * Error code.
     */
    public final int errorCode;

    /**
     * Creates a new {@code ErrorCodeException}.
     *
     * @param errorCode is the error code.
     */
    public ErrorCodeException(int errorCode) {
        // No message and no cause, so getMessage returns null and only errorCode describes the
        // failure.
        super();
        // errorCode is final and set by every constructor, so it never changes after construction.
        this.errorCode = errorCode;
    }

    /**
     * Creates a new {@code ErrorCodeException}.
     *
     * @param message   is the reason for the error.
     * @param errorCode is the error code.
     */
    public ErrorCodeException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * Creates a new {@code ErrorCodeException}.
     *
     * @param message   is the reason for the error.
     * @param cause     is the cause of this exception.
     * @param errorCode is the error code.
     */
    public ErrorCodeException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /**
     * Creates a new {@code ErrorCodeException}.
     *
     * @param cause     is the cause of this exception.
     * @param errorCode is the error code.
     */
    public ErrorCodeException(Throwable cause, int errorCode) {
        // IOException(Throwable) takes the cause's toString as the message when the cause is
        // non-null.
        super(cause);
        this.errorCode = errorCode;
    }

}
