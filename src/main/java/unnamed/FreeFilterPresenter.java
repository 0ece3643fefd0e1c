package unnamed;

import android.net.Uri;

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
}
