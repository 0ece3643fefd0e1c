/*
 * Handles touch gestures on an ItemView's watermark items. A double tap is forwarded to the edit
 * activity with the last and newly selected items. scaleItem resizes the selected
 * WatermarkGraphicItem by dragging one edge handle while the opposite corner is kept in place.
 * translateItems shifts every watermark item by the same amount. The field activeHandle picks the
 * edge, rotationAngle turns the scaling axes, and touchSlop rejects tiny results. The pinch
 * callbacks do nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

public class ItemTouchController implements TouchListener {

    public GestureHelper gestureDetector;
    public ItemView.ItemViewActionListener itemActionListener;
    /** Set once a second finger has ended the current draw stroke; cleared by the next down. */
    public boolean multiTouchEnded;

    public float touchSlop;
    /**
     * Angle applied before scaling and reversed after it in scaleItem, so the scale acts along
     * axes turned by this angle.
     */
    public float rotationAngle;
    /**
     * Edge handle being dragged: 1 and 4 change width, 2 and 8 change height, and -1 means none,
     * which makes scaleItem a no-op.
     */
    public int activeHandle = -1;
    public TransformGestureDetector scaleDetector;
    public ItemView itemView;

    public ItemTouchController(Context context, ItemView itemView) {
        // This is a 10dp minimum, converted to pixels, for the dragged edge's distance from the
        // item center before any scaling is applied.
        this.touchSlop = DensityUtils.dpToPx(CollageMakerApplication.getAppContext(), 10.0f);
        this.itemView = itemView;
        TransformGestureDetector detector = new TransformGestureDetector(context);
        this.scaleDetector = detector;
        detector.threshold = 0.0f;
        detector.listener = this;
        this.gestureDetector = new GestureHelper(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                // The double tap is ignored while the view is locked or no listener is set. The
                // listener is cast to ImageEditActivity, so any other implementation throws
                // ClassCastException here.
                if (!ItemTouchController.this.itemView.isLocked && ItemTouchController.this.itemActionListener != null) {
                    ((ImageEditActivity) ItemTouchController.this.itemActionListener).onDoubleTapItemAction( ItemTouchController.this.itemView, ItemTouchController.this.itemView.getLastSelectedItem(), ItemTouchController.this.itemView.getNewSelectedItem());
                }
                // Returns true even when ignored, so the double tap counts as handled either way.
                return true;
            }
        });
    }

    /**
     * Each watermark item gets the same shift in both matrix and adjustMatrix, and its points are
     * remapped from originalPoints. Items of other types are left unchanged.
     */
    public void translateItems(float dx, float dy) {
        for (BaseItem baseItem : ItemUtils.getAllItems()) {
            if (baseItem instanceof WatermarkGraphicItem) {
                WatermarkGraphicItem mItem = (WatermarkGraphicItem) baseItem;
                mItem.matrix.postTranslate(dx, dy);
                mItem.matrix.mapPoints(mItem.points, mItem.originalPoints);
                mItem.adjustMatrix.postTranslate(dx, dy);
            }
        }
    }

    @Override
    public void scaleItem(MotionEvent e, float dx, float dy) {
        BaseItem item = ItemUtils.getSelectedItem();
        // With nothing selected there is nothing to scale.
        if (item == null) return;
        if (item instanceof WatermarkGraphicItem) {
            WatermarkGraphicItem mItem = (WatermarkGraphicItem) item;

            float scaleX = 1.0f;
            float scaleY = 1.0f;
            float offset = 0.0f;

            float dstItemCenterX = 0.0f;
            float dstItemCenterY = 0.0f;
            // Handles 1 and 4 scale horizontally, handles 2 and 8 scale vertically
            if (activeHandle == 1 && dx != 0) {
                // points holds four corners as x,y pairs: c0 (0,1), c1 (2,3), c2 (4,5), c3 (6,7).
                // Here dx becomes the touch's distance from the dragged edge c0–c3, s1 its
                // distance from the opposite edge c1–c2, and length the width c0–c1.
                dx = (float) GeometryUtils.pointToLineDistance(new PointF(item.points[0], item.points[1]), new PointF(item.points[6], item.points[7]), new PointF(e.getX(), e.getY()));

                float s1 = (float) GeometryUtils.pointToLineDistance(new PointF(item.points[2], item.points[3]), new PointF(item.points[4], item.points[5]), new PointF(e.getX(), e.getY()));
                float length = ColorUtil.distance(item.points[0], item.points[1], item.points[2], item.points[3]);
                // Rejects a drag that has reached too close to or past the opposite edge. Example:
                // width 100, touch 96 from c0–c3 and 4 from c1–c2 gives 92 > 90, so the call
                // returns without change.
                if (dx - s1 > length * 0.9) {
                    return;
                }

                // Move the dragged edge to the touch point and measure its distance to the center
                Segment segment = new Segment(new PointF(item.points[0], item.points[1]), new PointF(item.points[6], item.points[7]));
                segment.translateToward(dx, new PointF(e.getX(), e.getY()));
                // Corner c1 lies on the fixed opposite edge. It is recorded as the anchor to
                // restore after scaling.
                dstItemCenterX = item.points[2];
                dstItemCenterY = item.points[3];

                float m1 = ColorUtil.distance((item.points[0] + item.points[6]) / 2f, (item.points[1] + item.points[7]) / 2f, mItem.getCenterX(), mItem.getCenterY());
                offset = (float) GeometryUtils.pointToLineDistance(segment.start, segment.end, new PointF(mItem.getCenterX(), mItem.getCenterY()));
                // m1 is half the width and offset is the new edge's distance from the center, so
                // the new width is m1 + offset. Example: width 100 gives m1 = 50; an offset of 70
                // gives (50 + 70) / 2 / 50 = 1.2.
                scaleX = (m1 + offset) / 2f / m1;
            }

            if (activeHandle == 2 && dy != 0) {
                // This mirrors handle 1 for height. The dragged edge is c0–c1, the opposite edge
                // is c3–c2, length is the height c0–c3, and the anchor is c2.
                dy = (float) GeometryUtils.pointToLineDistance(new PointF(item.points[0], item.points[1]), new PointF(item.points[2], item.points[3]), new PointF(e.getX(), e.getY()));

                float s1 = (float) GeometryUtils.pointToLineDistance(new PointF(item.points[6], item.points[7]), new PointF(item.points[4], item.points[5]), new PointF(e.getX(), e.getY()));
                float length = ColorUtil.distance(item.points[0], item.points[1], item.points[6], item.points[7]);
                if (dy - s1 > length * 0.9) {
                    return;
                }

                // Move the dragged edge to the touch point and measure its distance to the center
                Segment seg = new Segment(new PointF(item.points[0], item.points[1]), new PointF(item.points[2], item.points[3]));
                seg.translateToward(dy, new PointF(e.getX(), e.getY()));
                dstItemCenterX = item.points[4];
                dstItemCenterY = item.points[5];

                float m1 = ColorUtil.distance((item.points[2] + item.points[0]) / 2f, (item.points[3] + item.points[1]) / 2f, mItem.getCenterX(), mItem.getCenterY());
                offset = (float) GeometryUtils.pointToLineDistance(seg.start, seg.end, new PointF(mItem.getCenterX(), mItem.getCenterY()));
                scaleY = (m1 + offset) / 2f / m1;
            }

            if (activeHandle == 4 && dx != 0) {
                // For handle 4, dx only gates the branch. s1 is the touch's distance from the
                // dragged edge c1–c2 and s2 its distance from the opposite edge c3–c0. The same
                // 0.9 × width rejection applies, and the anchor is c3.
                float s1 = (float) GeometryUtils.pointToLineDistance(new PointF(item.points[2], item.points[3]), new PointF(item.points[4], item.points[5]), new PointF(e.getX(), e.getY()));

                float s2 = (float) GeometryUtils.pointToLineDistance(new PointF(item.points[6], item.points[7]), new PointF(item.points[0], item.points[1]), new PointF(e.getX(), e.getY()));
                float length = ColorUtil.distance(item.points[0], item.points[1], item.points[2], item.points[3]);
                if (s1 - s2 > length * 0.9) {
                    return;
                }

                // Move the dragged edge to the touch point and measure its distance to the center
                Segment seg = new Segment(new PointF(item.points[2], item.points[3]), new PointF(item.points[4], item.points[5]));
                seg.translateToward(s1, new PointF(e.getX(), e.getY()));
                dstItemCenterX = item.points[6];
                dstItemCenterY = item.points[7];

                float m1 = ColorUtil.distance((item.points[2] + item.points[4]) / 2f, (item.points[3] + item.points[5]) / 2f, mItem.getCenterX(), mItem.getCenterY());
                offset = (float) GeometryUtils.pointToLineDistance(seg.start, seg.end, new PointF(mItem.getCenterX(), mItem.getCenterY()));
                scaleX = (m1 + offset) / 2f / m1;
            }

            if (activeHandle == 8 && dy != 0) {
                // Handle 8 is the height counterpart of handle 4. The dragged edge is c3–c2, the
                // opposite edge is c0–c1, and the anchor is c0.
                float s1 = (float) GeometryUtils.pointToLineDistance(new PointF(item.points[6], item.points[7]), new PointF(item.points[4], item.points[5]), new PointF(e.getX(), e.getY()));

                float s2 = (float) GeometryUtils.pointToLineDistance(new PointF(item.points[0], item.points[1]), new PointF(item.points[2], item.points[3]), new PointF(e.getX(), e.getY()));
                float length = ColorUtil.distance(item.points[0], item.points[1], item.points[6], item.points[7]);
                if (s1 - s2 > length * 0.9) {
                    return;
                }

                // Move the dragged edge to the touch point and measure its distance to the center
                Segment seg = new Segment(new PointF(item.points[6], item.points[7]), new PointF(item.points[4], item.points[5]));
                seg.translateToward(s1, new PointF(e.getX(), e.getY()));
                dstItemCenterX = item.points[0];
                dstItemCenterY = item.points[1];

                float m1 = ColorUtil.distance((item.points[6] + item.points[4]) / 2f, (item.points[7] + item.points[5]) / 2f, mItem.getCenterX(), mItem.getCenterY());
                offset = (float) GeometryUtils.pointToLineDistance(seg.start, seg.end, new PointF(mItem.getCenterX(), mItem.getCenterY()));
                scaleY = (m1 + offset) / 2f / m1;
            }

            // If no branch ran (for example handle 1 with dx == 0), offset is still 0 and scale is
            // 1, so the touchSlop check below skips the update.
            if (activeHandle != -1) {
                if (offset > touchSlop) {
                    // Scaling is wrapped between a rotation by rotationAngle and its inverse about
                    // the same center, so scaleX/scaleY act along the turned axes.
                    mItem.rotate(rotationAngle, mItem.getCenterX(), mItem.getCenterY());
                    mItem.matrix.postScale(scaleX, scaleY, mItem.getCenterX(), mItem.getCenterY());

                    // The points are refreshed from the scaled matrix so that the log and the
                    // anchor correction read the new corners.
                    mItem.matrix.mapPoints(mItem.points, mItem.originalPoints);
                    Logger2.debug("ItemEffectTextureHelper", "scaleX="+ scaleX
                            +", scaleY=" + scaleY
                            +", dstItemCenterX=" + dstItemCenterX
                            +", dstItemCenterY=" + dstItemCenterY
                            +", CurCenterX=" + mItem.getCenterX()
                            +", CurCenterY= "+ mItem.getCenterY());

                    mItem.rotate(-rotationAngle, mItem.getCenterX(), mItem.getCenterY());
                    // The item is translated so that the anchor corner returns to its pre-scale
                    // position. The opposite edge stays put and only the dragged edge moves, even
                    // though the scale was applied about the center.
                    if (activeHandle == 1) {
                        mItem.translate(dstItemCenterX - mItem.points[2], dstItemCenterY - mItem.points[3]);

                    } else if (activeHandle == 4) {
                        mItem.translate(dstItemCenterX - mItem.points[6], dstItemCenterY - mItem.points[7]);

                    } else if (activeHandle == 2) {
                        mItem.translate(dstItemCenterX - mItem.points[4], dstItemCenterY - mItem.points[5]);

                    } else if (activeHandle == 8) {
                        mItem.translate(dstItemCenterX - mItem.points[0], dstItemCenterY - mItem.points[1]);
                    }
                }
            }
        }
    }

    @Override
    public void onPinchScale(MotionEvent e, float scale, float focusX, float focusY, float deltaAngle) {

    }

    @Override
    public void onPinchRotate(MotionEvent e, float deltaAngle, float focusX, float focusY) {

    }
}
