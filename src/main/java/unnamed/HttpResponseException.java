/*
 * An HTTP error whose message is "Response code: " plus the code, for example "Response code:
 * 404".
 */
package unnamed;

import java.util.Map;

public final class HttpResponseException extends HttpException {
  private static final String MSG_PREFIX = "Response code: ";

  public HttpResponseException(
      int responseCode, Map<String, ?> headers, ErrorCause errorCause) {
    super(MSG_PREFIX + responseCode, errorCause);
  }
}
