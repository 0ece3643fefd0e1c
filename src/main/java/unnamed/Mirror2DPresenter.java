package unnamed;

import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

/**
 * Presenter of the 2D mirror page: the chosen layout (button order = mode) is recorded in the
 * shared MirrorState and shown by the mirror item, whose slots are in the same order.
 */
public class Mirror2DPresenter extends BaseImagePresenter<Mirror2DView> {
    public final ItemView itemView;

    public Mirror2DPresenter(ItemView itemView) {
        this.itemView = itemView;
    }

    public void setMirrorMode(int mode) {
        MirrorState.INSTANCE.set(2, mode);
        BaseItem item = GraphicItemManager.getInstance().mirrorItem;
        if (item instanceof MirrorImageItem) {
            MirrorImageItem mirror = (MirrorImageItem) item;
            if (mode >= 0 && mode < mirror.slots.length && mirror.slots[mode] != null) {
                mirror.hasOverlay = false;
                mirror.currentSlotIndex = mode;
            }
        }
        if (itemView != null) {
            itemView.invalidate();
        }
    }
}
