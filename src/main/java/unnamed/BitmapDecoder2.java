/*
 * Decodes an image from a file descriptor at a reduced size and can reuse memory from a cache's
 * pool of spare bitmaps. A bounds-only pass reads the image size. The sample size is then derived
 * from that size and the requested dimensions. Next, a pooled bitmap whose allocation fits the
 * sampled result is chosen, and only then does the real decode run.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;
import java.lang.ref.SoftReference;
import java.util.Iterator;

public class BitmapDecoder2 extends BaseBitmapDecoder {
    public static Bitmap decodeSampledFromDescriptor(FileDescriptor fd,
                                                     int reqWidth, int reqHeight, ImageCache cache) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        try{
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Only fills outWidth and outHeight; no pixel memory is allocated.
            BitmapFactory.decodeFileDescriptor(fd, null, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            // Must come after inSampleSize is set, because the reuse check sizes the result from
            // it.
            applyReusableBitmap(options, cache);
            return BitmapFactory.decodeFileDescriptor(fd, null, options);
        }catch(Exception e){
            // Any failure is printed and turned into a null result.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 计算inSampleSize，用于压缩图片
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的宽高
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        // A non-positive requested size turns sampling off and keeps full resolution.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Example: 4000x3000 asked at 1000x750 has halves of 2000x1500. With 1, both halves
            // exceed the request, so the sample becomes 2. With 2, the check 750 > 750 fails and
            // the loop stops at 2.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
            // Keep halving while the pixel count exceeds twice the requested area
            long totalPixels = width * height / inSampleSize;
            // Continuing the example, 12,000,000 / 2 = 6,000,000 against a cap of 1,500,000
            // doubles the sample twice more, ending at 8.
            final long totalReqPixelsCap = reqWidth * reqHeight * 2;
            while (totalPixels > totalReqPixelsCap) {
                inSampleSize *= 2;
                totalPixels /= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 创建一个Options让decode方法向其指定的pool申请内存
     */
    @TargetApi(11)
    public static void applyReusableBitmap(BitmapFactory.Options options, ImageCache cache) {
        options.inMutable = true; // 设置Bitmap可被重用
        if (cache != null) {
            Bitmap inBitmap = null;
            if (cache.reusableBitmaps != null && !cache.reusableBitmaps.isEmpty()) {
                // Locks the shared pool so the scan and removals cannot interleave with other
                // threads.
                synchronized (cache.reusableBitmaps) {
                    final Iterator<SoftReference<Bitmap>> iterator =
                            cache.reusableBitmaps.iterator();
                    Bitmap item;
                    while (iterator.hasNext()) {
                        item = iterator.next().get();
                        // Takes the first mutable bitmap that is large enough. Cleared references
                        // and immutable bitmaps are dropped along the way; live ones that are too
                        // small stay in the pool.
                        if (item != null && item.isMutable()) {
                            // 查看该Bitmap是否能够重用
                            if (bitmapCanBeReused(item, options)) {
                                inBitmap = item;
                                // 从列表中移除，不允许其他线程去获取该bitmap
                                iterator.remove();
                                break;
                            }
                        } else {
                            // 不可变的或不存在的Bitmap要从列表中移除
                            iterator.remove();
                        }
                    }
                }
            }
            // With no fitting candidate, inBitmap stays unset and the decoder allocates a new
            // bitmap.
            if (inBitmap != null) {
                options.inBitmap = inBitmap;
            }
        }
    }

    private static boolean bitmapCanBeReused(Bitmap item, BitmapFactory.Options options) {
        // Reusable when the new bitmap's byte size fits in the existing allocation
        int width = options.outWidth / options.inSampleSize;
        int height = options.outHeight / options.inSampleSize;
        // Example: 4000x3000 at sample 8 against an ARGB_8888 candidate needs 500 x 375 x 4 =
        // 750,000 bytes.
        int byteCount = width * height * getBytesPerPixel(item.getConfig());
        return byteCount <= item.getAllocationByteCount();
    }

    /**
     * Any config not listed, including null, counts as 1 byte per pixel.
     */
    private static int getBytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        return 1;
    }
    public BitmapDecoder2(Context context){
        super(context);
    }
}
