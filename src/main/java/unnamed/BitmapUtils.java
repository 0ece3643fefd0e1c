/*
 * Provides the editor's bitmap helpers: validity tests and recycling, sample-size maths, decoding
 * from paths, file or content URIs, resources and byte arrays, EXIF rotation, matrix transforms,
 * solid, gradient and tiled bitmaps, and a box blur. URI decoding mostly runs in two steps:
 * decodeBounds fills outWidth and outHeight, calculateInSampleSize picks a power-of-two sample
 * size, then decodeUri decodes and doubles the sample size after each OutOfMemoryError, up to a
 * retry count. Most failures are logged and become null results, -1 bounds or a rotation of 0
 * rather than exceptions. Transforms size their output to the source's matrix-mapped bounds, and
 * createBlurBitmap chains such a scaled transform with an in-place separable box blur. Many public
 * methods are aliases that forward to one implementation.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Bitmap helpers of the editor: validity checks, sampled decoding from content/file URIs with
 * retries on out-of-memory, EXIF rotation, matrix transforms and the blur used by blurred
 * backgrounds and the blur mosaic brush.
 */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /** Down-scale factor applied before blurring when a caller passes no scale of its own. */
    public static float blurScale = 0.5f;

    // ---------------------------------------------------------------- validity / recycling

    public static boolean isValid(Bitmap bitmap) {
        // A bitmap is usable only if it exists, is not recycled and has a positive width and
        // height; the tests short-circuit in that order.
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    /**
     * Alias of isValid, as are isValidBitmap and isBitmapUsable below.
     */
    public static boolean isBitmapValid(Bitmap bitmap) {
        return isValid(bitmap);
    }

    public static boolean isValidBitmap(Bitmap bitmap) {
        return isValid(bitmap);
    }

    public static boolean isBitmapUsable(Bitmap bitmap) {
        return isValid(bitmap);
    }

    public static boolean isValidDrawable(Drawable drawable) {
        // A BitmapDrawable is judged by its bitmap, so one whose bitmap was recycled is invalid;
        // any other non-null drawable passes without further checks.
        if (drawable instanceof BitmapDrawable) {
            return isValid(((BitmapDrawable) drawable).getBitmap());
        }
        return drawable != null;
    }

    public static void recycle(Bitmap bitmap) {
        // Skipping null and already-recycled bitmaps makes repeated calls harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void recycleAll(Bitmap... bitmaps) {
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                recycle(bitmap);
            }
        }
    }

    public static void recycleList(List<Bitmap> bitmaps) {
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                recycle(bitmap);
            }
            // Clearing after recycling leaves the list holding no recycled bitmaps; a null list is
            // ignored.
            bitmaps.clear();
        }
    }

    // ---------------------------------------------------------------- sizes

    /** Largest power of two that keeps both sides at least the requested size. */
    public static int calculateInSampleSize(int reqWidth, int reqHeight, int width, int height) {
        int inSampleSize = 1;
        // A non-positive requested side means no downsampling at all.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        // An image no larger than the request on both sides keeps sample size 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Doubling stops once another halving would push either side below the request, so the
            // decoded image stays at least the requested size. E.g. 4000x3000 for 1000x1000:
            // halves 2000 and 1500 pass at 1, giving 2; then 750 < 1000 stops, so 2 decodes at
            // 2000x1500.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * calculateSampleSize, computeInSampleSize and computeSampleSize are aliases of
     * calculateInSampleSize.
     */
    public static int calculateSampleSize(int reqWidth, int reqHeight, int width, int height) {
        return calculateInSampleSize(reqWidth, reqHeight, width, height);
    }

    public static int computeInSampleSize(int reqWidth, int reqHeight, int width, int height) {
        return calculateInSampleSize(reqWidth, reqHeight, width, height);
    }

    public static int computeSampleSize(int reqWidth, int reqHeight, int width, int height) {
        return calculateInSampleSize(reqWidth, reqHeight, width, height);
    }

    /** Size of the image as shown, i.e. with width and height swapped for 90/270 EXIF rotation. */
    public static Size2 getImageSize(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds and rotation come from two separate opens of the same URI.
        decodeBounds(context, uri, options);
        int w = options.outWidth;
        int h = options.outHeight;
        // A 90 or 270 degree EXIF rotation swaps the sides, e.g. stored 4000x3000 at 90 degrees is
        // shown as 3000x4000. When the bounds read failed, both sides are -1 and stay so.
        if (getRotation(context, uri) % 180 != 0) {
            return new Size2(h, w);
        }
        return new Size2(w, h);
    }

    public static Size decodeSize(Context context, Uri uri) {
        Size2 size = getImageSize(context, uri);
        // An unreadable size (0 or -1) becomes null instead of a Size with bad sides.
        if (size.width <= 0 || size.height <= 0) {
            return null;
        }
        return new Size(size.width, size.height);
    }

    public static float getRatio(Size2 size) {
        // A missing size or zero height gives 1 rather than dividing by zero; e.g. 1920x1080 gives
        // about 1.78.
        if (size == null || size.height == 0) {
            return 1.0f;
        }
        return size.width * 1.0f / size.height;
    }

    public static float getAspectRatio(Size2 size) {
        return getRatio(size);
    }

    // ---------------------------------------------------------------- decoding

    private static InputStream openStream(Context context, Uri uri) throws IOException {
        // A null URI becomes an IOException, so every caller's IOException handler also covers it.
        if (uri == null) {
            throw new IOException("uri is null");
        }
        String scheme = uri.getScheme();
        // No scheme or the file scheme is read directly from the path; every other scheme goes
        // through the ContentResolver.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return new FileInputStream(new File(uri.getPath()));
        }
        return context.getContentResolver().openInputStream(uri);
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Reads only the bounds into options.outWidth/outHeight. */
    public static Bitmap decodeBounds(Context context, Uri uri, BitmapFactory.Options options) {
        // With this flag decodeStream fills only outWidth and outHeight without allocating pixels.
        // It stays set on return, so callers reusing the options clear it, as decodeSized and
        // decodeUri do.
        options.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = openStream(context, uri);
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "decodeBounds failed: " + uri, e);
            // Forcing -1 lets callers detect failure with a single non-positive size test.
            options.outWidth = -1;
            options.outHeight = -1;
        } finally {
            closeQuietly(in);
        }
        // Always null; the result is the bounds written into options.
        return null;
    }

    public static Bitmap decodeStream(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = openStream(context, uri);
            // OutOfMemoryError is not caught here, so it reaches decodeUri's retry loop; I/O and
            // runtime errors give null.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "decode failed: " + uri, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Decodes with the options' sample size; on out-of-memory the sample size is doubled and the
     * decode tried again, up to {@code retries} more times.
     */
    public static Bitmap decodeUri(Context context, Uri uri, BitmapFactory.Options options, int retries) {
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        // Clears a bounds-only flag left by decodeBounds, which would otherwise yield no pixels.
        options.inJustDecodeBounds = false;
        // retries counts extra attempts, so the loop runs retries + 1 times and a negative count
        // still gets one try. E.g. retries 2 with sample size 2 tries 2, then 4, then 8 before
        // returning null.
        for (int i = 0; i <= Math.max(0, retries); i++) {
            try {
                // Returns on the first attempt that does not throw OutOfMemoryError, even if it
                // yields null from an I/O failure, so I/O failures are not retried.
                return decodeStream(context, uri, options);
            } catch (OutOfMemoryError e) {
                Log.w(TAG, "OOM decoding " + uri + " with inSampleSize=" + options.inSampleSize);
                // The max with 1 treats an unset sample size of 0 as 1, so the first retry decodes
                // at half size; the change is written into the caller's options object.
                options.inSampleSize = Math.max(1, options.inSampleSize) * 2;
            }
        }
        return null;
    }

    public static Bitmap decodeUri(Context context, Uri uri, BitmapFactory.Options options) {
        return decodeUri(context, uri, options, 1);
    }

    /** Decodes an image sampled down to about the given size. */
    public static Bitmap decodeUri(Context context, int reqWidth, int reqHeight, Uri uri) {
        // ARGB_8888 with two retries after the first attempt.
        return decodeSized(context, reqWidth, reqHeight, uri, Bitmap.Config.ARGB_8888, 2);
    }

    /** Decodes in the given config, sampled down to about the given size; null when the size can't be read. */
    private static Bitmap decodeSized(Context context, int reqWidth, int reqHeight, Uri uri, Bitmap.Config config,
                                      int retries) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        decodeBounds(context, uri, options);
        // An unreadable size returns null before any pixel decode is tried.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(reqWidth, reqHeight, options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;
        return decodeUri(context, uri, options, retries);
    }

    /**
     * The decode, decodeBitmap, decodeSampled, decodeSampledBitmap and four-argument loadBitmap
     * overloads all forward to decodeUri; without an explicit count they allow one retry.
     */
    public static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        return decodeUri(context, uri, options, 1);
    }

    public static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options, int retries) {
        return decodeUri(context, uri, options, retries);
    }

    public static Bitmap decodeBitmap(Context context, Uri uri, BitmapFactory.Options options) {
        return decodeUri(context, uri, options, 1);
    }

    public static Bitmap decodeBitmap(Context context, Uri uri, BitmapFactory.Options options, int retries) {
        return decodeUri(context, uri, options, retries);
    }

    public static Bitmap decodeSampled(Context context, Uri uri, BitmapFactory.Options options, int retries) {
        return decodeUri(context, uri, options, retries);
    }

    public static Bitmap decodeSampledBitmap(Context context, Uri uri, BitmapFactory.Options options, int retries) {
        return decodeUri(context, uri, options, retries);
    }

    public static Bitmap loadBitmap(Context context, Uri uri, BitmapFactory.Options options, int retries) {
        return decodeUri(context, uri, options, retries);
    }

    /** Decodes sampled to about width x height, keeping EXIF rotation. */
    public static Bitmap loadBitmap(Context context, int width, int height, Uri uri) {
        return loadBitmap(context, width, height, uri, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap loadBitmap(Context context, int width, int height, Uri uri, Bitmap.Config config) {
        Bitmap bitmap = decodeSized(context, width, height, uri, config, 2);
        // The sample size was chosen against the stored sides, before rotation, so at 90 or 270
        // degrees the width request is compared with what ends up as the height.
        int rotation = getRotation(context, uri);
        if (bitmap != null && rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap rotated = createMatrixBitmap(bitmap, matrix);
            // createMatrixBitmap returns null on failure; only a distinct new bitmap replaces the
            // decoded one, which is then recycled. If no rotated copy can be made, the unrotated
            // bitmap is returned.
            if (rotated != null && rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        return bitmap;
    }

    /** Loads a file path or URI string as is. */
    public static Bitmap loadBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // A leading slash means a plain file path and a file: URI is reduced to its path; anything
        // else is opened through the application context at full size, without sampling.
        if (path.startsWith("/")) {
            return decodeFile(path);
        }
        Uri uri = Uri.parse(path);
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return decodeFile(uri.getPath());
        }
        return decodeStream(CollageMakerApplication.getAppContext(), uri, new BitmapFactory.Options());
    }

    public static Bitmap decodeFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Only file: strings are converted; other strings are passed to BitmapFactory as they are.
        if (path.startsWith("file:")) {
            path = Uri.parse(path).getPath();
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            Log.w(TAG, "OOM decoding " + path);
            return null;
        }
    }

    public static Bitmap decodeResource(Resources resources, int resId) {
        try {
            return BitmapFactory.decodeResource(resources, resId);
        } catch (OutOfMemoryError | RuntimeException e) {
            Log.w(TAG, "decodeResource failed: " + resId);
            return null;
        }
    }

    public static Bitmap decodeBytes(byte[] data, BitmapFactory.Options options) {
        // Null data gives null; the options may be null, which decodeByteArray accepts.
        if (data == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError e) {
            Log.w(TAG, "OOM decoding bytes");
            return null;
        }
    }

    /** Decodes bytes; the decoded bitmap is scaled down so its longer side is at most maxSize. */
    public static Bitmap decodeByteArray(byte[] data, BitmapFactory.Options options, int maxSize) {
        Bitmap bitmap = decodeBytes(data, options);
        if (bitmap == null || maxSize <= 0) {
            return bitmap;
        }
        // Only the decoded result is scaled, so the full-size bitmap is allocated first.
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > maxSize) {
            // E.g. 4000x3000 with maxSize 1000 gives s = 0.25 and 1000x750; the max with 1 keeps a
            // very thin side from rounding to 0 pixels.
            float s = maxSize * 1.0f / longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * s)),
                    Math.max(1, Math.round(bitmap.getHeight() * s)), true);
            // createScaledBitmap can return the same bitmap, which must then not be recycled.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        }
        return bitmap;
    }

    // ---------------------------------------------------------------- rotation

    private static int exifToDegrees(int orientation) {
        // Flip orientations fold into their rotation: transpose counts as 90, vertical flip as 180
        // and transverse as 270, dropping the mirroring; a horizontal flip and unknown values give
        // 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 270;
            default:
                return 0;
        }
    }

    /** EXIF rotation of the image in degrees (0, 90, 180, 270). */
    public static int getRotation(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = openStream(context, uri);
            // Any open or parse failure gives 0, so callers always get 0, 90, 180 or 270.
            ExifInterface exif = new ExifInterface(in);
            return exifToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException | RuntimeException e) {
            return 0;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * getExifRotation, getRotationDegree and readOrientation are aliases of getRotation.
     */
    public static int getExifRotation(Context context, Uri uri) {
        return getRotation(context, uri);
    }

    public static int getRotationDegree(Context context, Uri uri) {
        return getRotation(context, uri);
    }

    public static int readOrientation(Context context, Uri uri) {
        return getRotation(context, uri);
    }

    public static int getRotationDegrees(String path) {
        try {
            // Same mapping from a file path; errors give 0.
            ExifInterface exif = new ExifInterface(path);
            return exifToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- creating / transforming

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        try {
            // Sides below 1 are raised to 1, because Bitmap.createBitmap rejects non-positive
            // sizes; only out of memory is caught and turned into null.
            return Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), config);
        } catch (OutOfMemoryError e) {
            Log.w(TAG, "OOM creating " + width + "x" + height);
            return null;
        }
    }

    /** The bitmap drawn through the matrix onto a new bitmap sized to its mapped bounds, as createMatrixBitmap does (width and height are not needed). */
    public static Bitmap createBitmap(Bitmap bitmap, Matrix matrix, int width, int height) {
        if (!isValid(bitmap)) {
            return null;
        }
        // Mapping the source rectangle gives the output size. E.g. a 200x100 bitmap rotated 90
        // degrees about the origin maps to left -100, top 0, 100 wide and 200 high.
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        // A null config on the source falls back to ARGB_8888.
        Bitmap result = createBitmap(Math.round(bounds.width()), Math.round(bounds.height()), bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
        if (result == null) {
            return null;
        }
        Canvas canvas = new Canvas(result);
        // Shifting by the negated mapped top-left brings content that the matrix put at negative
        // coordinates into view; in the example the shift is +100 in x.
        canvas.translate(-bounds.left, -bounds.top);
        // Filtering and anti-aliasing smooth scaled or rotated edges.
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return result;
    }

    /** The bitmap mapped by the matrix, sized to the mapped bounds as createMatrixBitmap does (width and height are not needed). */
    public static Bitmap transform(Bitmap bitmap, Matrix matrix, int width, int height) {
        return createMatrixBitmap(bitmap, matrix);
    }

    /**
     * Alias of the four-argument createBitmap.
     */
    public static Bitmap applyMatrix(Bitmap bitmap, Matrix matrix, int width, int height) {
        return createBitmap(bitmap, matrix, width, height);
    }

    /** The bitmap mapped by the matrix, sized to the mapped bounds. */
    public static Bitmap createMatrixBitmap(Bitmap bitmap, Matrix matrix) {
        if (!isValid(bitmap)) {
            return null;
        }
        // With no matrix or an identity matrix the input itself is returned, not a copy, so
        // callers compare the result with the source before recycling, as loadBitmap and
        // createBlurBitmap do.
        if (matrix == null || matrix.isIdentity()) {
            return bitmap;
        }
        return createBitmap(bitmap, matrix, bitmap.getWidth(), bitmap.getHeight()); // sized to the mapped bounds there
    }

    public static Bitmap transform(Bitmap bitmap, Matrix matrix) {
        return createMatrixBitmap(bitmap, matrix);
    }

    public static Bitmap createColorBitmap(int color) {
        // A single pixel filled with the colour; null when it cannot be allocated.
        Bitmap bitmap = createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            bitmap.eraseColor(color);
        }
        return bitmap;
    }

    /** A left-to-right gradient of the given colours. */
    public static Bitmap createGradientBitmap(Context context, int width, int height, int[] colors) {
        if (width <= 0 || height <= 0 || colors == null || colors.length == 0) {
            return null;
        }
        Bitmap bitmap = createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            return null;
        }
        // One colour fills the bitmap directly, since LinearGradient needs at least two colours.
        if (colors.length == 1) {
            bitmap.eraseColor(colors[0]);
            return bitmap;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient runs along x from 0 to width; null positions space the colours evenly.
        paint.setShader(new LinearGradient(0, 0, width, 0, colors, null, Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawRect(0, 0, width, height, paint);
        return bitmap;
    }

    /** The drawable resource tiled (repeated) over width x height. */
    public static Bitmap createPatternBitmap(Context context, int width, int height, int resId) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        // The tile is decoded at full size, without sampling.
        Bitmap tile = decodeResource(context.getResources(), resId);
        if (!isValid(tile)) {
            return null;
        }
        return tiled(tile, width, height);
    }

    /** The tile repeated over a new width x height bitmap; null when that bitmap can't be made. */
    private static Bitmap tiled(Bitmap tile, int width, int height) {
        Bitmap bitmap = createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // REPEAT on both axes tiles from the top-left corner.
            paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            new Canvas(bitmap).drawRect(0, 0, width, height, paint);
        }
        return bitmap;
    }

    /** A texture image stretched to width x height (mosaic brush texture). */
    public static Bitmap loadMask(Context context, String imagePath, int width, int height) {
        Bitmap texture = loadTexture(context, imagePath, width, height);
        if (!isValid(texture)) {
            return null;
        }
        // The texture was sampled to at least about the target size and is now stretched to
        // exactly width x height, so its aspect ratio can change. E.g. a 1024x1024 texture for
        // 300x200 decodes at sample 2 (512x512) and is then squeezed to 300x200.
        Bitmap scaled = Bitmap.createScaledBitmap(texture, Math.max(1, width), Math.max(1, height), true);
        if (scaled != texture) {
            texture.recycle();
        }
        return scaled;
    }

    /** A texture image tiled over width x height (second mosaic texture style). */
    public static Bitmap loadMaskAlt(Context context, String imagePath, int width, int height) {
        Bitmap texture = loadTexture(context, imagePath, width, height);
        if (!isValid(texture)) {
            return null;
        }
        Bitmap bitmap = tiled(texture, width, height);
        // The texture is already drawn into the new bitmap, so it can be recycled; if that bitmap
        // could not be made, null is returned.
        texture.recycle();
        return bitmap;
    }

    private static Bitmap loadTexture(Context context, String imagePath, int width, int height) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        // A leading slash becomes a file URI; anything else is parsed as a URI string. One retry
        // on out of memory.
        Uri uri = imagePath.startsWith("/") ? Uri.fromFile(new File(imagePath)) : Uri.parse(imagePath);
        return decodeSized(context, width, height, uri, Bitmap.Config.ARGB_8888, 1);
    }

    // ---------------------------------------------------------------- blur

    /**
     * The bitmap mapped by the matrix, scaled by {@code scale} (<= 0 uses {@link #blurScale}) and
     * blurred; blurLevel 0..4 gives an increasing radius, a negative level no blur. The rotation is
     * already part of the matrix and only logged. recycleSource frees the input.
     */
    public static Bitmap createBlurBitmap(Bitmap bitmap, int blurLevel, int rotation, Matrix matrix, float scale,
                                          boolean recycleSource) {
        if (!isValid(bitmap)) {
            return null;
        }
        float s = scale > 0 ? scale : blurScale;
        // Copying the matrix keeps the caller's matrix unchanged.
        Matrix m = matrix != null ? new Matrix(matrix) : new Matrix();
        // Scaling after the matrix shrinks the transformed result, so its mapped bounds and the
        // allocation are already small before blurring.
        m.postScale(s, s);
        Bitmap small = createMatrixBitmap(bitmap, m);
        if (small == null) {
            return null;
        }
        // With an identity result the input came back unchanged, so a mutable copy is blurred
        // instead of the caller's bitmap.
        if (small == bitmap) {
            small = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // The source is recycled only when the result is a different bitmap.
        if (recycleSource && small != bitmap) {
            bitmap.recycle();
        }
        // The copy can fail and be null, hence the second test.
        if (blurLevel >= 0 && small != null) {
            // The radius is in scaled pixels, so the blur stays about (level + 1) * 4 source
            // pixels whatever the scale. E.g. level 2 at s = 0.5 gives 3 * 4 * 0.5 = 6; level 0 at
            // 0.5 gives 2.
            int radius = Math.max(1, Math.round((blurLevel + 1) * 4 * s));
            boxBlur(small, radius);
        }
        return small;
    }

    /**
     * createBlurredBitmap, applyBlur and transformBitmap are aliases of createBlurBitmap.
     */
    public static Bitmap createBlurredBitmap(Bitmap bitmap, int blurLevel, int rotation, Matrix matrix, float scale,
                                             boolean recycleSource) {
        return createBlurBitmap(bitmap, blurLevel, rotation, matrix, scale, recycleSource);
    }

    public static Bitmap applyBlur(Bitmap bitmap, int blurLevel, int rotation, Matrix matrix, float scale,
                                   boolean recycleSource) {
        return createBlurBitmap(bitmap, blurLevel, rotation, matrix, scale, recycleSource);
    }

    public static Bitmap transformBitmap(Bitmap bitmap, int blurLevel, int rotation, Matrix matrix, float scale,
                                         boolean recycleSource) {
        return createBlurBitmap(bitmap, blurLevel, rotation, matrix, scale, recycleSource);
    }

    /** Blurs a copy of the bitmap, scaled by {@link #blurScale}, rotated by the given degrees. */
    public static Bitmap blur(Bitmap bitmap, int blurLevel, int rotation, boolean recycleSource) {
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            // Rotating about the origin is enough, because createBitmap shifts the mapped bounds
            // back to the origin.
            matrix.postRotate(rotation);
        }
        return createBlurBitmap(bitmap, blurLevel, rotation, matrix, blurScale, recycleSource);
    }

    /** A mutable copy of a segmentation mask softened by a blur of the given radius. */
    public static Bitmap processBitmap(Bitmap bitmap, int radius) {
        if (!isValid(bitmap)) {
            return null;
        }
        // The blur works on a copy, so the input mask is left untouched; a radius of 0 or less
        // returns an unblurred copy.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (copy != null && radius > 0) {
            boxBlur(copy, radius);
        }
        return copy;
    }

    /** Three passes of a separable box blur (close to a gaussian) in place. */
    private static void boxBlur(Bitmap bitmap, int radius) {
        // An immutable bitmap cannot take setPixels, so it is silently left unblurred.
        if (!bitmap.isMutable()) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Two full-size int buffers, 4 bytes per pixel each; e.g. 1000x1000 needs about 4 MB
        // apiece.
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each pass blurs rows from pixels into tmp, then columns from tmp back into pixels, so
        // the final result ends in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxPass(pixels, tmp, w, h, radius, true);
            boxPass(tmp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void boxPass(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        // For rows a line is one row of w pixels; for columns it is one column of h pixels.
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, g = 0, b = 0;
            // The first window spans -r..r, with clamping repeating the edge pixel beyond the
            // border.
            for (int i = -r; i <= r; i++) {
                int c = src[index(line, clamp(i, len), w, horizontal)];
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            // Window size, e.g. 5 for r = 2; integer division truncates each averaged channel.
            int div = 2 * r + 1;
            for (int i = 0; i < len; i++) {
                // The current window's average is written before the window slides one step.
                dst[index(line, i, w, horizontal)] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                // Sliding from i to i + 1 drops pixel i - r and adds pixel i + r + 1, keeping each
                // sum at O(1) cost per pixel.
                int out = src[index(line, clamp(i - r, len), w, horizontal)];
                int in = src[index(line, clamp(i + r + 1, len), w, horizontal)];
                // The unsigned shift keeps alpha in 0..255 instead of sign-extending it.
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        // Keeps i within 0..len - 1.
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // Rows index as line * w + i; for columns the line is the x position and i the row.
        return horizontal ? line * w + i : i * w + line;
    }
}
