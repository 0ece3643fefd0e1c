/*
 * Decodes an image from the bytes that GPUImageNativeLibrary.decrypt3 returns for a uri,
 * downsampled to fit the requested size. It keeps a soft reference to one decoded bitmap so later
 * decodes can write into its memory through inBitmap. decodeBitmap reads the bounds first, picks a
 * sample size, calls applyReusableBitmap, then decodes, and returns a copy whenever the result is
 * the cached bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

public class BitmapDecoder {
    public SoftReference<Bitmap> reusableRef;

    // Lets the decoder reuse the cached bitmap when it is large enough for the new image
    public final void applyReusableBitmap(BitmapFactory.Options options) {
        options.inMutable = true;
        Bitmap reusable = null;
        if (reusableRef != null && reusableRef.get() != null) {
            synchronized (reusableRef) {
                Bitmap reusableBitmap = reusableRef.get();
                if (reusableBitmap != null && reusableRef.get().isMutable()) {
                    // Needs outWidth, outHeight and a nonzero inSampleSize already set. The needed
                    // size is the sampled pixel count times the bytes per pixel of the cached
                    // bitmap's config: 4000 x 3000 at sample 4 gives 1000 x 750, and times 4 for
                    // ARGB_8888 that is 3,000,000 bytes; any other config counts 1 byte per pixel.
                    int width = options.outWidth / options.inSampleSize;
                    int height = options.outHeight / options.inSampleSize;
                    int byteCount = width * height;
                    Bitmap.Config config = reusableBitmap.getConfig();
                    if (config == Bitmap.Config.ARGB_8888) {
                        byteCount *= 4;
                    } else if (config == Bitmap.Config.RGB_565 ||
                            config == Bitmap.Config.ARGB_4444) {
                        byteCount *= 2;
                    }
                    boolean reusable2 = byteCount <= reusableBitmap.getAllocationByteCount();
                    if (reusable2) {
                        reusable = reusableRef.get();
                    }
                }
            }
        }
        // The soft reference can be cleared after the earlier checks, so a null or recycled bitmap
        // is never offered to the decoder.
        if (reusable != null && !reusable.isRecycled()) {
            options.inBitmap = reusable;
        }
    }

    public Bitmap decodeBitmap(Context context, int maxWidth, int maxHeight, String uri, int maxSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            byte[] data = GPUImageNativeLibrary.decrypt3(context, uri);

            BitmapUtils.decodeByteArray(data, options, maxSize);
            int height = options.outHeight;
            int width = options.outWidth;
            // A failed bounds decode leaves negative sizes, and then nothing is decoded.
            if (width < 0 || height < 0) {
                return null;
            }

            int bound = Math.round(Math.max(maxWidth, maxHeight));
            options.inSampleSize = BitmapUtils.calculateInSampleSize(bound, bound, width, height);
            options.inJustDecodeBounds = false;
            applyReusableBitmap(options);
            Bitmap bitmap = BitmapUtils.decodeByteArray(data, options, maxSize);

            if (bitmap != null && (reusableRef == null || reusableRef.get() == null)) {
                reusableRef = new SoftReference<>(bitmap);
            }
            // The cached bitmap stays the decode target, so callers get their own copy of it.
            if (bitmap != null && reusableRef != null && reusableRef.get() == bitmap) {
                return bitmap.copy(bitmap.getConfig(), true);
            }
            return bitmap;
        } catch (Throwable e) {
            // Any failure, out of memory included, yields null.
            e.printStackTrace();
            return null;
        }
    }
}
