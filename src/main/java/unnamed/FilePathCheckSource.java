package unnamed;

import java.util.ArrayList;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Checks, off the main thread, which of the free editor's photos still exist on disk. It emits the
 * sources whose files are still there. A custom blur background whose file is gone is dropped
 * from the background item.
 */
public class FilePathCheckSource implements ObservableOnSubscribe<ArrayList<ImageSource>> {
    public final EditController controller;
    public final ArrayList<ImageSource> filePaths;
    public final FreeBackgroundItem backgroundItem;

    public FilePathCheckSource(EditController controller, ArrayList<ImageSource> filePaths,
                               FreeBackgroundItem backgroundItem) {
        this.controller = controller;
        this.filePaths = filePaths;
        this.backgroundItem = backgroundItem;
    }

    @Override
    public void subscribe(ObservableEmitter<ArrayList<ImageSource>> emitter) {
        ArrayList<ImageSource> existing = new ArrayList<>();
        for (ImageSource source : filePaths) {
            if (source != null && (FileUtils.exists(source.path) || FileUtils.exists(source.getUri()))) {
                existing.add(source);
            }
        }
        if (backgroundItem != null && backgroundItem.customBlurUri != null
                && !FileUtils.exists(backgroundItem.customBlurUri)) {
            backgroundItem.customBlurUri = null;
            backgroundItem.reloadRequired = true;
        }
        emitter.onNext(existing);
        emitter.onComplete();
    }
}
