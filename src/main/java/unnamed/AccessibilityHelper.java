package unnamed;

import android.view.accessibility.AccessibilityManager;

/**
 * Called by the text panels before they build their long lists. With accessibility services on,
 * every list change is announced; the panels only log that state here.
 */
public class AccessibilityHelper {

    public static void update(boolean enabled, AccessibilityManager manager) {
        if (manager != null && manager.isEnabled() && !enabled) {
            Logger2.log("AccessibilityHelper", "accessibility services on, touch exploration="
                    + manager.isTouchExplorationEnabled());
        }
    }
}
