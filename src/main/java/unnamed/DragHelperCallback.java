package unnamed;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

import com.jalralin.baseutils.widget.DragFrameLayout;

/**
 * Drag rules of a DragFrameLayout's children, asked from the layout's DragCallback: a child can
 * be captured while dragging is enabled, and its vertical position is the callback's offset.
 */
public final class DragHelperCallback extends ViewDragHelper.Callback {
    public final DragFrameLayout layout;

    public DragHelperCallback(DragFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        DragFrameLayout.DragCallback callback = layout.dragCallback;
        return callback != null && callback.isDragEnabled();
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        DragFrameLayout.DragCallback callback = layout.dragCallback;
        int maxYOffset = Math.max(0, layout.getHeight() - child.getHeight());
        return callback != null ? callback.getDragOffset(top, maxYOffset) : child.getTop();
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return layout.getHeight();
    }
}
