package unnamed;

import androidx.activity.OnBackPressedDispatcher;

/**
 * Exposes the back-press dispatcher alongside the holder's lifecycle.
 */
public interface BackPressedOwner extends LifecycleHolder {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
