package unnamed;

/**
 * Presenter of the tattoo editing panel. Applying keeps the tattoo item with its strokes and
 * opacity; discarding removes it. Either way the panel closes.
 */
public class ImageTattooPresenter extends BaseImagePresenter<ImageAttachView> {

    /** Keeps the tattoo as edited and closes the panel. */
    public void saveAndExit() {
        WatermarkGraphicItem item = ItemUtils.getTattooItem();
        if (item != null) {
            item.drawing = false;
            item.applied = true;
            item.saveState();
        }
        if (mView != null) {
            mView.notifyLayoutChanged(1);
            mView.closeTattooPanel();
        }
    }

    /** Removes the tattoo and closes the panel. */
    public void discard() {
        ItemUtils.removeTattooItem();
        if (mView != null) {
            mView.notifyLayoutChanged(1);
            mView.closeTattooPanel();
        }
    }

    /** Leaving the editor with the back key drops the tattoo, like discard. */
    public void exitEdit() {
        discard();
    }
}
