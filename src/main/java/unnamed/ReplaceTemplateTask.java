/*
 * Pairs photos with placeholder slots, first photo to first placeholder. It skips slots that
 * already hold a real image, and stops once no placeholder is left. It always emits exactly one
 * Boolean and then completes, false when the model is invalid.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Fills the template's empty slots (items still showing their android.resource placeholder) with
 * the picked photos, in slot order, on a background thread. Emits whether any slot was filled.
 */
public final class ReplaceTemplateTask implements ObservableOnSubscribe<Boolean> {
    public final ImageGalleryPresenter presenter;
    public final List<ImageSource> sources;

    public ReplaceTemplateTask(ImageGalleryPresenter presenter, List<ImageSource> sources) {
        this.presenter = presenter;
        // Copied so that changes the caller makes later do not disturb iteration on the background
        // thread.
        this.sources = new ArrayList<>(sources);
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) {
        boolean replaced = false;
        if (presenter.hasValidModel()) {
            GridContainerItem container = presenter.sceneModel;
            int slot = 0;
            for (ImageSource source : sources) {
                // Example: slots [photo, placeholder, placeholder] with two sources put the first
                // in slot 1 and the second in slot 2.
                while (slot < container.gridItems.size() && !container.gridItems.get(slot).isResourceUri) {
                    slot++;
                }
                if (slot >= container.gridItems.size()) {
                    Logger2.log("ImageGalleryPresenter", "processReplaceItem4Template: no empty slot left");
                    break;
                }
                GridImageItem item = container.gridItems.get(slot);
                // The source is attached before the reload. A slot whose reload fails keeps it,
                // and its scene entry is left as it was.
                item.setPrimarySource(source);
                if (item.reloadFromUri(source.getUri())) {
                    container.replaceImageSource(source, slot);
                    replaced = true;
                }
                // Advancing even after a failed reload means a failing source never retries the
                // same slot.
                slot++;
            }
        }
        // onNext then onComplete lets the subscriber handle a single result and finish.
        emitter.onNext(replaced);
        emitter.onComplete();
    }
}
