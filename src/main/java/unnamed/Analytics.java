/*
 * Static logging front: every event method here, whatever its name, ends in logEvent, which writes
 * one line to Logger2 under the tag "Analytics", either the event alone or as "event: value". The
 * int-taking setEntrance family also stores the entry point in the static entrance field before
 * logging it.
 */
package unnamed;

import android.content.Context;

/**
 * Usage events. They are written to the app's log (Logger2, tag "Analytics"); the entry point of
 * the current editing session (home, share, result page...) is kept and logged as a number.
 */
public final class Analytics {

    private static final String TAG = "Analytics";
    /** The entry point last set with setEntrance and its aliases. */
    public static int entrance;

    private Analytics() {
    }

    public static void logEvent(Context context, String event) {
        Logger2.info(TAG, event);
    }

    public static void logEvent(Context context, String event, Object value) {
        // The value is joined by string concatenation, so trackPage(ctx, "home") logs "Page: home"
        // and a null value logs "Page: null".
        Logger2.info(TAG, event + ": " + value);
    }

    public static void log(Context context, String event) {
        // log and the plain-name methods below it differ only in name; each forwards the event
        // unchanged to the one-argument logEvent.
        logEvent(context, event);
    }

    public static void logSimpleEvent(Context context, String event) {
        logEvent(context, event);
    }

    public static void logMessage(Context context, String event) {
        logEvent(context, event);
    }

    public static void logAction(Context context, String event) {
        logEvent(context, event);
    }

    public static void logInfo(Context context, String event) {
        logEvent(context, event);
    }

    public static void logDebug(Context context, String event) {
        logEvent(context, event);
    }

    public static void logAdEvent(Context context, String event) {
        logEvent(context, event);
    }

    public static void logPageEvent(Context context, String event) {
        logEvent(context, event);
    }

    public static void trackPage(Context context, String page) {
        logEvent(context, "Page", page);
    }

    public static void trackEvent(Context context, String event) {
        logEvent(context, event);
    }

    public static void trackEvent(Context context, String event, Object value) {
        logEvent(context, event, value);
    }

    public static void logClick(Context context, String event, Object value) {
        logEvent(context, event, value);
    }

    public static void report(Context context, String event, Object value) {
        logEvent(context, event, value);
    }

    /** Records where the user entered the current flow from. */
    public static void setEntrance(Context context, int from) {
        // The field is written before the log line. For example, setEntrance(ctx, 3) leaves
        // entrance at 3 and logs "Entrance: 3".
        entrance = from;
        logEvent(context, "Entrance", from);
    }

    /**
     * Every int-taking method from here to the end is an alias of setEntrance. Each overwrites
     * entrance, so the last call wins whichever name was used.
     */
    public static void markEntry(Context context, int from) {
        setEntrance(context, from);
    }

    public static void setScreen(Context context, int from) {
        setEntrance(context, from);
    }

    public static void trackStage(Context context, int from) {
        setEntrance(context, from);
    }

    public static void logStep(Context context, int from) {
        setEntrance(context, from);
    }

    public static void logEditStep(Context context, int from) {
        setEntrance(context, from);
    }

    public static void recordType(Context context, int from) {
        setEntrance(context, from);
    }

    public static void logTemplateOpen(Context context, int from) {
        setEntrance(context, from);
    }
}
