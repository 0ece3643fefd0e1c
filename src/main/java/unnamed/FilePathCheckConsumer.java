package unnamed;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

/**
 * Main-thread end of FilePathCheckSource: when photos were deleted while the editor was in the
 * background, the editor reloads with the ones left; a dropped custom background is redrawn.
 */
public class FilePathCheckConsumer implements Consumer<ArrayList<ImageSource>> {
    public final EditController controller;
    public final ArrayList<ImageSource> filePaths;
    /** The photo count when the check started. */
    public final int size;
    public final FreeBackgroundItem backgroundItem;

    public FilePathCheckConsumer(EditController controller, ArrayList<ImageSource> filePaths, int size,
                                 FreeBackgroundItem backgroundItem) {
        this.controller = controller;
        this.filePaths = filePaths;
        this.size = size;
        this.backgroundItem = backgroundItem;
    }

    @Override
    public void accept(ArrayList<ImageSource> existing) {
        if (controller == null || controller.editView == null) {
            return;
        }
        if (existing.size() != size) {
            controller.editView.onImagesDeleted(existing);
        } else if (backgroundItem != null && backgroundItem.reloadRequired) {
            controller.editView.invalidateItemView();
        }
    }
}
