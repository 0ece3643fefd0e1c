/*
 * Offers a softly held cached Bitmap to BitmapFactory as inBitmap when that bitmap's allocation is
 * large enough for the image being decoded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;

public class BitmapPool {
   public SoftReference<Bitmap> cache;

   /**
    * Expects outWidth, outHeight and a nonzero inSampleSize already set on options, since a zero
    * sample size throws ArithmeticException; inMutable is set even when nothing is reused.
    */
   public final void applyInBitmap(BitmapFactory.Options options) {
      Bitmap reusable = null;
      options.inMutable = true;
      SoftReference<Bitmap> reference = this.cache;
      if (reference != null && reference.get() != null) {
         synchronized(this.cache) {
            // Checked again under the lock because the soft reference may have been cleared since
            // the first check.
            if (this.cache.get() == null || !this.cache.get().isMutable()) {
               return;
            }

            Bitmap candidate = this.cache.get();
            int outWidth = options.outWidth;
            int sampleSize = options.inSampleSize;
            // Uses integer division per dimension: 4000x3000 at sample size 4 gives 1000*750 =
            // 750000 pixels, and with a cached ARGB_8888 bitmap that needs 3000000 bytes; the byte
            // size follows the cached bitmap's config.
            int pixelCount = outWidth / sampleSize * (options.outHeight / sampleSize);
            Bitmap.Config bitmapConfig = candidate.getConfig();
            int bytesPerPixel;
            if (bitmapConfig == Bitmap.Config.ARGB_8888) {
               bytesPerPixel = 4;
            } else if (bitmapConfig == Bitmap.Config.RGB_565 || bitmapConfig == Bitmap.Config.ARGB_4444) {
               bytesPerPixel = 2;
            } else {
               bytesPerPixel = 1;
            }

            // the cached bitmap can only be reused if the decoded image fits into it
            boolean fits;
            if (pixelCount * bytesPerPixel <= candidate.getAllocationByteCount()) {
               fits = true;
            } else {
               fits = false;
            }

            if (fits) {
               reusable = this.cache.get();
            }
         }
      }

      if (reusable != null) {
         options.inBitmap = reusable;
      }
   }
}
