/*
 * Freehand drawing surface for the DoodleTool held by ItemUtils. Single-finger touches start and
 * extend DoodlePath strokes, and onDraw hands the canvas to the tool to render. Touches are
 * consumed only while ItemHolder's selected item is a DoodleTool; otherwise they fall through to
 * View. Events with several pointers go to the DoodleController's gesture handler, and size
 * changes are copied into the tool's layout size.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.collagemaker.activity.ImageEditActivity;

import photogridmaker.photocollage.photogrid.R;

import unnamed.ItemUtils;
import unnamed.BaseItem;
import unnamed.DensityUtils;
import unnamed.DoodleController;
import unnamed.DoodlePath;
import unnamed.DoodleTool;
import unnamed.ItemHolder;
import unnamed.Logger2;
import unnamed.UiUtils;

public class DoodleView extends View {
    public DoodleController doodleController;

    public DoodleView(Context context, AttributeSet set) {
        super(context, set);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The controller keeps a reference to this view; onTouchEvent redraws through
        // controller.doodleView.
        doodleController = new DoodleController(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT);
            if (ItemUtils.getDoodleTool() != null) {
                ItemUtils.getDoodleTool().draw(canvas);
            }
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        Logger2.log("DoodleView", "surfaceChanged width = " + width + ", height = " + height);
        BaseItem item = ItemUtils.getDoodleTool();
        if (null != item) {
            // The size is stored even when the width is zero or negative; that case is only logged
            // and reported through DensityUtils.
            item.layoutWidth = width;
            if (width <= 0) {
                Logger2.log("restoreState", "layoutWidth is set to 0:");
                DensityUtils.reportInvalidLayout();
            }
            item.layoutHeight = height;
        }

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every first or additional finger down inside ImageEditActivity hides the view with id
        // lv.
        if ((event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent
                .ACTION_POINTER_DOWN) && getContext() != null && getContext() instanceof
                ImageEditActivity) {
            View paramsView = ((ImageEditActivity) getContext()).findViewById(R.id.lv);
            UiUtils.setViewVisible(paramsView, false);
        }

        boolean handled = false;
        DoodleController controller = this.doodleController;
        if (ItemHolder.getInstance().getSelectedItem() instanceof DoodleTool) {
            DoodleTool doodle = ItemUtils.getDoodleTool();
            if (doodle != null) {
                // A single pointer draws; more pointers go to the controller's gesture handling
                if (event.getPointerCount() == 1) {
                    float x = event.getX();
                    float y = event.getY();
                    // The unmasked action is safe here: with a single pointer, the pointer-index
                    // bits are zero, so it equals the masked action.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            // Each down starts a new stroke. It copies the tool's colour and width
                            // at that moment, so later tool changes leave it unchanged.
                            DoodlePath path = new DoodlePath(doodle.context);
                            path.moveTo(x, y);
                            int color = path.color = doodle.paintColor;
                            path.paint.setColor(color);
                            float strokeWidth = path.strokeWidth = doodle.strokeWidth;
                            // The path keeps the raw width, while its paint gets the width
                            // converted by DensityUtils.dp2px.
                            path.paint.setStrokeWidth(DensityUtils.dp2px(path.context, strokeWidth));
                            if (doodle.isEraser) {
                                // Eraser strokes are transparent
                                path.paint.setColor(Color.TRANSPARENT);
                                path.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                            }
                            // The path is added to the list before updatePath receives the down
                            // point.
                            doodle.paths.add(path);
                            doodle.updatePath(new PointF(x, y));
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            DoodlePath path = doodle.getCurrentPath();
                            // The final point is appended only to a current path that already has
                            // points.
                            if (path != null && path.points.size() > 0) {
                                path.addPoint(new PointF(x, y));
                            }
                            break;
                        }
                        case MotionEvent.ACTION_MOVE:
                            // Only movement marks the doodle as modified; a tap alone does not.
                            doodle.modified = true;
                            doodle.updatePath(new PointF(x, y));
                            break;
                        default:
                            break;
                    }
                    // Every single-pointer event triggers a redraw.
                    controller.doodleView.invalidate();
                } else {
                    controller.gestureHandler.onTouchEvent(event);
                }
                // Both single- and multi-pointer events count as handled whenever a doodle tool
                // exists.
                handled = true;
            }
        }

        if (handled) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
