/*
 * Presenter for the image filter screen: it prepares the grid container for filter editing,
 * previews the selected image with its current filter, and puts view flags and template ratio back
 * when the screen closes. Three AsyncFilterTask subclasses do the heavy work in doInBackground,
 * with onPreExecute and onPostExecute updating the view. ReleaseFilterTask reloads the selected
 * image, RestoreFilterTask resets filters to type 0, and FilterSelectedTask applies a chosen
 * filter. loadOrUpdateFilters feeds the view either a cached bitmap with the image's transforms
 * applied or the result of a background thumbnail load. The ratio and position fields survive
 * through the instance-state bundle and are written back in isLoadCancelable.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment;

import java.util.concurrent.ExecutorService;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

public class ImageFilterPresenter2 extends BaseImagePresenter<FilterView> {

    public ExecutorService executor = AsyncFilterTask.createExecutor(1);
    /**
     * Decides whether the selected image is previewed alone and whether items are frozen; onCreate
     * overwrites it and a restore replaces it.
     */
    public boolean isSingleImage = ItemUtils.isSingleItem();
    /**
     * Stays 0 unless restored, where a bundle lacking the key gives 1.
     */
    public int previousPositionMode;
    /**
     * Ratio and ratio string in place when the presenter is built or restored; isLoadCancelable
     * saves both back as the template ratio.
     */
    public float previousRatio = ItemUtils.getTemplateRatio(mContext, ItemUtils.isSingleItem());
    public String previousRatioString = ItemUtils.getRatioString(mContext, ItemUtils.isSingleItem(), false);
    public FilterSelectedTask selectTask;
    public boolean hasSavedState;
    /**
     * Thumbnail load that loadOrUpdateFilters starts when the cache has no valid bitmap;
     * isLoadCancelable cancels it if it is unfinished.
     */
    public ThumbnailLoadTask loadTask;
    /**
     * Bitmap cache, queried by the image's encoded path and handed to the view along with the
     * filter.
     */
    public ThumbnailLoader imageLoader;
    public GridImageItem currentImage;
    public RestoreFilterTask restoreTask;
    /** The running filter selection task; a new selection cancels an unfinished one. */
    public AsyncFilterTask filterTask;
    /** When set, closing the screen leaves the items' selectable state as it is. */
    public boolean skipRestore;

    public Bundle stateBundle;

    @Override
    public String getPresenterName() {
        return "ImageFilterPresenter";
    }

    /**
     * Prepares the scene before delegating to the base class: it hides the grid, makes all items
     * editable only in single-image mode, and previews the selected image. With a null sceneModel
     * only the view flags below are set. Always returns true.
     */
    @Override
    public boolean onCreate(Intent intent, Bundle state, Bundle persistentState) {
        final GridContainerItem host = sceneModel;
        if (host != null) {
            // Takes the current ItemUtils answer, replacing any value set at construction or by a
            // restore.
            isSingleImage = ItemUtils.isSingleItem();
            host.hideGrid();
            host.setAllEditable(isSingleImage);
            // The selected image is fetched and previewed on a fresh start and in an editor made again.
            if (isSingleImage) {
                currentImage = host.getSelectedItem();
                if (currentImage != null) {
                    // Clears the pending-reload flag that loadOrUpdateFilters checks.
                    currentImage.reloadPending = false;
                }
                // Runs only when a filter is set and bitmapHolder.textureId is -1. It uses the shared
                // AsyncFilterTask executor, not this presenter's executor field.
                if ((currentImage != null) && currentImage.gpuFilter.hasFilter()
                        && currentImage.bitmapHolder.textureId == -1) {
                    new ReleaseFilterTask(currentImage).executeOnExecutor(AsyncFilterTask.sExecutor, new Void[0]);
                } else {
                    mView.hideLoading(); // the preview below is ready at once: the mark onViewCreated showed goes
                }
                mView.renderGpuFilter(1, true, true);
            }
            if (isSingleImage) {
                // In single-image mode the item is laid out over the view bounds at ratio 1.0; the
                // previous-ratio fields keep the values that isLoadCancelable restores.
                applyRatioFor(mView.getBounds(), 7, 1.0F);
            }
        }
        // While filtering, double tap, item swapping and the doodle view are off; isLoadCancelable
        // lifts the double-tap block, shows the doodle view again and resets freezing.
        mView.setDoubleTapForbidden(true);
        mView.setItemSwapForbidden(true);
        mView.setItemFreezed(isSingleImage);
        mView.hideDoodleView();
        super.onCreate(intent, state, persistentState);
        return true;
    }

    @Override
    public void onRestoreInstanceState(Bundle persistentState) {
        Logger2.c("ImageFilterPresenter", "onRestoreInstanceState");
        // These keys must match the ones written in onSaveInstanceState.
        isSingleImage = persistentState.getBoolean("mIsSingleImage");
        // Defaults apply when the bundle lacks a key: position mode 1, ratio 1.0 and ratio string
        // 0:0.
        previousPositionMode = persistentState.getInt("mPreviousPositionMode", 1);
        previousRatio = persistentState.getFloat("mPreviousRatio", 1.0F);
        previousRatioString = persistentState.getString("mSPreviousRatio", "0:0");

        // Null when onSaveInstanceState had no stateBundle to write.
        stateBundle = persistentState.getBundle("mStateBundle");

    }

    @Override
    public void onSaveInstanceState(Bundle persistentState) {
        Logger2.c("ImageFilterPresenter", "onSaveInstanceState");
        hasSavedState = (persistentState != null);

        persistentState.putBoolean("mIsSingleImage", isSingleImage);
        persistentState.putInt("mPreviousPositionMode", previousPositionMode);
        persistentState.putFloat("mPreviousRatio", previousRatio);
        persistentState.putString("mSPreviousRatio", previousRatioString);
        if (stateBundle != null) {
            persistentState.putBundle("mStateBundle", stateBundle);
        }
    }

    /**
     * Refreshes the filter preview for the selected image and does nothing beyond clearing the
     * view cache when no image is selected. If the image is pending a reload or only one item
     * exists, the cached bitmap is flipped and rotated like the image and given to the view with
     * the image's filter; an invalid cached bitmap starts a background thumbnail load instead. In
     * all other cases the view receives only the filter settings.
     */
    public void loadOrUpdateFilters() {
        Logger2.c("TesterLog-Filter", "开始加载或更新滤镜界面");
        mView.clearCache();

        final GridImageItem current = ItemUtils.getSelectedImageItem();
        if (current != null) {
            final boolean pending = current.reloadPending;
            final boolean frozen = ItemUtils.isSingleItem();
            if (pending || frozen) {
                Uri uri = current.fileUri;
                Bitmap bitmap = imageLoader.getBitmap(uri.getEncodedPath());
                if (BitmapUtils.isValid(bitmap)) {
                    int type = 0;
                    FilterProperty property = null;
                    // With no GpuFilter, the view receives type 0 and a fresh FilterProperty.
                    GpuFilter gpuFilter = current.gpuFilter;
                    if (gpuFilter != null) {
                        type = gpuFilter.filterType;
                    }
                    if (gpuFilter != null) {
                        property = gpuFilter.filterProperty;
                    } else {
                        property = new FilterProperty();
                    }
                    // Flips come before rotation, and each uses a scale matrix with -1 on the
                    // flipped axis.
                    if (current.hFlip) {
                        bitmap = BitmapUtils.transform(bitmap, MatrixUtils.scale(-1f, 1f),
                                bitmap.getWidth(), bitmap.getHeight());
                    }
                    if (current.vFlip) {
                        bitmap = BitmapUtils.transform(bitmap, MatrixUtils.scale(1f, -1f),
                                bitmap.getWidth(), bitmap.getHeight());
                    }
                    float rotation = current.rotation;
                    // A rotation of 0 skips this transform; Matrix.postRotate takes degrees.
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        bitmap = BitmapUtils.transform(bitmap, matrix, bitmap.getWidth(), bitmap.getHeight());
                    }
                    // The key starts with the rotation and both flip flags, then the encoded path
                    // and an underscore are appended, so every transform of one file is cached
                    // separately; for example, rotation 90 with only hFlip set starts the key with
                    // 90.0truefalse.
                    String cacheKey = StrBuilder.newStringBuilder(
                            String.valueOf(rotation) + String.valueOf(current.hFlip) +
                                    String.valueOf(current.vFlip)).append(uri.getEncodedPath()).append("_").toString();
                    mView.applyFilter(imageLoader, cacheKey, type, property, bitmap);
                    mView.clearCache();
                    mView.refresh();
                } else {
                    // Decodes at the sample size of sceneModel's selected item; FilterLoadCallback
                    // receives this presenter, the image and the uri.
                    final int scaleFactor = sceneModel.getSelectedItem().sampleSize;
                    Uri[] args = {uri};
                    loadTask = new ThumbnailLoadTask(mContext, scaleFactor, new FilterLoadCallback(this, current, uri));
                    loadTask.executeOnExecutor(AsyncFilterTask.sExecutor, args);
                }
            } else {
                // Neither pending nor single item: only the filter type and property reach the
                // view, with no cache key and no bitmap.
                int type = 0;
                FilterProperty property = null;
                GpuFilter gpuFilter = current.gpuFilter;
                if (gpuFilter != null) {
                    type = gpuFilter.filterType;
                }
                if (gpuFilter != null) {
                    property = gpuFilter.filterProperty;
                } else {
                    property = new FilterProperty();
                }
                mView.applyFilter(imageLoader, null,
                        type, property, null);
            }
        }
    }

    /**
     * Reloads one image and releases the frame item in doInBackground. onPreExecute updates the
     * edit layout and onPostExecute hides the loading mark; this matches the branch in onCreate
     * that hides the mark at once when this task is not started.
     */
    public class ReleaseFilterTask extends AsyncFilterTask {
        public GridImageItem image;

        public ReleaseFilterTask(GridImageItem item) {
            image = item;
        }

        @Override
        public Object doInBackground(Object[] params) {
            image.reloadCurrent();
            // The frame item may be absent, and then only the image is reloaded.
            if (ItemUtils.getFrameItem() != null) {
                ItemUtils.getFrameItem().release();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object param) {
            mView.hideLoading();
        }

        @Override
        public void onPreExecute() {
            mView.updateEditLayout();
        }

    }
    /**
     * Resets filters to type 0 with a default FilterProperty, either on one image or, when no
     * image is given, on every grid item. It then reloads the affected images and releases the
     * background item. onPostExecute rebuilds the preview through loadOrUpdateFilters and marks
     * the grid ready.
     */
    public class RestoreFilterTask extends AsyncFilterTask {
        public FilterView presenterView;
        public FilterProperty defaultProperty;
        public GridContainerItem host;
        public GridImageItem currentItem;

        public RestoreFilterTask(GridContainerItem item, GridImageItem currentItem,  FilterView v) {
            presenterView = v;
            // One instance is assigned to every image reset by this task, so those images share
            // the same property object.
            defaultProperty = new FilterProperty();
            host = item;
            this.currentItem = currentItem;
        }

        @Override
        public Object doInBackground(Object[] params) {
            if (currentItem != null) {
                GpuFilter gpuFilter = currentItem.gpuFilter;
                gpuFilter.filterType = 0;
                gpuFilter.filterProperty = defaultProperty;
                // Multi-item grids reload the image, while a single item only reapplies its GPU
                // filter.
                if (!ItemUtils.isSingleItem()) {
                    currentItem.reloadCurrent();
                } else {
                    currentItem.reapplyGpuFilter();
                }
                if (host != null) {
                    host.backgroundItem.release();
                }
            } else if (host instanceof GridContainerItem) {
                // Free memory and retry after an out-of-memory failure
                for (int retry = 0; retry <= 2; retry++) {
                    boolean success = false;
                    try {
                        for (int i = 0; i < host.gridItems.size(); ++i) {
                            // Every grid item is cast to GridImageItem, and any other type throws
                            // ClassCastException.
                            GridImageItem image = (GridImageItem) host.gridItems.get(i);

                            GpuFilter filter = image.gpuFilter;
                            filter.filterType = 0;
                            filter.filterProperty = defaultProperty;

                            if (!ItemUtils.isSingleItem()) {
                                image.reloadCurrent();
                            } else {
                                image.reapplyGpuFilter();
                            }
                        }
                        host.backgroundItem.release();
                        success = true;
                    } catch (OutOfMemoryError oom) {
                        // Do nothing.
                    }

                    if (success) {
                        return null;
                    }
                    // Updates the host and requests garbage collection twice before the next
                    // attempt; the logged count starts at 1.
                    host.update();
                    System.gc();
                    System.gc();
                    Logger2.logValue("Out of memory in RestoreFilterTask, retryTime=", retry + 1,
                            "ImageFilterPresenter");
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object param) {
            // The preview is rebuilt from the reset filters before the grid is marked ready and
            // the view passed to the constructor is refreshed.
            loadOrUpdateFilters();
            ItemUtils.setGridReady(true);
            presenterView.reset();
            presenterView.hideLoading();
            presenterView.refresh();
        }

        @Override
        public void onPreExecute() {
            // Updates the layout only when a host was given.
            if (host instanceof GridContainerItem) {
                presenterView.updateEditLayout();
            }
        }

    }
    /**
     * Applies a filter property with a position mode to the host container in doInBackground,
     * trying again after OutOfMemoryError. On completion it marks the grid ready, resets the view,
     * and either opens ImageFilterFragment or just refreshes.
     */
    public class FilterSelectedTask extends AsyncFilterTask {
        public int positionMode;
        public FilterProperty property;
        public GridImageItem item;
        public GridContainerItem host;
        public FilterView view;
        public boolean showFragment;

        public FilterSelectedTask(GridContainerItem item, FilterView v, int mode, FilterProperty p, boolean fragment) {
            showFragment = fragment;
            view = v;
            host = item;
            positionMode = mode;
            property = p;
            // Captured when the task is built, so onPostExecute works on this item even if the
            // selection changes before then.
            this.item = ItemUtils.getSelectedImageItem();
        }

        /**
         * Leaves showFragment false, so completion only refreshes the mView.
         */
        public FilterSelectedTask(GridContainerItem item, FilterView v, int mode, FilterProperty p) {
            view = v;
            host = item;
            positionMode = mode;
            property = p;
            this.item = ItemUtils.getSelectedImageItem();
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Local copy of the field; this.host in the retry loop is the same object.
            GridContainerItem host = this.host;
            if (host instanceof GridContainerItem) {
                int retry = 0;
                boolean reloadImageSuccess;
                try {
                    host.applyFilter(positionMode, property);
                    Logger2.c("ImageFilterPresenter", "reloadImage in onFilterSelected, reloadImageSuccess=true");
                    Logger2.c("TesterLog-Filter", "对图片设置滤镜后重新加载图片");
                    reloadImageSuccess = true;
                } catch (OutOfMemoryError oom) {
                    Logger2.c("ImageFilterPresenter", "BackgroundItem init in onFilterSelected, caught an oom!");
                    Logger2.c("TesterLog-Filter", "失败：对图片设置滤镜后重新加载图片");
                    reloadImageSuccess = false;
                }
                // Free memory and apply the filter again after an out-of-memory failure
                while (retry <= 2 && !reloadImageSuccess) {
                    this.host.update();
                    System.gc();
                    System.gc();
                    // retry takes the values 1, 2 and 3 and the loop stops early on success, so
                    // applyFilter runs at most four times in all.
                    retry++;
                    Logger2.logValue("Out of memory in onFilterSelected, retryTime=", retry,
                            "ImageFilterPresenter");
                    try {
                        host.applyFilter(positionMode, property);
                        reloadImageSuccess = true;
                    } catch (OutOfMemoryError oom) {
                        reloadImageSuccess = false;
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object param) {
            // Null when no image was selected at construction.
            if (item != null) {
                item.clearItems();
                item.setTertiarySource(item.primarySource);
            }
            ItemUtils.setGridReady(true);
            mView.reset();
            mView.hideLoading();
            // Drawing is re-enabled on the item selected at this moment, read again rather than
            // the captured one, before the fragment switch.
            if (showFragment) {
                if (ItemUtils.getSelectedImageItem() != null) {
                    ItemUtils.getSelectedImageItem().drawEnabled = true;
                    mView.refresh();
                }
                mView.switchFragment(ImageFilterFragment.class);
            } else {
                mView.refresh();
            }
        }

        @Override
        public void onPreExecute() {
            if (host instanceof GridContainerItem) {
                mView.updateEditLayout();
            }
        }

    }

    /**
     * Undoes the filter screen's setup, as its log line says for the presenter's destruction: it
     * cancels an unfinished thumbnail load, resets view flags, writes back the ratio and ratio
     * string held in the fields, and re-enables drawing of the selected image in single-image
     * mode. Always returns false.
     */
    @Override
    public boolean isLoadCancelable() {
        Logger2.c("ImageFilterPresenter", "destroy filter presenter");
        if (loadTask != null && !loadTask.isFinished()) {
            loadTask.cancel(true);
        }
        // Items stay frozen only for template type 7.
        if (ItemUtils.isTemplateType7()) {
            mView.setItemFreezed(true);
        } else {
            mView.setItemFreezed(false);
        }
        mView.setDoubleTapForbidden(false);
        UiUtils.getPreviewDisplayRect(mContext);
        // Saves the values captured at construction or restore, so the template ratio goes back to
        // them.
        ItemUtils.saveTemplateRatio(mContext, previousRatio,
                ItemUtils.isSingleItem());
        ItemUtils.saveTemplateRatioString(mContext, previousRatioString, ItemUtils.isSingleItem());
        mView.notifyActivityUpdate();
        mView.showDoodleView();
        if (sceneModel != null) {
            sceneModel.isLoaded = false;
            currentImage = sceneModel.getSelectedItem();
            if (isSingleImage) {
                // Single-image mode re-enables drawing on the selected item; otherwise the view is
                // refreshed.
                if ((currentImage != null) && (!(currentImage.drawEnabled))) {
                    currentImage.drawEnabled = true;
                }
            } else {
                mView.refresh();
            }
        }
        return false;
    }
}
