package unnamed;

import android.os.Bundle;

/**
 * Event posted by the editors' tool menus: {@link #type} names the tool, {@link #args} carries
 * the arguments for the panel it opens.
 */
public class BaseSlot {
    public int type;
    public Bundle args = new Bundle();
    /** The panel may change the size of the display area. */
    public boolean changeDisplaySize;

    public BaseSlot(int type) {
        this.type = type;
    }
}
