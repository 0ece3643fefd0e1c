package unnamed;

/** The frame scale/opacity panel as its presenter sees it. */
public interface FrameAdjustView extends CollageEditView {
    /** Redraws the canvas after a frame setting changed. */
    default void requestRender() {
        notifyLayoutChanged(15);
    }
}
