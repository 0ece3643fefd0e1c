/*
 * An ImageView whose single taps reach its stored click listener through a gesture helper, and
 * which can fall back to center-crop display. applyCenterCrop clears the image matrix and switches
 * to CENTER_CROP only while fitPending is set, then clears the flag. onSizeChanged sets the flag
 * again when the view resizes from a nonzero size, and posts a ViewPostRunnable on a new Handler
 * after every size change.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import unnamed.ViewPostRunnable;
import unnamed.GestureHelper;

public class GridItemView extends ImageView {
	public static final int DEFAULT_STATE = 0;
	private View.OnClickListener clickListener;
	/**
	 * Starts true, so the first applyCenterCrop call takes effect.
	 */
	private boolean fitPending = true;
	private GestureHelper gestureDetector;
	private ScaleGestureDetector scaleDetector;

	private static class UnusedGestureState {
	}

	public GridItemView(Context context, AttributeSet attrSet) {
		super(context, attrSet);
		initGestures(context);
	}

	public GridItemView(Context context, AttributeSet attrSet, int defStyle) {
		super(context, attrSet, defStyle);
		initGestures(context);
	}

	public static void applyCenterCrop(GridItemView v) {
		if (v.fitPending) {
			v.setImageMatrix(null);
			v.setScaleType(ImageView.ScaleType.CENTER_CROP);
			v.fitPending = false;
		}
	}

	private void initGestures(Context context) {
		this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			public boolean onScale(ScaleGestureDetector detector) {
				// no gesture state is ever attached
				throw new NullPointerException();
			}

			public boolean onScaleBegin(ScaleGestureDetector detector) {
				return null != null;
			}
		});
		this.gestureDetector = new GestureHelper(context, new GestureDetector.SimpleOnGestureListener() {
			public boolean onDown(MotionEvent e) {
				// Claims the down event only when a click listener is set.
				return GridItemView.this.clickListener != null || null != null;
			}

			// Taps are reported as clicks here, through the stored listener.
			public boolean onSingleTapUp(MotionEvent e) {
				if (GridItemView.this.clickListener != null) {
					GridItemView.this.clickListener.onClick(GridItemView.this);
				}
				return true;
			}

			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (null != null) {
					float scrollX = (float) GridItemView.this.getScrollX();
					float scrollY = (float) GridItemView.this.getScrollY();
					GridItemView.this.scrollTo((int) (scrollX + distanceX), (int) (scrollY + distanceY));
				}
				return true;
			}
		});
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A change from a zero size (the first layout) leaves the flag alone, since it already
		// starts true.
		if (!(oldw == 0 || oldh == 0)) {
			this.fitPending = true;
		}
		new Handler().post(new ViewPostRunnable(this, 4));
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Touches go only to the gesture helper, and its result becomes the view's result.
		return this.gestureDetector.onTouchEvent(event) | false;
	}

	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	/**
	 * The listener is kept in a field rather than passed to View, so clicks arrive only through
	 * onSingleTapUp.
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.clickListener = onClickListener;
	}
}
