/*
 * Runs when the template-fill observable emits. It marks the scene ready only when at least one
 * slot was filled, then hides the progress view and asks the gallery view to re-measure and
 * refresh.
 */
package unnamed;

import io.reactivex.functions.Consumer;

/** Ends a template fill (ReplaceTemplateTask): hides the progress and redraws the canvas and gallery. */
public final class ReplaceConsumer implements Consumer<Boolean> {
    public final ImageGalleryPresenter presenter;

    public ReplaceConsumer(ImageGalleryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Boolean replaced) {
        Logger2.log("ImageGalleryPresenter", "processReplaceItem4Template end, replaced = " + replaced);
        if (replaced && presenter.sceneModel != null) {
            presenter.sceneModel.isReady = true;
        }
        // The view may already be detached when the background work ends, so the UI steps are
        // skipped then.
        GalleryView view = presenter.mView;
        if (view != null) {
            view.hideProgressView();
            view.refreshEditLayoutSize();
            view.refreshGallery();
        }
    }
}
