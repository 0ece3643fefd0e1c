/*
 * Loads one task's bitmap, retrying once, and reports progress to a shared loader. It refreshes
 * the background image when the task's model is the background's collage item or the background is
 * in image mode. If a non-placeholder load still fails, then under the shared loader's lock it
 * removes the task, its model and the matching border item, and drops the source from the data
 * manager's path list. It then counts itself done and sends message 3 once the pending total is
 * reached.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.SystemClock;

import java.util.Iterator;

public final class FreeItemLoader implements Runnable {


    public final FreeItemLoader2 freeItemLoader2;
    public final LoadTask loadTask;
    public final boolean isPlaceHolder;
    public final int maxProgress;

    public FreeItemLoader(FreeItemLoader2 freeItemLoader2, LoadTask loadTask, int maxProgress, boolean isPlaceHolder) {
        this.freeItemLoader2 = freeItemLoader2;
        this.loadTask = loadTask;
        this.maxProgress = maxProgress;
        this.isPlaceHolder = isPlaceHolder;
    }

    @Override
    public final void run() {
        FreeItemLoader2 freeItemLoader2 = this.freeItemLoader2;
        LoadTask loadTask = this.loadTask;
        int maxProgress = this.maxProgress;
        boolean isPlaceHolder = this.isPlaceHolder;

        Bitmap bitmap = loadTask.loadBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            // A null or recycled bitmap gets one retry after a 100 ms sleep on the current thread;
            // the second result is final.
            SystemClock.sleep(100);
            bitmap = loadTask.loadBitmap();
        }
        boolean isBitmapInvalid = bitmap == null || bitmap.isRecycled();
        FreeBackgroundItem freeBackgroundItem = freeItemLoader2.background;
        if (freeBackgroundItem != null) {

            FreeBorderItem freeBorderItem = freeBackgroundItem.collageItem;
            if (freeBorderItem != null) {
                // The background reloads only when it has a collage item and either that item
                // shows this task's model or the background is in image mode.
                if (loadTask.model == freeBorderItem.itemModel || freeBackgroundItem.isImageMode()) {
                    freeItemLoader2.background.loadImageBitmap();
                }
            }
        }

        // Progress maps the completed share onto the range from maxProgress to 100: with
        // maxProgress 20, 1 already loaded and 4 pending, (1+1)/4*80+20 gives 60. loadedCount is
        // read here without the lock and is incremented only afterwards.
        freeItemLoader2.handler.updateProgress((int) ((freeItemLoader2.loadedCount + 1.0F) / freeItemLoader2.pendingCount * (100 - maxProgress) + maxProgress), 0);
        if (!isPlaceHolder && isBitmapInvalid) {
            // Each removal loop compares by identity and stops after its first match, so at most
            // one entry leaves each list.
            synchronized (freeItemLoader2) {
                Iterator it = freeItemLoader2.items.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (it.next() == loadTask) {
                        it.remove();
                        break;
                    } else {
                        continue;
                    }
                }
                Iterator it2 = freeItemLoader2.itemInfos.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    } else if (it2.next() == loadTask.model) {
                        it2.remove();
                        break;
                    } else {
                        continue;
                    }
                }
                for (Iterator<FreeBorderItem> it3 = ItemUtils.getFreeBorderItems().iterator(); it3.hasNext(); ) {
                    if (it3.next().itemModel == loadTask.model) {
                        it3.remove();
                        break;
                    }
                }
                FreeDataManager freeDataManager = FreeDataManager.getInstance();
                ImageSource imageSource = loadTask.model.source;
                // imageCount goes down only when the path list actually held the source.
                if (freeDataManager.filePaths != null && freeDataManager.filePaths.remove(imageSource)) {
                    freeDataManager.imageCount--;
                }
            }
        }
        // The count grows for every task, failed or not, so message 3 is still sent when some
        // loads fail; the task whose increment reaches the pending total sends it, as does any
        // task finishing after that.
        synchronized (freeItemLoader2) {
            Logger2.log("FreeItemLoader", "checkCount mCurCount = " + freeItemLoader2.loadedCount + ",mTotalCount = " + freeItemLoader2.pendingCount);
            freeItemLoader2.loadedCount++;
            if (freeItemLoader2.loadedCount >= freeItemLoader2.pendingCount) {
                freeItemLoader2.handler.sendEmptyMessage(3);
            }

        }
    }
}
