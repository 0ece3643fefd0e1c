package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Image worker for batch editing. It decodes thumbnails and, when a thumbnail belongs to an image
 * item, applies that item's filter and effect. Thumbnails live only in memory, and decoding uses a
 * single-thread pool.
 */
public class BatchPhotosManager extends ImageWorker {
    public static BatchPhotosManager instance;
    public ArrayList<String> imagePaths = new ArrayList<>();
    public ExecutorService executor;

    public BatchPhotosManager() {
        super(CollageMakerApplication.getContext());
        final ImageCache.CacheParams cacheParams = new ImageCache.CacheParams(context, "thumbs");
        cacheParams.diskCacheEnabled = false;
        cacheParams.setMemorySizePercent(0.5f);
        addImageCache(context, cacheParams);
        executor = ThreadPools.newFixedPool(1);
    }

    /**
     * Lazy and unsynchronized, so the first call should come from one thread.
     */
    public static BatchPhotosManager getInstance() {
        if (instance == null) {
            instance = new BatchPhotosManager();
        }
        return instance;
    }

    @Override
    public Bitmap processBitmap(Object data, int reqWidth, int reqHeight, LoadCallback callback) {
        Uri imageUri = UriUtils.toUri(String.valueOf(data));

        // Read the image size first, then decode a sampled bitmap
        final BitmapFactory.Options options0 = new BitmapFactory.Options();
        options0.inJustDecodeBounds = true;
        BitmapUtils.decode(context, imageUri, options0);
        int orgImageHeight = options0.outHeight;
        int orgImageWidth = options0.outWidth;
        Logger.info("BatchPhotosManager", "imageUri=" + imageUri);
        Logger2.appendAndLog(new StringBuilder().append("orgImageHeight=").append(orgImageHeight).append(", mOrgImageWidth="),
                orgImageWidth, "BatchPhotosManager");

        Bitmap bitmap = null;
        // A negative size from the bounds pass records error code 772, and the bitmap stays null.
        if (orgImageWidth < 0 || orgImageHeight < 0) {
            ErrorState.lastErrorCode.set(772);
        } else {
            options0.inSampleSize = BitmapUtils.calculateInSampleSize(reqWidth, reqHeight, orgImageWidth, orgImageHeight);
            options0.inJustDecodeBounds = false;
            bitmap = BitmapUtils.decodeSampled(context, imageUri, options0, 1);
        }

        ImageItem2 slotItem = null;
        if (imageUri != null) {
            // Items are matched by comparing uri strings, not Uri objects.
            for (ImageItem2 imageItem : GlItemUtils.getItemList()) {
                // The search stops at the first item without a uri
                if (imageItem.uri == null) {
                    break;
                }
                if (TextUtils.equals(imageItem.uri.toString(), imageUri.toString())) {
                    slotItem = imageItem;
                    break;
                }
            }
        }
        if (GlItemUtils.isItem(slotItem)) {
            if (bitmap != null) {
                // A valid bitmap with no config is replaced by a mutable RGB_565 copy, and the
                // original is recycled.
                if (BitmapUtils.isValid(bitmap) && (bitmap.getConfig() == null)) {
                    Bitmap copy = bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.RGB_565 : bitmap.getConfig(), true);
                    BitmapUtils.recycle(bitmap);
                    bitmap = copy;
                }
                final GpuFilter filter = new GpuFilter();
                filter.filterConfig = slotItem.filterConfig;
                filter.effectConfig = slotItem.effectConfig;
                return filter.apply(bitmap);
            }
        } else {
            return bitmap;
        }
        return null;
    }

    /**
     * Builds one image item and one background item per source, using the display size. It returns
     * false without creating anything if items already exist, paths is empty or the rect has zero
     * width or height, so it creates items only once.
     */
    public boolean createImageItems(Rect displayRect, List<ImageSource> paths, float aspectRatio) {
        if (paths != null && paths.size() > 0) {
            if (!GlItemUtils.getItemList().isEmpty()) {
                String message = "Don't need to create image items: image items has created";
                Logger.info("BatchPhotosManager", message);
                return false;
            }

            if (paths == null || paths.size() <= 0) {
                Logger.info("GlItemUtils", "createImageItems failed: paths == null || paths.size() <= 0");
                return false;
            }
            if (displayRect.width() == 0 || displayRect.height() == 0) {
                Logger.info("GlItemUtils", "createImageItems failed: displaySize == null || displaySize.width() == 0 || displaySize.height() == 0");
                return false;
            }
            GlItemsManager itemGroup = GlItemUtils.getInstance();
            for (ImageSource path : paths) {
                // Each source gets a pair: the image item and a background item that points back
                // to it.
                BaseItem itemSlot = itemGroup.createItem(2);
                BaseItem bgItem = itemGroup.createItem(4);
                if (GlItemUtils.isItem(itemSlot)) {
                    ImageItem2 imageItem = (ImageItem2) itemSlot;
                    imageItem.displayWidth = displayRect.width();
                    imageItem.displayHeight = displayRect.height();
                    imageItem.source = path;
                    imageItem.uri = path.getUri();
                    imageItem.mode = 1;

                    // Every item starts from the first default point preset.
                    List points = Arrays.asList(LayoutPresets.defaultPoints[0]);
                    final int surfaceWidth = displayRect.width();
                    final int surfaceHeight = displayRect.height();
                    imageItem.surfaceWidth = surfaceWidth;
                    imageItem.surfaceHeight = surfaceHeight;
                    imageItem.geometry = (new ItemGeometry(points, surfaceWidth, surfaceHeight, aspectRatio, 0.0f, imageItem.displayWidth, imageItem.displayHeight));
                    // Sizes are the geometry bounds rounded to the nearest int, e.g. 359.5 becomes
                    // 360.
                    imageItem.layoutWidth = Math.round(imageItem.geometry.getBounds().width());
                    imageItem.layoutHeight = Math.round(imageItem.geometry.getBounds().height());
                    imageItem.contentWidth = Math.round(imageItem.geometry.getContentBounds().width());
                    imageItem.contentHeight = Math.round(imageItem.geometry.getContentBounds().height());

                    if (GlItemUtils.isCard(bgItem)) {
                        BackgroundItem templateBgItem = (BackgroundItem) bgItem;
                        int layoutWidth = displayRect.width();
                        templateBgItem.layoutWidth = layoutWidth;
                        // Reached only with a negative width, since zero returned false above. It
                        // is reported, but the item is still filled.
                        if (layoutWidth <= 0) {
                            Logger.info("restoreState", "layoutWidth is set to 0:");
                            DebugUtils.reportError();
                        }
                        templateBgItem.layoutHeight = displayRect.height();
                        templateBgItem.imageItem = imageItem;
                        templateBgItem.cachedState = null;
                    }
                }
            }
            return true;
        } else {
            String message = "createImageItems failed: displaySize == null || paths == null || paths.size() <= 0";
            Logger.info("BatchPhotosManager", message);
            return false;
        }
    }

    /**
     * The cache key is the uri string, so it must match the key the bitmap was cached under.
     */
    public Bitmap getBitmapFromMemCacheByUri(Uri imageUri) {
        String message;
        if (imageUri == null) {
            message = "getBitmapFromMemCache failed: uri == null";
            Logger.info("BatchPhotosManager", message);
            return null;
        }

        return getBitmapFromMemCache(imageUri.toString());
    }

    /**
     * Looks only in memory. Returns null for an empty key, a missing cache or memory cache, or an
     * invalid drawable.
     */
    public Bitmap getBitmapFromMemCache(String imageKey) {
        String message;
        if (TextUtils.isEmpty(imageKey)) {
            message = "getBitmapFromMemCache failed: path == null";
            Logger.info("BatchPhotosManager", message);
            return null;
        }

        if (imageCache == null) {
            message = "getBitmapFromMemCache failed: imageCache == null";
            Logger.info("BatchPhotosManager", message);
            return null;
        }

        BitmapDrawable bitmapDrawable = null;
        if (imageCache.memoryCache != null) {
            bitmapDrawable = imageCache.memoryCache.get(imageKey);
        }
        if (BitmapUtils.isValidDrawable(bitmapDrawable)) {
            Bitmap bitmap = bitmapDrawable.getBitmap();
            Logger.info("BatchPhotosManager", StringBuilders.create("getBitmapFromMemCache successed:bitmap=").append(bitmap).toString());
            return bitmap;
        }

        message = "getBitmapFromMemCache failed: bitmapDrawable invalid";
        Logger.info("BatchPhotosManager", message);
        return null;
    }

    /**
     * Runs once a thumbnail is shown. The bitmap must still be in the memory cache under
     * String.valueOf(data), or the item is left untouched.
     */
    public void processRenderItem(Object data, BitmapDrawable drawable, int position) {
        Logger.info("BatchPhotosManager", "processRenderItem-drawable=" + drawable + ", data=" + data);
        Bitmap bitmap = getBitmapFromMemCache(String.valueOf(data));
        String message;
        if (!BitmapUtils.isValid(bitmap)) {
            message = "init ImageItem2 failed: bitmap is invalid";
            Logger.info("BatchPhotosManager", message);
            return;
        }
        ImageItem2 imageItem = GlItemUtils.getItem(position);
        if (GlItemUtils.isItem(imageItem)) {
            boolean result;
            try {
                result = imageItem.init(imageItem.uri);
            } catch (Exception e) {
                Logger.error("ImageItem", "InitException", e);
                e.printStackTrace();
                result = false;
            }
            Logger.info("BatchPhotosManager", "init ImageItem2 result=" + result);
            BackgroundItem backgroundItem = GlItemUtils.getCard(position);
            if (result && GlItemUtils.isCard(backgroundItem)) {
                backgroundItem.refresh();
            }
        } else {
            message = "init ImageItem2 failed: imageItem == null";
            Logger.info("BatchPhotosManager", message);
        }
    }

    /**
     * Recycles every cached bitmap of the current sources, then clears the cache. Those bitmaps
     * must not be drawn afterwards. Errors while clearing are only printed.
     */
    public void releaseBitmaps() {
        ArrayList<ImageSource> datas = GlItemUtils.getItemModels();
        if (datas.size() <= 0) {
            return;
        }
        for (ImageSource data : datas) {
            Bitmap bitmap = getBitmapFromMemCacheByUri(data.getUri());
            if (BitmapUtils.isValid(bitmap)) {
                bitmap.recycle();
            }
        }
        try {
            if (imageCache != null) {
                imageCache.clearCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public interface Listener {
        void onProgress(int progress, int total);

        void onMessage(String message);

        void onPathsChanged(int mode, ArrayList<String> imagePaths);
    }

    /**
     * Callback for one list position. Once the image is set it shows the view, hides the progress
     * bar and initializes the item at that position.
     */
    public class ItemLoadCallback implements LoadCallback {
        public ProgressBar progressBar;
        public int position = -1;

        public ItemLoadCallback(int position, ProgressBar progressBar) {
            this.progressBar = progressBar;
            this.position = position;
        }

        public void onSet(Object data, ImageView view, BitmapDrawable drawable) {
            Logger.info("BatchPhotosManager", "onSet-drawable=" + drawable + ", data=" + data);
            UiUtils.setViewVisible(view, true);
            UiUtils.setViewVisible(progressBar, false);
            processRenderItem(data, drawable, position);
        }

        public void onLoaded(Object data, ImageView view, BitmapDrawable drawable) {
            Logger.info("BatchPhotosManager", "onLoaded-drawable=" + drawable + ", data=" + data);
        }
    }
}
