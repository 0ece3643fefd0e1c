/*
 * Loads, filters and saves the photos of a batch of single-photo cards, on top of ImageWorker with
 * a memory-only thumbnail cache. createImageItems first fills GlItemUtils' item list with an image
 * item and a background card per source. processBitmap decodes each photo at the requested size
 * and applies the filter of the item with the same uri. When a load is set on a view,
 * ItemLoadCallback hands it to processRenderItem, which loads that item's image and updates its
 * card. saveAll later renders every card with its photo to a JPEG, and releaseBitmaps frees the
 * cached bitmaps.
 */
package unnamed;

import android.graphics.Bitmap;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BatchPhotosManager extends ImageWorker {
    /**
     * Created by getInstance on first call and reused after that, so every caller shares one cache
     * and one imagePaths.
     */
    public static BatchPhotosManager instance;
    /**
     * Where each card of the last saveAll run went, in card order: a content uri string on Android
     * 11 and above, otherwise a file path. It is cleared when saveAll starts, so after a failure
     * it lists only the cards saved before it.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    
    public BatchPhotosManager() {
        super(CollageMakerApplication.getContext());
        // Thumbnails stay in memory only: the disk cache is switched off and the memory share is
        // set to 0.5 before the cache is attached.
        final ImageCache.CacheParams cacheParams = new ImageCache.CacheParams(context, "thumbs");
        cacheParams.diskCacheEnabled = false;
        cacheParams.setMemorySizePercent(0.5f);
        addImageCache(context, cacheParams);
        // A pool of one thread, so tasks handed to this executor run one at a time in submission
        // order.
        executor = Executors.newFixedThreadPool(1);
    }

    public static BatchPhotosManager getInstance() {
        if (instance == null) {
            instance = new BatchPhotosManager();
        }
        return instance;
    }

    /**
     * Turns data into a uri through its string form and decodes it sampled for reqWidth by
     * reqHeight. A photo whose uri matches an item in the shared list comes back through that
     * item's filter; with no match the plain bitmap is returned. callback is not read here.
     */
    @Override
    public Bitmap processBitmap(Object data, int reqWidth, int reqHeight, LoadCallback callback) {
        Uri imageUri = UriUtils.toUri(String.valueOf(data));

        // Read the image size first, then decode a sampled bitmap
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapUtils.decodeBitmap(context, imageUri, options);
        int orgImageHeight = options.outHeight;
        int orgImageWidth = options.outWidth;
        Logger.info("BatchPhotosManager", "imageUri=" + imageUri);
        Logger2.appendAndLog(new StringBuilder().append("orgImageHeight=").append(orgImageHeight).append(", mOrgImageWidth="),
                orgImageWidth, "BatchPhotosManager");

        Bitmap bitmap = null;
        // BitmapFactory sets both sizes to -1 when it cannot read the image, so a negative size
        // records the load error code and leaves bitmap null without a full decode.
        if (orgImageWidth < 0 || orgImageHeight < 0) {
            ImageLoadError.code.set(772);
        } else {
            options.inSampleSize = BitmapUtils.calculateInSampleSize(reqWidth, reqHeight, orgImageWidth, orgImageHeight);
            options.inJustDecodeBounds = false;
            bitmap = BitmapUtils.loadBitmap(context, imageUri, options, 1);
        }

        // Finds the first item whose uri string equals this one. A null uri skips the search, so
        // the bitmap is returned unfiltered.
        ImageItem2 slotItem = null;
        if (imageUri != null) {
            for (ImageItem2 imageItem : GlItemUtils.getItemList()) {
                // The search stops at the first item without a uri
                if (imageItem.imageUri == null) {
                    break;
                }
                if (TextUtils.equals(imageItem.imageUri.toString(), imageUri.toString())) {
                    slotItem = imageItem;
                    break;
                }
            }
        }
        // A matching item with a failed decode falls through to return null. With no match the
        // bitmap is returned as it is, even when it is null.
        if (GlItemUtils.isItem(slotItem)) {
            if (bitmap != null) {
                // A bitmap whose config is not a public one reports null. It is replaced by a
                // mutable RGB_565 copy, and the original is recycled, before filtering.
                if (BitmapUtils.isValid(bitmap) && (bitmap.getConfig() == null)) {
                    Bitmap copy = bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.RGB_565 : bitmap.getConfig(), true);
                    BitmapUtils.recycle(bitmap);
                    bitmap = copy;
                }
                final GpuFilter filter = new GpuFilter();
                filter.filterProperty = slotItem.filterProperty;
                return filter.apply(bitmap);
            }
        } else {
            return bitmap;
        }
        return null;
    }

    /**
     * For each source, creates an image item and a background card in the GlItemsManager. The
     * image item takes the source, its uri, fit mode and displayRect's size; the card takes that
     * size and a link to the image item. Returns false, creating nothing, when items already
     * exist, when paths is null or empty, or when displayRect has a zero side.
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
                BaseItem itemSlot = itemGroup.createItem(2);
                BaseItem bgItem = itemGroup.createItem(4);
                if (GlItemUtils.isItem(itemSlot)) {
                    ImageItem2 imageItem = (ImageItem2) itemSlot;
                    imageItem.viewWidth = displayRect.width();
                    imageItem.viewHeight = displayRect.height();
                    imageItem.source = path;
                    imageItem.imageUri = path.getUri();
                    imageItem.displayMode = BaseImageItem.DISPLAY_FIT;

                    List points = Arrays.asList(LayoutCatalog.defaultPoints[0]);
                    final int surfaceWidth = displayRect.width();
                    final int surfaceHeight = displayRect.height();
                    imageItem.frameWidth = surfaceWidth;
                    imageItem.frameHeight = surfaceHeight;
                    // No spacing and no rounded corners: the photo's cell is the whole card.
                    imageItem.layout = new GridViewPort(points, surfaceWidth, surfaceHeight, 0.0f, 0.0f, aspectRatio, imageItem.viewWidth, imageItem.viewHeight);
                    // Default size comes from the layout's outer bounds and minimum size from its
                    // inner bounds, each rounded to whole pixels, so 1079.6 becomes 1080.
                    imageItem.defaultWidth = Math.round(imageItem.layout.getOuterBounds().width());
                    imageItem.defaultHeight = Math.round(imageItem.layout.getOuterBounds().height());
                    imageItem.minWidth = Math.round(imageItem.layout.getInnerBounds().width());
                    imageItem.minHeight = Math.round(imageItem.layout.getInnerBounds().height());

                    // The card is set up only when it really is a card. A width of zero or less is
                    // logged and reported, but it is still applied.
                    if (GlItemUtils.isCard(bgItem)) {
                        BackgroundItem templateBgItem = (BackgroundItem) bgItem;
                        int layoutWidth = displayRect.width();
                        templateBgItem.layoutWidth = layoutWidth;
                        templateBgItem.width = layoutWidth;
                        if (layoutWidth <= 0) {
                            Logger.info("restoreState", "layoutWidth is set to 0:");
                            AppUtils.recordException2(new IllegalStateException("layoutWidth is set to 0"));
                        }
                        templateBgItem.layoutHeight = displayRect.height();
                        templateBgItem.height = displayRect.height();
                        templateBgItem.imageItem = imageItem;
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
     * Keys by the uri's string form, the same string that processBitmap turns back into a uri.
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
            bitmapDrawable = imageCache.getBitmapFromMemCache(imageKey);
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
     * Used once a photo is set on its view. The cached bitmap for data is only checked for
     * validity; then the image item at position loads its image from its own uri, and on success
     * the card at that position is updated. An exception from the load counts as failure and
     * leaves the card as it was.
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
                result = imageItem.loadImage(imageItem.imageUri);
            } catch (Exception e) {
                Logger.error("ImageItem", "InitException", e);
                e.printStackTrace();
                result = false;
            }
            Logger.info("BatchPhotosManager", "init ImageItem2 result=" + result);
            BackgroundItem backgroundItem = GlItemUtils.getCard(position);
            if (result && GlItemUtils.isCard(backgroundItem)) {
                backgroundItem.update();
            }
        } else {
            message = "init ImageItem2 failed: imageItem == null";
            Logger.info("BatchPhotosManager", message);
        }
    }

    /**
     * Recycles each item model's cached bitmap first, since after the clear the lookups would find
     * nothing. With no models it returns at once and the cache is not cleared. An exception from
     * the clear is printed and swallowed.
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
    /** Longest side of each saved photo card, in pixels. */
    public static final int SAVE_SIZE = 1920;

    /**
     * Saves every card as its own JPEG: the card's background, then its photo (with the batch
     * filter) fitted in the middle, at {@link #SAVE_SIZE} on the longer side. The paths go to
     * {@link #imagePaths}; progress reaches the listener on the main thread. Returns 0, or the
     * error code of the first failure (256 no storage, 257 no space, 261 out of memory, 262 write
     * failed). Runs off the main thread.
     */
    public int saveAll(Context activityContext, final Listener listener) {
        imagePaths.clear();
        if (!SdCardUtils.isMounted()) {
            return 256;
        }
        StoragePaths.ensureStorageRoot(activityContext);
        if (!SdCardUtils.hasEnoughSpace(StoragePaths.storageRoot, 10L)) {
            return 257;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Iterates a copy of the item list, so changes to the shared list during the save don't
        // affect the loop. Each item's card is fetched by the same index.
        List<ImageItem2> items = new ArrayList<>(GlItemUtils.getItemList());
        final int total = items.size();
        for (int i = 0; i < total; i++) {
            ImageItem2 item = items.get(i);
            int result = saveCard(activityContext, item, GlItemUtils.getCard(i));
            // The first failing card ends the run; cards saved before it stay saved and stay in
            // imagePaths.
            if (result != 0) {
                return result;
            }
            final int done = i + 1;
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Passes the number of cards saved and the integer percentage: with 3
                        // cards, the second gives (2, 66) and the last gives (3, 100).
                        listener.onProgress(done, done * 100 / total);
                    }
                });
            }
        }
        return 0;
    }

    /**
     * Sizes the output to SAVE_SIZE on the longer side: a 1080 by 1350 frame gives a scale of
     * 1920/1350, about 1.422, and an output of 1536 by 1920. A frame side of zero falls back to
     * SAVE_SIZE. The card is drawn under that scale. Then the photo, decoded through processBitmap
     * so it carries its filter, is fitted over it.
     */
    private int saveCard(Context activityContext, ImageItem2 item, BackgroundItem card) {
        int cardWidth = item.frameWidth > 0 ? item.frameWidth : SAVE_SIZE;
        int cardHeight = item.frameHeight > 0 ? item.frameHeight : SAVE_SIZE;
        float scale = (float) SAVE_SIZE / Math.max(cardWidth, cardHeight);
        int outWidth = Math.round(cardWidth * scale);
        int outHeight = Math.round(cardHeight * scale);
        Bitmap photo = null;
        Bitmap out = null;
        try {
            out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            if (card != null) {
                canvas.save();
                canvas.scale(scale, scale);
                card.draw2(canvas);
                canvas.restore();
            }
            photo = item.imageUri != null ? processBitmap(item.imageUri.toString(), outWidth, outHeight, null) : null;
            if (!BitmapUtils.isValid(photo)) {
                return 262;
            }
            // The photo is fitted (centre inside) on the card, turned by its EXIF rotation.
            int rotation = BitmapUtils.getRotation(context, item.imageUri);
            // A rotation of 90 or 270 swaps the sides used for fitting. A 4000 by 3000 decode
            // turned 90 fits as 3000 by 4000, and in a 1536 by 1920 output fit = min(0.512, 0.48)
            // = 0.48, giving 1440 by 1920 at an x offset of 48.
            boolean turned = rotation % 180 != 0;
            int photoWidth = turned ? photo.getHeight() : photo.getWidth();
            int photoHeight = turned ? photo.getWidth() : photo.getHeight();
            float fit = Math.min((float) outWidth / photoWidth, (float) outHeight / photoHeight);
            Matrix matrix = new Matrix();
            // Rotates about the photo's centre, shifts the turned bounds back to the origin (by
            // -500 and 500 in that example), scales, then centres the result in the output.
            matrix.postRotate(rotation, photo.getWidth() / 2.0f, photo.getHeight() / 2.0f);
            matrix.postTranslate((photoWidth - photo.getWidth()) / 2.0f, (photoHeight - photo.getHeight()) / 2.0f);
            matrix.postScale(fit, fit);
            matrix.postTranslate((outWidth - photoWidth * fit) / 2.0f, (outHeight - photoHeight * fit) / 2.0f);
            canvas.drawBitmap(photo, matrix, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            String path;
            OutputStream stream;
            // The string recorded is where the JPEG went: a gallery uri from SaveUtil, or a path
            // in the collage folder.
            if (AppUtils.isAndroid11OrAbove()) {
                Uri uri = SaveUtil.insertImageToGallery(activityContext, "PhotoCollageMaker_", ".jpg", false);
                if (uri == null) {
                    return 262;
                }
                path = uri.toString();
                stream = activityContext.getContentResolver().openOutputStream(uri);
            } else {
                path = SaveUtil.buildFilePath(AppConfig.collageFolder, "PhotoCollageMaker_", ".jpg", false);
                stream = new FileOutputStream(path);
            }
            if (stream == null || TextUtils.isEmpty(path)) {
                return 262;
            }
            try {
                out.compress(Bitmap.CompressFormat.JPEG, 95, stream);
            } finally {
                stream.close();
            }
            imagePaths.add(path);
            return 0;
        } catch (OutOfMemoryError e) {
            Logger.info("BatchPhotosManager", "save failed: " + e);
            return 261;
        } catch (IOException e) {
            Logger.info("BatchPhotosManager", "save failed: " + e);
            return 262;
        } finally {
            // Both bitmaps go to BitmapUtils.recycle on every exit, success included, after the
            // JPEG is written.
            BitmapUtils.recycle(photo);
            BitmapUtils.recycle(out);
        }
    }

    /**
     * saveAll calls only onProgress, and only on the main thread.
     */
    public interface Listener {
        void onProgress(int progress, int total);

        void onMessage(String message);

        void onPathsChanged(int mode, ArrayList<String> imagePaths);
    }

    /**
     * Binds a load to an item position and a progress bar. onSet shows the view, hides the bar and
     * hands the load to processRenderItem.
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
