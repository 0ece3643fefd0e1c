package unnamed;

import com.jalralin.collagemaker.activity.ImageFreeActivity;

/**
 * Presenter of the free (scrapbook) editor: ImageFreeActivity and its background/ratio/border
 * panel use it. It keeps the editing screen and the grid container the free items live in.
 */
public class EditController extends BaseMvpPresenter<ImageFreeActivity> {
    /** The free editor screen this controller drives (the activity also when a panel owns it). */
    public ImageFreeActivity editView;
    /** The grid container the free layout is built on, refreshed when loading finishes. */
    public GridContainerItem gridItem;

    public EditController(ImageFreeActivity activity) {
        this.editView = activity;
        this.gridItem = (GridContainerItem) GraphicItemManager.getInstance().gridContainer;
    }
}
