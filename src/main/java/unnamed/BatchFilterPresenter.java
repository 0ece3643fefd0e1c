package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalralin.collagemaker.activity.fragment.batchfragment.BatchFilterFragment;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

/**
 * Presenter of the batch filter panel: one filter for every photo of the batch. The photos are
 * decoded and filtered again off the main thread (through BatchPhotosManager's cache), then the
 * cards are redrawn.
 */
public class BatchFilterPresenter extends BaseMvpPresenter<BatchFilterFragment> {
    /** Cache of the filter list's thumbnails. */
    public ThumbnailLoader thumbnailLoader;

    @Override
    public void attachView(BatchFilterFragment view) {
        super.attachView(view);
        thumbnailLoader = ThumbnailLoader.getInstance(mContext);
    }

    @Override
    public String getPresenterName() {
        return "BatchFilterPresenter";
    }

    /** Gives every photo the filter at {@code index} with its own copy of {@code property}. */
    public void updateFilter(int index, FilterProperty property) {
        final List<ImageItem2> items = new ArrayList<>(GlItemUtils.getItemList());
        for (ImageItem2 item : items) {
            item.filterType = index;
            try {
                item.filterProperty = (FilterProperty) property.clone();
            } catch (CloneNotSupportedException e) {
                item.filterProperty = property;
            }
        }
        new AsyncFilterTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                // Each photo is decoded again through the batch worker, which applies the item's
                // filter, and replaces the cached copy the cards draw.
                BatchPhotosManager manager = BatchPhotosManager.getInstance();
                for (ImageItem2 item : items) {
                    if (item.imageUri == null || manager.imageCache == null) {
                        continue;
                    }
                    Bitmap bitmap = manager.processBitmap(item.imageUri.toString(), item.frameWidth, item.frameHeight, null);
                    if (bitmap == null) {
                        Logger2.log("BatchFilterPresenter", "filter failed for " + item.imageUri);
                        continue;
                    }
                    manager.imageCache.addBitmapToCache(item.imageUri.toString(), new BitmapDrawable(manager.resources, bitmap));
                }
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                if (mView != null) {
                    mView.requestRender();
                }
            }
        }.executeOnExecutor(AsyncFilterTask.THREAD_POOL_EXECUTOR);
    }
}
