/*
 * Applies a chosen filter to the selected custom sticker off the UI thread. applyFilter cancels
 * any still-running FilterTask, then starts a new one on the shared executor, bound to the current
 * sticker and view. The task writes the filter type and property into the sticker's GpuFilter and
 * reloads it, retrying after OutOfMemoryError. onPreExecute and onPostExecute update the view
 * around that work.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

public class ImageFilterPresenter extends BaseImagePresenter<ImageFilterView> {
    public ThumbnailLoader renderer;
    public ExecutorService executor;
    public FilterTask currentTask;

    public ImageFilterPresenter() {
        renderer = ThumbnailLoader.getInstance(context);
        executor = AsyncFilterTask.DEFAULT_EXECUTOR;
    }

    @Override
    public String getPresenterName() {
        return "ImageFilterPresenter";
    }

    public void applyFilter(int filterIndex, FilterProperty property) {
        Logger2.log("TesterLog-Filter", "图片滤镜类型应用处理");
        Logger2.log("ImageFilterPresenter", "processFilterSelected");
        // Passing true to cancel allows the running task to be interrupted. Clearing the reference
        // keeps only the newest task tracked.
        if (currentTask != null && !currentTask.isCancelled()) {
            Logger2.log("ImageFilterPresenter",
                    StringBuilderUtils.start("------------ Cancel thread, thread status:")
                    .append(ThreadStatusUtils.getStatusName(currentTask.status)).append("---------------")
                    .toString());
            currentTask.cancel(true);
            currentTask = null;
        }
        // The selected sticker is captured now. If it is null, doInBackground does nothing, but
        // onPostExecute still refreshes the view.
        currentTask = new FilterTask(ItemUtils.getSelectedCustomStickerItem(), mView, filterIndex, property);
        currentTask.executeOnExecutor(executor, new Void[0]);
    }

    @Override
    public boolean isLoadCancelable() {
        return false;
    }

    public class FilterTask extends AsyncFilterTask {
        public ImageFilterView viewInterface;
        public int filterIndex;
        public CustomStickerItem imageItem;
        public FilterProperty property;

        public FilterTask(CustomStickerItem imageItem, ImageFilterView viewInterface, int filterIndex,
                          FilterProperty property) {
            this.viewInterface = viewInterface;
            this.filterIndex = filterIndex;
            this.property = property;
            this.imageItem = imageItem;
        }

        @Override
        public Object doInBackground(Object[] params) {
            boolean succeed = false;
            int retryCount = 0;
            if (this.imageItem != null) {
                // The post-increment test passes for counts 0, 1 and 2, so there are at most three
                // attempts: the fourth check sees 3 and stops.
                while (!succeed && retryCount++ <= 2) {
                    try {
                        GpuFilter settings = imageItem.gpuFilter;
                        settings.filterType = filterIndex;
                        settings.filterProperty = property;
                        imageItem.reload(false);
                        Logger2.log("TesterLog-Filter", "mCustomStickerItem对图片设置滤镜后重新加载图片");
                        succeed = true;
                    } catch (OutOfMemoryError e) {
                        Logger2.log("TesterLog-Filter", "mCustomStickerItem失败：对图片设置滤镜后重新加载图片");
                        succeed = false;
                    }
                    if (succeed) {
                        break;
                    }
                    // After a failure, the sticker's resources are released and GC is requested
                    // before the next try. The logged retryCount is already incremented, so it
                    // reads 1 after the first failure.
                    imageItem.release();
                    System.gc();
                    System.gc();
                    Logger2.logValue("Out of memory in onFilterSelected, retryTime=", retryCount, "ImageFilterPresenter");
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // This runs whether or not the reload succeeded.
            ItemUtils.setGridReady(true);
            viewInterface.hideEditLayoutHint();
            viewInterface.updateFilterAdapter();
            viewInterface.notifyLayoutChanged(15);
            viewInterface.refreshEditLayoutSize();
        }

        @Override
        public void onPreExecute() {
            if (imageItem != null) {
                viewInterface.updateEditLayout();
            }
        }
    }

    /** The custom sticker whose filter is being edited; set when the panel loads it. */
    public CustomStickerItem currentItem;
}
