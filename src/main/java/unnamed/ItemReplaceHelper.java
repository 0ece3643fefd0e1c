/*
 * Replaces the photo of a grid image item with a new image source. The file and the grid container
 * are checked on the calling thread. The bitmap is then reloaded on the RxJava IO scheduler, and
 * the gallery view is updated on the Android main thread. The gallery view is reached by casting
 * the callback to ImageGalleryPresenter.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;
import android.annotation.SuppressLint;
import android.content.Context;

public class ItemReplaceHelper  {
    public GridContainerItem gridContainer;
    public Callback callback;

    /**
     * The context is only checked for null and is not stored.
     */
    public ItemReplaceHelper( Context context,  Callback callback) {
        if (context == null || callback == null)
            throw new IllegalArgumentException("context or callback may not be null");
        this.callback = callback;

        // This may be null. processReplaceItem then tries GraphicItemManager before it gives up.
        gridContainer = ItemUtils.getGridContainerItem();
    }

    /**
     * The Disposable returned by subscribe is not kept, which is why the CheckResult lint warning
     * is suppressed.
     */
    @SuppressLint("CheckResult")
    public boolean processReplaceItem(final GridImageItem item, final ImageSource file) {
        // A missing or nonexistent file returns false before any progress view is shown.
        if (file == null || !FileUtils.exists(file.path) ) {
            Logger2.log("ItemReplaceHelper", "processReplaceItem failed: path == null or file not exist");
            return false;
        }
        // item is declared as GridImageItem, so this check fails only when item is null.
        if (item instanceof GridImageItem) {
            if (gridContainer == null) {
                gridContainer = GraphicItemManager.getInstance().gridContainer;
                if (gridContainer == null) {
                    Logger2.log("ItemReplaceHelper", "processReplaceItem failed: mGridContainerItem == null");
                    return false;
                }
            }

            // callback must be an ImageGalleryPresenter, or this throws ClassCastException.
            final ImageGalleryPresenter presenter = (ImageGalleryPresenter) callback;
            ((GalleryView) presenter.mView).showProgressView(1);
            // The photo is swapped on the IO scheduler: the item reloads its bitmap from the new
            // source at its current size and takes the new source once that succeeds.
            Observable.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    boolean reloaded = item.reloadFromUri(file.getUri());
                    // The new source is set only after a successful reload, so a failed reload
                    // keeps the item's old source.
                    if (reloaded) {
                        item.setPrimarySource(file);
                    }
                    return reloaded;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean replaced) {
                            ((GalleryView) presenter.mView).hideProgressView();
                            // A failed reload only hides the progress view. The layout is not
                            // redrawn.
                            if (!replaced) {
                                Logger2.log("ItemReplaceHelper", "processReplaceItem failed: reload returned false");
                                return;
                            }
                            // The items layer is redrawn with the new photo, the gallery's checks and Apply follow the cells.
                            ((GalleryView) presenter.mView).notifyLayoutChanged(1);
                            ((GalleryView) presenter.mView).refreshGallery();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // An error from the reload only hides the progress view and logs the
                            // error, with no redraw.
                            Logger2.log("ItemReplaceHelper", "processReplaceItem failed: " + throwable);
                            ((GalleryView) presenter.mView).hideProgressView();
                        }
                    });
            // True means the replacement was scheduled, not that it succeeded. The outcome appears
            // only through the gallery view.
            return true;
        } else {
            Logger2.log("ItemReplaceHelper", "processReplaceItem failed: item not a GridImageItem instance");
        }
        return false;
    }

    /**
     * Marker type with no methods. The helper uses it only after a cast to ImageGalleryPresenter.
     */
    public interface Callback {

    }
}
