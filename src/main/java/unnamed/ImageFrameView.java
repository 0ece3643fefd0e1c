package unnamed;

/** The frame tool (frame, adjust and background tabs) as its presenter sees it. */
public interface ImageFrameView extends CollageEditView {
    /** A save of the framed picture started (1) or ended (0): editing is blocked meanwhile. */
    default void showProgress(int state) {
        setActivityEnabled(state == 0);
    }
}
