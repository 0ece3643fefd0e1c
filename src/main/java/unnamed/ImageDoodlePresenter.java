package unnamed;

/**
 * Presenter of the doodle panel: switches the attached doodle between painting and erasing.
 */
public class ImageDoodlePresenter extends BaseImagePresenter<ImageDoodleView> {

    public void setEraserMode(boolean eraser) {
        DoodleTool item = ItemUtils.getDoodleTool();
        if (item != null) {
            item.isEraser = eraser;
        }
    }
}
