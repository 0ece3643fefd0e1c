/*
 * Forwards each ad click to the listener set as a CLICKED event.
 */
package unnamed;

import java.util.Set;

public final class AdClickHandler extends ListenerSet implements AdListener2 {
    public AdClickHandler(Set set) {
        super(set);
    }

    @Override
    public final void onAdClicked() {
        dispatchEvent(AdEvent.CLICKED);
    }
}
