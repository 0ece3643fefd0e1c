package unnamed;

import android.view.MotionEvent;

/** Receives two-finger gestures over the editor canvas. */
public interface TouchListener {
    /** dscale is the change since the last event, totalScale the scale since the gesture began. */
    void onPinchScale(MotionEvent ev, float dscale, float cx, float cy, float totalScale);

    /** dr is the rotation in degrees since the last event, around (cx, cy). */
    void onPinchRotate(MotionEvent ev, float dr, float cx, float cy);
}
