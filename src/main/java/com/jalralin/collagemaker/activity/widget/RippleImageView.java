package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/**
 * A gallery thumbnail with a foreground drawn over the photo (the selection frame).
 */
public class RippleImageView extends AppCompatImageView {
    public RippleImageView(Context context) {
        super(context);
    }

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A drawable or colour resource drawn over the image. */
    public void setForegroundResource(int resId) {
        setForeground(ContextCompat.getDrawable(getContext(), resId));
    }
}
