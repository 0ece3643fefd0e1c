package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Follows one drag gesture: the last touch point and whether the finger has moved past the touch
 * slop. Subclasses pick which pointer's coordinates count ({@link #getActiveX}/{@link #getActiveY}).
 */
public class TouchHelper {
    public final float touchSlop;
    public float lastTouchX;
    public float lastTouchY;
    public boolean isDragging;

    public TouchHelper(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The helper for this device: it follows the active pointer of multi-touch gestures. */
    public static TouchHelper getInstance(Context context) {
        return new MultiPointerTouchHelper(context);
    }

    public float getActiveX(MotionEvent event) {
        return event.getX();
    }

    public float getActiveY(MotionEvent event) {
        return event.getY();
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = getActiveX(event);
                lastTouchY = getActiveY(event);
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = getActiveX(event);
                float y = getActiveY(event);
                if (!isDragging) {
                    float dx = x - lastTouchX;
                    float dy = y - lastTouchY;
                    isDragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (isDragging) {
                    lastTouchX = x;
                    lastTouchY = y;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    /** Starts following a gesture. A press alone is never consumed, so this returns false. */
    public boolean onTouchDown(MotionEvent event) {
        onTouchEvent(event);
        return false;
    }

    /** Ends the gesture; true when it was a drag, whose release the caller then leaves alone. */
    public boolean onTouchUp(MotionEvent event) {
        boolean wasDragging = isDragging;
        isDragging = false;
        lastTouchX = getActiveX(event);
        lastTouchY = getActiveY(event);
        return wasDragging;
    }
}
