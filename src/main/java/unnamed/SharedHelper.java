/*
 * Three factories each return a new StringBuilder holding the given start text, and a network
 * check defers to NetworkUtils.isConnected.
 */
package unnamed;

import android.content.Context;

/** StringBuilder starters and the network check used by the home screen. */
public final class SharedHelper {

    /**
     * Private, so the class is used only through its static helpers.
     */
    private SharedHelper() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isConnected(context);
    }
}
