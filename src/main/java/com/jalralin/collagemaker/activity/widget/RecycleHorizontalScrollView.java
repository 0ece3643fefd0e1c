/*
 * RecyclerView that scrolls itself by scrollStep pixels every scrollDelay milliseconds through a
 * Runnable that reposts itself on the Handler. A touch halts the loop, releasing restarts it, and
 * detaching and reattaching cancel and resume it through the scrollPending flag.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.LocaleUtils;

public class RecycleHorizontalScrollView extends RecyclerView {
    public int scrollStep = 2;
    public int scrollDelay = 5;
    public boolean touching = false;
    public Handler handler = new Handler();
    private boolean scrollPending = false;
    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared first so the flag is true only while a follow-up post is queued; once a
            // touch halts the loop here, reattaching does not restart it.
            scrollPending = false;
            if (!touching && handler != null) {
                // scroll the other way for right-to-left Arabic
                if ("العربية".equals(LocaleUtils.getLanguageName(LocaleUtils.getSelectedLanguage(getContext()))))
                    RecycleHorizontalScrollView.this.scrollBy(-RecycleHorizontalScrollView.this.scrollStep, 0);
                else {
                    RecycleHorizontalScrollView.this.scrollBy(RecycleHorizontalScrollView.this.scrollStep, 0);
                }

                // With the defaults, 2 pixels every 5 ms comes to roughly 400 pixels per second,
                // subject to message timing.
                scrollPending = true;
                handler.postDelayed(this,scrollDelay);
            }
        }
    };

    public RecycleHorizontalScrollView(Context context,AttributeSet attributeSet){
       super(context,attributeSet);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollPending && handler != null) {
            handler.post(scrollRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            // scrollPending stays true, so onAttachedToWindow can resume the loop.
            handler.removeCallbacks(scrollRunnable);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent){
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
            touching = true;
        }else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
            touching = false;
            if (handler != null && scrollRunnable != null){
                // Within this class the loop is first started here, when a touch ends or is
                // cancelled.
                handler.postDelayed(scrollRunnable, 0);
            }
        }
        return super.onTouchEvent(motionEvent);
    }
}
