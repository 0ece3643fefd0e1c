/*
 * Sends each log line to logcat at once, and to a shared in-memory buffer with a timestamp and
 * level letter. Once the buffer reaches FLUSH_SIZE characters it is appended to a file in the log
 * folder. Before appending, a file larger than MAX_FILE_SIZE is renamed to the second name,
 * replacing the older one, so at most two files are kept. The public entry points differ only in
 * logcat priority and level letter. Buffered lines reach disk only when the buffer fills or flush
 * is called.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: every line goes to logcat and to a buffer that is written to
 * photocollagemaker0.log in the log folder (AppUtils.getLogDir). When that file grows past
 * MAX_FILE_SIZE it becomes photocollagemaker1.log. The feedback mail attaches both files.
 */
public final class Logger2 {

    /**
     * Counted in characters, not bytes: the buffer is flushed once its length reaches 8192.
     */
    private static final int FLUSH_SIZE = 8 * 1024;
    /**
     * Measured in bytes of the current file and checked before each append, so the file can exceed
     * it by up to one flush.
     */
    private static final long MAX_FILE_SIZE = 512 * 1024;
    /**
     * Shared by all threads; every access happens inside synchronized (buffer).
     */
    private static final StringBuilder buffer = new StringBuilder();
    /**
     * SimpleDateFormat is not thread-safe, so it is used only inside the buffer lock in write.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    private Logger2() {
    }

    public static void log(String tag, String msg) {
        write(Log.DEBUG, "D", tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, "D", tag, msg, null);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, "D", tag, msg, null);
    }

    public static void logDebug(String tag, String msg) {
        write(Log.DEBUG, "D", tag, msg, null);
    }

    public static void c(String tag, String msg) {
        write(Log.DEBUG, "D", tag, msg, null);
    }

    public static void logScreen(String screenName, String msg) {
        write(Log.INFO, "I", screenName, msg, null);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, "I", tag, msg, null);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, "I", tag, msg, null);
    }

    public static void verbose(String tag, String msg) {
        write(Log.VERBOSE, "V", tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, "W", tag, msg, null);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, "E", tag, msg, null);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, "E", tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        write(Log.ERROR, "E", tag, msg, t);
    }

    public static void logError(String tag, String msg, Throwable t) {
        write(Log.ERROR, "E", tag, msg, t);
    }

    private static void write(int priority, String level, String tag, String msg, Throwable t) {
        // With a throwable, the stack trace follows the message on new lines. Without one, a null
        // message is logged as the text "null".
        String text = t == null ? String.valueOf(msg) : msg + "\n" + Log.getStackTraceString(t);
        Log.println(priority, String.valueOf(tag), text);
        boolean full;
        synchronized (buffer) {
            buffer.append(TIME_FORMAT.format(new Date())).append(' ').append(level).append('/')
                    .append(tag).append(": ").append(text).append('\n');
            // The full check is made under the lock, but flush runs outside it because flush takes
            // the same lock itself. Two threads may both see full; the later flush then finds an
            // empty buffer and returns.
            full = buffer.length() >= FLUSH_SIZE;
        }
        if (full) {
            flush();
        }
    }

    /** Writes the buffered lines to the log file now. */
    /** Logs prefix + value under tag (the "name = value" debug lines). */
    public static void logValue(String prefix, Object value, String tag) {
        log(tag, prefix + value);
    }

    /** Appends value to a started message and logs it under tag. */
    public static void appendAndLog(StringBuilder message, Object value, String tag) {
        log(tag, message.append(value).toString());
    }

    public static void flush() {
        String pending;
        synchronized (buffer) {
            if (buffer.length() == 0) {
                return;
            }
            pending = buffer.toString();
            // The text is taken and the buffer emptied before any file IO, so writers wait only
            // for the copy. If there is no context below, these lines are not written anywhere.
            buffer.setLength(0);
        }
        Context context = CollageMakerApplication.getAppContext();
        if (context == null) {
            return;
        }
        // The class lock serialises rotation and appends between threads that flush at the same
        // time.
        synchronized (Logger2.class) {
            try {
                String dir = AppUtils.getLogDir(context);
                File current = new File(dir, "photocollagemaker0.log");
                // File.length is 0 for a missing file, so the first flush just creates the file.
                if (current.length() > MAX_FILE_SIZE) {
                    File previous = new File(dir, "photocollagemaker1.log");
                    // The older file is deleted first so the rename has a free target.
                    previous.delete();
                    current.renameTo(previous);
                    current = new File(dir, "photocollagemaker0.log");
                }
                FileWriter writer = new FileWriter(current, true);
                try {
                    writer.write(pending);
                } finally {
                    writer.close();
                }
            } catch (IOException | RuntimeException e) {
                // Failures go straight to logcat rather than through write, which would feed the
                // error back into the buffer.
                Log.w("Logger2", "cannot write the log file", e);
            }
        }
    }
}
