package unnamed;

import java.io.IOException;

/**
 * IOException that also carries a retryable flag and an integer error code.
 */
public class FlaggedIOException extends IOException {
    public final boolean retryable;

    public final int errorCode;

    public FlaggedIOException(String message,  Throwable cause,
                              boolean retryable, int errorCode) {
        super(message, cause);
        this.retryable = retryable;
        this.errorCode = errorCode;
    }

    /**
     * Both factories set error code 1. createRetryable keeps the cause, and createNonRetryable has
     * no cause.
     */
    public static FlaggedIOException createRetryable(String message, Throwable cause) {
        return new FlaggedIOException(message, cause, true, 1);
    }

    public static FlaggedIOException createNonRetryable(String message) {
        return new FlaggedIOException(message, null, false, 1);
    }
}
