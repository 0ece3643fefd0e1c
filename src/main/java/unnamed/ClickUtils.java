package unnamed;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Debounces clicks per key: a click is allowed when the previous allowed click with the same key
 * was at least {@link #INTERVAL} ms ago. Callers use several names for the same check.
 */
public final class ClickUtils {
    public static final long INTERVAL = 300L;
    private static final Map<String, Long> sLastClick = new HashMap<>();

    private ClickUtils() {
    }

    public static boolean checkClick(String key) {
        return checkClick(key, INTERVAL);
    }

    /** Same check with its own minimum interval in ms. */
    public static synchronized boolean checkClick(String key, long interval) {
        long now = SystemClock.elapsedRealtime();
        Long last = sLastClick.get(key);
        if (last != null && now - last < interval) {
            return false;
        }
        sLastClick.put(key, now);
        return true;
    }

    public static boolean isClickAllowed(String key) {
        return checkClick(key);
    }

    public static boolean allowClick(String key) {
        return checkClick(key);
    }
}
