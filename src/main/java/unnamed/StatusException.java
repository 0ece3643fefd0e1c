/*
 * Signals a service failure carrying a numeric status code and a message.
 */
package unnamed;

public class StatusException extends ServiceException {

    public StatusException(int statusCode, String message) {
        super(statusCode, message);
    }
}
