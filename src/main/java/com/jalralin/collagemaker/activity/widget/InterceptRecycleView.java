/*
 * RecyclerView whose touch interception is decided by a public flag, so children keep touches
 * while it is false and lose them to this list while it is true.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class InterceptRecycleView extends RecyclerView {
    public boolean intercept = false;

    public InterceptRecycleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // super still runs so RecyclerView keeps its own touch tracking current, but its answer is
        // dropped.
        super.onInterceptTouchEvent(motionEvent);
        return intercept;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }
}
