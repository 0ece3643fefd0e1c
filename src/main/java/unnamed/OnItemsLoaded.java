package unnamed;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Main-thread end of the resume check: when images of the grid disappeared while the editor was
 * in the background, the grid is reloaded with the ones left.
 */
public final class OnItemsLoaded implements Consumer<List<ImageSource>> {
    private final ImageEditView presenter;
    private final List<ImageSource> sources;
    private final int size;

    public OnItemsLoaded(ImageEditView presenter, List<ImageSource> sources, int size) {
        this.presenter = presenter;
        this.sources = sources;
        this.size = size;
    }

    @Override
    public void accept(List<ImageSource> existing) {
        if (existing.size() == size || existing.isEmpty() || presenter.activity == null
                || presenter.activity.isFinishing()) {
            return;
        }
        Logger2.log("ImageEditActivity", "images removed while paused: " + (size - existing.size()));
        presenter.activity.reloadGrid(new ArrayList<>(existing));
    }
}
