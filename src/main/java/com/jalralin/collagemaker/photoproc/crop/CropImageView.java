package com.jalralin.collagemaker.photoproc.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

import unnamed.CropImageState;

/**
 * The picture of the crop screen with its crop frames (highlightViews) drawn over it. A touch
 * drags the frame part it lands on: an edge grows it, the inside moves it.
 */
public class CropImageView extends ImageViewTouchBase {
    public final ArrayList<CropImageState> highlightViews = new ArrayList<>();
    private CropImageState motionHighlight;
    private int motionEdge;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The scale of a matrix (its x-scale entry); the shown scale for the image matrix. */
    public float getScale(Matrix matrix) {
        return getMatrixScale(matrix);
    }

    /** Shows bitmap fitted to the view; resetZoom also drops the user's zoom and pan. */
    public void resetBitmap(Bitmap bitmap, boolean resetZoom) {
        setImageBitmapFit(bitmap, resetZoom);
    }

    /** A new picture is fitted to the view at once. */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            super.setImageBitmap(null);
            return;
        }
        setImageBitmapFit(bitmap, true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The frames follow the picture's new place on screen.
        for (CropImageState state : highlightViews) {
            if (state.matrix != null) {
                state.matrix.set(getImageMatrix());
                state.invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CropImageState state : highlightViews) {
            state.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (CropImageState state : highlightViews) {
                    int edge = state.getHit(event.getX(), event.getY());
                    if (edge != CropImageState.GROW_NONE) {
                        motionEdge = edge;
                        motionHighlight = state;
                        lastX = event.getX();
                        lastY = event.getY();
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionHighlight != null) {
                    motionHighlight.handleMotion(motionEdge, event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                motionHighlight = null;
                break;
            default:
                break;
        }
        return true;
    }
}
