/*
 * Shows a bitmap under a display matrix made of two parts. The base matrix rotates the bitmap and
 * fits it, centered, inside the padded view. The supplementary matrix holds zoom and pan on top of
 * that. computeDisplayMatrix joins the two, base first, into one reused Matrix that is handed to
 * setImageMatrix. A bitmap set before the view has a width is held as a pending runnable and
 * applied in the next onLayout, which also rebuilds the base matrix for the new size.
 */
package com.jalralin.collagemaker.photoproc.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.PendingBitmapLoad;
import unnamed.BitmapHolder;

public abstract class ImageViewTouchBase extends AppCompatImageView {
	public static final int MODE_NONE = 0;
	protected Matrix baseMatrix;
	protected final BitmapHolder bitmapHolder;
	/**
	 * Upper bound for the supplementary scale, set in setBitmapState: 1 with no bitmap, otherwise
	 * four times the larger bitmap-to-view ratio.
	 */
	float maxScale;
	private Runnable pendingRunnable;
	protected Matrix suppMatrix;
	/**
	 * Both sizes stay -1 until the first onLayout records the laid-out size.
	 */
	int viewHeight;
	int viewWidth;
	/**
	 * One instance is reused, so the Matrix returned by computeDisplayMatrix changes on its next
	 * call.
	 */
	private final Matrix displayMatrix = new Matrix();
	/**
	 * Scratch array for getMatrixScale, reused to avoid an allocation per call.
	 */
	private final float[] matrixValues = new float[9];

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.baseMatrix = new Matrix();
		this.suppMatrix = new Matrix();
		this.bitmapHolder = new BitmapHolder(null);
		this.viewWidth = -1;
		this.viewHeight = -1;
		new Handler();
		this.pendingRunnable = null;
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	/**
	 * Uses the smaller of the two ratios so the whole bitmap fits, then splits the leftover space
	 * evenly. Example: padded view 400x300, bitmap 800x400 gives scale min(0.5, 0.75) = 0.5, size
	 * 400x200 and an offset of (0, 50).
	 */
	private void computeBaseMatrix(BitmapHolder holder, Matrix matrix) {
		float viewWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
		float viewHeight = (getHeight() - getPaddingTop()) - getPaddingBottom();
		float bitmapWidth = holder.getWidth();
		float bitmapHeight = holder.getHeight();
		matrix.reset();
		float scale = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
		matrix.postConcat(holder.getRotateMatrix());
		matrix.postScale(scale, scale);
		matrix.postTranslate((viewWidth - (bitmapWidth * scale)) / 2.0f, (viewHeight - (bitmapHeight * scale)) / 2.0f);
	}

	/**
	 * Records the bitmap and rotation in the shared holder, which centerImage, onLayout and the
	 * maxScale calculation read.
	 */
	private void setBitmapInternal(Bitmap bitmap, int rotation) {
		super.setImageBitmap(bitmap);
		Drawable d = getDrawable();
		if (d != null) {
			d.setDither(true);
		}
		this.bitmapHolder.getBitmap();
		this.bitmapHolder.setBitmap(bitmap);
		this.bitmapHolder.setRotation(rotation);
	}

	/**
	 * On each requested axis, an image shorter than the view is centered. A longer image has
	 * whichever edge leaves a gap pulled back to the view border. Example: view height 500, image
	 * height 300 with top at 50 gives deltaY = (500 - 300) / 2 - 50 = 50.
	 */
	public void centerImage(boolean horizontal, boolean vertical) {
		if (this.bitmapHolder.getBitmap() != null) {
			RectF rect;
			Matrix m = computeDisplayMatrix();
			RectF imageRect = new RectF(0.0f, 0.0f, (float) this.bitmapHolder.getBitmap().getWidth(), (float) this.bitmapHolder.getBitmap().getHeight());
			m.mapRect(imageRect);
			float height = imageRect.height();
			float width = imageRect.width();
			float deltaX = 0.0f;
			float deltaY = 0.0f;
			if (vertical) {
				float h = (getHeight() - getPaddingTop()) - getPaddingBottom();
				rect = imageRect;
				if (height < h) {
					deltaY = ((h - height) / 2.0f) - rect.top;
				} else if (rect.top > 0.0f) {
					deltaY = -rect.top;
				} else if (rect.bottom < h) {
					deltaY = h - rect.bottom;
				}
			} else {
				rect = imageRect;
			}
			if (horizontal) {
				float w = (getWidth() - getPaddingLeft()) - getPaddingRight();
				if (width < w) {
					deltaX = ((w - width) / 2.0f) - rect.left;
				} else if (rect.left > 0.0f) {
					deltaX = -rect.left;
				} else if (rect.right < w) {
					deltaX = w - rect.right;
				}
			}
			// The shift goes into suppMatrix, so it survives the base matrix being rebuilt in
			// onLayout.
			panBy(deltaX, deltaY);
			setImageMatrix(computeDisplayMatrix());
		}
	}

