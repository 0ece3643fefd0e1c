package unnamed;

/**
 * Run when the paywall starts: shows the prices known by then, since product details may have
 * arrived before the view was attached. kind is the caller's tag and selects nothing.
 */
public final class HideLoadingRunnable implements Runnable {
    public final SubscribeProPresenter presenter;
    public final int kind;

    public HideLoadingRunnable(SubscribeProPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (presenter.mView != null) {
            presenter.mView.updatePrice();
        }
    }
}
