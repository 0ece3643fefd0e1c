/*
 * Binds a list of filter items plus one trailing add cell to thumbnail cells. With no source
 * bitmap, thumbnails come from bundled resource ids, or from the cache and a remote image load.
 * With a source bitmap, each cell looks up a cached filtered thumbnail, or else shows the
 * unfiltered bitmap and starts an ImageLoadTask on the shared executor to render and cache the
 * real one. Each thumbnail's tag holds its current task, so a rebind can cancel a stale one, and
 * pendingTasks tracks live tasks. A selection change is sent as a "SelectedIndex" payload, so the
 * partial bind only restyles the overlay, label and percentage.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.widget.CircularProgressView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

import photogridmaker.photocollage.photogrid.R;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Margin in pixels, converted from 7.5dp, put on the start side of each cell whose position is
     * listed in offsets.
     */
    public int itemMargin;
    /**
     * Static, so it is shared by every adapter instance. It serializes the background bodies, so
     * only one task at a time reads originalBitmap and replaces gpuFilter.
     */
    public static final Lock bitmapLock = new ReentrantLock();
    public Context context;

    /**
     * Each ImageLoadTask adds itself here in its constructor. It is removed in onPostExecute or
     * cancelStaleTask, and the whole list is emptied by cancelPendingTasks.
     */
    public List<ImageLoadTask> pendingTasks;
    public ThumbnailLoader bitmapCache;
    /**
     * Prepended to an item's name to form the cache key for its filtered thumbnail.
     */
    public String pathPrefix;
    /**
     * Bundled drawable ids, indexed directly by adapter position when there is no source bitmap.
     */
    public List<Integer> placeholderIds;
    /**
     * Source image for the filtered thumbnails. When it is null, binding takes the icon path
     * instead of rendering.
     */
    public Bitmap originalBitmap;
    /**
     * Starts at 0, so the first item is selected until setSelectedIndex is called.
     */
    public int selectedIndex;
    /**
     * When non-null, its alpha overrides the percentage text shown on the selected cell.
     */
    public FilterProperty selectedProperty;
    public List<FilterItem2> items;
    /**
     * Filled by updateOffsets. A position equal to any entry gets the extra start margin.
     */
    public int[] offsets;
    /**
     * A single renderer shared by all tasks of this adapter. It is released and recreated for each
     * render while bitmapLock is held.
     */
    public FilterRenderer gpuFilter;
    public ExecutorService executor = AsyncFilterTask.EXECUTOR;


    /**
     * Offsets are computed right away from CloudStoreManager's current filter list, so they
     * reflect the online packs known at construction until updateOffsets is called again.
     */
    public FilterAdapter(Context context, List<FilterItem2> items,
                         Bitmap bitmap, ThumbnailLoader bitmapCache, String str) {
        this.context = context;
        this.items = items;
        this.originalBitmap = bitmap;
        this.bitmapCache = bitmapCache;
        this.placeholderIds = FilterResources.resourceIds;
        this.itemMargin = DensityUtils.dp2px(context, 7.5F);
        this.pathPrefix = str;
        this.pendingTasks = new ArrayList<>();
        updateOffsets();
    }

    public FilterItem2 getItem(int position) {
        // Positions at or past the end of the list give null, and that includes the trailing add
        // cell at items.size().
        if (items == null || position >= items.size()) {
            return null;
        } else {
            return items.get(position);
        }
    }

    public int findPosition(String filterName) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                FilterItem2 item = items.get(i);
                // The name is compared case-insensitively against keyPrefix + fileName, and the
                // first match wins.
                if (filterName.equalsIgnoreCase(item.keyPrefix + item.fileName)) {
                    return i;
                }
            }
        }
        return -1;
    }

    // Positions where a group of filters starts; items there get an extra margin.
    public void updateOffsets() {
        // Example: 30 bundled ids and online packs of 5 and 3 items give offsets [1, 20, 30, 35,
        // 38, 39].
        CloudStoreManager cloudStoreManager = CloudStoreManager.getInstance();
        List<ItemBean> onlineFilters = cloudStoreManager.filters;

        // Four fixed slots (1, 20, the bundled count and a final entry) plus one cumulative end
        // per online pack.
        offsets = new int[onlineFilters.size() + 4];
        offsets[0] = 1;
        offsets[1] = 20;

        offsets[2] = FilterResources.resourceIds.size();
        for (int i = 0; i < onlineFilters.size(); ++i) {
            ItemBean itemBean = onlineFilters.get(i);
            // Each pack's entry is the previous entry plus that pack's item count, so entries mark
            // where each following group begins.
            offsets[i + 3] = offsets[i + 2] + itemBean.count;
        }
        // The last entry is one past the last pack's end. With no online packs it is simply the
        // bundled count plus 1.
        offsets[offsets.length - 1] = offsets[offsets.length - 2] + 1;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Reselecting the same index triggers no rebind.
        if (this.selectedIndex == selectedIndex) {
            return;
        }
        // Both notifications carry the "SelectedIndex" payload, so only the partial bind runs.
        // They only schedule rebinds, so the field is already updated by the time those binds read
        // it.
        notifyItemChanged(this.selectedIndex, "SelectedIndex");
        notifyItemRangeChanged(selectedIndex, 1, "SelectedIndex");
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the trailing add cell. A null list shows nothing at all, not even that
        // cell.
        return items != null ? items.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int i) {
        // Every position is its own view type, so a holder is only ever reused for the same
        // position.
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder viewHolder = (FilterViewHolder) holder;
        FilterItem2 filterItem2;

        // The layout params are changed in place. Both branches write the start-side margin, so a
        // reused holder never keeps a stale value.
        ViewGroup.MarginLayoutParams lps = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
        boolean isSeperator = false;
        // A linear scan of offsets. For example, with offsets [1, 20, 30, 31], positions 1, 20, 30
        // and 31 get the margin.
        for (int offset : offsets) {
            if (offset == position) {
                isSeperator = true;
                break;
            }
        }
        if (isSeperator) {
            // In right-to-left layouts the start side is the right, so only that side's margin is
            // written.
            if (DensityUtils.isRtl(context)) {
                lps.rightMargin = itemMargin;
            } else {
                lps.leftMargin = itemMargin;
            }
        } else {
            if (DensityUtils.isRtl(context)) {
                lps.rightMargin = 0;
            } else {
                lps.leftMargin = 0;
            }
        }
        // The last position is the add cell, which has no item behind it.
        if (position == getItemCount() - 1) {
            // Clearing the tag detaches any task, so cancelStaleTask finds nothing and a late
            // task's tag check in onPostExecute fails.
            viewHolder.thumbnail.setTag(null);
            UiUtils.setViewVisible(viewHolder.addButton, true);
            UiUtils.setViewVisible(viewHolder.progressView, false);
            UiUtils.setViewVisible(viewHolder.downloadIcon, false);
            UiUtils.setViewVisible(viewHolder.lockIcon, false);

            UiUtils.setViewVisible(viewHolder.thumbnail, false);
            UiUtils.setViewVisible(viewHolder.labelView, false);
            UiUtils.setViewVisible(viewHolder.percentText, false);
            UiUtils.setViewVisible(viewHolder.selectionOverlay, true);
            // An opaque grey overlay fills the add cell in place of a thumbnail.
            viewHolder.selectionOverlay.setAlpha(1.0f);
            viewHolder.selectionOverlay.setBackgroundColor(0xff555555);
            return;
        }

        UiUtils.setViewVisible(viewHolder.thumbnail, true);
        UiUtils.setViewVisible(viewHolder.labelView, true);
        UiUtils.setViewVisible(viewHolder.addButton, false);

        // This index is safe because the add cell, the only position at or past items.size(), has
        // already returned.
        FilterItem2 item = items.get(position);
        filterItem2 = item;
        viewHolder.labelView.setText(item.name);
        // The download and lock indicators are reset first, so only items with a resource can show
        // them.
        UiUtils.setViewVisible(viewHolder.progressView, false);
        UiUtils.setViewVisible(viewHolder.downloadIcon, false);
        UiUtils.setViewVisible(viewHolder.lockIcon, false);
        if (filterItem2.resource != null) {
            CloudStoreManager cloudStoreManager = CloudStoreManager.getInstance();
            // Download progress is keyed by packageId + fileName. A null result means no download
            // state, so both indicators stay hidden.
            Integer progress = cloudStoreManager.getDownloadProgress(filterItem2.resource.packageId + filterItem2.fileName);
            if (progress != null) {
                // A value of -1 shows the download icon. Any other value shows the progress view
                // instead.
                if (progress == -1) {
                    UiUtils.setViewVisible(viewHolder.progressView, false);
                    UiUtils.setViewVisible(viewHolder.downloadIcon, true);
                } else {
                    UiUtils.setViewVisible(viewHolder.progressView, true);
                    UiUtils.setViewVisible(viewHolder.downloadIcon, false);
                }
            }
            // The lock shows only when activeType is 1 or 2 and BillingState reports no purchase.
            UiUtils.setViewVisible(viewHolder.lockIcon,
                    (filterItem2.resource.activeType == 2
                            || filterItem2.resource.activeType == 1)
                            && !BillingState.isPurchased(context));
        }
        if (originalBitmap == null) {
            // Without a source bitmap, show bundled or downloaded icons
            if (position < placeholderIds.size()) {
                // Positions below the bundled count use their drawable directly, with no cache
                // lookup or task.
                int placeholderId = placeholderIds.get(position);
                viewHolder.thumbnail.setImageResource(placeholderId);
            } else {
                String lookupPath = filterItem2.iconPath;
                // The icon path itself is the cache key in this branch.
                Bitmap bmp = bitmapCache.getBitmap(lookupPath);
                // Cancel a task still loading another path into this view
                cancelStaleTask(viewHolder.thumbnail, lookupPath);
                if (bmp == null) {
                    // resource is cast to ItemBean here. ".jpg" is appended only when
                    // noSuffix is false.
                    String imagePath =
                            ((ItemBean) filterItem2.resource).urlPrefix + filterItem2.fileName +
                                    (filterItem2.resource.noSuffix ? "" : ".jpg");
                    // On a cache miss the remote image loader fills the view asynchronously.
                    ImageLoader.with(context).load(imagePath)
                            .into(viewHolder.thumbnail);
                }

                // A cached bitmap is shown only if BitmapUtils accepts it.
                if (BitmapUtils.isValid(bmp)) {
                    viewHolder.thumbnail.setImageBitmap(bmp);
                }
            }
        } else {
            // Filtered thumbnails of the source bitmap go through the cache
            String path = pathPrefix + filterItem2.name;
            // When an item has a preview and an icon path but its lookup image file is missing,
            // the icon path replaces the prefix-based key. The task below then uses that path.
            if (filterItem2.preview != null &&
                    filterItem2.iconPath != null && !FileUtils.isFileExists(filterItem2.property.getLookupImagePath())) {
                path = filterItem2.iconPath;
            }

            // A cache hit skips the task entirely and is drawn at the end of this branch.
            Bitmap bitmap = bitmapCache.getBitmap(path);
            // Cancel a task still loading another path into this view
            cancelStaleTask(viewHolder.thumbnail, path);
            if (bitmap == null) {
                // With no valid source bitmap, no task is started and the cell keeps whatever
                // image it already had.
                if (BitmapUtils.isValid(originalBitmap)) {
                    // Show the unfiltered bitmap until the task delivers the filtered one
                    viewHolder.thumbnail.setImageBitmap(originalBitmap);
                    // The task adds itself to pendingTasks when constructed.
                    ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail,
                            path, filterItem2, bitmapCache);
                    // The tag links the view to its newest task, which cancelStaleTask and
                    // onPostExecute both check by identity.
                    viewHolder.thumbnail.setTag(task);
                    // The empty Void array means the task receives no parameters. Everything it
                    // needs is held in its fields.
                    task.executeOnExecutor(executor, new Void[]{});
                }
            }
            if (BitmapUtils.isValid(bitmap)) {
                viewHolder.thumbnail.setImageBitmap(bitmap);
            }
        }

        // The selected cell shows a colored overlay over its thumbnail.
        if (position == selectedIndex) {
            // Selected index
            if (filterItem2.color == 0xb2000000) {
                viewHolder.selectionOverlay.setAlpha(1.0f);
            } else {
                viewHolder.selectionOverlay.setAlpha(0.7f);
            }
            viewHolder.selectionOverlay.setBackgroundColor(filterItem2.color);
            viewHolder.selectionOverlay.setVisibility(View.VISIBLE);
            // The label goes transparent so the overlay color shows through it.
            viewHolder.labelView.setBackgroundColor(0x00000000);
        } else {
            viewHolder.selectionOverlay.setVisibility(View.GONE);
            // Names starting with "SK-" get black text on white. All others get white text on the
            // item's own color.
            if (filterItem2.name.startsWith("SK-")) {
                viewHolder.labelView.setTextColor(0xff000000);
                viewHolder.labelView.setBackgroundColor(0xffffffff);
            } else {
                viewHolder.labelView.setTextColor(0xffffffff);
                viewHolder.labelView.setBackgroundColor(filterItem2.color);
            }
        }

        // The percentage shows on the selected cell except at position 0 and while a download
        // progress view is visible. Its value is alpha times 100 passed to DensityUtils.round, so
        // an alpha of 0.75 gives 75.
        if (position != 0 && position == selectedIndex && !UiUtils.isViewShown(viewHolder.progressView)) {
            viewHolder.percentText.setVisibility(View.VISIBLE);
            viewHolder.percentText.setText(String.valueOf(
                    DensityUtils.round((filterItem2.property.getAlpha()) * 100)));
        } else {
            viewHolder.percentText.setVisibility(View.GONE);
        }

        // This overrides the text just set, even when percentText is hidden. For example, an alpha
        // of 0.756 gives Math.round(75.6) = 76.
        if (selectedProperty != null && position == selectedIndex) {
            viewHolder.percentText.setText(
                    String.valueOf(Math.round(selectedProperty.getAlpha() * 100)));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The partial path runs only for item cells whose payloads include "SelectedIndex". The
        // add cell and every other payload fall back to the full bind.
        if (position != getItemCount() - 1 && payloads.contains("SelectedIndex")) {
            FilterViewHolder viewHolder = (FilterViewHolder) holder;
            FilterItem2 filterItem2 = items.get(position);
            if (position == selectedIndex) {
                if (filterItem2.color == 0xb2000000) {
                    viewHolder.selectionOverlay.setAlpha(1.0f);
                } else {
                    viewHolder.selectionOverlay.setAlpha(0.7f);
                }
                viewHolder.selectionOverlay.setBackgroundColor(filterItem2.color);
                viewHolder.selectionOverlay.setVisibility(View.VISIBLE);
                viewHolder.labelView.setBackgroundColor(0x00000000);
            } else {
                viewHolder.selectionOverlay.setVisibility(View.GONE);
                // Only the label background changes here. Text color is left as the full bind set
                // it.
                if (filterItem2.name.startsWith("SK-")) {
                    viewHolder.labelView.setBackgroundColor(0xffffffff);
                } else {
                    viewHolder.labelView.setBackgroundColor(filterItem2.color);
                }
            }

            // Same percentage rule as the full bind, but the selectedProperty override is not
            // applied on this path.
            if (position != 0 && position == selectedIndex && !UiUtils.isViewShown(viewHolder.progressView)) {
                viewHolder.percentText.setVisibility(View.VISIBLE);
                viewHolder.percentText.setText(String.valueOf(
                        DensityUtils.round((filterItem2.property.getAlpha()) * 100)));
            } else {
                viewHolder.percentText.setVisibility(View.GONE);
            }
            return;
        }
        // Default case
        onBindViewHolder(holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every holder inflates the same layout, unattached to parent.
        return new FilterViewHolder(LayoutUtils.inflate(parent, R.layout.c9, parent, false));
    }

    // Cancels all pending thumbnail tasks; does nothing off the main thread
    public void cancelPendingTasks() {
        // Tasks and pendingTasks are only touched from the main looper. Calls from any other
        // thread do nothing.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return;
        }
        for (ImageLoadTask task : pendingTasks) {
            if (task != null) {
                // cancel(true) requests an interrupt if the task is already running.
                task.cancel(true);
            }
        }
        pendingTasks.clear();
    }

    // Cancels the view's task unless it already loads the given path; returns false in that case
    public final boolean cancelStaleTask(ImageView imageView, String str) {
        // The tag is either null or an ImageLoadTask, since binding sets no other tag on the
        // thumbnail.
        ImageLoadTask imageLoadTask = (ImageLoadTask) imageView.getTag();
        if (imageLoadTask == null) {
            return true;
        }
        // This checks the end of the path, not equality. A task for "/cache/x" counts as already
        // loading when the key is "x".
        if (imageLoadTask.path.endsWith(str)) {
            return false;
        } else {
            imageLoadTask.cancel(true);
            // A cancelled task is dropped here because the adapter stops tracking it at once.
            pendingTasks.remove(imageLoadTask);
            return true;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Inner class part
    ///////////////////////////////////////////////////////////////////////////

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView selectionOverlay;
        public TextView labelView;
        public TextView percentText;
        public CircularProgressView progressView;
        public ImageView downloadIcon;
        public AppCompatImageView lockIcon;
        public View addButton;

        /**
         * Looks up each child view once, so binding can reach them as fields.
         */
        public FilterViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.n2);
            selectionOverlay = (ImageView) view.findViewById(R.id.n3);
            labelView = (TextView) view.findViewById(R.id.mz);
            percentText = (TextView) view.findViewById(R.id.n1);
            progressView = (CircularProgressView) view.findViewById(R.id.q8);
            downloadIcon = (ImageView) view.findViewById(R.id.q9);
            lockIcon = (AppCompatImageView) view.findViewById(R.id.py);
            addButton = view.findViewById(R.id.a5n);
        }
    }

    /**
     * Produces one thumbnail for a cache key in the background, by rendering the filter, picking a
     * fixed drawable, or decoding the icon file. It delivers the result to its view only if the
     * view still tags this task. Being an inner class, it reads the adapter's context,
     * originalBitmap and gpuFilter and updates pendingTasks.
     */
    public class ImageLoadTask extends AsyncFilterTask {
        public final String path;
        public final FilterItem2 item;
        public final ThumbnailLoader cache;
        /**
         * Held weakly, so a pending task does not keep a discarded view alive.
         */
        public final WeakReference<ImageView> viewRef;
        public ImageLoadTask(ImageView view, String path,
                             FilterItem2 item,
                             ThumbnailLoader cache) {
            super();
            this.viewRef = new WeakReference<>(view);
            this.path = path;
            this.item = item;
            this.cache = cache;
            // The task registers itself in the adapter's pendingTasks as soon as it is built.
            pendingTasks.add(this);
        }

        @Override
        public Object doInBackground(Object[] params) {
            Bitmap bmp;
            // The lock covers the whole body, including the early returns, which still unlock
            // through the finally block.
            bitmapLock.lock();
            try {
                if (BitmapUtils.isValid(originalBitmap)) {
                    if (item.isBuiltIn) {
                        // A default property needs no rendering. The source bitmap itself is
                        // returned, and onPostExecute will not cache it.
                        if (item.property.isDefault()) {
                            bmp = originalBitmap;
                        } else {
                            // Names starting with "SK-", other than "SK-2", whose SK file is
                            // missing get a fixed bundled drawable. For example, "SK-1" decodes
                            // R.drawable.in. Any other such name falls through to rendering.
                            if (item.name.startsWith("SK-") &&
                                    !item.name.equals("SK-2") &&
                                    !FileUtils.isFileExists(item.property.getSkPath())) {
                                switch (item.name) {
                                    case "SK-1":
                                        return BitmapUtils.decodeResource(context.getResources(),
                                                R.drawable.in);
                                    case "SK-3":
                                        return BitmapUtils.decodeResource(context.getResources(),
                                                R.drawable.ip);
                                    case "SK-4":
                                        return BitmapUtils.decodeResource(context.getResources(),
                                                R.drawable.iq);
                                    default:
                                        break;
                                }
                            }
                            // The previous renderer is released before a new one is made. Under
                            // the lock, at most one renderer from this adapter is alive at a time.
                            if (gpuFilter != null) {
                                gpuFilter.release();
                                gpuFilter = null;
                            }
                            gpuFilter = new FilterRenderer(context);
                            gpuFilter.setBitmap(originalBitmap);
                            gpuFilter.setFilterProperty(item.property);
                            bmp = gpuFilter.render();
                        }
                    } else {
                        // Downloaded filters render only when their lookup image exists. Otherwise
                        // the icon file is decoded, or the task gives up.
                        if (FileUtils.isFileExists(item.property.getLookupImagePath())) {
                            if (gpuFilter != null) {
                                gpuFilter.release();
                                gpuFilter = null;
                            }
                            gpuFilter = new FilterRenderer(context);
                            gpuFilter.setBitmap(originalBitmap);
                            gpuFilter.setFilterProperty(item.property);
                            bmp = gpuFilter.render();
                        } else if (FileUtils.isFileExists(item.iconPath)) {
                            bmp = BitmapUtils.decodeBitmap(context,
                                    FilterNameUtils.resolve(item.iconPath),
                                    new BitmapFactory.Options());
                            if (bmp == null) {
                                Logger2.log("FilterAdapter",
                                        "doInBackground bmp = null");
                                // If decoding fails, the unfiltered source is shown rather than
                                // nothing.
                                bmp = originalBitmap;
                            }
                        } else {
                            if (item.resource != null) {
                                // A store item with no local files starts a remote load on the UI
                                // thread. null is returned, so onPostExecute changes nothing.
                                return updateViewOnUi(viewRef.get());
                            }
                            bmp = null;
                        }
                    }
                } else {
                    // This branch runs when originalBitmap fails isValid. Only items with a
                    // preview can still show their icon.
                    Logger2.log("", "Bitmap is recycled:" + path);
                    if (item.preview != null) {
                        if (FileUtils.isFileExists(item.iconPath)) {
                            bmp = BitmapUtils.decodeBitmap(context,
                                    FilterNameUtils.resolve(item.iconPath),
                                    new BitmapFactory.Options());
                        } else {
                            if (item.resource != null) {
                                return updateViewOnUi(viewRef.get());
                            }
                            bmp = null;
                        }
                    } else {
                        bmp = null;
                    }
                }
            } finally {
                bitmapLock.unlock();
            }
            return bmp;
        }

        @Override
        public void onPostExecute(Object obj) {
            Bitmap bmp = (Bitmap) obj;
            // The task leaves pendingTasks whether it completed, was cancelled or produced
            // nothing.
            pendingTasks.remove(this);
            if (!isCancelled() && bmp != null) {
                // The source bitmap is never stored in the cache under a thumbnail key.
                if (bmp != originalBitmap) {
                    cache.putBitmap(this.path, bmp);
                }
                ImageView imageView = viewRef.get();
                // The identity check stops a late task from drawing over a view that has since
                // been rebound to another task or cleared.
                if (imageView != null && imageView.getTag() == this) {
                    imageView.setImageBitmap(bmp);
                }
            }
        }
        /**
         * Posts the store thumbnail load to the UI thread and always returns null, which becomes
         * the task's result. The view's context must be an Activity, because of the cast.
         */
        public final Bitmap updateViewOnUi(ImageView imageView) {
            if (imageView != null) {
                if (imageView.getContext() != null) {
                    final ImageView view = imageView;
                    ((Activity)imageView.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the store's thumbnail of the filter; ".jpg" is appended
                            // unless the pack's names carry no suffix.
                            ItemBean bean = (ItemBean) item.resource;
                            ImageLoader.with(context).load(bean.urlPrefix + item.fileName
                                    + (bean.noSuffix ? "" : ".jpg")).into(view);
                        }
                    });
                }
            }
            return null;
        }
    }
}
