package unnamed;

/** The frame's background list as its presenter (BackgroundPresenter) sees it. */
public interface BackgroundListener extends CollageEditView {
    /** Starts the download of the item picked while it was not yet available. */
    void retryPendingItem();

    /** Redraws the canvas after the frame background changed. */
    default void refresh() {
        notifyLayoutChanged(15);
    }
}
