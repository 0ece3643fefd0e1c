/*
 * A container that the user transforms by touch. Dragging one finger pans it, two fingers scale
 * and rotate it, and a second press within 200ms of the previous one resets everything. It changes
 * its own translation, scale and rotation view properties. The fields hold the running transform
 * and gesture state from one touch event to the next, and touchMode decides what ACTION_MOVE does:
 * 1 pans, 2 scales and rotates, and 0 does nothing.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ZoomView extends RelativeLayout {
    /**
     * The accumulated transform, written back to the view properties after each change.
     */
    public float scale = 1.0f;
    public float translationX, translationY, rotation;
    public int touchMode;
    public float lastRawX, lastRawY; //记录移动时 上一次坐标x,y
    public float startSpan, startAngle; // 记录缩放旋转时两指之间的距离和角度
    public long lastTapTime = 0; //记录上一次按下的时间，用于判断双击

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Being clickable makes super.onTouchEvent consume ACTION_DOWN, so this view keeps
        // receiving the rest of the gesture.
        setClickable(true);
    }

    /**
     * Degrees of the line from pointer 1 to pointer 0, in the -180..180 range: dx 10 and dy 10
     * give 45. Needs at least two pointers.
     */
    public final float calculateAngle(MotionEvent event) {
        double x = event.getX(0) - event.getX(1);
        double y = event.getY(0) - event.getY(1);
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * Straight-line distance between the first two pointers: dx 3 and dy 4 give 5.
     */
    public final float calculateSpan(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(y * y + x * x);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Runs on each intercept pass and asks the ancestors not to take over the gesture, so
        // scrolling parents do not steal drags.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The reset returns false, so the rest of that press is not delivered here.
                // lastTapTime keeps the earlier tap's time.
                if (System.currentTimeMillis() - lastTapTime < 200) { //判断距离上次点击的时间间隔决定是否是双击
                    translationX = translationY = 0;
                    scale = 1;
                    rotation = 0;
                    setRotation(0);
                    setScaleX(scale);
                    setScaleY(scale);
                    setTranslationX(translationX);
                    setTranslationY(translationY);
                    invalidate();
                    return false;
                }
                lastTapTime = System.currentTimeMillis();
                touchMode = 1;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) { // 处理移动
                    // Raw screen coordinates are used because the view's own translation would
                    // shift the local getX and getY values.
                    translationX = translationX + event.getRawX() - lastRawX;
                    translationY = translationY + event.getRawY() - lastRawY;
                    setTranslationX(translationX);
                    setTranslationY(translationY);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                } else if (touchMode == 2) { // 处理缩放和旋转
                    // 缩放
                    scale = calculateSpan(event) * scale / startSpan;
                    setScaleX(scale);
                    setScaleY(scale);
                    // 旋转
                    rotation = rotation + calculateAngle(event) - startAngle;
                    // Rotation is brought back by a full turn once it passes ±360, so it stays
                    // near that range.
                    if (rotation > 360) {
                        rotation -= 360;
                    }
                    if (rotation < -360) {
                        rotation += 360;
                    }
                    setRotation(rotation);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                touchMode = 2;
                // Captured when the second finger lands; these are the baselines for later scale
                // and rotation changes.
                startSpan = calculateSpan(event);//两指间初始距离
                startAngle = calculateAngle(event); //两指初始角度
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers stops all movement; the remaining finger does not pan
                // until a new ACTION_DOWN.
                touchMode = 0;
                break;
            case MotionEvent.ACTION_UP:
                touchMode = 0;
                break;
        }
        return super.onTouchEvent(event);
    }
}
