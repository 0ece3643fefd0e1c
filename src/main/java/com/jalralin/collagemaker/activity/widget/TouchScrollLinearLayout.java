/*
 * Lets the user drag vertically on this layout to resize the container of the cutout background
 * fragment. ACTION_DOWN records the start Y. Each later move, up or cancel measures the distance
 * from that start and changes the container's height. Dragging down shrinks the container to no
 * less than 205dp. Dragging up grows it up to the space below ivScroll on screen, capped at
 * two-thirds of the screen height. The listener passed to setOnScrollChangeListener must be an
 * ImageCutoutBgFragment, because onTouchEvent casts it to reach the fragment's presenter and
 * views.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutBgFragment;

import java.util.Objects;

import unnamed.DensityUtils;
import unnamed.CutoutBgPresenter;

public class TouchScrollLinearLayout extends LinearLayout {

    /**
     * Y in this view's coordinates at ACTION_DOWN; moves do not update it, so each scrollDistance
     * is measured from the press point.
     */
    public float touchStartY;
    public float scrollDistance;
    /**
     * The interface declares no methods; onTouchEvent only uses this reference to reach the
     * fragment through a cast.
     */
    public OnScrollListener scrollListener;

    public interface OnScrollListener {
    }

    public TouchScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getX();
        final float y = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = y;
                // Returning true on ACTION_DOWN claims the gesture, so the later MOVE, UP and
                // CANCEL events come to this view.
                return true;

            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Positive when the finger is below the press point (a downward drag), negative
                // for an upward drag.
                scrollDistance = y - touchStartY;
                if (scrollListener != null) {
                    if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                        event.getActionMasked();
                    }
                    // The listener is the cutout background fragment: resize its container by the drag distance
                    ImageCutoutBgFragment fragment = (ImageCutoutBgFragment) scrollListener;
                    CutoutBgPresenter presenter = (CutoutBgPresenter) fragment.presenter;
                    View ivScroll = fragment.ivScroll;
                    ViewGroup container = fragment.container;
                    Objects.requireNonNull(presenter);
                    // Nothing to resize, or no movement: the event is still consumed.
                    if (ivScroll == null || container == null || scrollDistance == 0.0F) {
                        return true;
                    }
                    int[] location = new int[2];
                    ivScroll.getLocationOnScreen(location);
                    int screenHeight = DensityUtils.getScreenHeight(presenter.mContext);
                    DensityUtils.dp2px(presenter.mContext, 100.0F);
                    int minHeight = DensityUtils.dp2px(presenter.mContext, 205.0F);
                    // Integer division runs first, so a 2000px screen gives 666 * 2 = 1332, not
                    // 1333.
                    int maxHeight = screenHeight / 3 * 2;
                    ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                    // A downward drag shrinks the container: for example, height 600 with distance
                    // 50 gives 550, and anything below minHeight is clamped to minHeight.
                    if (scrollDistance > 0.0F) {
                        if (layoutParams.height - scrollDistance < minHeight) {
                            layoutParams.height = minHeight;
                        } else {
                            layoutParams.height = (int) (layoutParams.height - scrollDistance);
                        }
                    } else {
                        // The space from ivScroll's top to the bottom of the screen, plus the size
                        // of the upward drag (scrollDistance is negative here). For example,
                        // screen 2000, top 1400 and drag -100 give 700.
                        float available = screenHeight - location[1] - scrollDistance;
                        // Growth stops once the height already equals the cap or exceeds the space
                        // measured above.
                        if (layoutParams.height == maxHeight || layoutParams.height > available) {
                            return false;
                        }
                        if (available > maxHeight) {
                            layoutParams.height = maxHeight;
                        } else {
                            layoutParams.height = (int) available;
                        }
                    }
                    // The new height is stored in the layout params in every case, but a relayout
                    // is requested only when it is at least minHeight.
                    if (layoutParams.height >= minHeight) {
                        container.requestLayout();
                    }
                    return false;
                }
                // With no listener attached, the event falls through and is consumed.
                break;
        }
        return true;
    }

    public void setOnScrollChangeListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }
}
