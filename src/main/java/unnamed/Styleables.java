package unnamed;

import photogridmaker.photocollage.photogrid.R;

/**
 * Attribute arrays passed to obtainStyledAttributes by the app's custom views. Each array has one
 * slot per index its view reads. The views' own attrs are not declared in res yet, so those slots
 * hold 0 (no attribute): every read falls back to the default the view passes. When res declares
 * them, point each array at its R.styleable entry.
 */
public final class Styleables {
    /** AppCompat's image view attributes: 0 android:src, 1 srcCompat, 2 tint, 3 tintMode. */
    public static final int[] IMAGE_VIEW = R.styleable.AppCompatImageView;

    /** 0 trackColor .. 19 barWidth, as read by CenterSeekBar. */
    public static final int[] CenterSeekBar = new int[20];

    /** 0 autoStart, 1 cycle duration, 2 segments, 3 rotation duration, 4 progress duration,
     * 5 color, 6 indeterminate, 7 maxProgress, 8 progress, 9 startAngle, 10 thickness. */
    public static final int[] CircularProgressView = new int[11];

    /** 0 rotation, 1 flags, 2 strikeThrough, 3 style, 4 offsetX, 5 offsetY, 6 typeface, 7 underline. */
    public static final int[] FONT_TEXT_VIEW = new int[8];

    /** 0 layout resource. */
    public static final int[] NEW_FEATURE_HINT_VIEW = new int[1];

    /** 0 normalColor, 1 count, 2 selectedColor, 3 dotRadius. */
    public static final int[] PREVIEW_BOTTOM_ROUND_VIEW = new int[4];

    /** 0 circleColor, 1 circleStrokeWidth (AnimCircleView). */
    public static final int[] ANIM_CIRCLE_VIEW = new int[2];

    /** 0 isEdit. */
    public static final int[] SEEK_BAR_WITH_TEXT_VIEW = new int[1];

    /** 0 largeTouchArea, 1 barType, 2 hasTitle, 3 textSize, 4 title. */
    public static final int[] XSeekBarWithTextView = new int[5];

    private Styleables() {
    }
}
