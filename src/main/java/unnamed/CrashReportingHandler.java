/*
 * Handles uncaught exceptions by first giving the crash to an ExceptionReporter and then passing
 * it to the previously installed handler, if one was supplied.
 */
package unnamed;

public final class CrashReportingHandler implements Thread.UncaughtExceptionHandler {

    public final Thread.UncaughtExceptionHandler defaultHandler;
    public final ExceptionReporter reporter;

    public CrashReportingHandler(ExceptionReporter reporter,
                                 Thread.UncaughtExceptionHandler defaultHandler) {
        this.reporter = reporter;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        // If the reporter throws, its own exception is discarded and only a log line is written;
        // the finally block still forwards the original throwable to defaultHandler even when
        // logging fails.
        try {
            this.reporter.report(thread, th);
        } catch (Throwable th2) {
            try {
                CacheLogger.logError("AdMob exception reporter failed reporting the exception.");
            } finally {
                Thread.UncaughtExceptionHandler handler =
                        this.defaultHandler;
                if (handler != null) {
                    handler.uncaughtException(thread, th);
                }
            }
            // Returning here skips the second forwarding below, so defaultHandler receives the
            // crash once on either path.
            return;
        }
        Thread.UncaughtExceptionHandler handler = this.defaultHandler;
        if (handler != null) {
            handler.uncaughtException(thread, th);
        }
    }
}
