package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Small layout helpers for lists and preview areas.
 */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    /** A layout has a visible border when its border width is positive. */
    public static boolean hasBorder(int borderWidth) {
        return borderWidth > 0;
    }

    /**
     * Scrolls a horizontal list so that the item at position sits at 1/part of the screen width,
     * e.g. part 2 centres it.
     */
    public static void scrollToPosition(Context context, int part, LinearLayoutManager layoutManager, int position) {
        if (layoutManager == null || position < 0) {
            return;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        View child = layoutManager.getChildAt(0);
        int childWidth = child != null ? child.getWidth() : 0;
        layoutManager.scrollToPositionWithOffset(position, width / part - childWidth / 2);
    }

    /** The preview area of the editor: single-image mode (true) or collage mode (false). */
    public static Rect getContainerSize(Context context, boolean singleImage) {
        return UiUtils.getPreviewRectForMode(context, singleImage);
    }

    /** The largest rect of the given ratio inside the container, keeping margin px free below tall ratios. */
    public static Rect calculateDisplayRect(Rect container, float ratio, int margin) {
        return UiUtils.getRatioRectAdjusted(container, ratio, margin);
    }
}
