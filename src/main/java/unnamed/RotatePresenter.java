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

    /** Keeps the matrix as it was before the first change, for the reset button. */
    private void keepOriginal(GridImageItem item) {
        if (item.savedMatrixValues == null) {
            item.savedMatrixValues = new float[9];
            item.matrix.getValues(item.savedMatrixValues);
        }
    }

    /** Moves the selected photo by (dx, dy) pixels. */
    public void moveBy(float dx, float dy) {
        GridImageItem item = selectedPhoto();
        if (item == null) {
            return;
        }
        keepOriginal(item);
        item.translate(dx, dy);
        item.adjustTranslateX += dx;
        item.adjustTranslateY += dy;
        sceneModel.changed = true;
        mView.requestRender();
    }

    /** Turns the selected photo by the angle (degrees) about its centre. */
    public void rotate(float degrees) {
        GridImageItem item = selectedPhoto();
        if (item == null) {
            return;
        }
        keepOriginal(item);
        item.rotateAroundCenter(degrees);
        item.adjustRotation += degrees;
        sceneModel.changed = true;
        mView.requestRender();
    }

    /** Scales the selected photo by the factor about its centre. */
    public void zoom(float factor) {
        GridImageItem item = selectedPhoto();
        if (item == null) {
            return;
        }
        keepOriginal(item);
        item.zoom(factor, item.getCenterX(), item.getCenterY());
        item.adjustScale *= factor;
        sceneModel.changed = true;
        mView.requestRender();
    }
}
