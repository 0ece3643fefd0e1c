/*
 * Horizontal RecyclerView the user cannot scroll: it consumes every touch, and whenever it becomes
 * shown it smooth-scrolls toward the end of its adapter at the slow speed its layout manager sets.
 * Items are spaced by a 15 dp decoration.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.DensityUtils;
import unnamed.SpaceItemDecoration2;

public class ScrollRecyclerView extends RecyclerView {
    public Adapter adapter;


    public ScrollRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setLayoutManager(new ScrollLayoutManager(getContext()));
        int offsets = DensityUtils.dpToPx(getContext(), 15.0F);
        addItemDecoration(new SpaceItemDecoration2(offsets, offsets, offsets));
    }

    /**
     * Returning true from both handlers keeps all touches from children, and skipping super means
     * no drag scrolling happens.
     */
    public boolean onInterceptTouchEvent(MotionEvent motionEvent){
        return true;
    }

    public boolean onTouchEvent(MotionEvent motionEvent){
        return true;
    }

    public void onVisibilityChanged(View view,int visibility){
        super.onVisibilityChanged(view,visibility);
        if (isShown() && this.adapter != null){
            // Targets the position equal to the item count, one past the last index.
            smoothScrollToPosition(adapter.getItemCount());
        }
    }

    public void setAdapter(Adapter adapter){
        super.setAdapter(adapter);
        // Kept so onVisibilityChanged can read the item count.
        this.adapter = adapter;
    }

    public class ScrollLayoutManager extends LinearLayoutManager{

        private ScrollLayoutManager(Context context){
            super(context, RecyclerView.HORIZONTAL, false);
        }

        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position){
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()){
                public PointF computeScrollVectorForPosition(int targetPosition){
                    return super.computeScrollVectorForPosition(targetPosition);
                }

                public float calculateSpeedPerPixel(DisplayMetrics metrics){
                    // 20 ms per dp: at density 3 a pixel takes about 6.67 ms, so 300 px take about
                    // 2 s.
                    return 20.0F / metrics.density;
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}
