package unnamed;

/**
 * Log output target with info, warn, debug and error levels. Only error also receives a Throwable.
 */
public interface LogSink {

    void info(LogSource logger, String message);

    void warn(LogSource logger, String message);

    void error(LogSource logger, String message, Throwable error);

    void debug(LogSource logger, String message);
}
