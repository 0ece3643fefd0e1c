/*
 * HorizontalScrollView that adds a public Handler, bound to the looper of the thread that
 * constructs the view.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {
    public Handler handler = new Handler();

    public MyHorizontalScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
