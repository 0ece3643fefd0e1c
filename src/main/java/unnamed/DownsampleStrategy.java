/*
 * Maps a source size and a requested size to a float scale factor and an int mode (1 or 2),
 * through four shared strategies and a Glide option whose default is CENTER_OUTSIDE. Because g is
 * the constant true, FitCenter always uses exact ratios and every a() here returns 2.
 */
package unnamed;

import com.bumptech.glide.load.Option;

/**
 * 表示定义下采样逻辑
 */
public abstract class DownsampleStrategy {

    //适合中心的压缩逻辑，大图(不正方形)适应于View的：中间
    public static final DownsampleStrategy FIT_CENTER = new FitCenter();
    /**
     * b reuses FIT_CENTER's ratio but never enlarges; d never rescales at all.
     */
    public static final DownsampleStrategy b = new a();
    public static final DownsampleStrategy CENTER_OUTSIDE = new CenterOutside();
    public static final DownsampleStrategy d = new d();

    /**
     * DEFAULT is the same object as CENTER_OUTSIDE, not a separate instance.
     */
    public static final DownsampleStrategy DEFAULT = CENTER_OUTSIDE;

    /**
     * A memory-only Glide option keyed by this string; a load that does not set it gets DEFAULT.
     */
    public static final Option<DownsampleStrategy> f = Option.memory("com.bumptech.glide.load.resource.bitmap.Downsampler.DownsampleStrategy", DEFAULT);

    public static final boolean g = true;

    /**
     * 没有做任何位图压缩的压缩逻辑
     */
    public static class d extends DownsampleStrategy {

        @Override
        public int a(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
            // Returns 2 like every other strategy here, so a() gives no way to tell them apart.
            return 2;
        }

        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
            // A factor of 1 keeps the source size whatever size is requested.
            return 1f;
        }
    }

    /**
     * 缩放比例至多为 1 的压缩逻辑
     */
    public static class a extends DownsampleStrategy {

        @Override
        public int a(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            float exactScaleFactor = getScaleFactor(sourceWidth, sourceHeight, requestedWidth, requestedHeight);
            // With g true this returns 2 whatever the factor is.
            if (exactScaleFactor == 1f || g) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            float exactScaleFactor = FIT_CENTER.getScaleFactor(sourceWidth, sourceHeight, requestedWidth, requestedHeight);
            // Caps FIT_CENTER's factor at 1, so images only shrink: 200x100 into 400x400 gives
            // min(2, 4) = 2, capped to 1.
            return Math.min(1.f, exactScaleFactor);
        }
    }

    /**
     * 按较小比例缩放的压缩逻辑
     * 大图(不正方形)适应于View的：中间
     */
    public static class FitCenter extends DownsampleStrategy {

        @Override
        public int a(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            // g is the constant true, so this returns 2.
            if (g) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            if (g) {
                float widthRatio = (float) requestedWidth / sourceWidth;
                float heightRatio = (float) requestedHeight / sourceHeight;
                // The smaller ratio makes the whole image fit: 1000x500 into 200x200 gives
                // min(0.2, 0.4) = 0.2, so 200x100. The division is in float, so a zero source side
                // gives Infinity or NaN rather than an exception.
                return Math.min(widthRatio, heightRatio);
            } else {
                int intMaxScaleFactor = Math.max(sourceWidth / requestedWidth, sourceHeight / requestedHeight);
                return intMaxScaleFactor == 0 ? 1.f : 1f / Integer.highestOneBit(intMaxScaleFactor);
            }
        }
    }

    /**
     * 按较大比例缩放的压缩逻辑
     */
    public static class CenterOutside extends DownsampleStrategy {

        @Override
        public int a(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            return 2;
        }

        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            float widthPercentage = (float) requestedWidth / sourceWidth;
            float heightPercentage = (float) requestedHeight / sourceHeight;
            // The larger ratio makes the image cover the target: 1000x500 into 200x200 gives
            // max(0.2, 0.4) = 0.4, so 400x200, which is then cropped on the wider side.
            return Math.max(widthPercentage, heightPercentage);
        }
    }

    /**
     * 根据宽高返回采样模式（1 或 2）
     *
     * @return 采样模式
     */
    public abstract int a(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight);

    /**
     * 判断根据原图宽高和要求的显示宽高，显示多少比例
     *
     * @param sourceWidth     原图宽度
     * @param sourceHeight    原图高度
     * @param requestedWidth  要求显示宽度
     * @param requestedHeight 要求显示高度
     * @return 显示比例
     */
    public abstract float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight);
}
