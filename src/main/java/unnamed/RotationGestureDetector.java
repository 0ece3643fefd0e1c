/*
 * Turns raw touch events into a two-finger rotation. A second pointer going down starts a gesture
 * if the listener agrees. Each move then measures the angle of the line from pointer 0 to pointer
 * 1 and its midpoint. Lifting down to one finger, a final up or a cancel ends it. While handling
 * onRotate, the listener reads the delta and focus. Returning true moves the reference angle
 * forward, so returning false lets the delta build up over several moves.
 */
package unnamed;

import android.view.MotionEvent;

/** Tracks the angle between the first two pointers and reports its change while they move. */
public class RotationGestureDetector {

    public interface OnRotationGestureListener {
        boolean onRotateBegin(RotationGestureDetector detector);

        boolean onRotate(RotationGestureDetector detector);

        void onRotateEnd(RotationGestureDetector detector);
    }

    /** Listener with empty defaults; onRotate consumes the event. */
    public static class SimpleListener implements OnRotationGestureListener {
        @Override
        public boolean onRotateBegin(RotationGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onRotate(RotationGestureDetector detector) {
            return true;
        }

        @Override
        public void onRotateEnd(RotationGestureDetector detector) {
        }
    }

    private final OnRotationGestureListener listener;
    private boolean inProgress;
    private float previousAngle;
    private float currentAngle;
    private float focusX;
    private float focusY;

    public RotationGestureDetector(OnRotationGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the move from one pointer to two begins a gesture; a third finger leaves
                // the current one alone.
                if (event.getPointerCount() == 2) {
                    previousAngle = currentAngle = angle(event);
                    updateFocus(event);
                    // A false return keeps inProgress false, so moves are ignored until a second
                    // pointer goes down again.
                    inProgress = listener.onRotateBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    currentAngle = angle(event);
                    updateFocus(event);
                    if (listener.onRotate(this)) {
                        previousAngle = currentAngle;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the lifting pointer, so 2 means one finger stays and
                // the gesture ends. With three fingers down, the gesture goes on using pointers 0
                // and 1.
                if (inProgress && event.getPointerCount() <= 2) {
                    inProgress = false;
                    listener.onRotateEnd(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    inProgress = false;
                    listener.onRotateEnd(this);
                }
                break;
            default:
                break;
        }
        // Every event is reported as consumed.
        return true;
    }

    private static float angle(MotionEvent event) {
        double dx = event.getX(1) - event.getX(0);
        double dy = event.getY(1) - event.getY(0);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    private void updateFocus(MotionEvent event) {
        focusX = (event.getX(0) + event.getX(1)) / 2f;
        focusY = (event.getY(0) + event.getY(1)) / 2f;
    }

    /** Change of angle in degrees since the last consumed event, in (-180, 180]. */
    public float getRotationDelta() {
        // Wrapping keeps the step short across the atan2 seam: going from 170 to -170 degrees
        // gives a raw -340, which becomes 20.
        float delta = currentAngle - previousAngle;
        while (delta > 180f) {
            delta -= 360f;
        }
        while (delta <= -180f) {
            delta += 360f;
        }
        return delta;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public boolean isInProgress() {
        return inProgress;
    }
}
