package unnamed;

/**
 * Presenter of the grid editor's ratio panel. The ratio changes themselves (applyRect,
 * applyCropRatio, setMode) are the shared ones of BaseImagePresenter.
 */
public class ImageRatioPresenter extends BaseImagePresenter<RatioSelectListener> {
}
