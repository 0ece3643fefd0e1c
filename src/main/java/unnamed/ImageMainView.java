package unnamed;

/** The home screen, as its presenter (ImageMainPresenter) sees it. */
public interface ImageMainView {
    /** A background task started; the screen shows it is busy. */
    void onTaskStarted();

    /** The background task ended. */
    void onTaskFinished();

    /** The store lists changed and the home list should be rebuilt. */
    void onStoreRefresh();
}
