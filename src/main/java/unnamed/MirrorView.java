package unnamed;

import android.graphics.Rect;

/** The mirror tool panel as its presenter sees it. */
public interface MirrorView extends CollageEditView {
    /** Switches the 2D/3D tabs off while the mirror is being saved. */
    void disableButtons();

    /** Turns the 2D/3D tabs back on when called with false (after a save ended). */
    void setButtonsEnabled(boolean enabled);

    Rect getMaxDisplaySize();
}
