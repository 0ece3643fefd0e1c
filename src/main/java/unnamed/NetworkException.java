/*
 * Network error that passes a remapped major code to its parent and keeps the minor code in
 * errorCode2. fromIOException classifies an IOException: timeouts become 2002, other interrupted
 * I/O becomes 1004, messages matching the cleartext-not-permitted pattern become 2007, and
 * everything else becomes 2001. Code 2007 yields a CleartextNotPermittedException instead.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

public class NetworkException extends ErrorCodeException {
    public final int errorCode2;

    public NetworkException(IOException cause, RequestSpec requestData, int errorCodeMajor, int errorCodeMinor) {
        super(cause, remapErrorCode(errorCodeMajor, errorCodeMinor));
        this.errorCode2 = errorCodeMinor;
    }

    public NetworkException(String message, IOException cause, RequestSpec requestData, int errorCodeMajor, int errorCodeMinor) {
        super(message, cause, remapErrorCode(errorCodeMajor, errorCodeMinor));
        this.errorCode2 = errorCodeMinor;
    }

    public NetworkException(String message, RequestSpec requestData, int errorCodeMajor, int errorCodeMinor) {
        super(message, remapErrorCode(errorCodeMajor, errorCodeMinor));
        this.errorCode2 = errorCodeMinor;
    }

    /**
     * The request-only form always uses major code 2008 and minor code 1.
     */
    public NetworkException(RequestSpec requestData) {
        super(remapErrorCode(2008, 1));
        this.errorCode2 = 1;
    }

    public static NetworkException fromIOException(IOException e, RequestSpec requestData, int errorCodeMinor) {
        String message = e.getMessage();
        int errorCodeMajor;
        // SocketTimeoutException is checked first because it extends InterruptedIOException;
        // reversing the order would report timeouts as 1004.
        if (e instanceof SocketTimeoutException) {
            errorCodeMajor = 2002;
        } else if (e instanceof InterruptedIOException) {
            errorCodeMajor = 1004;
        } else if (message != null && AsciiText.toLowerCase(message).matches("cleartext.*not permitted.*")) {
            errorCodeMajor = 2007;
        } else {
            errorCodeMajor = 2001;
        }
        return errorCodeMajor == 2007 ? new CleartextNotPermittedException(e, requestData) : new NetworkException(e, requestData, errorCodeMajor, errorCodeMinor);
    }

    public static int remapErrorCode(int errorCodeMajor, int errorCodeMinor) {
        // code 2000 with minor code 1 is reported as 2001
        if (errorCodeMajor == 2000 && errorCodeMinor == 1) {
            errorCodeMajor = 2001;
        }
        // Every other pair passes through unchanged, e.g. (2000, 2) stays 2000.
        return errorCodeMajor;
    }
}
