/*
 * Holds one lazily created, shared ContextHolder whose getContext returns null until contextSource
 * is set. Once it is set, getContext returns the application context instead of asking the source.
 */
package unnamed;

import android.content.Context;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.Objects;

public class ContextHolder {

    public static ContextHolder instance;

    public static ContextHolder getInstance() {
        if (instance == null) {
            instance = new ContextHolder();
        }
        return instance;
    }

    public ContextSource contextSource;

    public Context getContext() {
        ContextSource source = contextSource;
        if (source == null) {
            return null;
        }
        // The cast throws ClassCastException for any ContextSource that is not an
        // AppContextSource. The source is otherwise unused.
        Objects.requireNonNull((AppContextSource) source);
        return CollageMakerApplication.getAppContext();
    }

    public interface ContextSource {
    }

}
