package unnamed;

/** Presenter of the frame scale/opacity panel: frameItem is the frame of the current grid. */
public class FrameAdjustPresenter extends BaseImagePresenter<FrameAdjustView> {
    public FrameItem frameItem;

    public FrameAdjustPresenter() {
        if (sceneModel != null) {
            frameItem = sceneModel.frameItem;
        }
    }
}
