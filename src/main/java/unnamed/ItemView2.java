/*
 * A custom Android view that draws every enabled item held by the shared GraphicItemManager and
 * overlays control icons on the selected item. It turns touches into selection, dragging,
 * rotating, scaling, deleting, mirroring and text-width changes. onDraw positions the control
 * bitmaps and stores their bounds in the five RectF fields, and the next ACTION_DOWN in onTouch
 * hit-tests those same rectangles, so what a press does depends on the last draw. Touch state such
 * as the down point, last point, last angle and last distance lives in fields shared by the down,
 * move and up branches and by handlePinch. Follow-up UI work goes through actionListener, cast to
 * ImageFreeActivity, and its EditController presenter. A separate colour-pick mode renders the
 * view into a snapshot bitmap and samples it under the finger.
 */
package unnamed;

import android.content.Context;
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
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgListFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgRatioBorderFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The constructor registers the view as its own OnTouchListener, so onTouch sees each event before
 * View.onTouchEvent. onDrag, onScale and onMove come from the TouchListener role, and the swap
 * callbacks come from ItemSwapHelper.SwapListener.
 */
public class ItemView2 extends View implements View.OnTouchListener, TouchListener, ItemSwapHelper.SwapListener {
    /**
     * Copied into the selected TextItem's pinned flag on every draw. When it is false, a selected
     * text gets no control icons and all five hit rectangles are emptied. A single tap on a text
     * sets it to true.
     */
    public boolean enableDrawTextBorder;
    public ColorPickListener colorPickListener;
    /**
     * Filled by startColorPick with a render of the whole view, sampled by pickColorAt, and
     * recycled by clearPick.
     */
    public Bitmap pickSnapshot;
    /**
     * Non-null only while colour picking. While it is set, onTouch sends every event to
     * pickColorAt and onDraw paints the crosshair and ring around it.
     */
    public Point pickPoint;
    /**
     * Last ARGB value sampled from the snapshot. It is painted as the inner ring of the pick
     * marker.
     */
    public int pickedColor;
    /**
     * crossGap, crossStroke and pickRadius are pixel sizes set by startColorPick from 3 dp, 2 dp
     * and 35 dp.
     */
    public int crossGap;
    public int crossStroke;
    public int pickRadius;
    /**
     * When true, onTouch skips all item handling and returns View.onTouchEvent's result.
     */
    public boolean locked;
    /**
     * Set when a move carries two pointers. It stops the one-finger rotate and drag paths for the
     * rest of the gesture and is cleared on up or cancel.
     */
    public boolean pinching;
    /**
     * 1 when the down landed on an item (or, with selection locked, inside the current item),
     * otherwise 0. Moves translate the item only in mode 1, and the canvas-drag fallback runs only
     * outside it.
     */
    public int touchMode;
    /**
     * Taken from a selected TimedItem's startTime during onDraw. isStickerItem(currentLayer) then
     * decides which timed items are drawn and can be hit.
     */
    public int currentLayer;
    public ItemViewActionListener actionListener;
    /**
     * The item that was current before the down's hit test. Down and up compare it with
     * clickedItem to tell a reselect from a switch between item kinds.
     */
    public BaseItem pressedItem;
    /**
     * The item the last down selected, or null when it hit nothing.
     */
    public BaseItem clickedItem;
    public int downX;
    public int downY;
    public boolean moved;
    /**
     * Finger offset from the item centre, with y flipped so that up is positive.
     */
    public PointF lastTouch = new PointF();
    public PointF startOffset = new PointF();
    /**
     * Reference point for text-width dragging from rotateRect. It is updated on each move, so
     * width offsets are incremental, and (0,0) after an up means there is no reference yet.
     */
    public PointF touchDownPoint = new PointF();
    /**
     * Gates onDrag. It is set on down and on a pointer going up, and cleared when a second pointer
     * goes down.
     */
    public boolean dragEnabled;
    /**
     * When true, grid-image drags, most one-finger transforms, grid scaling and the gesture
     * detector are skipped.
     */
    public boolean freezed;
    /**
     * onScale compares against Math.max(scaleLimit, 5), so lowering this below 5 has no effect
     * there.
     */
    public float scaleLimit;
    /**
     * Set when the down hits editRect. Moves are then ignored, and the up shows the keyboard for a
     * text item and returns early.
     */
    public boolean editClicked;
    /**
     * Set when the down hits rotateRect. It turns the following moves into text-width changes
     * instead of drag or rotate.
     */
    public boolean rotateTouched;
    /**
     * Set once a width drag actually resized a text. The up then calls resetTextWidth on the
     * current text item.
     */
    public boolean textWidthAdjusted;
    public boolean dragged;
    /**
     * Holds the bounds of bitmapEditIcon as drawn at the first corner. A press inside it runs the
     * delete branch in onTouch.
     */
    public RectF deleteRect;
    /**
     * Holds the bounds of bitmapRotateIcon, drawn only for text items. A press inside it sets
     * editClicked.
     */
    public RectF editRect;
    /**
     * Holds the bounds of bitmapFlipIcon, drawn when the item can rotate. A press inside it starts
     * the one-finger rotate-and-scale drag.
     */
    public RectF moveRect;
    /**
     * Holds the bounds of bitmapDeleteIcon, drawn only for EmojiItem and WatermarkGraphicItem. A
     * press inside it runs the mirror branch.
     */
    public RectF mirrorRect;
    /**
     * Holds the bounds of the rotateIcon drawable at the midpoint of a text's second edge. A press
     * inside it starts text-width dragging.
     */
    public RectF rotateRect;
    /**
     * Previous finger-to-centre distance, or two-pointer distance during a pinch. Zero means no
     * baseline yet, so the next move only records the distance and does not zoom.
     */
    public float lastScale;
    public float currentAngle;
    /**
     * Previous finger angle about the item centre, or between two pointers. Each move rotates by
     * the difference from this value.
     */
    public float lastAngle;
    /**
     * Non-null after a down on moveRect. This makes moves rotate and scale about the centre
     * instead of translating. It is cleared on up.
     */
    public PointF dragStartPoint;
    /**
     * When true, a down does not change the selection; it only checks whether the finger is inside
     * the current item.
     */
    public boolean selectionLocked;
    /**
     * Time of the last down that hit an item. Moves within 200 ms of it are ignored, and the up
     * resets it to 0.
     */
    public long lastTapTime;
    /**
     * Time of the last down that hit an item. It is used for the 300 ms double-tap window.
     */
    public long lastClickTime;
    /**
     * Last finger position. Drags translate by the difference from it, and a double tap must fall
     * inside the item containing it. It starts at (-1,-1).
     */
    public PointF lastTouchPoint;
    /**
     * Set on a down that hits the already-current item at least 300 ms after the previous hit. The
     * up then takes the reselect path instead of the single-tap path. A move after 200 ms clears
     * it.
     */
    public boolean longPressed;
    /**
     * Bit 1 is set on up or cancel and bit 2 on a handled move. The whole value returns to 0 at
     * the end of the up.
     */
    public int touchFlags;
    /**
     * When true, onDrag accumulates rotateDelta instead of moving items, and onScale ignores grid
     * images.
     */
    public boolean dragCanvasEnabled;
    public long lastRotateTime;
    /**
     * Sum of vertical drag deltas. It drops back to 0 whenever more than 100 ms has passed since
     * the last reset.
     */
    public float rotateDelta;
    /**
     * True while a rotation is applied and the attach controller is not attached. onDraw then
     * paints the dashed cross guide over the item.
     */
    public boolean rotating;
    public Paint borderPaint;
    /**
     * Border stroke width in pixels. It is also the dash and gap length of the rotate guide.
     */
    public float borderStrokeWidth;
    /**
     * Set during moves with a selection and cleared on up. Together with isFlipHorizontal it shows
     * the guide for a FreeBorderItem.
     */
    public boolean showRotateGuide;
    /**
     * True means the next two-pointer move in handlePinch only records the distance and angle. It
     * is reset on up and when a pointer goes up.
     */
    public boolean firstPinch;
    public Paint pickPaint;
    /**
     * adjustAngle returns the angle actually applied. Its attached flag decides whether the rotate
     * guide is shown.
     */
    public AttachRotateController attachRotateController;
    public GraphicItemManager itemManager;
    /**
     * Fed every event at the end of onTouch while an item is selected and the view is not frozen.
     * Its rotation callbacks arrive in ScaleGestureListener.
     */
    public GestureHelper gestureDetector;
    /**
     * Gets first refusal on down (after the control rectangles) and on up. When it returns true,
     * onTouch stops there.
     */
    public TouchHelper scaleDetector;
    public Bitmap bitmapEditIcon;
    public Bitmap bitmapFlipIcon;
    public Bitmap bitmapRotateIcon;
    public Bitmap bitmapDeleteIcon;
    public Drawable rotateIcon;
    /**
     * Clamps grid-image translation against the image's viewport. It is built from 5 dp and 10 dp.
     */
    public BoundsHelper gridSpacing;
    /**
     * Adds the Paint anti-alias, bitmap-filter and dither flags (1 | 2 | 4 = 7) to everything
     * drawn through this canvas.
     */
    public DrawFilter drawFilter;

