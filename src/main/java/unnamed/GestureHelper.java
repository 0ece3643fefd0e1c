package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Tap / double-tap / fling detection for the editor canvas, and whether a multi-finger gesture is
 * going on (then single-finger drags are ignored).
 */
public class GestureHelper {
    private final GestureDetector detector;
    private boolean inGesture;

    public GestureHelper(Context context, GestureDetector.OnGestureListener listener) {
        detector = new GestureDetector(context, listener);
        if (listener instanceof GestureDetector.OnDoubleTapListener) {
            detector.setOnDoubleTapListener((GestureDetector.OnDoubleTapListener) listener);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                inGesture = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                inGesture = false;
                break;
            default:
                break;
        }
        return detector.onTouchEvent(event);
    }

    /** True while two or more fingers have been down since the last full release. */
    public boolean isInGesture() {
        return inGesture;
    }
}
