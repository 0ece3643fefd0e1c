/*
 * Static logging front where every method forwards to Logger2. log, i, info and e all reach
 * Logger2.log at debug level, logDebug goes through Logger2.debug, and error appends the
 * throwable's stack trace to the message.
 */
package unnamed;

/**
 * Short-named front of the app log: every method writes through Logger2.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Logger2.log(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger2.log(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger2.log(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger2.log(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Logger2.log(tag, msg + " : " + android.util.Log.getStackTraceString(throwable));
    }
}
