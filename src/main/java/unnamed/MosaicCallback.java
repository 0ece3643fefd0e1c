package unnamed;

/**
 * View of the mosaic brush editor: the canvas, plus the loading state around slow undo/redo
 * replays.
 */
public interface MosaicCallback extends CollageEditView {

    void onLoadingChanged(boolean show);

    void onLoadingStarted();

    void onMosaicUpdated();

    /** While disabled (during a save) the canvas items take no touches. */
    default void setTouchEnabled(boolean enabled) {
        setItemLocked(!enabled);
    }
}
