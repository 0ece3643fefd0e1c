/*
 * Base call handler that builds its parent with null.
 */
package unnamed;

public abstract class AbstractCallHandler extends HandlerBase implements CallHandler {
    public static final int DEFAULT_FLAGS = 0;

    protected AbstractCallHandler() {
        super(null);
    }
}
