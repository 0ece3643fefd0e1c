package unnamed;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Turns one-finger moves into drag steps for a {@link TouchListener}: every ACTION_MOVE of the
 * first pointer reports the distance moved since the previous event, once the whole drag has
 * passed {@link #threshold} px. A second pointer ends the drag.
 */
public class TransformGestureDetector {
    public final Context context;
    public TouchListener listener;
    /** Distance in px a drag must cover before steps are reported. */
    public float threshold;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private boolean tracking;

    public TransformGestureDetector(Context context) {
        this.context = context;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                tracking = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!tracking || event.getPointerCount() != 1) {
                    return false;
                }
                float x = event.getX();
                float y = event.getY();
                if (!dragging && Math.hypot(x - downX, y - downY) >= threshold) {
                    dragging = true;
                }
                if (dragging && listener != null) {
                    listener.scaleItem(event, x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                return dragging;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                dragging = false;
                return false;
            default:
                return false;
        }
    }
}