	protected Matrix computeDisplayMatrix() {
		this.displayMatrix.set(this.baseMatrix);
		this.displayMatrix.postConcat(this.suppMatrix);
		return this.displayMatrix;
	}

	/**
	 * Reads only the supplementary matrix, so 1 means the fitted size. Entry 0 is the x scale,
	 * because suppMatrix only receives postScale and postTranslate here.
	 */
	public float getScale() {
		return getMatrixScale(this.suppMatrix);
	}

	protected float getMatrixScale(Matrix m) {
		m.getValues(this.matrixValues);
		return this.matrixValues[0];
	}

	protected void panBy(float dx, float dy) {
		this.suppMatrix.postTranslate(dx, dy);
	}

	public void setImageBitmapFit(Bitmap bitmap, boolean resetSupp) {
		setBitmapState(new BitmapHolder(bitmap), resetSupp);
	}

	public void setBitmapState(BitmapHolder holder, boolean resetSupp) {
		if (getWidth() <= 0) {
			// not laid out yet; apply once onLayout runs
			this.pendingRunnable = new PendingBitmapLoad(this, holder, resetSupp);
			return;
		}
		// The base matrix is computed from the new holder before the bitmap is stored, so the fit
		// matches the incoming size.
		if (holder.getBitmap() != null) {
			computeBaseMatrix(holder, this.baseMatrix);
			setBitmapInternal(holder.getBitmap(), holder.getRotation());
		} else {
			this.baseMatrix.reset();
			setImageBitmap(null);
		}
		if (resetSupp) {
			this.suppMatrix.reset();
		}
		setImageMatrix(computeDisplayMatrix());
		// Reads the shared holder, which setBitmapInternal or setImageBitmap has just updated. A
		// null bitmap lands here as null and gives maxScale 1.
		if (this.bitmapHolder.getBitmap() == null) {
			this.maxScale = 1.0f;
		} else {
			// Example: bitmap 2000x1000 in a 500x500 view gives max(4, 2) * 4 = 16.
			this.maxScale = Math.max(((float) this.bitmapHolder.getWidth()) / ((float) this.viewWidth), ((float) this.bitmapHolder.getHeight()) / ((float) this.viewHeight)) * 4.0f;
		}
	}

	protected void zoomTo(float scale, float centerX, float centerY) {
		if (scale > this.maxScale) {
			scale = this.maxScale;
		}
		// Turns the target scale into a relative factor. At a current scale of 2, a target of 1
		// becomes 0.5 about the given center.
		scale /= getScale();
		this.suppMatrix.postScale(scale, scale, centerX, centerY);
		setImageMatrix(computeDisplayMatrix());
		// Recenters after scaling, so zooming out cannot leave the image off-center or gapped.
		centerImage(true, true);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When zoomed in, Back resets to 1 and consumes the key; otherwise normal handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && getScale() > 1.0f) {
			zoomTo(1.0f, ((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		this.viewWidth = right - left;
		this.viewHeight = bottom - top;
		// The field is cleared before the runnable runs, so a deferred load executes once.
		Runnable r = this.pendingRunnable;
		if (r != null) {
			this.pendingRunnable = null;
			r.run();
		}
		// Runs on every layout, so a size change refits the base matrix while keeping the
		// supplementary zoom and pan.
		if (this.bitmapHolder.getBitmap() != null) {
			computeBaseMatrix(this.bitmapHolder, this.baseMatrix);
			setImageMatrix(computeDisplayMatrix());
		}
	}

	/**
	 * Plain bitmaps carry no rotation.
	 */
	public void setImageBitmap(Bitmap bitmap) {
		setBitmapInternal(bitmap, 0);
	}
}
