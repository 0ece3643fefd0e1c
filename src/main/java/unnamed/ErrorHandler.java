package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Error end of the gallery's background work: logs the error and hides the view's progress.
 * SafeRunnable2 also reports its failures through onError.
 */
public final class ErrorHandler implements Consumer<Throwable> {
    public final ImageGalleryPresenter presenter;

    public ErrorHandler(ImageGalleryPresenter presenter) {
        this.presenter = presenter;
    }

    public void onError(Throwable t) {
        Logger2.log("ImageGalleryPresenter", "processReplaceItem failed: " + t);
        if (presenter != null && presenter.mView != null) {
            presenter.mView.hideProgressView();
        }
    }

    @Override
    public void accept(Throwable t) {
        onError(t);
    }
}
