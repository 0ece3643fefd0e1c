/*
 * A RecyclerView that caps fling speed on each axis at 8000 pixels per second in either direction
 * before the normal fling runs.
 */
package com.jalralin.baseutils.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SpeedRecyclerView extends RecyclerView {

    public SpeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        float deltaFactor = 8000f;
        // A velocity of 12000 becomes 8000, and -9500 becomes -8000. Zero takes the else branch
        // and stays 0.
        if (velocityX > 0) {
            velocityX = (int) Math.min(velocityX, deltaFactor);
        } else {
            velocityX = (int) Math.max(velocityX, -deltaFactor);
        }
        if (velocityY > 0) {
            velocityY = (int) Math.min(velocityY, deltaFactor);
        } else {
            velocityY = (int) Math.max(velocityY, -deltaFactor);
        }
        return super.fling(velocityX, velocityY);
    }

}
