package unnamed;

import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

/**
 * Presenter of the 3D mirror page: the chosen entry is recorded in the shared MirrorState and its
 * overlay picture (the mirror item's drawableIds, in button order) is drawn over the photo.
 */
public class Mirror3DPresenter extends BaseImagePresenter<Mirror3DView> {
    public final ItemView itemView;

    public Mirror3DPresenter(ItemView itemView) {
        this.itemView = itemView;
    }

    public void setSelectedPosition(int position) {
        MirrorState.INSTANCE.set(3, position);
        BaseItem item = GraphicItemManager.getInstance().mirrorItem;
        if (item instanceof MirrorImageItem) {
            MirrorImageItem mirror = (MirrorImageItem) item;
            if (position >= 0 && position < mirror.drawableIds.length) {
                mirror.hasOverlay = mirror.loadOverlayBitmap(mirror.drawableIds[position],
                        MirrorImageItem.VALID_SIZES[0]);
            }
        }
        if (itemView != null) {
            itemView.invalidate();
        }
    }
}
