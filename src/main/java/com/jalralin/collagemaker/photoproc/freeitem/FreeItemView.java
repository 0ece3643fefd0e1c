/*
 * Draws every visible item held by the shared ItemManager and turns touches into selecting,
 * moving, rotating, scaling and resizing those items. The selected item gets control icons
 * (rotate, flip, scale, mirror and a width handle). onDraw stores each icon's screen rectangle,
 * and the next ACTION_DOWN in onTouch hit-tests against those stored rectangles, so a control can
 * only be pressed once it has been drawn. Moves are applied directly in onTouch; two-finger scale
 * and rotate arrive through the gesture helper callbacks (onScaleGesture,
 * ScaleGestureHandler.onScale, onDragMove). Results are reported to the host by casting the
 * ItemActionCallback to ImageFreeActivity. A separate colour-pick mode renders the view into an
 * offscreen bitmap, and while it is active every touch samples that bitmap instead of editing
 * items.
 */
package com.jalralin.collagemaker.photoproc.freeitem;

import unnamed.Logger2;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.photoproc.graphicsitems.CollageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.DrawableLayer;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.InnerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.BorderItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemState;
import com.jalralin.collagemaker.photoproc.graphicsitems.ClipItem;

import java.util.Iterator;

import photogridmaker.photocollage.photogrid.R;

import unnamed.ItemGestureCallback;
import unnamed.DimenUtils;
import unnamed.GestureHelper;
import unnamed.AppLogger;
import unnamed.PrefsUtils;
import unnamed.TextItem;
import unnamed.FragmentStackUtils;
import unnamed.MathUtils;
import unnamed.Rotatable;
import unnamed.HiddenItem;
import unnamed.PreviewHolder;
import unnamed.ThreadHelper;
import unnamed.MirrorableItem;
import unnamed.ScaleDetector;
import unnamed.HardwareCheck;
import unnamed.GestureBuilder;
import unnamed.RotateHelper;
import unnamed.TouchHelper;
import unnamed.StickerItem;
import unnamed.TouchListenerHost;
import unnamed.SnapHelper;
import unnamed.ImageItem;
import unnamed.BitmapUtils;

/**
 * Acts as its own touch listener and as the callback target for the gesture helper, so the event
 * handling and the gesture callbacks below share the same selection and transform state.
 */
public class FreeItemView extends View implements OnTouchListener, ItemGestureCallback, TouchListenerHost.GestureCallback {

    /**
     * Finger position relative to the selected item's centre, with y flipped so that up is
     * positive; written on scale-handle down and on every timed move.
     */
    private PointF dragOffset = new PointF();
    /**
     * Copy of dragOffset taken when the scale handle is pressed.
     */
    private PointF savedOffset = new PointF();
    /**
     * Last touch point while dragging the text width handle; (0,0) is the "no previous point"
     * sentinel that ACTION_UP restores.
     */
    private PointF lastTouchPoint = new PointF();
    /**
     * Set on ACTION_DOWN and ACTION_POINTER_UP, cleared on ACTION_POINTER_DOWN; onDragMove only
     * snaps and translates while it is true.
     */
    private boolean pointerDown = false;

    /**
     * Carries no methods; every use casts the instance to ImageFreeActivity, so the object passed
     * in must be one.
     */
    public interface ItemActionCallback {
    }

    private ItemActionCallback activityCallback;
    private GestureHelper gestureHelper;
    private TouchHelper gestureTouchHelper;
    /**
     * Used by both scale callbacks as Math.max(maxScale, 5f), so the growth limit is never below
     * 5.
     */
    private float maxScale = 5.0f;
    private ItemManager itemManager;
    /**
     * Set when the flip icon is pressed. Moves are then ignored and ACTION_UP reports a flip click
     * instead of finishing a drag.
     */
    private boolean mirrorRequested = false;
    /**
     * True while the text width handle is being dragged; moves then resize the text instead of
     * moving it.
     */
    private boolean textDragging = false;
    /**
     * Set when a width drag actually changed the text width, so ACTION_UP commits it with
     * applyWidthChange.
     */
    private boolean textChanged = false;
    /**
     * Either TOUCH_IMAGEITEM_MOVE after a hit on ACTION_DOWN or NOTHING_TO_TOUCH after a miss.
     */
    private int touchMode;
    private boolean moving = false;
    /**
     * Each control rectangle is emptied and refilled while the selected item is drawn. Between
     * draws it keeps the last drawn position, which ACTION_DOWN tests against.
     */
    private RectF rotateRect = new RectF();
    private RectF flipRect = new RectF();
    private RectF scaleRect = new RectF();
    private RectF mirrorRect = new RectF();
    private RectF frameRect = new RectF();
    private Bitmap scaleIcon;
    private Bitmap rotateIcon;
    private Bitmap flipIcon;
    private Bitmap mirrorIcon;
    private Drawable frameIcon;
    /**
     * Previous finger spacing or distance to the pivot. Zero means no sample yet, and the next
     * move only records a value without scaling.
     */
    private float lastScale = 1.0f;
    private float currentAngle = 0.0f;
    private float previousAngle = 0.0f;
    /**
     * Non-null only while the scale handle is held; this switches moves from translation to
     * rotate-and-scale around the item centre.
     */
    private PointF rotateStart = null;
    /**
     * Time of the last hit-down. Moves within 200 ms of it are ignored, and ACTION_UP sets it to
     * 0.
     */
    private long lastTapTime = 0;
    private long lastDownTime = 0;
    /**
     * Position of the last hit-down, updated during moves. It is used for double-tap containment
     * and move deltas, and starts off-screen at (-1,-1).
     */
    private PointF lastPoint = new PointF(-1, -1);
    private int downX;
    private int downY;
    private boolean moved;
    /**
     * Set on a hit-down that lands on the already selected item at least 300 ms after the previous
     * hit-down. A timed move clears it, and ACTION_UP reports it as a long press.
     */
    private boolean longPressed = false;
    /**
     * pressedItem is the selection before ACTION_DOWN re-tests hits; releasedItem is the item hit
     * by that down, or null.
     */
    private GraphicsItem pressedItem;
    private GraphicsItem releasedItem;
    /**
     * Bit 2 is set by moves and bit 1 by ACTION_UP; ACTION_UP then resets the whole value to 0.
     */
    private int touchFlags = 0;
    public boolean disableTouch;
    /**
     * Set from the rotate helper's snap result during rotation; it makes onDraw draw a dashed
     * guide cross on the selected item.
     */
    private boolean showGuide = false;
    private Paint guidePaint = new Paint();
    /**
     * Serves both as the guide dash length and as its stroke width, in pixels.
     */
    private float guideSpacing = 5f;
    /**
     * Group id of the last selected CollageItem. Only items in this group are drawn and selectable
     * while a collage item is selected.
     */
    private int selectedGroup;
    /**
     * Turned on by moves and off on ACTION_UP. It gates the guide cross for a snapped ImageItem.
     */
    private boolean showGuideLines = false;
    private RotateHelper rotateHelper = new RotateHelper();
    private SnapHelper snapHelper;
    /**
     * True until the first two-finger move sample, which records the baseline spacing and angle.
     * Pointer-up and touch-up reset it, so the next pair starts fresh.
     */
    private boolean firstPointer = true;
    /**
     * Offscreen copy of the view's rendering that colour picking samples; recycled by resetPick.
     */
    private Bitmap colorBitmap;
    private ColorPickListener colorPickListener;
    /**
     * Non-null while colour picking is active. onTouch then routes every event to pickColorAt, and
     * onDraw draws a crosshair here.
     */
    private Point pickPoint;
    private Paint crosshairPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Last sampled pixel colour, used as the crosshair ring colour.
     */
    private int pickedColor;
    private int crossStroke;
    private int ringStroke;
    private int ringRadius;
    /**
     * Despite the listener's name, onScale reads the detector's rotation and applies it as a
     * rotation of the selected item.
     */
    private class ScaleGestureHandler extends ScaleDetector.ScaleListener {

