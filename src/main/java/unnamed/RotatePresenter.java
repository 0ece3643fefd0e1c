package unnamed;

/**
 * Presenter of the rotate panel: moves, turns and zooms the photo of the selected cell inside
 * its cell.
 */
public class RotatePresenter extends BaseImagePresenter<RotateView> {

    private GridImageItem selectedPhoto() {
        if (!hasValidModel()) {
            return null;
        }
        return sceneModel.getSelectedItem();
    }

    /** Moves the selected photo by (dx, dy) pixels. */
    public void moveBy(float dx, float dy) {
        GridImageItem item = selectedPhoto();
        if (item == null) {
            return;
        }
        item.translate(dx, dy);
        sceneModel.changed = true;
        mView.requestRender();
    }

    /** Turns the selected photo by the angle (degrees) about its centre. */
    public void rotate(float degrees) {
        GridImageItem item = selectedPhoto();
        if (item == null) {
            return;
        }
        item.rotateAroundCenter(degrees);
        sceneModel.changed = true;
        mView.requestRender();
    }

    /** Scales the selected photo by the factor about its centre. */
    public void zoom(float factor) {
        GridImageItem item = selectedPhoto();
        if (item == null) {
            return;
        }
        item.zoom(factor, item.getCenterX(), item.getCenterY());
        sceneModel.changed = true;
        mView.requestRender();
    }
}
