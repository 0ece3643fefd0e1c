/*
 * A FrameLayout that holds a DragCallback and a DragFrameController set from outside. Its
 * constructor builds a ViewDragHelper with sensitivity 1.0 and a DragHelperCallback bound to this
 * layout, while both touch methods pass events straight to FrameLayout.
 */
package com.jalralin.baseutils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import unnamed.DragHelperCallback;

public class DragFrameLayout extends FrameLayout {

    public DragCallback dragCallback;
    public DragFrameController dragFrameController;

    public void setDragCallback(DragCallback dragCallback) {
        this.dragCallback = dragCallback;
    }

    public void setDragFrameController(DragFrameController dragFrameController) {
        this.dragFrameController = dragFrameController;
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewDragHelper.create(this, 1.0f, new DragHelperCallback(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Queried for whether dragging is on, which mode applies, and the offset for a distance d
     * limited by maxYOffset.
     */
    public interface DragCallback {
        boolean isDragEnabled();

        int getDragMode();

        int getDragOffset(int d, int maxYOffset);
    }

    public interface DragFrameController {
    }
}