        ScaleGestureHandler() {
        }

        @Override
        public boolean onScale(ScaleDetector detector) {
            // Rotation delta in degrees, passed through the rotate helper so it can snap.
            float scale = detector.getRotation();

            GraphicsItem item = itemManager.getSelectedItem();
            // A container rotates its inner item. A missing inner item or an inner item in mode 7
            // makes the callback return false.
            if (item instanceof ContainerItem) {
                InnerItem innerItem = ((ContainerItem) item).getInnerItem();
                if (innerItem == null) {
                    return false;
                }

                if (innerItem.getMode() == 7) {
                    return false;
                }

                // The helper may adjust the delta to land on a snap angle; its snap flag then
                // drives the guide cross in onDraw.
                scale = getRotateHelper().snapAngle(innerItem, scale);
                showGuide = getRotateHelper().isSnapped();
                innerItem.postRotate(scale, innerItem.getPivotX(), innerItem.getPivotY());
                invalidate();
            } else if ((item instanceof TextItem && !((TextItem) item).isFullWidth()) || item instanceof StickerItem) {
                scale = getRotateHelper().snapAngle(item, scale);
                showGuide = getRotateHelper().isSnapped();
                item.postRotate(scale, item.getPivotX(), item.getPivotY());
                invalidate();
            }

            return true;
        }

        @Override
        public void onScaleEnd(ScaleDetector detector) {
        }

    }

    public FreeItemView(Context context) {
        super(context);
        initView(context);
    }

    public FreeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FreeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Snaps rotation to the nearest multiple of 90 when it is within 3 degrees. For example, 88
     * gives mod 88, which is above 87 and positive, so the rotation becomes 88 + 90 - 88 = 90. For
     * -88, mod is -88, so the rotation becomes -88 - (90 - 88) = -90. For -2 the rotation becomes
     * 0, and 45 is left unchanged.
     */
    private void clampRotation(Rotatable item) {
        float mod = item.rotation % 90;
        if (Math.abs(mod) < 3.0f) {
            item.rotation -= mod;
        } else if (Math.abs(mod) > 90 - 3.0f) {
            if (mod > 0) {
                item.rotation = item.rotation + 90 - mod;
            } else {
                item.rotation = item.rotation - (90 + mod);
            }
        }
    }

