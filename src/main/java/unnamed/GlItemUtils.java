/*
 * Static helpers around a lazily created GlItemsManager singleton, which holds the general item
 * list, the image items, the background (card) items and one shared background bitmap. The
 * accessors return the manager's live lists, so changes made by callers affect the shared state.
 * The layout helpers derive the usable screen area from display metrics and status bar height,
 * then shrink it by fixed dp margins to size the card. setBlurBackground decodes an image sampled
 * to fit that card area and stores it as the background bitmap. clearAll releases the items,
 * empties every list and recycles that bitmap.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class GlItemUtils {
    private static final String TAG = "GlItemUtils";

    public static void clearAll() {
        GlItemsManager instance = getInstance();
        // Only entries in the general items list are released. Image and card entries are
        // null-checked but not released by this method.
        Iterator it = instance.items.iterator();
        while (it.hasNext()) {
            ((BaseItem) it.next()).release();
        }
        Iterator it2 = instance.imageItems.iterator();
        while (it2.hasNext()) {
            Objects.requireNonNull((ImageItem2) it2.next());
        }
        Iterator it3 = instance.cardItems.iterator();
        while (it3.hasNext()) {
            Objects.requireNonNull((BackgroundItem) it3.next());
        }
        // The lists are emptied after the release loop, so no released item stays reachable
        // through the manager.
        instance.items.clear();
        instance.imageItems.clear();
        instance.cardItems.clear();
        // The bitmap is recycled and then nulled, so getBackgroundBitmap returns null rather than
        // a recycled bitmap.
        BitmapUtils.recycle(instance.backgroundBitmap);
        instance.backgroundBitmap = null;
    }

    /**
     * Returns a rect at the origin sized to the usable screen. In portrait, width is the shorter
     * display side and height is the longer side minus the status bar, unless ignoreStatusBar is
     * set. Example: portrait 1080x2340 with a 63px status bar gives 1080x2277.
     */
    public static Rect getAspectRect(Context context, boolean ignoreStatusBar) {
        int widthPixels = DensityUtils.getDisplayMetrics(context.getApplicationContext()).widthPixels;
        int heightPixels = DensityUtils.getDisplayMetrics(context.getApplicationContext()).heightPixels;
        Logger2.debug(TAG, Strings2.format("[displayWidth, displayHeight]=[", widthPixels, ", ", heightPixels, "]"));
        int min = Math.min(widthPixels, heightPixels);
        int max = Math.max(widthPixels, heightPixels) - (ignoreStatusBar ? 0 : getStatusBarHeight(context));
        // In landscape the height is recomputed from heightPixels, and widthPixels is kept as
        // reported.
        if (DensityUtils.isLandscape(context)) {
            max = heightPixels - (ignoreStatusBar ? 0 : getStatusBarHeight(context));
        } else {
            widthPixels = min;
        }
        Logger2.debug(TAG, Strings2.format("[aspectWidth, aspectHeight]=[", widthPixels, ", ", max, "]"));
        return new Rect(0, 0, widthPixels, max);
    }

    public static List<BackgroundItem> getItems() {
        return getInstance().cardItems;
    }

    /**
     * Takes 10dp and 25dp off each side of the full-screen width, and 60, 50 and 155.5 dp off the
     * height, then fits the requested ratio into that box. At density 3 on 1080x2340, width is
     * 1080-60-150=870 and height is about 2340-180-150-466=1544.
     */
    public static Rect getCardMaxSize(Context context, float ratio) {
        Rect aspectRect = getAspectRect(context, true);
        int width = aspectRect.width() - DensityUtils.dpToPx(context, 10.0f) * 2 - DensityUtils.dpToPx(context, 25.0f) * 2;
        int height = aspectRect.height() - DensityUtils.dpToPx(context, 60.0f) - DensityUtils.dpToPx(context, 50.0f)
                - DensityUtils.dpToPx(context, 155.5f);
        Logger2.debug(TAG, Strings2.format("CardMaxSize-[width, height]=[", width, ", ", height, "]"));
        return UiUtils.getRatioRect(new Rect(0, 0, width, height), ratio);
    }

    public static Bitmap getBackgroundBitmap() {
        return getInstance().backgroundBitmap;
    }

    public static BackgroundItem getCard(int index) {
        GlItemsManager instance = getInstance();
        Objects.requireNonNull(instance);
        // Negative or out-of-range indices return null instead of throwing.
        return index >= 0 && index < instance.cardItems.size() ? instance.cardItems.get(index) : null;
    }

    public static ImageItem2 getItem(int index) {
        GlItemsManager instance = getInstance();
        Objects.requireNonNull(instance);
        return index >= 0 && index < instance.imageItems.size() ? instance.imageItems.get(index) : null;
    }

    public static List<ImageItem2> getItemList() {
        return getInstance().imageItems;
    }

    public static int getItemCount() {
        return getInstance().imageItems.size();
    }

    /**
     * Creates the manager on first use. The second null check inside the lock stops two threads
     * that both saw null from each creating a manager.
     */
    public static GlItemsManager getInstance() {
        if (GlItemsManager.instance == null) {
            synchronized (GlItemsManager.class) {
                if (GlItemsManager.instance == null) {
                    GlItemsManager.instance = new GlItemsManager();
                    Logger2.debug("GlItemsManager", "getInstance");
                }
            }
        }
        return GlItemsManager.instance;
    }

    /**
     * Builds a new list of each image item's source, in image-list order.
     */
    public static ArrayList<ImageSource> getItemModels() {
        ArrayList<ImageSource> arrayList = new ArrayList<>();
        Iterator<ImageItem2> it = getItemList().iterator();
        while (it.hasNext()) {
            arrayList.add(it.next().source);
        }
        return arrayList;
    }

    /**
     * Looks up the platform status_bar_height dimension. If the identifier is 0 or the lookup
     * throws, it falls back to 24dp.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        try {
            int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (identifier > 0) {
                return resources.getDimensionPixelSize(identifier);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return DensityUtils.dpToPx(context, 24);
    }

    public static boolean isCard(BaseItem baseItem) {
        return baseItem != null && (baseItem instanceof BackgroundItem);
    }

    public static boolean isItem(BaseItem baseItem) {
        return baseItem != null && (baseItem instanceof ImageItem2);
    }

    public static void setBlurBackground(Uri uri, int i) {
        Bitmap bitmap;
        // The target size is a square card area (ratio 1.0) that ignores the status bar.
        Rect cardMaxSize = getCardMaxSize(CollageMakerApplication.getContext(), 1.0f);
        GlItemsManager instance = getInstance();
        int width = cardMaxSize.width();
        int height = cardMaxSize.height();
        Objects.requireNonNull(instance);
        Context context = CollageMakerApplication.getContext();
        if (uri != null) {
            int rotation = BitmapUtils.getRotation(context, uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so the sample size can be chosen before
            // any pixels are decoded.
            options.inJustDecodeBounds = true;
            BitmapUtils.decodeBounds(context, uri, options);
            int outHeight = options.outHeight;
            int outWidth = options.outWidth;
            Logger2.debug("ImageUtils", "blurBgOrgImageHeight=" + outHeight + ", blurBgOrgImageWidth=" + outWidth);
            // Negative dimensions mean the bounds decode failed, and in that case null is stored.
            if (outHeight < 0 || outWidth < 0) {
                bitmap = null;
            } else {
                // The sample size is chosen from the card size against the source size. The second
                // pass then decodes the real pixels.
                options.inSampleSize = BitmapUtils.calculateInSampleSize(width, height, outWidth, outHeight);
                options.inJustDecodeBounds = false;
                Bitmap decodeSampledBitmap = BitmapUtils.decodeSampledBitmap(context, uri, options, 1);
                if (decodeSampledBitmap != null) {
                    Matrix matrix = new Matrix();
                    // The EXIF-style rotation is applied about the origin and is also passed to
                    // transformBitmap together with i.
                    if (rotation != 0) {
                        matrix.postRotate((float) rotation, 0.0f, 0.0f);
                    }
                    bitmap = BitmapUtils.transformBitmap(decodeSampledBitmap, i, rotation, matrix, 1.0f, false);
                } else {
                    bitmap = null;
                }
            }
        } else {
            bitmap = null;
        }
        // This always overwrites the shared background bitmap, and it stores null when uri is null
        // or decoding fails.
        instance.backgroundBitmap = bitmap;
    }
}
