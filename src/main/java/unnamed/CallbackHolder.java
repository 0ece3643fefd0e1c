package unnamed;

/**
 * Process-wide registration of the screen that currently listens for store/unlock callbacks.
 * Screens set themselves on listeners.listener (MainActivity on listeners.activity) while shown
 * and clear it when they go away.
 */
public final class CallbackHolder {
    private static final CallbackHolder INSTANCE = new CallbackHolder();

    public final Listeners listeners = new Listeners();

    private CallbackHolder() {
    }

    public static CallbackHolder getInstance() {
        return INSTANCE;
    }

    public static final class Listeners {
        public volatile Object activity;
        public volatile Object listener;
    }
}
