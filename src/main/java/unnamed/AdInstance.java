package unnamed;

import android.app.Activity;
import android.view.View;

/** A loaded ad held by an AdRequestLoader. */
public interface AdInstance {
    boolean isAvailable();

    void show(Activity activity, ShowCallback callback);

    void pause();

    void resume();

    void destroy();

    /** The banner's view; null for a full-screen ad. */
    View getView();
}
