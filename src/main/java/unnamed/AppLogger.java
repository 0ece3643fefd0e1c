package unnamed;

/**
 * Debug log lines of the layout and free-item code; they go to the app's log.
 */
public final class AppLogger {
    private AppLogger() {
    }

    public static void log(String tag, String msg) {
        Logger2.log(tag, msg);
    }
}
