package unnamed;

import android.util.Log;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/** Small string joins plus the no-op Rx callbacks some subscribers pass. */
public final class StringFormat {
    /** Logs a stream error instead of letting it reach the global handler. */
    public static final Consumer<Throwable> ON_ERROR = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            Log.e("StringFormat", "stream error", throwable);
        }
    };

    public static final Action EMPTY_ACTION = new Action() {
        @Override
        public void run() {
        }
    };

    private StringFormat() {
    }

    public static String format(String prefix, int value) {
        return prefix + value;
    }

    public static String concat(String prefix, int value) {
        return prefix + value;
    }
}
