/*
 * Reports every ad click as a CLICKED event through the tracker held by the given presenter.
 */
package unnamed;

public final class AdClickHandler2 implements AdListener2 {
    public final AdPresenter presenter;

    public AdClickHandler2(AdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onAdClicked() {
        this.presenter.tracker.reportEvent(AdEvent.CLICKED);
    }
}
