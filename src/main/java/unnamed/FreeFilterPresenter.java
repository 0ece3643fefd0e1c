package unnamed;

import android.net.Uri;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeFilterFragment;

/**
 * Presenter of the free editor's filter panel: it remembers whose image the thumbnails show
 * (lastUri) and keeps the decoded thumbnails in the shared ThumbnailLoader cache.
 */
public class FreeFilterPresenter extends BaseFreePresenter<FreeFilterFragment> {
    /** Grid container of the editor, looked up again when the panel pauses or closes. */
    public GridContainerItem containerItem;
    /** Image of the item the thumbnails were last made for. */
    public Uri lastUri;
    public ThumbnailLoader thumbnailLoader;

    public FreeFilterPresenter(ImageFreeActivity activity) {
        super(activity);
        this.thumbnailLoader = ThumbnailLoader.getInstance(mContext);
        this.containerItem = GraphicItemManager.getInstance().gridContainer;
    }

    /**
     * Gives the selected photo the filter at filterType with a copy of property, then reloads the
     * photo so the filtered bitmap is shown.
     */
    public void applyFilter(int filterType, FilterProperty property) throws CloneNotSupportedException {
        FreeBorderItem item = ItemUtils.getSelectedFreeBorderItem();
        if (item == null || item.itemModel == null || mActivity == null) {
            return;
        }
        GpuFilter filter = item.itemModel.filter;
        filter.filterType = filterType;
        filter.filterProperty = property != null ? (FilterProperty) property.clone() : new FilterProperty();
        item.itemModel.filterChanged = true;
        mActivity.reloadItem(item);
    }
}
