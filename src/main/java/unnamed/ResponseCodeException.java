/*
 * Reports a response code as a network error with the fixed code 2000. The headers argument is not
 * kept.
 */
package unnamed;

import java.util.Map;

public final class ResponseCodeException extends NetworkException {
    public ResponseCodeException(int code, Map headers, RequestSpec request, int type) {
        super(StringFormat.concat("Response code: ", code), request, 2000, type);
    }
}
