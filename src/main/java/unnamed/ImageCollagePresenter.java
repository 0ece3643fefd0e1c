package unnamed;

/**
 * Presenter of the collage panel (layout, border and ratio tabs); the tabs' own fragments do the
 * editing through the shared BaseImagePresenter operations.
 */
public class ImageCollagePresenter extends BaseImagePresenter<CollageEditView> {
}
