package unnamed;

import android.view.View;

/** Drag state of the mirror editor on the canvas (ItemView moves the mirror item with it). */
public class ItemMirrorHelper {
    public final View itemView;
    public MirrorImageItem mirrorItem;
    public boolean dragging;
    public float lastX;
    public float lastY;

    public ItemMirrorHelper(View itemView) {
        this.itemView = itemView;
    }
}
