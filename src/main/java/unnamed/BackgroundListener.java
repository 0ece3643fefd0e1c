package unnamed;

/** The frame's background list as its presenter (BackgroundPresenter) sees it. */
public interface BackgroundListener extends CollageEditView {
    /** Redraws the canvas after the frame background changed. */
    default void refresh() {
        notifyLayoutChanged(15);
    }
}
