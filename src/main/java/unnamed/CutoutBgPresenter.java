package unnamed;

/** Presenter of the cutout background step: the canvas rect and position mode of the photo. */
public class CutoutBgPresenter extends BaseImagePresenter<CollageEditView> {
}