    /**
     * Sets the gesture defaults, loads the four control bitmaps and the handle drawable, and
     * chooses the layer type. It must run before any draw, because onDraw tests the bitmaps for
     * null.
     */
    public ItemView2(Context context) {
        super(context);
        this.dragEnabled = false;
        this.freezed = false;
        this.scaleLimit = 5.0F;
        this.editClicked = false;
        this.rotateTouched = false;
        this.textWidthAdjusted = false;
        this.dragged = false;
        this.deleteRect = new RectF();
        this.editRect = new RectF();
        this.moveRect = new RectF();
        this.mirrorRect = new RectF();
        this.rotateRect = new RectF();
        this.lastScale = 1.0F;
        this.currentAngle = 0.0F;
        this.lastAngle = 0.0F;
        this.dragStartPoint = null;
        this.selectionLocked = false;
        this.lastTapTime = 0L;
        this.lastClickTime = 0L;
        this.lastTouchPoint = new PointF(-1.0F, -1.0F);
        this.longPressed = false;
        this.touchFlags = 0;
        this.dragCanvasEnabled = false;
        this.lastRotateTime = 0L;
        this.rotateDelta = 0.0F;
        this.rotating = false;
        this.borderPaint = new Paint();
        this.borderStrokeWidth = 5.0F;
        this.showRotateGuide = false;
        this.firstPinch = true;
        this.pickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.attachRotateController = new AttachRotateController();
        this.setOnTouchListener(this);
        // Starts with a hardware layer where supported. The check below, and invalidate, switch to
        // a software layer as soon as blend items, free mode or any text exist.
        if (DeviceUtils.supportsHardwareLayer(context)) {
            this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        this.itemManager = GraphicItemManager.getInstance();
        this.gestureDetector = GestureHelperFactory.create(context, this, new ScaleGestureListener());
        this.scaleDetector = TouchHelper.getInstance(CollageMakerApplication.get());
        this.bitmapEditIcon = BitmapUtils.decodeResource(this.getResources(), photogridmaker.photocollage.photogrid.R.drawable.j8);
        this.bitmapFlipIcon = BitmapUtils.decodeResource(this.getResources(), photogridmaker.photocollage.photogrid.R.drawable.jb);
        this.bitmapRotateIcon = BitmapUtils.decodeResource(this.getResources(), photogridmaker.photocollage.photogrid.R.drawable.j9);
        this.bitmapDeleteIcon = BitmapUtils.decodeResource(this.getResources(), photogridmaker.photocollage.photogrid.R.drawable.ja);
        Context viewContext = this.getContext();
        this.rotateIcon = ColorResourcesUtils.DrawableLoader.getDrawable(viewContext, photogridmaker.photocollage.photogrid.R.drawable.t6);
        // Grid-image drag limits use 5 dp and 10 dp converted to pixels for this screen.
        this.gridSpacing = new BoundsHelper(DensityUtils.dpToPx(context, 5.0F), DensityUtils.dpToPx(context, 10.0F));
        this.drawFilter = new PaintFlagsDrawFilter(0, 7);
        // Two density-independent pixels, but at least 2 px. For example, density 0.75 gives 1.5,
        // which is raised to 2, and density 3 gives 6.
        this.borderStrokeWidth = context.getResources().getDisplayMetrics().density * 2.0F;
        if (this.borderStrokeWidth < 2.0F) {
            this.borderStrokeWidth = 2.0F;
        }

        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(this.borderStrokeWidth);
        this.borderPaint.setColor(this.getResources().getColor(photogridmaker.photocollage.photogrid.R.color.dq));
        TextItem textItem = ItemUtils.getSelectedTextItem();
        int size = ItemUtils.getTextItems().size();
        // A selected text item or any text item in the list counts as text content.
        boolean hasText = textItem != null || size > 0;
        if ((ItemUtils.hasBlendItems() || ItemUtils.isFreeMode() || hasText) && this.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }

    @Override
    public void onSwapStateChanged(int state) {
        // The listener must be an ImageFreeActivity; any other implementation throws
        // ClassCastException here.
        if (this.actionListener != null) {
            ((ImageFreeActivity) this.actionListener).invalidateItemView();
        }
    }

    @Override
    public void onGestureEnd() {
    }

    @Override
    public void onDrag(MotionEvent event, float dx, float dy) {
        // In canvas-drag mode, only the vertical delta is collected. The sum resets when more than
        // 100 ms have passed since the previous reset, so a drag after a pause starts from 0.
        if (this.dragCanvasEnabled) {
            this.rotateDelta += dy;
            if (System.currentTimeMillis() - this.lastRotateTime > 100L) {
                this.lastRotateTime = System.currentTimeMillis();
                this.rotateDelta = 0.0F;
            }
        } else {
            BaseItem currentItem = this.itemManager.getCurrentItem();
            // For a grid container the active item stands in for it, but this value is only used
            // for the null check.
            BaseItem targetItem = currentItem instanceof GridContainerItem ? this.itemManager.getActiveItem() : currentItem;
            if (!this.freezed && this.dragEnabled && targetItem != null) {
                BaseItem activeItem = this.itemManager.getCurrentItem();
                // Only a grid's selected image moves. The translation is clamped so the image
                // stays within the limits gridSpacing derives from its viewport and a copy of its
                // current bounds.
                if (activeItem != null && activeItem instanceof GridContainerItem) {
                    GridImageItem selectedImg = ((GridContainerItem) activeItem).getSelectedItem();
                    RectF currentInnerRect = new RectF(selectedImg.getBounds());
                    PointF point = this.gridSpacing.limitTranslate(dx, dy, selectedImg.viewPort.toRectF(), currentInnerRect);
                    selectedImg.translate(point.x, point.y);
                    boolean inMargin = !this.gridSpacing.xBounded || !this.gridSpacing.yBounded;
                }
                // Marks the grid as ready before redrawing; every move branch in onTouch does the
                // same.
                ItemUtils.setGridReady(true);
                this.invalidate();
            }
        }
    }

    @Override
    public void onSwapPreview(BaseItem sourceItem, BaseItem targetItem) {
    }

    @Override
    public void onSwapItems(BaseItem sourceItem, BaseItem targetItem) {
        getContext();
        // Stores false under enabledHintDragSwap in the key-value preferences once a swap
        // completes.
        AppPreferences.getKv().edit().putBoolean("enabledHintDragSwap", false).apply();
    }

    public AttachRotateController getAttachRotateController() {
        return this.attachRotateController;
    }

    @Override
    public View getSwapOverlapView() {
        return null;
    }

    @Override
    public void onLongPressedSwapItem(BaseItem activeItem) {
        Logger2.log("ItemView", "onLongPressedSwapItem");
    }

    /**
     * Schedules the redraw first, then forces a software layer whenever blend items, free mode or
     * text exist. Nothing here switches the layer back to hardware.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        TextItem textItem = ItemUtils.getSelectedTextItem();
        int size = ItemUtils.getTextItems().size();
        boolean hasText = textItem != null || size > 0;
        if (!ItemUtils.hasBlendItems() && !ItemUtils.isFreeMode() && !hasText) {
            return;
        }
        if (this.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(this.drawFilter);
        canvas.drawARGB(0, 0, 0, 0);
        // When a grid container exists, all drawing is clipped to its bounds. The instanceof test
        // also covers a null result.
        GridContainerItem currentGridItem = ItemUtils.getGridContainerItem();
        RectF bounds;
        if (!(currentGridItem instanceof GridContainerItem)) {
            bounds = null;
        } else {
            bounds = currentGridItem.getBounds();
        }

        if (bounds != null) {
            canvas.clipRect(bounds);
        }
        BaseItem currentItem = this.itemManager.getCurrentItem();
        // With a timed item selected, its startTime becomes the current layer. Only items that
        // report isStickerItem for that layer are then drawn in the loop.
        boolean isTimed = currentItem instanceof TimedItem;
        if (isTimed) {
            this.currentLayer = ((TimedItem) currentItem).startTime;
        }
        if (currentItem instanceof TextItem) {
            currentItem.pinned = this.enableDrawTextBorder;
        }

        // Items paint in list order, so later ones cover earlier ones. Disabled items and
        // DoodleTool items are skipped.
        for (BaseItem baseItem : this.itemManager.items) {
            if (baseItem.isEnabled() && !(baseItem instanceof DoodleTool) && (!isTimed || baseItem.isStickerItem(this.currentLayer))) {
                baseItem.draw2(canvas);
                // Controls are drawn only for the current item, only once all four bitmaps loaded,
                // and only when overlay controls are enabled for it.
                if (baseItem == currentItem && this.bitmapEditIcon != null && this.bitmapFlipIcon != null && this.bitmapRotateIcon != null && this.bitmapDeleteIcon != null && ItemUtils.isEnabledOverlayItem(baseItem)) {
                    boolean isTextItem = baseItem instanceof TextItem;
                    // A text off the current layer, or with borders disabled, gets no frame or
                    // icons. All five hit rectangles are emptied so stale bounds from a previous
                    // frame cannot catch touches.
                    if (isTextItem && (!baseItem.isStickerItem(this.currentLayer) || !this.enableDrawTextBorder)) {
                        this.deleteRect.setEmpty();
                        this.editRect.setEmpty();
                        this.moveRect.setEmpty();
                        this.mirrorRect.setEmpty();
                        this.rotateRect.setEmpty();
                        continue;
                    }
                    baseItem.onDrawFrame(canvas);

                    this.deleteRect.setEmpty();
                    if (ItemUtils.isEnabledOverlayItem(baseItem)) {
                        // By default the edit bitmap is centred on the first point pair
                        // (points[0], points[1]).
                        float editLeft = baseItem.points[0] - this.bitmapEditIcon.getWidth() / 2.0F;
                        float editTop = baseItem.points[1] - this.bitmapEditIcon.getHeight() / 2.0F;
                        // Compact controls put the icon 15 dp right of the corner and above it by
                        // its height plus 5 dp. If that would leave the top of the view, it moves
                        // to 5 dp below points[5]. For example, corner y 20, icon 48 and 5 dp = 15
                        // px give -43, so the icon drops below the item.
                        if (ItemUtils.isCompactControls(baseItem)) {
                            editLeft = DensityUtils.dpToPx(getContext(), 15.0F) + baseItem.points[0];
                            editTop = baseItem.points[1] - this.bitmapEditIcon.getHeight() - DensityUtils.dpToPx(getContext(), 5.0F);
                            if (editTop < 0.0F) {
                                editTop = DensityUtils.dpToPx(getContext(), 5.0F) + baseItem.points[5];
                            }
                        }

                        // For a FreeBorderItem the corner comes from mappedCorners by flip state:
                        // (0,1) unflipped, (4,5) horizontal, (12,13) vertical, (8,9) both. Half
                        // the border width is then subtracted so the icon sits outside the border.
                        if (baseItem instanceof FreeBorderItem) {
                            FreeBorderItem freeBorderItem = (FreeBorderItem) baseItem;
                            float colarWidth = freeBorderItem.getBorderWidth() / 2.0F;
                            float[] corners = freeBorderItem.mappedCorners;
                            float cornerX = corners[0];
                            float cornerY = corners[1];
                            boolean hFlip = freeBorderItem.hFlip;
                            if (hFlip && freeBorderItem.vFlip) {
                                cornerX = corners[8];
                                cornerY = corners[9];
                            } else if (hFlip) {
                                cornerX = corners[4];
                                cornerY = corners[5];
                            } else if (freeBorderItem.vFlip) {
                                cornerX = corners[12];
                                cornerY = corners[13];
                            }
                            editLeft = cornerX - this.bitmapEditIcon.getWidth() / 2.0F - colarWidth;
                            editTop = cornerY - this.bitmapEditIcon.getHeight() / 2.0F - colarWidth;
                        }

                        canvas.drawBitmap(this.bitmapEditIcon, editLeft, editTop, null);
                        // These bounds go into deleteRect, so a later press on this icon runs the
                        // delete branch of onTouch.
                        this.deleteRect.set(editLeft, editTop, this.bitmapEditIcon.getWidth() + editLeft, this.bitmapEditIcon.getHeight() + editTop);
                    }

                    this.editRect.setEmpty();
                    if (isTextItem) {
                        // Only text items get this bitmap, centred on the fourth point pair. Its
                        // bounds go into editRect, which onTouch treats as the edit press.
                        float editLeft = baseItem.points[6] - this.bitmapRotateIcon.getWidth() / 2.0F;
                        float editTop = baseItem.points[7] - this.bitmapRotateIcon.getHeight() / 2.0F;
                        // Compact placement puts it 15 dp in from the second point pair's x and
                        // above that point, falling back below points[5] when the top would be
                        // negative.
                        if (ItemUtils.isCompactControls(baseItem)) {
                            editLeft = baseItem.points[2] - this.bitmapRotateIcon.getWidth() - DensityUtils.dpToPx(getContext(), 15.0F);
                            editTop = baseItem.points[3] - this.bitmapEditIcon.getHeight() - DensityUtils.dpToPx(getContext(), 5.0F);
                            if (editTop < 0.0F) {
                                editTop = baseItem.points[5] + DensityUtils.dpToPx(getContext(), 5.0F);
                            }
                        }

                        canvas.drawBitmap(this.bitmapRotateIcon, editLeft, editTop, null);
                        this.editRect.set(editLeft, editTop, this.bitmapRotateIcon.getWidth() + editLeft, this.bitmapRotateIcon.getHeight() + editTop);
                    }

                    this.moveRect.setEmpty();
                    if (ItemUtils.canRotate(baseItem)) {
                        // A FreeBorderItem takes the corner diagonally opposite the edit icon's
                        // choice: (8,9) unflipped, (12,13) horizontal, (4,5) vertical, (0,1) both.
                        // Half the border width is added to push the icon outward.
                        if (baseItem instanceof FreeBorderItem) {
                            FreeBorderItem freeBorderItem = (FreeBorderItem) baseItem;
                            float colarWidth = freeBorderItem.getBorderWidth() / 2.0F;
                            float[] corners = freeBorderItem.mappedCorners;
                            float cornerX = corners[8];
                            float cornerY = corners[9];
                            boolean hFlip = freeBorderItem.hFlip;
                            if (hFlip && freeBorderItem.vFlip) {
                                cornerX = corners[0];
                                cornerY = corners[1];
                            } else if (hFlip) {
                                cornerX = corners[12];
                                cornerY = corners[13];
                            } else if (freeBorderItem.vFlip) {
                                cornerX = corners[4];
                                cornerY = corners[5];
                            }

                            float left = cornerX - this.bitmapFlipIcon.getWidth() / 2.0F + colarWidth;
                            float top = cornerY - this.bitmapFlipIcon.getHeight() / 2.0F + colarWidth;
                            canvas.drawBitmap(this.bitmapFlipIcon, left, top, null);
                            this.moveRect.set(left, top, this.bitmapFlipIcon.getWidth() + left, this.bitmapFlipIcon.getHeight() + top);
                        } else {
                            // Other items centre the flip bitmap on the third point pair. Width
                            // and height are halved with integer division, so a 45 px icon is
                            // offset by 22, not 22.5.
                            Bitmap bitmap = this.bitmapFlipIcon;
                            canvas.drawBitmap(bitmap, baseItem.points[4] - bitmap.getWidth() / 2, baseItem.points[5] - this.bitmapFlipIcon.getHeight() / 2, null);
                            this.moveRect.set(baseItem.points[4] - this.bitmapFlipIcon.getWidth() / 2, baseItem.points[5] - this.bitmapFlipIcon.getHeight() / 2,
                                    baseItem.points[4] - this.bitmapFlipIcon.getWidth() / 2 + this.bitmapFlipIcon.getWidth(),
                                    baseItem.points[5] - this.bitmapFlipIcon.getHeight() / 2 + this.bitmapFlipIcon.getHeight());
                        }
                    }

                    this.mirrorRect.setEmpty();
                    // Only emoji and watermark items get this bitmap, at the fourth point pair.
                    // Its bounds become mirrorRect, which flips emojis on press.
                    boolean isMirrorable = baseItem instanceof EmojiItem || baseItem instanceof WatermarkGraphicItem;

                    if (isMirrorable) {
                        Bitmap bitmap = this.bitmapDeleteIcon;
                        canvas.drawBitmap(bitmap, baseItem.points[6] - bitmap.getWidth() / 2, baseItem.points[7] - this.bitmapDeleteIcon.getHeight() / 2, null);
                        this.mirrorRect.set(baseItem.points[6] - this.bitmapDeleteIcon.getWidth() / 2, baseItem.points[7] - this.bitmapDeleteIcon.getHeight() / 2,
                                baseItem.points[6] - this.bitmapDeleteIcon.getWidth() / 2 + this.bitmapDeleteIcon.getWidth(),
                                baseItem.points[7] - this.bitmapDeleteIcon.getHeight() / 2 + this.bitmapDeleteIcon.getHeight());
                    }

                    boolean isCurved = isTextItem && ((TextItem) baseItem).curved;

                    // Curved text skips this block. Other text not in textMode 1 gets the handle
                    // drawable.
                    if (!isCurved) {
                        this.rotateRect.setEmpty();
                        if (isTextItem && ((TextItem) baseItem).textMode != 1) {
                            // The handle is a 17.5 dp square centred on the midpoint of the second
                            // and third point pairs. For example, (200,100) and (200,160) with a
                            // 50 px size give a top-left of (175,105). The drawable bounds are
                            // truncated to int, while rotateRect keeps the float values.
                            int sizePx = DensityUtils.dpToPx(this.getContext(), 17.5F);
                            float[] points = baseItem.points;
                            float size = sizePx;
                            float halfSize = size / 2.0F;
                            float handleLeft = (points[2] + points[4]) / 2.0F - halfSize;
                            float handleTop = (points[3] + points[5]) / 2.0F - halfSize;
                            int left = (int) handleLeft;
                            int top = (int) handleTop;
                            this.rotateIcon.setBounds(left, top, left + sizePx, sizePx + top);
                            this.rotateIcon.draw(canvas);
                            this.rotateRect.set(handleLeft, handleTop, handleLeft + size, size + handleTop);
                        }
                    }
                }
                // A grid container's frame is drawn after its content whether or not it is
                // selected.
                if (baseItem instanceof GridContainerItem) {
                    baseItem.onDrawFrame(canvas);
                }
            }
        }

        if (currentItem instanceof FreeBorderItem) {
            FreeBorderItem freeBorderItem = (FreeBorderItem) currentItem;
            // The guide appears for a selected FreeBorderItem only during a move and only while
            // its rotation is snapped to a multiple of 90, which is when isFlipHorizontal is set.
            if (freeBorderItem.selected && this.showRotateGuide && freeBorderItem.isFlipHorizontal) {
                float[] corners = freeBorderItem.mappedCorners;
                // Guide size is 80% of the longer of two corner-to-corner distances, centred on
                // corners (16,17). For example, 500 and 300 give 400.
                int topSize = (int) ColorUtil.calculateDistance(corners[14], corners[15], corners[6], corners[7]);
                int bottomSize = (int) ColorUtil.calculateDistance(corners[2], corners[3], corners[10], corners[11]);
                int drawSize = (int) ((topSize <= bottomSize ? bottomSize : topSize) * 0.8F);
                this.drawRotateGuide(canvas, new PointF(corners[16], corners[17]), drawSize, this.borderPaint);
            }
        } else if (this.rotating && currentItem != null) {
            float min;
            if (currentItem instanceof GridContainerItem) {
                GridImageItem gridImageItem = ((GridContainerItem) currentItem).getSelectedItem();
                currentItem = gridImageItem;
                if (currentItem != null && gridImageItem.positionMode == 1) {
                    min = Math.min(currentItem.getScaledWidth(), currentItem.getScaledHeight()) * 0.8F;
                    this.drawRotateGuide(canvas, currentItem.getCenter(), (int) min, this.borderPaint);
                }
            } else {
                min = Math.min(currentItem.getScaledWidth(), currentItem.getScaledHeight()) * 0.8F;
                this.drawRotateGuide(canvas, currentItem.getCenter(), (int) min, this.borderPaint);
            }
        }

        // The pick marker is four white bars forming a cross with an empty centre, each running
        // from 0.5 to 1.5 gaps away from the point. Two concentric rings follow.
        if (this.pickPoint != null) {
            int x = this.pickPoint.x;
            int y = this.pickPoint.y;
            int gap = this.crossGap;
            int stroke = this.crossStroke;
            int radius = this.pickRadius;
            canvas.save();
            this.pickPaint.setColor(Color.WHITE);
            this.pickPaint.setStyle(Paint.Style.FILL);
            this.pickPaint.setStrokeWidth(0.0F);
            // For example, with gap 9 and stroke 6 the left bar spans x-13.5 to x-4.5 and is 6 px
            // tall.
            canvas.drawRect((float) x - (float) gap * 1.5F, (float) y - (float) stroke * 0.5F, (float) x - (float) gap * 0.5F, (float) y + (float) stroke * 0.5F, this.pickPaint);
            canvas.drawRect((float) x - (float) stroke * 0.5F, (float) y - (float) gap * 1.5F, (float) x + (float) stroke * 0.5F, (float) y - (float) gap * 0.5F, this.pickPaint);
            canvas.drawRect((float) x + (float) gap * 0.5F, (float) y - (float) stroke * 0.5F, (float) x + (float) gap * 1.5F, (float) y + (float) stroke * 0.5F, this.pickPaint);
            canvas.drawRect((float) x - (float) stroke * 0.5F, (float) y + (float) gap * 0.5F, (float) x + (float) stroke * 0.5F, (float) y + (float) gap * 1.5F, this.pickPaint);
            // The white ring is 6 strokes wide and the coloured ring drawn over it is 5 strokes
            // wide, on the same circle. This leaves a white edge of half a stroke on each side, 3
            // px when the stroke is 6.
            this.pickPaint.setStyle(Paint.Style.STROKE);
            this.pickPaint.setColor(Color.WHITE);
            this.pickPaint.setStrokeWidth((float) (this.crossStroke * 6));
            canvas.drawArc(new RectF((float) (x - radius), (float) (y - radius), (float) (x + radius), (float) (y + radius)), 0, 360, false, this.pickPaint);
            this.pickPaint.setColor(this.pickedColor);
            this.pickPaint.setStrokeWidth((float) (this.crossStroke * 5));
            canvas.drawArc(new RectF((float) (x - radius), (float) (y - radius), (float) (x + radius), (float) (y + radius)), 0, 360, false, this.pickPaint);
            canvas.restore();
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A locked view ignores items, the pick mode and the gesture detector entirely.
        if (this.locked) {
            return this.onTouchEvent(event);
        }
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        // In pick mode every event moves the sample point. Up (1) or cancel (3) ends picking, and
        // all events are consumed.
        if (this.pickPoint != null) {
            this.pickColorAt(touchX, touchY);
            if (event.getAction() == 3 || event.getAction() == 1) {
                this.clearPick();
                this.invalidate();
            }
            return true;
        }
        boolean handled = false;
        // Masked action codes follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel, 5 pointer down,
        // 6 pointer up.
        switch (event.getActionMasked()) {
            case 0: {
                this.downX = touchX;
                this.downY = touchY;
                this.moved = false;
                this.dragEnabled = true;
                this.editClicked = false;
                this.touchFlags |= 0;
                // With a selection on the current layer, the control rectangles from the last draw
                // are tested in this order: flip, edit, delete, rotate, handle, then the scale
                // helper. The first match wins where they overlap.
                if (ItemUtils.hasSelection()) {
                    BaseItem selectedItem = this.itemManager.getCurrentItem();
                    if (selectedItem.isStickerItem(this.currentLayer)) {
                        if (this.moveRect.contains(event.getX(), event.getY())) {
                            selectedItem.getRotation();
                            // Records the start of a rotate-and-scale drag. lastScale is zeroed so
                            // the first move only records the finger-to-centre distance, and
                            // lastAngle is the finger's angle about the item centre.
                            this.lastTouch.set(event.getX() - selectedItem.getCenter().x, selectedItem.getCenter().y - event.getY());
                            this.startOffset.set(this.lastTouch.x, this.lastTouch.y);
                            this.dragStartPoint = new PointF(event.getX(), event.getY());
                            this.lastScale = 0.0F;
                            this.lastAngle = ColorUtil.calculateAngle(new PointF((int) event.getX(), (int) event.getY()), selectedItem.getCenter());
                            // Returning here skips reselection, the presenter notifications and
                            // the gesture detector for this down.
                            return true;
                        }

                        // Press on the edit bitmap's bounds. Timed and FreeBorder items are
                        // removed from the item manager; for a FreeBorderItem, its state is also
                        // removed from the presenter's list and its source from the shared file
                        // list.
                        if (this.deleteRect.contains(event.getX(), event.getY())) {
                            ImageFreeActivity activity = (ImageFreeActivity) this.actionListener;
                            Logger2.log("ImageFreeActivity", "onClickDeleteItemAction");
                            EditController presenter = (EditController) activity.mPresenter;
                            if (selectedItem instanceof TimedItem || selectedItem instanceof FreeBorderItem) {
                                if (selectedItem instanceof FreeBorderItem) {
                                    FilterEditorState photoInfo = ((FreeBorderItem) selectedItem).itemModel;
                                    ArrayList<FilterEditorState> list = presenter.editView.mItems;
                                    // Only the first list entry identical (==) to the item's model
                                    // is removed. The image count drops only if the source was
                                    // actually in the file list.
                                    if (list != null && list.size() > 0) {
                                        Iterator iterator = list.iterator();
                                        while (iterator.hasNext()) {
                                            if (iterator.next() == photoInfo) {
                                                iterator.remove();
                                                break;
                                            }
                                        }
                                        FreeDataManager dataManager = FreeDataManager.getInstance();
                                        ImageSource file = photoInfo.source;
                                        ArrayList<ImageSource> selectedFiles = dataManager.filePaths;
                                        if (selectedFiles != null && selectedFiles.remove(file)) {
                                            dataManager.imageCount--;
                                        }
                                        FreeDataManager.getInstance().items = list;
                                        presenter.editView.updateTitle();
                                    }
                                }
                                ItemUtils.deleteItem(selectedItem);
                                ItemUtils.setGridReady(true);
                                GraphicItemManager.getInstance().clearSelection();
                                FreeBackgroundItem backgroundItem = FreeDataManager.getInstance().backgroundItem;
                                // If the deleted item fed the background, the first remaining
                                // FreeBorderItem takes its place. With none left, an image-mode
                                // background without a custom blur falls back to mode 4, colour -1
                                // (opaque white) and id White, all persisted.
                                if (backgroundItem.collageItem == selectedItem) {
                                    backgroundItem.setCollageItem(null);
                                    if (ItemUtils.getFreeBorderItems().size() > 0) {
                                        backgroundItem.setCollageItem((FreeBorderItem) ItemUtils.getFreeBorderItems().get(0));
                                    } else if (backgroundItem.isImageMode()) {
                                        FreeBackgroundItem background = backgroundItem;
                                        if (background.customBlurUri == null) {
                                            background.backgroundMode = 4;
                                            AppPreferences.setFreeBgMode(4);
                                            FreeBackgroundItem whiteBackground = backgroundItem;
                                            whiteBackground.bgColor = -1;
                                            whiteBackground.backgroundId = "White";
                                            AppPreferences.setFreeBgId("White");
                                            AppPreferences.setFreeBgColor(-1);
                                            backgroundItem.saveState();
                                            presenter.editView.dismissFragment(FreeBgRatioBorderFragment.class);
                                            presenter.editView.dismissFragment(FreeBackgroundFragment.class);
                                        }
                                    }
                                    backgroundItem.updateTileLayout();
                                }
                                presenter.editView.setLoading(false);
                                presenter.editView.invalidateItemView();
                            }
                            FreeBgListFragment listFragment = (FreeBgListFragment) FragmentUtils.findFragment(activity, FreeBgListFragment.class);
                            if (listFragment != null && listFragment.isVisible()) {
                                ArrayList<FilterEditorState> list = activity.mItems;
                                // An empty state list makes a visible background-list fragment
                                // resync its mode with the activity.
                                if (list != null && list.size() == 0) {
                                    listFragment.syncBgModeWithActivity();
                                }
                            }
                            if (selectedItem instanceof FreeBorderItem) {
                                activity.setSaveEnabled(true);
                                // With photos left, a visible filter panel restores its filter.
                                // With none left, the menu is disabled and the filter and ratio
                                // panels are removed.
                                if (ItemUtils.getFreeBorderItems().size() > 0) {
                                    if (FragmentStackUtils.isFragmentVisible(activity, FreeFilterFragment.class)) {
                                        FreeFilterFragment filterFragment = (FreeFilterFragment) FragmentUtils.findFragment(activity, FreeFilterFragment.class);
                                        if (filterFragment != null) {
                                            filterFragment.restoreFilterIfNeeded();
                                        }
                                    }
                                } else {
                                    activity.setMenuEnabled(false);
                                    FragmentUtils.removeFragment(activity, FreeFilterFragment.class);
                                    FragmentUtils.removeFragment(activity, FreeBgRatioBorderFragment.class);
                                }
                                FreeBackgroundFragment backgroundFragment = (FreeBackgroundFragment) FragmentUtils.findFragment(activity, FreeBackgroundFragment.class);
                                if (backgroundFragment != null) {
                                    // A background panel in mode 2 refreshes its thumbnails so
                                    // they no longer show the deleted photo.
                                    if (backgroundFragment.mode == 2 && backgroundFragment.mThumbnailRv != null && backgroundFragment.thumbnails != null) {
                                        int position = backgroundFragment.selectedIndex = backgroundFragment.refreshThumbnails();
                                        backgroundFragment.thumbnailAdapter.updateThumbnail(backgroundFragment.thumbnails, position, backgroundFragment.customImageUri);
                                    }
                                }
                                FreeFilterFragment filterFragment = (FreeFilterFragment) FragmentUtils.findFragment(activity, FreeFilterFragment.class);
                                if (filterFragment != null) {
                                    FreeBorderItem freeBorderItem = (FreeBorderItem) selectedItem;
                                    // A filter panel still bound to the deleted item is detached
                                    // and reset.
                                    if (filterFragment.freeItem == freeBorderItem) {
                                        filterFragment.freeItem = null;
                                        filterFragment.needPay = false;
                                        filterFragment.resetFilter();
                                    }
                                }
                            }
                            // Returning false reports the event as unhandled and skips the gesture
                            // detector.
                            return false;
                        }

                        if (this.mirrorRect.contains(event.getX(), event.getY())) {
                            ImageFreeActivity activity = (ImageFreeActivity) this.actionListener;
                            Logger2.log("ImageFreeActivity", "onClickMirrorItemAction");
                            EditController presenter = (EditController) activity.mPresenter;
                            // Only emojis flip here, even though watermarks also show this bitmap.
                            // Toggling hFlip marks the presenter's grid item as changed.
                            if (selectedItem instanceof EmojiItem) {
                                selectedItem.hFlip ^= true;
                                presenter.gridItem.changed = true;
                                presenter.editView.invalidateItemView();
                            }
                            return false;
                        }

                        if (this.editRect.contains(event.getX(), event.getY())) {
                            this.editClicked = true;
                            return true;
                        }

                        if (this.rotateRect.contains(event.getX(), event.getY())) {
                            this.rotateTouched = true;
                            this.touchDownPoint.set(event.getX(), event.getY());
                            return true;
                        }

                        // A down that touched none of the controls may still be consumed by the
                        // scale helper before selection runs.
                        if (this.scaleDetector.onTouchDown(event)) {
                            return true;
                        }
                    }
                }

                BaseItem currentItem = this.itemManager.getCurrentItem();
                this.pressedItem = currentItem;
                // The previous selection is cleared first, so a down that hits nothing leaves
                // nothing selected.
                if (!this.selectionLocked) {
                    float eventX = event.getX();
                    float eventY = event.getY();
                    if (ItemUtils.hasSelection()) {
                        this.itemManager.getCurrentItem().selected = false;
                        GraphicItemManager manager = this.itemManager;
                        int previousIndex = manager.selectedIndex;
                        manager.selectedIndex = -1;
                    }

                    boolean found = false;
                    // The scan runs from the top of the list down, so the front-most item under
                    // the finger wins.
                    for (int i = this.itemManager.items.size() - 1; i >= 0; i--) {
                        BaseItem candidate = this.itemManager.items.get(i);
                        // Plain items need only contain the point. TimedItem and ImageItem3 must
                        // also be on the current layer, enabled and visible.
                        if ((!(candidate instanceof TimedItem) && !(candidate instanceof ImageItem3)
                                || candidate.isStickerItem(this.currentLayer) && candidate.isEnabled() && candidate.visible)
                                && candidate.containsPoint(eventX, eventY)) {
                            this.itemManager.selectedIndex = i;
                            candidate.selected = true;
                            found = true;
                            break;
                        }
                    }

                    if (found) {
                        this.touchMode = 1;
                        this.clickedItem = this.itemManager.getCurrentItem();
                        // A second hit within 300 ms, inside the item that contains the previous
                        // touch point, is a double tap. For a text it calls onItemRemoved(1). For
                        // example, downs at 1000 ms and 1200 ms on the same text qualify.
                        if (System.currentTimeMillis() - this.lastClickTime < 300L
                                && this.clickedItem.containsPoint(this.lastTouchPoint.x, this.lastTouchPoint.y)) {
                            BaseItem tappedItem = this.clickedItem;
                            ImageFreeActivity activity = (ImageFreeActivity) this.actionListener;
                            Logger2.log("ImageFreeActivity", "onDoubleTapItemAction");
                            EditController presenter = (EditController) activity.mPresenter;
                            if (tappedItem instanceof TextItem) {
                                Logger2.log("FreeEditPresenter", "\u5bf9Text\u53cc\u51fb");
                                presenter.editView.onItemRemoved(1);
                            }
                        } else if (this.pressedItem == this.clickedItem && System.currentTimeMillis() - this.lastClickTime >= 300L) {
                            this.longPressed = true;
                        }
                        this.lastTapTime = System.currentTimeMillis();
                        this.lastClickTime = System.currentTimeMillis();
                        this.lastTouchPoint.set(event.getX(), event.getY());
                    } else {
                        this.clickedItem = null;
                        ImageFreeActivity activity = (ImageFreeActivity) this.actionListener;
                        // Tapping empty space while a text was current removes the text panel.
                        if (this.pressedItem instanceof TextItem) {
                            FragmentUtils.removeFragment(activity, ImageTextFragment.class);
                        }
                        this.touchMode = 0;
                        this.invalidate();
                    }
                } else if (currentItem != null && currentItem.containsPoint(event.getX(), event.getY())) {
                    this.lastTouchPoint.set(event.getX(), event.getY());
                    this.touchMode = 1;
                } else {
                    this.touchMode = 0;
                }

                if (this.actionListener != null) {
                    BaseItem pressed = this.pressedItem;
                    BaseItem clicked = this.clickedItem;
                    ImageFreeActivity activity = (ImageFreeActivity) this.actionListener;
                    Logger2.log("ImageFreeActivity", "onTouchDownItemAction");
                    EditController presenter = (EditController) activity.mPresenter;
                    // Leaving a FreeBorderItem, or leaving a text for another kind of item, turns
                    // the presenter's loading state off.
                    if (pressed instanceof FreeBorderItem && !(clicked instanceof FreeBorderItem)) {
                        presenter.editView.setLoading(false);
                    } else if (pressed instanceof TextItem && clicked != null && !(clicked instanceof TextItem)) {
                        presenter.editView.setLoading(false);
                    }
                    if (FragmentStackUtils.isFragmentVisible(presenter.editView, FreeBgRatioBorderFragment.class)) {
                        FreeBgRatioBorderFragment ratioFragment = (FreeBgRatioBorderFragment) FragmentUtils.findFragment(presenter.editView,
                                FreeBgRatioBorderFragment.class);
                        // The ratio panel is closed, together with the selection, only when it was
                        // opened under the FreeRatioFragment tag.
                        if (ratioFragment != null && TextUtils.equals(ratioFragment.fragmentTag, "FreeRatioFragment")) {
                            presenter.editView.clearSelection();
                            presenter.editView.dismissFragment(FreeBgRatioBorderFragment.class);
                        }
                    }
                    // Switching from one text to a different text resyncs the open text panel with
                    // the new item.
                    if (pressed instanceof TextItem && clicked instanceof TextItem) {
                        Fragment textFragment = FragmentUtils.findFragment(activity, ImageTextFragment.class);
                        if (textFragment != null && pressed != clicked) {
                            ((ImageTextFragment) textFragment).syncPanelsWithItem((TextItem) clicked);
                        }
                    }
                    if (clicked instanceof FreeBorderItem && FragmentStackUtils.isFragmentVisible(activity, FreeFilterFragment.class)) {
                        FreeFilterFragment filterFragment = (FreeFilterFragment) FragmentUtils.findFragment(activity, FreeFilterFragment.class);
                        if (filterFragment != null) {
                            filterFragment.restoreFilterIfNeeded();
                        }
                    }
                }
                break;
            }
            case 1:
            case 3: {
                // These resets run before the scale helper can consume the up, so the next pinch
                // always re-baselines.
                this.firstPinch = true;
                this.showRotateGuide = false;
                if (this.scaleDetector.onTouchUp(event)) {
                    return true;
                }
                this.dragStartPoint = null;
                this.lastTapTime = 0L;
                this.touchFlags |= 1;
                BaseItem currentItem = this.itemManager.getCurrentItem();
                System.currentTimeMillis();
                // Reselect path: a FreeBorderItem updates the title, a decoration item is
                // deselected, and a text is deselected with loading turned off.
                if (this.longPressed) {
                    ImageFreeActivity activity = (ImageFreeActivity) this.actionListener;
                    EditController presenter = (EditController) activity.mPresenter;
                    boolean isFreeBorderItem = currentItem instanceof FreeBorderItem;
                    if (isFreeBorderItem) {
                        presenter.editView.updateTitle();
                    } else if (ItemUtils.isDecorationItem(currentItem)) {
                        GraphicItemManager.getInstance().clearSelection();
                    }
                    if (currentItem instanceof TextItem) {
                        presenter.editView.setLoading(false);
                        GraphicItemManager.getInstance().resetSelection();
                    }
                    if (isFreeBorderItem && FragmentStackUtils.isFragmentVisible(activity, FreeFilterFragment.class)) {
                        FreeFilterFragment filterFragment = (FreeFilterFragment) FragmentUtils.findFragment(activity, FreeFilterFragment.class);
                        if (filterFragment != null) {
                            filterFragment.restoreFilterIfNeeded();
                        }
                    }
                } else {
                    // The item rises to the top unless any item at or after its index must stay
                    // above it. For example, with [photo, sticker, text] and the photo current,
                    // the text at index 2 blocks the move; a current text or emoji is never
                    // blocked.
                    int index = this.itemManager.items.indexOf(currentItem);
                    Logger2.logValue("canBringToTop index = ", index, "ItemView");
                    boolean canBringToTop = true;
                    if (index != -1) {
                        for (; index < this.itemManager.items.size(); index++) {
                            if (mustStayBelow(currentItem, this.itemManager.items.get(index))) {
                                canBringToTop = false;
                                break;
                            }
                        }
                    }
                    if (canBringToTop) {
                        this.itemManager.bringToTop(currentItem);
                    }

                    // Tapping a text turns on its border and controls for the next draw.
                    if (this.clickedItem instanceof TextItem) {
                        this.enableDrawTextBorder = true;
                        this.invalidate();
                    }

                    BaseItem pressed = this.pressedItem;
                    BaseItem clicked = this.clickedItem;
                    ImageFreeActivity activity = (ImageFreeActivity) this.actionListener;
                    Logger2.log("ImageFreeActivity", "onSingleTapItemAction");
                    EditController presenter = (EditController) activity.mPresenter;
                    boolean clickedFreeBorderItem = clicked instanceof FreeBorderItem;
                    if (clickedFreeBorderItem) {
                        presenter.editView.updateTitle();
                    } else {
                        presenter.editView.setLoading(false);
                    }
                    boolean pressedTextItem = pressed instanceof TextItem;
                    // Moving from a non-text to a text pins the text and calls onItemRemoved(4).
                    if (!pressedTextItem && clicked instanceof TextItem) {
                        clicked.pinned = true;
                        presenter.editView.onItemRemoved(4);
                    }
                    // Moving from a text to a non-text deletes that text unless isCustomText
                    // reports it as custom, then clears the text selection.
                    if (pressed != clicked && pressedTextItem && !(clicked instanceof TextItem)) {
                        TextItem textItem = ItemUtils.getSelectedTextItem();
                        if (!ItemUtils.isCustomText(presenter.editView, textItem)) {
                            ItemUtils.deleteItem(textItem);
                        }
                        if (textItem != null) {
                            GraphicItemManager.getInstance().resetSelection();
                        }
                        presenter.editView.setLoading(false);
                        Logger2.log("TesterLog-Text", "\u5355\u51fb\u9884\u89c8\u754c\u9762\u53d6\u6d88Text\u7f16\u8f91");
                    }
                    BaseItem overlayItem = ItemUtils.getGridContainerItem();
                    if (clicked instanceof EmojiItem && overlayItem != null) {
                        overlayItem.changed = true;
                    }
                    // A visible background panel hides progress for a text tap. In mode 2 it makes
                    // a tapped FreeBorderItem the collage source and refreshes its thumbnails.
                    if (FragmentStackUtils.isFragmentVisible(activity, FreeBackgroundFragment.class)) {
                        FreeBackgroundFragment backgroundFragment = (FreeBackgroundFragment) FragmentUtils.findFragment(activity,
                                FreeBackgroundFragment.class);
                        if (clicked != null && clicked instanceof TextItem) {
                            activity.hideProgress();
                        } else {
                            BaseMvpPresenter fragmentPresenter = backgroundFragment.presenter;
                            if (fragmentPresenter != null && backgroundFragment.mode == 2) {
                                FreeBackgroundPresenter backgroundPresenter = (FreeBackgroundPresenter) fragmentPresenter;
                                if (clickedFreeBorderItem) {
                                    backgroundPresenter.backgroundItem.setCollageItem((FreeBorderItem) clicked);
                                    backgroundPresenter.backgroundItem.updateTileLayout();
                                    backgroundPresenter.refresh();
                                }
                                int position = backgroundFragment.selectedIndex = backgroundFragment.refreshThumbnails();
                                backgroundFragment.thumbnailAdapter.updateThumbnail(backgroundFragment.thumbnails, position, backgroundFragment.customImageUri);
                            }
                        }
                    }
                }

                this.longPressed = false;
                // An edit press shows the keyboard when a text panel is open. Returning here skips
                // the resets below for this gesture.
                if (this.editClicked) {
                    BaseItem editItem = this.itemManager.getCurrentItem();
                    ImageFreeActivity activity = (ImageFreeActivity) this.actionListener;
                    Logger2.log("ImageFreeActivity", "onClickEditItemAction");
                    if (editItem instanceof TextItem && FragmentStackUtils.isFragmentVisible(activity, ImageTextFragment.class)) {
                        KeyboardUtils.showKeyboard(activity.mEditText);
                    }
                    return true;
                }
                if (this.textWidthAdjusted) {
                    BaseItem resizedItem = this.itemManager.getCurrentItem();
                    if (resizedItem instanceof TextItem) {
                        ((TextItem) resizedItem).resetTextWidth();
                    }
                }

                this.touchDownPoint.set(0.0F, 0.0F);
                this.rotateTouched = false;
                this.rotating = false;

                // A snapped FreeBorderItem gets a final snap and loses its snap flag. If
                // isSelected, that flag and isFlipVertical are cleared and its translate values
                // are restored from its stored max values.
                if (currentItem != null && currentItem instanceof FreeBorderItem) {
                    TransformItem transformItem = (FreeBorderItem) currentItem;
                    if (transformItem.isFlipHorizontal) {
                        this.snapRotation(transformItem);
                        transformItem.isFlipHorizontal = false;
                    }

                    if (transformItem.isSelected) {
                        transformItem.isSelected = false;
                        transformItem.isFlipVertical = false;
                        transformItem.translateY = transformItem.maxWidth;
                        transformItem.translateX = transformItem.maxHeight;
                    }
                } else {
                    // When the current item is not a FreeBorderItem, that restore runs for every
                    // free item still marked isSelected.
                    Iterator<FreeBorderItem> iterator = this.itemManager.freeItems.iterator();

                    while (iterator.hasNext()) {
                        TransformItem transformItem = iterator.next();
                        if (transformItem.isSelected) {
                            transformItem.isSelected = false;
                            transformItem.isFlipVertical = false;
                            transformItem.translateY = transformItem.maxWidth;
                            transformItem.translateX = transformItem.maxHeight;
                        }
                    }
                }

                this.dragged = false;
                this.touchFlags = 0;
                this.pinching = false;
                this.invalidate();
                break;
            }
            case 2: {
                this.moved = true;
                ItemUtils.setGridReady(true);
                if (this.moved) {
                    // Moves during an edit press, or with the finger exactly at the last recorded
                    // point, are consumed without effect.
                    if (this.editClicked || this.lastTouchPoint.x == event.getX() && this.lastTouchPoint.y == event.getY()) {
                        return true;
                    }
                    this.touchFlags |= 2;
                    if (ItemUtils.hasSelection()) {
                        this.showRotateGuide = true;
                        if (this.rotateTouched) {
                            BaseItem currentItem = this.itemManager.getCurrentItem();
                            if (currentItem != null && currentItem instanceof TextItem) {
                                TextItem textItem = (TextItem) currentItem;
                                // Width dragging measures the finger's distance to the edge
                                // through point pairs 2 and 3, and to the opposite edge through
                                // pairs 1 and 4. It acts only when the finger is farther from the
                                // latter.
                                if (!this.touchDownPoint.equals(0.0F, 0.0F)) {
                                    float[] points = textItem.points;
                                    float rightDistance = (float) ColorUtil.pointToLineDistance(points[2], points[3], points[4], points[5], event.getX(),
                                            event.getY());
                                    float leftDistance = (float) ColorUtil.pointToLineDistance(points[0], points[1], points[6], points[7], event.getX(),
                                            event.getY());
                                    if (leftDistance > rightDistance) {
                                        double width = leftDistance / textItem.scale;
                                        float minWidth = textItem.minWidth;
                                        // The unscaled width must stay at least twice the padding
                                        // plus bound width, plus the minimum width, before any
                                        // resize.
                                        if (width >= (textItem.boundPadding + textItem.boundWidth) * 2.0F + minWidth) {
                                            float[] currentPoints = textItem.points;
                                            PointF downPoint = this.touchDownPoint;
                                            // The offset is the change in distance to the far edge
                                            // since the previous point. For example, 210 now and
                                            // 200 before gives 10, and resizeWidth receives 20.
                                            float offset = leftDistance - (float) ColorUtil.pointToLineDistance(currentPoints[0], currentPoints[1],
                                                    currentPoints[6], currentPoints[7], downPoint.x, downPoint.y);
                                            Logger2.log("ItemView", "adjustTextWidth offset = " + offset);
                                            if (offset != 0.0F) {
                                                this.textWidthAdjusted = true;
                                                textItem.resizeWidth(offset * 2.0F);
                                                if (this.actionListener != null) {
                                                    ImageFreeActivity activity = (ImageFreeActivity) this.actionListener;
                                                    if (FragmentStackUtils.isFragmentVisible(activity, ImageTextFragment.class)) {
                                                        ImageTextFragment textFragment = (ImageTextFragment) FragmentUtils.findFragment(activity,
                                                                ImageTextFragment.class);
                                                        if (textFragment != null) {
                                                            textFragment.updateAlignOptions(textItem);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Updating the reference each move keeps the offsets incremental.
                                this.touchDownPoint.set(event.getX(), event.getY());
                            }
                        } else if (System.currentTimeMillis() - this.lastTapTime > 200L) {
                            this.longPressed = false;
                            BaseItem currentItem = this.itemManager.getCurrentItem();
                            this.lastTouch.set(event.getX() - currentItem.getCenter().x, currentItem.getCenter().y - event.getY());
                            // A second pointer switches to pinch mode. handlePinch only changes
                            // FreeBorderItems.
                            if (event.getPointerCount() == 2) {
                                this.pinching = true;
                                this.handlePinch(currentItem, event);
                            }
                            // Grid containers, frozen non-timed items and locked watermarks are
                            // not transformed here.
                            if (!(currentItem instanceof GridContainerItem) && (!this.freezed || currentItem instanceof TimedItem)
                                    && !(currentItem instanceof WatermarkGraphicItem && ((WatermarkGraphicItem) currentItem).locked)) {
                                PointF center = currentItem.getCenter();
                                if (this.dragStartPoint != null && !this.pinching) {
                                    this.currentAngle = ColorUtil.calculateAngle(new PointF((int) event.getX(), (int) event.getY()), center);
                                    // A FreeBorderItem accumulates the raw angle in centerY.
                                    // Within 3 degrees of a multiple of 90 it applies the delta
                                    // and snaps; otherwise it passes the gap between centerY and
                                    // centerX to addRotation. For example, raw 88 snaps and raw 95
                                    // does not.
                                    float delta = this.lastAngle - this.currentAngle;
                                    if (currentItem instanceof FreeBorderItem) {
                                        FreeBorderItem freeBorderItem = (FreeBorderItem) currentItem;
                                        freeBorderItem.centerY += delta;
                                        float remainder = Math.abs(freeBorderItem.centerY % 90.0F);
                                        if (remainder < 3.0F || Math.abs(remainder - 90.0F) < 3.0F) {
                                            freeBorderItem.isFlipHorizontal = true;
                                            freeBorderItem.addRotation(delta);
                                            this.snapRotation(freeBorderItem);
                                        } else {
                                            freeBorderItem.isFlipHorizontal = false;
                                            freeBorderItem.addRotation(freeBorderItem.centerY - freeBorderItem.centerX);
                                        }
                                    } else {
                                        // take the shorter way round when the angle wraps past 180 degrees
                                        if (Math.abs(delta) > 300.0F) {
                                            // For example, last 179 and current -179 give delta
                                            // 358, which becomes -2.
                                            float sign = -delta / Math.abs(delta);
                                            delta = (360.0F - Math.abs(delta)) * sign;
                                        }
                                        BaseItem rotateItem = this.itemManager.getCurrentItem();
                                        if (rotateItem != null) {
                                            // The attach controller may adjust the angle. Rotation
                                            // then goes through both updateRotation and rotate
                                            // about the item centre.
                                            float angle = this.attachRotateController.adjustAngle(rotateItem, -delta);
                                            this.rotating = !this.attachRotateController.attached;
                                            rotateItem.updateRotation(angle);
                                            rotateItem.rotate(angle, rotateItem.getCenterX(), rotateItem.getCenterY());
                                        }
                                        currentItem.endRotate();
                                    }
                                    this.lastAngle = this.currentAngle;
                                    float distance = ColorUtil.calculateDistance(event.getX(), event.getY(), center.x, center.y);
                                    float previousScale = this.lastScale;
                                    // Scale follows the ratio of the new finger-to-centre distance
                                    // to the previous one. Growing stops once the scale ratio
                                    // reaches 5 and shrinking once it reaches 0.2. For example,
                                    // 150 after 100 zooms by 1.5.
                                    if (previousScale != 0.0F && (distance / previousScale > 1.0F ? currentItem.getScaleRatio() < 5.0F : currentItem.getScaleRatio() > 0.2F)) {
                                        currentItem.zoom(distance / this.lastScale, center.x, center.y);
                                    }
                                    this.lastScale = distance;
                                    this.invalidate();
                                } else if (this.touchMode == 1) {
                                    if (!this.pinching) {
                                        if (this.lastTouchPoint != null) {
                                            this.dragged = true;
                                            if (currentItem instanceof FreeBorderItem) {
                                                TransformItem transformItem = (FreeBorderItem) currentItem;
                                                // FreeBorderItems take both deltas directly into
                                                // their translate fields.
                                                float dx = event.getX() - this.lastTouchPoint.x;
                                                float dy = event.getY() - this.lastTouchPoint.y;
                                                // The photo follows the finger: x into translateX, y into translateY.
                                                transformItem.translateX += dx;
                                                transformItem.translateY += dy;
                                            } else {
                                                TextItem textItem;
                                                // Centered-mode text moves only vertically, clamped
                                                // so its first point stays at or below 0 and its
                                                // third point stays within the view height. For
                                                // example, height 1000, points[5] 980 and dy 40 give
                                                // a move of 20.
                                                if (currentItem instanceof TextItem && (textItem = (TextItem) currentItem).isCenteredMode()) {
                                                    float dy = event.getY() - this.lastTouchPoint.y;
                                                    float[] points = currentItem.points;
                                                    if (points[1] + dy < 0.0F) {
                                                        dy = -points[1];
                                                    }
                                                    float translateY = points[5] + dy > getHeight()
                                                            ? getHeight() - currentItem.points[5] : dy;
                                                    textItem.matrix.preTranslate(0.0F, translateY);
                                                    // The points are recomputed from originalPoints
                                                    // through the updated matrix, keeping hit tests and
                                                    // icon placement in step with the move.
                                                    textItem.matrix.mapPoints(textItem.points, textItem.originalPoints);
                                                } else {
                                                    currentItem.translate(event.getX() - this.lastTouchPoint.x,
                                                            event.getY() - this.lastTouchPoint.y);
                                                }
                                            }
                                            // Only successful drags advance lastTouchPoint, so the
                                            // next delta is measured from here.
                                            this.lastTouchPoint.set(event.getX(), event.getY());
                                        }
                                        this.invalidate();
                                    }
                                } else {
                                    this.invalidate();
                                }
                            }
                        }
                        handled = true;
                    } else {
                        handled = false;
                    }
                } else {
                    handled = false;
                }
                if (Math.abs(this.downX - touchX) <= 20 && Math.abs(this.downY - touchY) <= 20) {
                    break;
                }
                this.moved = true;
                break;
            }
            case 5:
                // A second finger stops onDrag from moving grid images until that pointer lifts.
                this.dragEnabled = false;
                break;
            case 6:
                this.firstPinch = true;
                this.dragEnabled = true;
                break;
            case 261:
                this.firstPinch = true;
                break;
            default:
                break;
        }

        // With an item selected and the view not frozen, every event also reaches the gesture
        // detector and the result counts as handled. Otherwise, only canvas dragging outside an
        // item and outside a rotate drag uses it.
        if (this.itemManager.getCurrentItem() != null && !this.freezed && this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(event);
            handled = true;
        } else if (this.dragCanvasEnabled && this.touchMode != 1 && this.dragStartPoint == null) {
            GestureHelper detector = this.gestureDetector;
            if (detector != null && detector.onTouchEvent(event)) {
                handled = true;
            }
        }

        // While an item is selected the event is always consumed, so the rest of the gesture keeps
        // arriving.
        return this.itemManager.getCurrentItem() == null ? handled : true;
    }

    @Override
    public void onMove(MotionEvent event, float x1, float y1, float x2, float y2) {
    }

    @Override
    public void onScale(MotionEvent event, float scaleFactor, float focusX, float focusY) {
        // Pinch scaling acts only with a selection. When the current item is a grid container, the
        // grid's selected image scales instead.
        if (ItemUtils.hasSelection()) {
            BaseItem currentItem = this.itemManager.getCurrentItem();
            if (currentItem instanceof GridContainerItem) {
                GridImageItem gridImageItem = ((GridContainerItem) currentItem).getSelectedItem();
                // The grid image scales unless the view is frozen or in canvas drag, or the
                // selected scale is already at Math.max(scaleLimit, 5) and the factor grows it.
                // For example, at 5.2 a factor of 1.1 is refused and 0.9 is applied.
                if (this.freezed || this.dragCanvasEnabled || gridImageItem == null
                        || !(ItemUtils.getSelectedItemScale() < Math.max(this.scaleLimit, 5.0F)) && !(scaleFactor < 1.0F)) {
                    return;
                }
                // The scale field is set to the product before zoom is called about the image
                // centre.
                gridImageItem.scale = gridImageItem.getScaleRatio() * scaleFactor;
                gridImageItem.zoom(scaleFactor, gridImageItem.getCenterX(), gridImageItem.getCenterY());
            } else {
                // Outside grids, only non-centered text and emojis scale here, under the same
                // upper limit.
                if ((!(currentItem instanceof TextItem) || ((TextItem) currentItem).isCenteredMode()) && !(currentItem instanceof EmojiItem)
                        || !(currentItem.getScaleRatio() < Math.max(this.scaleLimit, 5.0F)) && !(scaleFactor < 1.0F)) {
                    return;
                }
                currentItem.scale = currentItem.getScaleRatio() * scaleFactor;
                currentItem.zoom(scaleFactor, currentItem.getCenterX(), currentItem.getCenterY());
            }
            // Marking the item changed lets later code know it was edited.
            currentItem.changed = true;
            this.invalidate();
        }
    }

    /**
     * Snaps the applied angle to the nearest multiple of 90 when within 3 degrees: 92 → 90, 178 →
     * 180, -88 → -90, -2 → 0. Other angles are left alone. The photo is drawn at the angle, as addRotation leaves it.
     */
    public final void snapRotation(TransformItem item) {
        float remainder = item.centerX % 90.0F;
        if (Math.abs(remainder) < 3.0F) {
            item.centerX -= remainder;
        } else if (Math.abs(remainder) > 87.0F) {
            if (remainder > 0.0F) {
                item.centerX += 90.0F - remainder;
            } else {
                item.centerX -= remainder + 90.0F;
            }
        }
        // degree is set to the negated centerX even when no snap happened.
        item.degree = -item.centerX;

    }

    /**
     * Ends pick mode, recycles the snapshot and redraws so the marker disappears. resetPick only
     * clears the listener and the point and keeps the bitmap.
     */
    public void clearPick() {
        this.colorPickListener = null;
        this.pickPoint = null;
        BitmapUtils.recycle(this.pickSnapshot);
        this.invalidate();
    }

    public void setEnableDrawTextBorder(boolean enable) {
        this.enableDrawTextBorder = enable;
    }

    /** Lays the canvas out again after its container changed size, then redraws. */
    public void updateSize() {
        requestLayout();
        invalidate();
    }

    public void setFreezed(boolean freezed) {
        this.freezed = freezed;
    }

    public void setIsDragCanvasEnabled(boolean enabled) {
        this.dragCanvasEnabled = enabled;
    }

    public void setItemViewActionChangedListener(ItemViewActionListener listener) {
        this.actionListener = listener;
    }

    public void setLock(boolean locked) {
        this.locked = locked;
    }

    public void setLockSelection(boolean locked) {
        this.selectionLocked = locked;
    }

    /**
     * Texts and emojis stay above the other items (the loader puts them last), so any other item
     * is not brought above one of them.
     */
    public static boolean mustStayBelow(BaseItem item, BaseItem other) {
        boolean itemOnTop = item instanceof TextItem || item instanceof EmojiItem;
        boolean otherOnTop = other instanceof TextItem || other instanceof EmojiItem;
        // True only when a non-text, non-emoji item meets a text or emoji. Two texts, or a text
        // and an emoji, give false.
        return !itemOnTop && otherOnTop;
    }

    public final void drawRotateGuide(Canvas canvas, PointF center, int size, Paint paint) {
        // The half-length is split into stroke-width segments and only even segments are drawn, so
        // dashes and gaps are equal. For example, size 100 with stroke 4 gives 25 segments and 13
        // dashes on each arm.
        int count = (int) ((float) size / this.borderStrokeWidth);
        // Integer division halves the size, so an odd size loses half a pixel.
        float halfSize = (float) (size / 2);
        float startX = center.x - halfSize;

        for (int i = 0; i < count; ++i) {
            if (i % 2 == 0) {
                canvas.drawLine(startX + this.borderStrokeWidth * (float) i, center.y, startX + this.borderStrokeWidth * (float) (i + 1), center.y, paint);
            }
        }

        float startY = center.y - halfSize;
        for (int i = 0; i < count; ++i) {
            if (i % 2 == 0) {
                canvas.drawLine(center.x, startY + this.borderStrokeWidth * (float) i, center.x, startY + this.borderStrokeWidth * (float) (i + 1), paint);
            }
        }

    }

    public void resetPick() {
        this.colorPickListener = null;
        this.pickPoint = null;
    }

    /**
     * Runs only on a valid snapshot. getPixel outside the bitmap throws IllegalArgumentException,
     * which is caught, so dragging off the edge keeps the previous colour.
     */
    public final void pickColorAt(int x, int y) {
        if (BitmapUtils.isValid(this.pickSnapshot)) {
            try {
                this.pickPoint.set(x, y);
                int pixel = this.pickSnapshot.getPixel(x, y);
                this.pickedColor = pixel;
                ColorPickListener listener = this.colorPickListener;
                // Fully transparent pixels (0) update the marker but are not reported to the
                // listener.
                if (listener != null && pixel != 0) {
                    listener.onColorPicked(pixel);
                }
                this.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True from a successful startColorPick until clearPick or resetPick.
     */
    public boolean isColorPicking() {
        return this.colorPickListener != null || this.pickPoint != null;
    }

    /**
     * Reuses a valid snapshot or allocates one at the view's size. An unlaid-out view of size zero
     * makes createBitmap throw, which is caught, and the method returns false.
     */
    public boolean startColorPick(ColorPickListener listener, boolean drawBackground) {
        if (!BitmapUtils.isValid(this.pickSnapshot)) {
            try {
                this.pickSnapshot = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (BitmapUtils.isValid(this.pickSnapshot)) {
            try {
                Canvas canvas = new Canvas(this.pickSnapshot);
                // The snapshot is painted black, then optionally the free background, then the
                // view itself. pickPoint is still null during that draw, so the crosshair is not
                // captured in the sampled image.
                canvas.drawColor(Color.BLACK);
                FreeBackgroundItem background = FreeDataManager.getInstance().backgroundItem;
                if (background != null && drawBackground) {
                    background.draw2(canvas);
                }
                this.draw(canvas);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            this.colorPickListener = listener;
            this.pickPoint = new Point();
            this.crossGap = DensityUtils.dpToPx(this.getContext(), 3.0F);
            this.crossStroke = DensityUtils.dpToPx(this.getContext(), 2.0F);
            this.pickRadius = DensityUtils.dpToPx(this.getContext(), 35.0F);
            // Picking starts at the view centre so a colour is reported before the first touch.
            this.pickColorAt(this.getWidth() / 2, this.getHeight() / 2);
            return true;
        }
        return false;
    }

    /**
     * Acts only on a FreeBorderItem under exactly two pointers. The first call after a reset
     * records the pointer distance and angle; later calls rotate with the same 90-degree snapping
     * as the one-finger path and scale by the distance ratio.
     */
    public final void handlePinch(BaseItem item, MotionEvent event) {
        if (item instanceof FreeBorderItem && event.getPointerCount() == 2) {
            FreeBorderItem freeBorderItem = (FreeBorderItem) item;
            if (this.firstPinch) {
                this.firstPinch = false;
                this.lastScale = ColorUtil.getPointerDistance(event);
                this.lastAngle = ColorUtil.getPointerAngle(event);
            } else {
                this.currentAngle = ColorUtil.getPointerAngle(event);
                float delta = this.lastAngle - this.currentAngle;
                freeBorderItem.centerY += delta;
                float remainder = Math.abs(freeBorderItem.centerY % 90.0F);
                if (remainder < 3.0F || Math.abs(remainder - 90.0F) < 3.0F) {
                    freeBorderItem.isFlipHorizontal = true;
                    freeBorderItem.addRotation(delta);
                    this.snapRotation(freeBorderItem);
                } else {
                    freeBorderItem.isFlipHorizontal = false;
                    freeBorderItem.addRotation(freeBorderItem.centerY - freeBorderItem.centerX);
                }

                this.lastAngle = this.currentAngle;
                float distance = ColorUtil.getPointerDistance(event);
                float previousScale = this.lastScale;
                // Growth stops once the scale ratio reaches 5 and shrinking once it reaches 0.2.
                // For example, pointers moving from 200 to 220 apart scale by 1.1.
                if (previousScale != 0.0F && (distance / previousScale > 1.0F ? freeBorderItem.getScaleRatio() < 5.0D : freeBorderItem.getScaleRatio() > 0.2D)) {
                    freeBorderItem.scaleBy(distance / this.lastScale);
                }

                this.lastScale = distance;
                this.invalidate();
            }
        }

    }

    /**
     * Receives each non-zero ARGB value sampled while picking.
     */
    public interface ColorPickListener {
        void onColorPicked(int color);
    }

    /**
     * Handles rotation reported by the gesture detector. A grid container rotates its selected
     * image, except when the image is in positionMode 7, which returns false. Outside grids, only
     * non-centered text and emojis rotate; other items return true unchanged.
     */
    public class ScaleGestureListener extends RotationGestureDetector.SimpleListener {
        @Override
        public boolean onRotate(RotationGestureDetector detector) {
            float delta = detector.getRotationDelta();
            BaseItem item = ItemView2.this.itemManager.getCurrentItem();
            if (item instanceof GridContainerItem) {
                GridImageItem gridImageItem = ((GridContainerItem) item).getSelectedItem();
                item = gridImageItem;
                if (item == null || gridImageItem.positionMode == 7) {
                    return false;
                }
            } else if ((!(item instanceof TextItem) || ((TextItem) item).isCenteredMode()) && !(item instanceof EmojiItem)) {
                return true;
            }

            float angle = ItemView2.this.getAttachRotateController().adjustAngle(item, delta);
            ItemView2 itemView = ItemView2.this;
            // rotating stays false while the controller reports attached, which keeps the dashed
            // guide hidden.
            itemView.rotating = !itemView.getAttachRotateController().attached;
            item.rotate(angle, item.getCenterX(), item.getCenterY());
            ItemView2.this.invalidate();
            return true;
        }

        @Override
        public void onRotateEnd(RotationGestureDetector detector) {
        }
    }

    /**
     * Declares no methods. The code casts it to ImageFreeActivity wherever it is used.
     */
    public interface ItemViewActionListener {
    }
}
