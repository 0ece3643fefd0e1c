/*
 * Linear layout manager whose smooth scrolls move at a fixed speed taken from scrollScale.
 * smoothScrollToPosition builds a LinearSmoothScroller that asks this manager for the direction to
 * the target and uses scrollScale for its time per pixel.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ColorLinearLayoutManager extends LinearLayoutManager {
    public Context context;
    public float scrollScale = 0.03f;

    public ColorLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
        // Multiplied by density here and divided by density in calculateSpeedPerPixel, so the
        // speed works out to 0.03 ms per pixel on every screen.
        this.scrollScale = 0.03f * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return ColorLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // LinearSmoothScroller reads this as milliseconds per pixel, so a smaller
                        // value scrolls faster.
                        return scrollScale / displayMetrics.density;
                    }
                };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
