package unnamed;

import android.view.MotionEvent;

/**
 * Receives the gestures recognised over an editor canvas. Every callback has an empty default,
 * so each canvas (ItemView, ItemView2, ItemTouchController) implements the ones it handles.
 */
public interface TouchListener {
    /** dscale is the change since the last event, totalScale the scale since the gesture began. */
    default void onPinchScale(MotionEvent ev, float dscale, float cx, float cy, float totalScale) {
    }

    /** dr is the rotation in degrees since the last event, around (cx, cy). */
    default void onPinchRotate(MotionEvent ev, float dr, float cx, float cy) {
    }

    /** A one-finger drag step of (dx, dy) px (TransformGestureDetector). */
    default void scaleItem(MotionEvent e, float dx, float dy) {
    }

    /** A drag step of the selected item. */
    default void onItemDrag(MotionEvent ev, float dx, float dy) {
    }

    /** Same role as onItemDrag for the free canvas. */
    default void onDrag(MotionEvent ev, float dx, float dy) {
    }

    /** A two-finger move from (x1, y1) to (x2, y2). */
    default void onMove(MotionEvent ev, float x1, float y1, float x2, float y2) {
    }

    /** A scale step around (focusX, focusY). */
    default void onScale(MotionEvent ev, float scaleFactor, float focusX, float focusY) {
    }

    /** The fingers have left the canvas. */
    default void onGestureEnd() {
    }

    /** The edit layout over the canvas must redraw (flags as EditLayoutView.invalidateByFlags). */
    default void onLayoutFlagsChanged(int flags) {
    }

    /** The edit layout over the canvas goes back to its resting offset. */
    default void onResetEditLayout() {
    }
}
