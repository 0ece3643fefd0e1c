/*
 * Bundles the root view, a VideoScreen navigator, an EventHub and a ViewConfig given at
 * construction.
 */
package unnamed;

import android.view.View;

import java.util.Set;

public class ViewComponents  {
    public final ViewConfig config;
    public final EventHub eventBus;
    public final VideoScreen navigator;
    public final View rootView;

    public ViewComponents(View rootView, VideoScreen navigator, EventHub eventBus, ViewConfig config) {
        this.rootView = rootView;
        this.navigator = navigator;
        this.eventBus = eventBus;
        this.config = config;
    }

    /**
     * Each call builds a new Session from the given set.
     */
    public Session createSession(Set set) {
        return new Session(set);
    }
}
