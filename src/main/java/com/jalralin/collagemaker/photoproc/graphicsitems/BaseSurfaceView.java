package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import android.os.Build;

public abstract class BaseSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	protected SurfaceHolder surfaceHolder;

	protected void initSurface(Context context) {
		this.surfaceHolder = getHolder();
		this.surfaceHolder.addCallback(this);
		setZOrderOnTop(true);
		// With setZOrderOnTop the surface draws above the window and its clear pixels show what
		// lies beneath.
		this.surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		// A read of the SDK level left over from an API check (hardware layers need API 11).
		int mode = Build.VERSION.SDK_INT;
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	public BaseSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		new Paint(3);
		new PaintFlagsDrawFilter(0, 3);
		initSurface(context);
	}

	public BaseSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		new Paint(3);
		new PaintFlagsDrawFilter(0, 3);
		initSurface(context);
	}
}
