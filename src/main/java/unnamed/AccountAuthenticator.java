/*
 * Binder stub subclass whose only addition is the DEFAULT_FLAGS constant, set to 0.
 */
package unnamed;

public class AccountAuthenticator extends AccountBinder.Stub {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }
}
