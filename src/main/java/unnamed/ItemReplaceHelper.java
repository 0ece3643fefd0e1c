package unnamed;

import io.reactivex.internal.operators.observable.ObservableCreate;
import android.annotation.SuppressLint;
import android.content.Context;

public class ItemReplaceHelper  {
    public GridContainerItem gridContainer;
    public Callback callback;

    public ItemReplaceHelper( Context context,  Callback callback) {
        // context is only checked for null, never stored.
        if (context == null || callback == null)
            throw new IllegalArgumentException("context or callback may not be null");
        this.callback = callback;

        // May be null here. processReplaceItem tries GraphicItemManager again later.
        gridContainer = ItemUtils.getGridContainer();
    }

    @SuppressLint("CheckResult")
    public boolean processReplaceItem(GridImageItem item,  FileItem file) {
        // Returns false without starting any work when the file is missing.
        if (file == null || !FileUtils.exists(file.path) ) {
            Logger2.log("ItemReplaceHelper", "processReplaceItem failed: path == null or file not exist");
            return false;
        }
        // item is declared as GridImageItem, so this fails only when item is null.
        if (item instanceof GridImageItem) {
            if (gridContainer == null) {
                gridContainer = (GridContainerItem) GraphicItemManager.getInstance().containerItem;
                if (gridContainer == null) {
                    Logger2.log("ItemReplaceHelper", "processReplaceItem failed: mGridContainerItem == null");
                    return false;
                }
            }

            // callback must be an ImageReplacePresenter, or this throws ClassCastException.
            ImageReplacePresenter presenter = (ImageReplacePresenter) callback;
            ((ImageReplaceView) presenter.view).showProgress();
            ((ImageReplaceView) presenter.view).setProgressState(1);
            l01 task = new l01(this, item, file);
            new ObservableCreate<>(task)
                    .u(pw1.b)
                    .n(MainScheduler.mainThread())
                    .r(new gt0(this), new CallbackAdapter3(this),
                            k01.w, uj0.c);
            // true means the replacement was started, not that it finished.
            return true;
        } else {
            Logger2.log("ItemReplaceHelper", "processReplaceItem failed: item not a GridImageItem instance");
        }
        return false;
    }

    public interface Callback {

    }
}
