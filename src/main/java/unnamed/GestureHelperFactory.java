/*
 * Builds the canvas gesture helper, which runs every touch event through a pinch-scale detector, a
 * rotation detector and then the base GestureHelper's tap and scroll detector. Scale steps go to
 * both onPinchRotate and onScale, scroll steps become drag steps with flipped signs, and the
 * release or cancel of the last finger ends the gesture.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Builds the canvas gesture detector: a {@link GestureHelper} that also feeds a
 * {@link RotationGestureDetector} and reports pinch-scale and drag steps to the
 * canvas's {@link TouchListener}.
 */
public class GestureHelperFactory {

    public static GestureHelper create(Context context, TouchListener listener,
                                       RotationGestureDetector.OnRotationGestureListener rotateListener) {
        return new Adapter(context, listener, rotateListener);
    }

    private static class Adapter extends GestureHelper {
        private final TouchListener listener;
        private final RotationGestureDetector rotationDetector;
        private final ScaleGestureDetector scaleDetector;
        /**
         * Set at the start of onTouchEvent so the scale callback, which only receives the
         * detector, can pass on the event being handled; it stays null until the first event.
         */
        private MotionEvent currentEvent;

        Adapter(Context context, final TouchListener listener,
                RotationGestureDetector.OnRotationGestureListener rotateListener) {
            super(context, new DragListener(listener));
            this.listener = listener;
            this.rotationDetector = new RotationGestureDetector(rotateListener);
            this.scaleDetector = new ScaleGestureDetector(context,
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScale(ScaleGestureDetector detector) {
                            // Ratio of the finger span now to the span at the previous step, e.g.
                            // 1.1 when the fingers spread 10% since the last event.
                            float factor = detector.getScaleFactor();
                            float fx = detector.getFocusX();
                            float fy = detector.getFocusY();
                            // ItemView takes the scale step in onPinchRotate, ItemView2 in onScale.
                            listener.onPinchRotate(currentEvent, factor, fx, fy);
                            listener.onScale(currentEvent, factor, fx, fy);
                            return true;
                        }
                    });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            currentEvent = event;
            boolean handled = scaleDetector.onTouchEvent(event);
            // The |= operator, unlike ||, never short-circuits, so every detector sees every event
            // and keeps its own tracking state.
            handled |= rotationDetector.onTouchEvent(event);
            handled |= super.onTouchEvent(event);
            int action = event.getActionMasked();
            // Runs after the detectors, so the listener hears the end after the last scale or drag
            // step.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                listener.onGestureEnd();
            }
            return handled;
        }
    }

    /** Scroll steps (of the fingers' focus point) become drag steps of (dx, dy) px. */
    private static class DragListener extends GestureDetector.SimpleOnGestureListener {
        private final TouchListener listener;

        DragListener(TouchListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is the previous position minus the new one, so the sign is flipped: a
            // finger moving 5 px right gives distanceX -5 and dx +5.
            listener.onItemDrag(e2, -distanceX, -distanceY);
            listener.onDrag(e2, -distanceX, -distanceY);
            return true;
        }
    }
}