    /**
     * Shared setup for all three constructors: touch routing, layer type, gesture helpers, icon
     * bitmaps, snap distances, draw filter and guide paint.
     */
    private void initView(Context context) {
        setOnTouchListener(this);

        // Starts with a hardware layer when the device check allows it, but the end of this method
        // may still switch it to software.
        if (HardwareCheck.supportsHardwareLayer(context)) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        itemManager = ItemManager.getInstance();
        gestureHelper = GestureBuilder.create(context, this, new ScaleGestureHandler());
        gestureTouchHelper = TouchHelper.getInstance(CollageMakerApplication.getAppContext());

        // If any of the four bitmaps fails to decode, onDraw skips all control icons for the
        // selected item.
        rotateIcon = BitmapUtils.decodeResource(getResources(), R.drawable.iq);
        scaleIcon = BitmapUtils.decodeResource(getResources(), R.drawable.iu);
        flipIcon = BitmapUtils.decodeResource(getResources(), R.drawable.ir);
        mirrorIcon = BitmapUtils.decodeResource(getResources(), R.drawable.it);
        frameIcon = ContextCompat.getDrawable(getContext(), R.drawable.s2);

        // Snap distances are converted from 5 dp and 10 dp into pixels for this screen.
        snapHelper = new SnapHelper(DimenUtils.dpToPx(context, 5), DimenUtils.dpToPx(context, 10));

        // PaintFlagsDrawFilter(clear, set) here clears nothing and forces anti-aliasing, bitmap
        // filtering and dithering on every draw that onDraw makes.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        // Twice the screen density, with a floor of 2 px; for example, a density of 3 gives 6 px
        // dashes.
        guideSpacing = getContext().getResources().getDisplayMetrics().density * 2f;
        if (guideSpacing < 2f) {
            guideSpacing = 2f;
        }

        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(guideSpacing);
        guidePaint.setColor(getResources().getColor(R.color.df));

        TextItem textItem = ItemState.getTextItem();
        int textCount = ItemState.getOverlayItems().size();
        // Text, overlay items or either ItemState software flag force a software layer. The same
        // check runs again in every invalidate.
        boolean needSoftware = textItem != null || textCount > 0;
        if ((ItemState.needsSoftwareBackground() || ItemState.needsSoftwareOverlay() || needSoftware)
                && getLayerType() != View.LAYER_TYPE_SOFTWARE) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onSelectionCleared() {
    }

    private DrawFilter drawFilter;

    /**
     * Called by the gesture helper with a drag position. It only acts while pointerDown is true
     * and there is a target item, which is the sub-item when a container is selected.
     */
    @Override
    public void onDragMove(MotionEvent e, float solidX, float solidY) {
        GraphicsItem outerItem = itemManager.getSelectedItem();
        GraphicsItem item = outerItem;

        if (outerItem instanceof ContainerItem) {
            item = itemManager.getSelectedSubItem();
        } // end if

        if (pointerDown == true && item != null) {
            outerItem = itemManager.getSelectedItem();

            if (outerItem != null && outerItem instanceof ContainerItem) {
                InnerItem innerItem = ((ContainerItem) outerItem).getInnerItem();
                // The snap helper compares the inner item's current bounds with its frame's bounds
                // and returns the translation to apply, which may include a snap adjustment.
                RectF snapRect = new RectF(innerItem.getBounds());
                PointF onSnapOffset = snapHelper.snapOffset(solidX, solidY, innerItem.getFrameItem().getBounds(), snapRect);
                innerItem.postTranslate(onSnapOffset.x, onSnapOffset.y);
            }

            // Marks the shared state as edited even when the selected item is not a container and
            // nothing moved.
            ItemState.setModified(true);
            invalidate();
        }
    }

    @Override
    public View getOverlayView() {
        return null;
    }

    @Override
    public void onItemSwapPreview(GraphicsItem swap, GraphicsItem newItem) {
    }

    @Override
    public void onLongPressSwap(GraphicsItem item) {
        AppLogger.log("ItemView", "onLongPressedSwapItem");
    }

    @Override
    public void onItemSwapped(GraphicsItem newItem1, GraphicsItem newItem2) {
        // Writes false under the drag-swap hint key in the app's preferences on every completed
        // swap.
        SharedPreferences prefs = PrefsUtils.getPreferences(getContext());
        prefs.edit().putBoolean("enabledHintDragSwap", false).apply();
    }

    @Override
    public void onRotateGesture(MotionEvent e, float focusX, float focusY, float rotateAngleDiff,
                                float deltaAngle) {
    }

    /**
     * Pinch-scale callback. The item may grow only while its scale is below Math.max(maxScale,
     * 5f), but shrinking (factor below 1) is always allowed. The check happens before scaling, so
     * with factor 1.1 a scale of 4.8 becomes 5.28 and the next growth is refused.
     */
    @Override
    public void onScaleGesture(MotionEvent e, float scale, float focusX, float focusY) {
        if (ItemState.hasSelectedItem()) {
            GraphicsItem item = itemManager.getSelectedItem();
            if (item instanceof ContainerItem) {
                InnerItem innerItem = ((ContainerItem) item).getInnerItem();
                if (innerItem != null) {
                    // For a container, the limit is checked against ItemState's selected scale,
                    // not the inner item's own scale field.
                    if (ItemState.getSelectedScale() < Math.max(maxScale, 5.0f) || scale < 1.0f) {
                        // Keeps the stored scale value and the transform in step: the factor is
                        // multiplied into the scale and posted about the pivot.
                        innerItem.setScale(innerItem.getScale() * scale);
                        innerItem.postScale(scale, innerItem.getPivotX(), innerItem.getPivotY());
                        item.setModified(true);
                        invalidate();
                    }
                }
            } else if ((item instanceof TextItem && !((TextItem) item).isFullWidth()) || item instanceof StickerItem) {
                if (item.getScale() < Math.max(maxScale, 5.0f) || scale < 1.0f) {
                    item.setScale(item.getScale() * scale);
                    item.postScale(scale, item.getPivotX(), item.getPivotY());
                    item.setModified(true);
                    invalidate();
                }
            }
        }
    }

    /**
     * Each redraw request also re-checks whether text or overlay content now requires a software
     * layer, since such content can be added after construction.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        TextItem textItem = ItemState.getTextItem();
        int textCount = ItemState.getOverlayItems().size();
        boolean needSoftware = textItem != null || textCount > 0;
        if ((ItemState.needsSoftwareBackground() || ItemState.needsSoftwareOverlay() || needSoftware)
                && getLayerType() != View.LAYER_TYPE_SOFTWARE) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Leaves colour-pick mode by dropping the listener and the pick point and recycling the
     * sampled bitmap.
     */
    public void resetPick() {
        colorPickListener = null;
        pickPoint = null;
        BitmapUtils.recycle(colorBitmap);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Redraws everything each frame onto a transparent background.
        canvas.setDrawFilter(drawFilter);
        canvas.drawARGB(0, 0, 0, 0);

        ContainerItem containerItem = ItemState.getContainerItem();
        // When ItemState holds a container, drawing is clipped to its bounds.
        RectF containerRect = containerItem instanceof ContainerItem ? containerItem.getBounds() : null;

        if (containerRect != null) {
            canvas.clipRect(containerRect);
        }

        boolean isCollage = false;
        GraphicsItem selectedItem = itemManager.getSelectedItem();

        if (selectedItem instanceof CollageItem) {
            isCollage = true;
            selectedGroup = ((CollageItem) selectedItem).getGroupId();
        }

        // Text controls are shown only after drawPending has been set, which ACTION_UP does when a
        // text item was hit.
        if (selectedItem instanceof TextItem) {
            TextItem textItem = (TextItem) selectedItem;
            textItem.setControlsVisible(drawPending);
        }

        //绘制Item边框，夹子和控制图标
        for (GraphicsItem item : itemManager.items) {
            // Hidden items, HiddenItem instances and, while a collage item is selected, items
            // outside its group are skipped. Skipped items are neither drawn nor given controls.
            if (!item.isVisible()) {
                continue;
            }

            if (item instanceof HiddenItem) {
                continue;
            }

            if (isCollage && !item.isInGroup(selectedGroup)) {
                continue;
            }

            item.draw(canvas);

            // Controls are drawn for the selected item only when all four icon bitmaps are loaded
            // and ItemState allows controls.
            if (item == selectedItem && rotateIcon != null && scaleIcon != null
                    && flipIcon != null && mirrorIcon != null && ItemState.hasControls(item)) {
                if (item instanceof TextItem) {
                    // Selected text outside the current group, or before drawPending is set, gets
                    // no selection outline or icons. The rectangles keep their previous values in
                    // that case.
                    if (!item.isInGroup(selectedGroup) || !drawPending) {
                        continue;
                    }
                }
                item.drawSelection(canvas);

                rotateRect.setEmpty();

                if (ItemState.hasControls(item)) {
                    float left;
                    float top;
                    // cornerPoints holds four (x,y) pairs; by default the rotate icon is centred
                    // on the first corner.
                    left = item.cornerPoints[0] - rotateIcon.getWidth() / 2.0f;
                    top = item.cornerPoints[1] - rotateIcon.getHeight() / 2.0f;

                    // For full-width text the icon sits 15 dp inside the first corner and 5 dp
                    // above it. If that would go off the top of the view, it moves 5 dp below the
                    // y of the third corner.
                    if (ItemState.isFullWidthText(item)) {
                        left = item.cornerPoints[0] + DimenUtils.dpToPx(getContext(), 15);
                        top = item.cornerPoints[1] - rotateIcon.getHeight() - DimenUtils
                            .dpToPx(getContext(), 5);

                        if (top < 0) {
                            top = item.cornerPoints[5] + DimenUtils.dpToPx(getContext(), 5);
                        }
                    }

                    // framePoints also holds (x,y) pairs. The corner used for the rotate icon
                    // depends on the flip state: both flips use the third pair, horizontal the
                    // second, vertical the fourth. The icon is then shifted outward by half the
                    // border width.
                    if (item instanceof ImageItem) {
                        ImageItem scaleItem = (ImageItem) item;
                        float scaleDistance = scaleItem.getBorderWidth() / 2.0f;
                        float[] imageFrame = scaleItem.framePoints;
                        float standardX = imageFrame[0];
                        float standardY = imageFrame[1];

                        if (scaleItem.isFlipHorizontal() && scaleItem.isFlipVertical()) {
                            standardX = imageFrame[8];
                            standardY = imageFrame[9];
                        } else if (scaleItem.isFlipHorizontal()) {
                            standardX = imageFrame[4];
                            standardY = imageFrame[5];
                        } else if (scaleItem.isFlipVertical()) {
                            standardX = imageFrame[12];
                            standardY = imageFrame[13];
                        }

                        float halfIconWidth = rotateIcon.getWidth() / 2.0f;
                        float halfIconHeight = rotateIcon.getHeight() / 2.0f;
                        left = standardX - halfIconWidth - scaleDistance;
                        top = standardY - halfIconHeight - scaleDistance;
                    }

                    // The rectangle is recorded exactly where the icon is drawn, so a press hits
                    // the visible icon.
                    canvas.drawBitmap(rotateIcon, left, top, null);
                    rotateRect.set(left, top, left + rotateIcon.getWidth(), top + rotateIcon.getHeight());
                }

                flipRect.setEmpty();

                // The flip icon is only for text and is centred on the fourth corner. Full-width
                // text moves it inside the second corner, with the same above-or-below rule as the
                // rotate icon.
                if (item instanceof TextItem) {
                    float left = item.cornerPoints[6] - flipIcon.getWidth() / 2.0f;
                    float top = item.cornerPoints[7] - flipIcon.getHeight() / 2.0f;

                    if (ItemState.isFullWidthText(item)) {
                        left = item.cornerPoints[2] - flipIcon.getWidth() - DimenUtils.dpToPx(getContext(), 15);
                        top = item.cornerPoints[3] - rotateIcon.getHeight() - DimenUtils
                            .dpToPx(getContext(), 5);

                        if (top < 0) {
                            top = item.cornerPoints[5] + DimenUtils.dpToPx(getContext(), 5);
                        }
                    }

                    canvas.drawBitmap(flipIcon, left, top, null);
                    flipRect.set(left, top, left + flipIcon.getWidth(), top + flipIcon.getHeight());
                }

                scaleRect.setEmpty();

                // Scale icon placement for images mirrors the rotate icon: it starts at the pair
                // opposite the default rotate corner and swaps by flip state. The icon is offset
                // outward by adding half the border width. Other items centre it on the third
                // corner.
                if (ItemState.canScale(item)) {
                    float left = 0;
                    float top = 0;

                    if (item instanceof ImageItem) {
                        ImageItem scaleItem = (ImageItem) item;
                        float scaleDistance = scaleItem.getBorderWidth() / 2.0f;
                        float[] imageFrame = scaleItem.framePoints;
                        float standardX = imageFrame[8];
                        float standardY = imageFrame[9];

                        if (scaleItem.isFlipHorizontal() && scaleItem.isFlipVertical()) {
                            standardX = imageFrame[0];
                            standardY = imageFrame[1];
                        } else if (scaleItem.isFlipHorizontal()) {
                            standardX = imageFrame[12];
                            standardY = imageFrame[13];
                        } else if (scaleItem.isFlipVertical()) {
                            standardX = imageFrame[4];
                            standardY = imageFrame[5];
                        }

                        float halfIconWidth = scaleIcon.getWidth() / 2.0f;
                        float halfIconHeight = scaleIcon.getHeight() / 2.0f;
                        left = standardX - halfIconWidth + scaleDistance;
                        top = standardY - halfIconHeight + scaleDistance;
                    } else {
                        left = item.cornerPoints[4] - scaleIcon.getWidth() / 2;
                        top = item.cornerPoints[5] - scaleIcon.getHeight() / 2;
                    }

                    canvas.drawBitmap(scaleIcon, left, top, null);
                    scaleRect.set(left, top, left + scaleIcon.getWidth(), top + scaleIcon.getHeight());
                }

                mirrorRect.setEmpty();
                // Stickers and mirrorable items get a mirror icon centred on the fourth corner.
                boolean canShowMirror = item instanceof StickerItem || item instanceof MirrorableItem;

                if (canShowMirror) {
                    canvas.drawBitmap(mirrorIcon, item.cornerPoints[6] - mirrorIcon.getWidth() / 2,
                            item.cornerPoints[7] - mirrorIcon.getHeight() / 2, null);
                    mirrorRect.set(item.cornerPoints[6] - mirrorIcon.getWidth() / 2, item.cornerPoints[7]
                            - mirrorIcon.getHeight() / 2, item.cornerPoints[6] - mirrorIcon.getWidth() / 2
                            + mirrorIcon.getWidth(), item.cornerPoints[7] - mirrorIcon.getHeight() / 2
                            + mirrorIcon.getHeight());
                }

                boolean addFrame = true;

                // Text that hides its width handle leaves frameRect as it was last set.
                if (item instanceof TextItem && ((TextItem) item).hidesWidthHandle()) {
                    addFrame = false;
                }

                if (addFrame) {
                    frameRect.setEmpty();

                    if (item instanceof TextItem) {
                        TextItem textItem = (TextItem) item;

                        // In any layout mode other than 1, a 17.5 dp handle is centred on the
                        // midpoint of the edge between the second and third corners. This is the
                        // handle that width dragging starts from.
                        if (textItem.getLayoutMode() != 1) {
                            int iconSize = DimenUtils.dpToPx(getContext(), 17.5f);
                            float centerX = (item.cornerPoints[2] + item.cornerPoints[4]) / 2.0f;
                            float centerY = (item.cornerPoints[3] + item.cornerPoints[5]) / 2.0f;
                            float frameLeft = centerX - iconSize / 2.0f;
                            float frameTop = centerY - iconSize / 2.0f;
                            frameIcon.setBounds((int) frameLeft, (int) frameTop, (int) frameLeft
                                    + iconSize, (int) frameTop + iconSize);
                            frameIcon.draw(canvas);
                            frameRect.set(frameLeft, frameTop, frameLeft + iconSize, frameTop
                                    + iconSize);
                        }
                    }
                }
            }

            // Containers always draw their selection outline, whether or not they are the selected
            // item.
            if (item instanceof ContainerItem) {
                item.drawSelection(canvas);
            }// end if
        }// end for

        if (selectedItem instanceof ImageItem) {
            ImageItem imageItem = (ImageItem) selectedItem;

            // The guide cross on an image needs it selected, a move in progress and its rotation
            // snapped. Its length is 80% of the longer of two distances measured between
            // framePoints pairs, and it is centred on the ninth pair.
            if (imageItem.selected && showGuideLines && imageItem.snapped) {
                float[] imageFrame = imageItem.framePoints;
                int linLen1 = (int) MathUtils
                    .distance(imageFrame[14], imageFrame[15], imageFrame[6], imageFrame[7]);
                int linLen2 = (int) MathUtils
                    .distance(imageFrame[2], imageFrame[3], imageFrame[10], imageFrame[11]);
                int linLen = linLen2 > linLen1 ? linLen2 : linLen1;
                drawGuideGrid(canvas, new PointF(imageFrame[16], imageFrame[17]), (int) (linLen * 0.8f),
                    guidePaint);
            }

        } else if (showGuide && selectedItem != null) {
            if (selectedItem instanceof ContainerItem) {
                InnerItem innerItem = ((ContainerItem) selectedItem).getInnerItem();

                if (innerItem != null && innerItem.getMode() == 1) {
                    float linLen = Math.min(innerItem.getCurrentWidth(), innerItem.getCurrentHeight()) * 0.8f;
                    drawGuideGrid(canvas, innerItem.getCenter(), (int) linLen, guidePaint);
                }

            } else {
                float linLen = Math.min(selectedItem.getCurrentWidth(), selectedItem.getCurrentHeight()) * 0.8f;
                drawGuideGrid(canvas, selectedItem.getCenter(), (int) linLen, guidePaint);
            }
        }

        // The crosshair is four white bars of thickness ringStroke. Each bar runs from 0.5 to 1.5
        // crossStroke away from the point, which leaves a gap at the centre.
        if (pickPoint != null) {
            int px = pickPoint.x;
            int py = pickPoint.y;
            int cs = crossStroke;
            int rs = ringStroke;
            int rr = ringRadius;

            canvas.save();
            crosshairPaint.setColor(Color.WHITE);
            crosshairPaint.setStyle(Paint.Style.FILL);
            crosshairPaint.setStrokeWidth(0f);
            canvas.drawRect(px - cs * 1.5f, py - .5f * rs, px - .5f * cs, py + .5f * rs, crosshairPaint);
            canvas.drawRect(px - .5f * rs, py - cs * 1.5f, px + .5f * rs, py - .5f * cs, crosshairPaint);
            canvas.drawRect(px + .5f * cs, py - .5f * rs, px + cs * 1.5f, py + .5f * rs, crosshairPaint);
            canvas.drawRect(px - .5f * rs, py + .5f * cs, px + .5f * rs, py + 1.5f * cs, crosshairPaint);
            crosshairPaint.setStyle(Paint.Style.STROKE);
            crosshairPaint.setColor(Color.WHITE);
            // A white stroke six ringStrokes wide is overdrawn by the picked colour five wide,
            // leaving a white edge of half a ringStroke on each side. For example, with 2 dp the
            // white is 12 dp, the colour 10 dp and each border 1 dp.
            crosshairPaint.setStrokeWidth(6 * rs);
            canvas.drawArc(new RectF(px - rr, py - rr, px + rr, py + rr), 0f, 360f, false, crosshairPaint);
            crosshairPaint.setColor(pickedColor);
            crosshairPaint.setStrokeWidth(5 * rs);
            canvas.drawArc(new RectF(px - rr, py - rr, px + rr, py + rr), 0f, 360f, false, crosshairPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        // When touch is disabled the event goes to the base View handling, and none of the item
        // logic below runs.
        if (disableTouch) {
            return super.onTouchEvent(e);
        }

        boolean flag = false;
        int newDownX = (int) e.getX();
        int newDownY = (int) e.getY();

        // In pick mode every event moves the sample point and is consumed. Lifting or cancelling
        // ends the mode and frees the bitmap.
        if (pickPoint != null) {
            pickColorAt(newDownX, newDownY);
            if (e.getAction() == MotionEvent.ACTION_CANCEL
                || e.getAction() == MotionEvent.ACTION_UP) {
                resetPick();
                invalidate();
            }
            return true;
        }

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // moved is assigned true just before the test, so the branch below runs on every
                // move.
                moved = true;
                ItemState.setModified(true);
                if (moved) {
                    // After the flip icon is pressed, or when the finger has not moved since
                    // lastPoint, the move is consumed without changing anything.
                    if (mirrorRequested) {
                        return true;
                    } else if (lastPoint.x == e.getX() && lastPoint.y == e.getY()) {
                        return true;
                    } else {
                        touchFlags |= 2;
                    }

                    if (ItemState.hasSelectedItem()) {
                        showGuideLines = true;
                        if (textDragging) {
                            GraphicsItem selectedItem = itemManager.getSelectedItem();
                            if (selectedItem != null && selectedItem instanceof TextItem) {
                                TextItem textItem = (TextItem) selectedItem;
                                // Width dragging needs a previous point; the (0,0) sentinel means
                                // there is none yet.
                                if (!lastTouchPoint.equals(0, 0)) {
                                    float[] points = textItem.cornerPoints;
                                    // Distance from the touch to the right edge (second to third
                                    // corner). The next value is the distance to the left edge
                                    // (first to fourth corner).
                                    float rightWidthDiff = (float) MathUtils
                                        .distanceToLine(points[2], points[3],
                                            points[4], points[5],
                                            e
                                                .getX(), e.getY());
                                    points = textItem.cornerPoints;
                                    float accumPivotDX = (float) MathUtils
                                        .distanceToLine(points[0], points[1],
                                            points[6], points[7],
                                            e
                                                .getX(), e.getY());

                                    // Resizing only happens when the finger is nearer the right
                                    // edge, and only while the width in text units (distance
                                    // divided by text scale) stays at or above the minimum.
                                    if (accumPivotDX > rightWidthDiff) {
                                        float scaleDiff = accumPivotDX / textItem.getTextScale();
                                        if (scaleDiff >= textItem.getMinWidth()) {
                                            points = textItem.cornerPoints;
                                            // dx is the change in distance from the left edge
                                            // since the previous point. The width changes by twice
                                            // that amount; for example, moving from 100 px to 110
                                            // px gives dx 10 and a width change of 20.
                                            float dx = accumPivotDX - (float) MathUtils
                                                .distanceToLine(points[0], points[1],
                                                    points[6], points[7],
                                                    lastTouchPoint.x, lastTouchPoint.y);
                                            AppLogger.log("ItemView",
                                                "adjustTextWidth offset = " + dx);

                                            if (dx != 0.0f) {
                                                textChanged = true;
                                                textItem.adjustWidth(dx * 2.0f);
                                                if (activityCallback != null) {
                                                    // If the text editing fragment is showing, it is
                                                    // told the new width so its controls follow the
                                                    // drag.
                                                    ImageFreeActivity imageOddActivity =
                                                        (ImageFreeActivity) activityCallback;
                                                    if (FragmentStackUtils
                                                        .isFragmentShowing(imageOddActivity, ImageTextFragment.class)) {
                                                        ImageTextFragment fragment =
                                                            (ImageTextFragment) FragmentFactory
                                                                .findFragment(imageOddActivity,
                                                                    ImageTextFragment.class);
                                                        if (fragment != null) {
                                                            fragment.updateTextWidth(textItem);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // The point is recorded even when no resize happened, so the next
                                // delta is measured from here.
                                lastTouchPoint.set(e.getX(), e.getY());
                            }
                        } else if (System.currentTimeMillis() - lastTapTime > 200) {
                            longPressed = false;
                            GraphicsItem selectedItem = itemManager.getSelectedItem();
                            dragOffset.set(e.getX() - selectedItem.getCenter().x,
                                selectedItem.getCenter().y - e.getY());

                            // twoFingerActive stays set until ACTION_UP and blocks single-finger
                            // moving and handle rotation for the rest of the gesture.
                            if (e.getPointerCount() == 2) {
                                twoFingerActive = true;
                                if (selectedItem instanceof ImageItem) {
                                    ImageItem imageItem = (ImageItem) selectedItem;
                                    boolean isDragging = e.getPointerCount() == 2;

                                    if (isDragging) {
                                        if (firstPointer) {
                                            firstPointer = false;
                                            lastScale = MathUtils.pointerSpacing(e);
                                            previousAngle = MathUtils.pointerAngle(e);
                                        } else {
                                            currentAngle = MathUtils.pointerAngle(e);
                                            // rawRotation accumulates the unsnapped angle. Within
                                            // 3 degrees of a multiple of 90 the item is rotated
                                            // and clamped onto it; otherwise it is rotated by the
                                            // gap between raw and current, which catches it up
                                            // after leaving a snap. For example, a raw value of
                                            // 88.5 is 1.5 from 90, so it snaps.
                                            float angleDiff = previousAngle - currentAngle;

                                            imageItem.rawRotation += angleDiff;
                                            float mod = Math.abs(imageItem.rawRotation % 90);
                                            boolean snapped = mod < 3.0f
                                                || Math.abs(mod - 90) < 3.0f;

                                            if (snapped) {
                                                imageItem.snapped = true;
                                                imageItem.rotateBy(angleDiff);
                                                clampRotation(imageItem);
                                            } else {
                                                imageItem.snapped = false;
                                                imageItem.rotateBy(imageItem.rawRotation - imageItem.rotation);
                                            }

                                            previousAngle = currentAngle;

                                            // The scale factor is the ratio of new to old finger
                                            // spacing. Growth is allowed only below 5 and
                                            // shrinking only above 0.2; for example, a spacing
                                            // going from 200 to 220 scales by 1.1.
                                            float distance = MathUtils.pointerSpacing(e);
                                            if (lastScale != 0.0f) {
                                                if (distance / lastScale > 1.0f) {
                                                    if (imageItem.getScale() < 5) {
                                                        imageItem.scaleBy(distance / lastScale);
                                                    }
                                                } else if (imageItem.getScale() > .2) {
                                                    imageItem.scaleBy(distance / lastScale);
                                                }
                                            }
                                            lastScale = distance;
                                            invalidate();
                                        }
                                    }
                                }
                            }// end if

                            // Containers and clip items skip the handle and move handling in this
                            // branch.
                            if (!(selectedItem instanceof ContainerItem)
                                && !(selectedItem instanceof ClipItem)) {
                                PointF pivot = selectedItem.getCenter();

                                // Handle drag: the angle of the finger around the item centre
                                // drives rotation, and the distance from the centre drives scale.
                                if (rotateStart != null && !twoFingerActive) {
                                    PointF currentPoint = new PointF((int) e.getX(), (int) e.getY());
                                    currentAngle = MathUtils.angleBetween(currentPoint, pivot);
                                    float angleDiff = previousAngle - currentAngle;
                                    if (selectedItem instanceof ImageItem) {
                                        ImageItem imageItem = (ImageItem) selectedItem;

                                        imageItem.rawRotation += angleDiff;
                                        float mod = Math.abs(imageItem.rawRotation % 90);
                                        boolean snapped = mod < 3.0f
                                            || Math.abs(mod - 90) < 3.0f;

                                        if (snapped) {
                                            imageItem.snapped = true;
                                            imageItem.rotateBy(angleDiff);
                                            clampRotation(imageItem);
                                        } else {
                                            imageItem.snapped = false;
                                            imageItem.rotateBy(imageItem.rawRotation - imageItem.rotation);
                                        }
                                    } else {
                                        // take the short way round when the angle wraps past 180 degrees
                                        if (Math.abs(angleDiff) > 300) {
                                            angleDiff =
                                                -angleDiff / Math.abs(angleDiff) * (360 - Math.abs(angleDiff));
                                        }

                                        GraphicsItem item = itemManager.getSelectedItem();
                                        if (item != null) {
                                            // The rotate helper may snap the negated difference.
                                            // The same snapped value is added to the item's
                                            // rotation field and posted to its transform, so the
                                            // two stay consistent.
                                            float scale = getRotateHelper()
                                                .snapAngle(item, -angleDiff);

                                            showGuide = getRotateHelper().isSnapped();
                                            item.addRotation(scale);
                                            item.postRotate(scale, item.getPivotX(), item.getPivotY());
                                        }

                                        selectedItem.updateBounds();
                                    }

                                    previousAngle = currentAngle;

                                    // The first move after pressing the handle has lastScale 0, so
                                    // it only records this distance. Later moves scale by the
                                    // ratio, for example 120/100 = 1.2, within the same 0.2 to 5
                                    // limits.
                                    float distance = MathUtils
                                        .distance(e.getX(),
                                            e.getY(), pivot.x,
                                            pivot.y);

                                    if (lastScale != 0) {
                                        if (distance / lastScale > 1.0f) {
                                            if (selectedItem.getScale() < 5.0f) {
                                                selectedItem.postScale(distance / lastScale, pivot.x, pivot.y);
                                            }
                                        } else if (selectedItem.getScale() > .2f) {
                                            selectedItem.postScale(distance / lastScale, pivot.x, pivot.y);
                                        }
                                    }

                                    lastScale = distance;
                                    invalidate();
                                } else if (touchMode == TOUCH_IMAGEITEM_MOVE) {
                                    if (!twoFingerActive) {
                                        if (lastPoint != null) {
                                            moving = true;
                                            // Images move by accumulating their offset fields.
                                            // Other items are translated by the finger delta since
                                            // lastPoint.
                                            if (selectedItem instanceof ImageItem) {
                                                ImageItem imageItem = (ImageItem) selectedItem;
                                                float dx = e.getX() - lastPoint.x;
                                                float dy = e.getY() - lastPoint.y;
                                                imageItem.offsetY += dy;
                                                imageItem.offsetX += dx;
                                            } else {
                                                if (selectedItem instanceof TextItem
                                                    && ((TextItem) selectedItem).isFullWidth()) {
                                                    // Full-width text only moves vertically and is kept
                                                    // inside the view: the top y (second value) may not
                                                    // go below 0 and the bottom y (sixth value) may not
                                                    // exceed the height. For example, a top at 10 with
                                                    // dy -30 is limited to dy -10.
                                                    float dy = e.getY() - lastPoint.y;

                                                    if (selectedItem.cornerPoints[1] + dy < 0) {
                                                        dy = -selectedItem.cornerPoints[1];
                                                    }
                                                    if (selectedItem.cornerPoints[5] + dy > getHeight()) {
                                                        dy = getHeight() - selectedItem.cornerPoints[5];
                                                    }

                                                    ((TextItem) selectedItem).moveVertically(dy);
                                                } else {
                                                    selectedItem.postTranslate(e.getX() - lastPoint.x,
                                                        e.getY() - lastPoint.y);

                                                }
                                            }// end if

                                            lastPoint.set(e.getX(), e.getY());
                                        }// end if

                                        invalidate();
                                    }
                                } else {
                                    invalidate();
                                }// end if
                            }
                        }

                        flag = true;
                    }
                }

                // A drift of more than 20 px from the down point also marks the gesture as moved.
                if (Math.abs(downX - newDownX) > 20
                    || Math.abs(downY - newDownY) > 20) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger stops onDragMove from acting until a pointer is lifted.
                pointerDown = false;
                break;
            case 261:
                firstPointer = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger re-baselines the next two-finger sample and re-enables
                // onDragMove.
                firstPointer = true;
                pointerDown = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                firstPointer = true;
                showGuideLines = false;
                // If the touch helper consumes the up, it returns here and skips all the cleanup
                // below, so the rotate handle, tap time and width-drag state stay as they are.
                boolean gestureResult = gestureTouchHelper.onTouchUp(e);
                if (gestureResult) {
                    return true;
                }

                rotateStart = null;
                lastTapTime = 0;
                touchFlags |= 1;
                GraphicsItem selectedItem = itemManager.getSelectedItem();

                if (longPressed) {
                    ((ImageFreeActivity) activityCallback).onItemLongPressed(view, selectedItem);
                } else {
                    // The item is brought to the top unless it conflicts with an item from its own
                    // index upward; the first conflict found cancels the move. An item that is not
                    // in the list counts as movable.
                    int index = itemManager.items.indexOf(selectedItem);

                    Logger2.logValue("canBringToTop index = ", index, "ItemView");
                    boolean canBringToTop = false;

                    if (index != -1) {
                        for (int i = index; i < itemManager.items.size(); i++) {
                            GraphicsItem item = itemManager.items.get(i);

                            if (selectedItem.conflictsWith(item)) {
                                canBringToTop = false;
                                break;
                            } else {
                                canBringToTop = true;
                            }
                        }
                    } else {
                        canBringToTop = true;
                    }

                    if (canBringToTop) {
                        itemManager.bringToTop(selectedItem);
                    }

                    // A lifted press on text turns its controls on for the next draw. The activity
                    // is then told which item was selected before and after the press.
                    if (releasedItem instanceof TextItem) {
                        drawPending = true;
                        invalidate();
                    }

                    ((ImageFreeActivity) activityCallback).onItemTouchUp(this, pressedItem, releasedItem);
                }

                longPressed = false;

                // A flip press is reported on release and returns early, so the resets below
                // (width drag, guide and snap state) are not run for it.
                if (mirrorRequested) {
                    GraphicsItem mirrorItem = itemManager.getSelectedItem();
                    ((ImageFreeActivity) activityCallback)
                        .onFlipIconClicked(this, mirrorItem);

                    return true;
                } else if (textChanged) {
                    GraphicsItem item = itemManager.getSelectedItem();
                    boolean resetFrame = false;

                    if (item instanceof TextItem) {
                        resetFrame = true;
                    }

                    // A width drag is committed to the text only once, on release.
                    if (resetFrame) {
                        ((TextItem) item).applyWidthChange();
                    }
                    textChanged = false;
                }

                lastTouchPoint.set(0, 0);
                textDragging = false;
                showGuide = false;

                // A snapped rotation is finalised with clampRotation. Any pending position snap is
                // committed by copying the snap point into the offsets, for the selected image or,
                // with no image selected, for every image item.
                if (selectedItem != null && selectedItem instanceof ImageItem) {
                    ImageItem scaleItem = (ImageItem) selectedItem;
                    if (scaleItem.snapped) {
                        clampRotation(scaleItem);
                        scaleItem.snapped = false;
                    }

                    if (scaleItem.positionSnapped) {
                        scaleItem.positionSnapped = false;
                        scaleItem.alignedToGuide = false;
                        scaleItem.offsetX = scaleItem.snapX;
                        scaleItem.offsetY = scaleItem.snapY;
                    }
                } else {
                    Iterator<ImageItem> iterator = itemManager.imageItems.iterator();
                    while (iterator.hasNext()) {
                        ImageItem scaleItem = iterator.next();
                        if (scaleItem.positionSnapped) {
                            scaleItem.positionSnapped = false;
                            scaleItem.alignedToGuide = false;
                            scaleItem.offsetX = scaleItem.snapX;
                            scaleItem.offsetY = scaleItem.snapY;
                        }
                    }
                }
                this.moving = false;
                touchFlags = 0;
                twoFingerActive = false;
                invalidate();
                break;

            case MotionEvent.ACTION_DOWN:
                downX = newDownX;
                downY = newDownY;
                moved = false;
                pointerDown = true;
                mirrorRequested = false;
                touchFlags |= 0;

                // Control presses are tested in order on the selected item (scale, rotate, mirror,
                // flip, width handle, then the touch helper) using the rectangles from the last
                // draw.
                if (ItemState.hasSelectedItem()) {
                    GraphicsItem item = itemManager.getSelectedItem();
                    if (item.isInGroup(selectedGroup)) {
                        if (scaleRect.contains(e.getX(), e.getY())) {
                            // Begins a handle drag: rotateStart enables rotate-and-scale on moves,
                            // lastScale 0 makes the first move a baseline, and previousAngle
                            // records the starting angle around the centre.
                            item.startTransform();
                            dragOffset.set(e.getX() - item.getCenter().x, item.getCenter().y - e.getY());
                            savedOffset.set(dragOffset.x, dragOffset.y);
                            rotateStart = new PointF(e.getX(), e.getY());
                            lastScale = 0;
                            PointF pivot = new PointF((int) e.getX(), (int) e.getY());
                            previousAngle = MathUtils.angleBetween(pivot, item.getCenter());
                            return true;
                        }

                        // Rotate and mirror are reported immediately and the method returns false
                        // instead of consuming the event.
                        if (rotateRect.contains(e.getX(), e.getY())) {
                            ((ImageFreeActivity) activityCallback)
                                .onRotateIconClicked(this, item);
                            return false;
                        }

                        if (mirrorRect.contains(e.getX(), e.getY())) {
                            ((ImageFreeActivity) activityCallback).onMirrorIconClicked(this, item);
                            return false;
                        }

                        // Flip is only recorded here and reported on release.
                        if (flipRect.contains(e.getX(), e.getY())) {
                            mirrorRequested = true;
                            return true;
                        }

                        if (frameRect.contains(e.getX(), e.getY())) {
                            textDragging = true;
                            lastTouchPoint.set(e.getX(), e.getY());
                            return true;
                        } else if (gestureTouchHelper.onTouchDown(e)) {
                            return true;
                        }
                    }
                }

                pressedItem = itemManager.getSelectedItem();
                float eventX = e.getX();
                float eventY = e.getY();

                // The old selection is cleared before hit-testing, so a miss leaves nothing
                // selected.
                if (ItemState.hasSelectedItem()) {
                    itemManager.getSelectedItem().selected = false;
                    itemManager.selectedIndex = -1;
                }

                boolean hit = false;
                // Tests from the end of the list backwards, so the item drawn last wins, and stops
                // at the first hit.
                for (int i = itemManager.items.size() - 1; i >= 0; i--) {
                    GraphicsItem item = itemManager.items.get(i);

                    // collage cells and borders are only hit outside the current group when visible and selectable
                    if ((!(item instanceof CollageItem) && !(item instanceof BorderItem)
                        || item.isInGroup(selectedGroup) && item.isVisible() && item.isSelectable())
                        && item.contains(eventX, eventY)) {
                        itemManager.selectedIndex = i;
                        item.selected = true;
                        hit = true;
                        break;
                    }
                }

                if (hit) {
                    touchMode = TOUCH_IMAGEITEM_MOVE;
                    releasedItem = itemManager.getSelectedItem();

                    // A hit within 300 ms of the previous hit-down whose earlier point lies inside
                    // the new item is reported as a double tap. The same item hit again after 300
                    // ms or more is flagged as a long press.
                    if (System.currentTimeMillis() - lastDownTime < 300
                        && releasedItem.contains(lastPoint.x, lastPoint.y)) {
                        ((ImageFreeActivity) activityCallback)
                            .onItemDoubleTapped(this, pressedItem, releasedItem);
                    } else if (pressedItem == releasedItem && System.currentTimeMillis() - lastDownTime >= 300) {
                        longPressed = true;
                    }

                    lastTapTime = System.currentTimeMillis();
                    lastDownTime = System.currentTimeMillis();
                    lastPoint.set(e.getX(), e.getY());

                } else {
                    releasedItem = null;
                    // On a miss, the text editing fragment is removed if text had been selected.
                    ImageFreeActivity imageFreeActivity = (ImageFreeActivity) activityCallback;
                    if (pressedItem instanceof TextItem) {
                        FragmentFactory.removeFragment(imageFreeActivity, ImageTextFragment.class);
                    }//end if

                    touchMode = NOTHING_TO_TOUCH;
                    invalidate();
                }

                if (activityCallback != null) {
                    ((ImageFreeActivity) activityCallback)
                        .onItemTouchDown(this, pressedItem, releasedItem);
                }

                break;

            default:
                break;
        }

        // Whenever an item is selected after handling, the event is also given to the gesture
        // helper, which drives the scale, rotate and drag callbacks, and the event counts as
        // consumed.
        if (itemManager.getSelectedItem() != null && gestureHelper != null) {
            flag = true;
            gestureHelper.onTouchEvent(e);
        }

        if (itemManager.getSelectedItem() != null) {
            flag = true;
        }

        return flag;
    }// end onTouch

    /**
     * Leaves pick mode without recycling the bitmap or redrawing, unlike resetPick.
     */
    public void clearPick() {
        colorPickListener = null;
        pickPoint = null;
    }

    public RotateHelper getRotateHelper() {
        return rotateHelper;
    }

    /**
     * Allocates a blank bitmap of the view's size on a worker thread, replacing any earlier one.
     * It stays empty until startColorPick draws into it, and nothing is allocated while the view
     * has no size.
     */
    public void prepareColorBitmap() {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                BitmapUtils.recycle(colorBitmap);
                try {
                    if (FreeItemView.this.getWidth() > 0 && FreeItemView.this.getHeight() > 0) {
                        colorBitmap = Bitmap.createBitmap(FreeItemView.this.getWidth(), FreeItemView.this.getHeight(), Bitmap.Config.ARGB_8888);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * True while a pick listener or a pick point exists; either one makes onTouch sample colours.
     */
    public boolean isPicking() {
        return colorPickListener != null || pickPoint != null;
    }

    /**
     * Draws a dashed cross centred on center with arms of about size pixels. The line is cut into
     * segments of guideSpacing and every even segment is drawn. For example, size 120 with spacing
     * 6 gives 20 segments and 10 dashes starting 60 px left of and above the centre.
     */
    private void drawGuideGrid(Canvas canvas, PointF center, int size, Paint paint) {
        int count = (int) (size / guideSpacing);
        float startX = center.x - size / 2;

        for (int i = 0; i < count; i++) {
            if (i % 2 == 0) {
                canvas.drawLine(startX + guideSpacing * i, center.y, startX + guideSpacing * (i + 1), center.y, paint);
            }
        }

        float startY = center.y - size / 2;

        for (int i = 0; i < count; i++) {
            if (i % 2 == 0) {
                canvas.drawLine(center.x, startY + guideSpacing * i, center.x, startY + guideSpacing * (i + 1), paint);
            }
        }
    }

    public interface ColorPickListener {
        void onColorPicked(int color);
    }

    private static final int TOUCH_IMAGEITEM_MOVE = 1;
    private static final int NOTHING_TO_TOUCH = 0;
    private boolean drawPending;
    private boolean twoFingerActive;

    /**
     * Set from outside, and by ACTION_UP when text was hit; onDraw uses it to show or hide text
     * controls.
     */
    public void setDrawPending(boolean drawPending) {
        this.drawPending = drawPending;
    }

    @Override
    public void onPageChanged(int newPage) {
        ItemActionCallback cb = activityCallback;
        if (cb != null) {
            ((ImageFreeActivity) cb).updatePage();
        }
    }

    /**
     * The callback must be an ImageFreeActivity, since the touch handling casts it.
     */
    public void setActivityCallback(ItemActionCallback callback) {
        this.activityCallback = callback;
    }

    /**
     * Samples the bitmap at the touch point. Points outside the bitmap throw inside getPixel and
     * are caught, leaving the previous pick. Transparent samples update the ring colour but are
     * not reported.
     */
    private void pickColorAt(int x, int y) {
        if (BitmapUtils.isValid(colorBitmap)) {
            try {
                pickPoint.set(x, y);
                int color = colorBitmap.getPixel(x, y);
                pickedColor = color;
                if (colorPickListener != null && color != Color.TRANSPARENT) {
                    colorPickListener.onColorPicked(color);
                }
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Enters pick mode. The view is rendered into the bitmap over a black fill, with the preview
     * layer underneath when requested, and the centre of the view is sampled first. Returns false
     * if no bitmap could be made or drawing failed.
     */
    public boolean startColorPick(ColorPickListener listener, boolean withPreviewItems) {
        if (!BitmapUtils.isValid(colorBitmap)) {
            try {
                colorBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (BitmapUtils.isValid(colorBitmap)) {
            try {
                Canvas colorCanvas = new Canvas(colorBitmap);
                colorCanvas.drawColor(Color.BLACK);
                DrawableLayer layer = PreviewHolder.getInstance().getLayer();
                if (layer != null && withPreviewItems) {
                    layer.draw(colorCanvas);
                }
                // The pick point is created only after this draw, so the crosshair is never
                // captured in the sampled image.
                this.draw(colorCanvas);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            this.colorPickListener = listener;
            pickPoint = new Point();
            // Crosshair sizes are taken from dp at pick start: arm offset 3 dp, bar and ring
            // stroke 2 dp, ring radius 35 dp.
            crossStroke = DimenUtils.dpToPx(getContext(), 3);
            ringStroke = DimenUtils.dpToPx(getContext(), 2);
            ringRadius = DimenUtils.dpToPx(getContext(), 35);
            int px = getWidth() / 2;
            int py = getHeight() / 2;

            pickColorAt(px, py);
            return true;
        }

        return false;
    }

}
