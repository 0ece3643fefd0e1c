package unnamed;

/**
 * Presenter of the photo cutout tool. The tool's work (editor view, models, saving) is driven by
 * the fragment itself; the presenter gives it the common grid display handling.
 */
public class ImageCutoutPresenter extends BaseImagePresenter<CollageEditView> {
}
