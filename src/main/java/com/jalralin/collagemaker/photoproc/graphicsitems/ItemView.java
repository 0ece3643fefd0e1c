/*
 * Draws all collage items that ItemUtils provides and turns touches into selecting, dragging,
 * rotating, scaling and edge-adjusting of the selected item. onTouch passes each event down a
 * chain: mosaic brush helper, colour picker, mirror-slot dragging, watermark handles and strokes,
 * then the swap helper. The first stage that consumes the event returns, and anything left goes to
 * the view's own DOWN/MOVE/UP handling. The gesture detector calls back into onItemDrag,
 * onPinchRotate and RotateGestureListener.onRotate, which change the selected item's matrices.
 * onDraw rebuilds the control hit rectangles on each pass, and the next ACTION_DOWN tests against
 * them, so hit testing depends on an earlier draw.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import unnamed.FeatureFlags;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.appcompat.app.AppCompatActivity;

import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMirrorFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMosaicBrushFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRotateFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.widget.EditLayoutView;

import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;
import unnamed.ActionRunnable1;
import unnamed.ActionRunnable2;
import unnamed.AppPreferences;
import unnamed.AttachRotateController;
import unnamed.BackgroundItem2;
import unnamed.BaseActivity3;
import unnamed.BaseItem;
import unnamed.BasePresenter;
import unnamed.BitmapUtils;
import unnamed.BoundsHelper;
import unnamed.ColorResourcesUtils;
import unnamed.ColorUtil;
import unnamed.CustomStickerItem;
import unnamed.DelayedZoomRunnable;
import unnamed.DensityUtils;
import unnamed.DeviceUtils;
import unnamed.DoodleTool;
import unnamed.EmojiItem;
import unnamed.FragmentStackUtils;
import unnamed.FragmentUtils;
import unnamed.FrameItem;
import unnamed.GestureHelper;
import unnamed.GestureHelperFactory;
import unnamed.GraphicItemManager;
import unnamed.GridViewPort;
import unnamed.GridContainerItem;
import unnamed.GridImageItem;
import unnamed.HintDismissRunnable;
import unnamed.ImageEditView;
import unnamed.ImageItem3;
import unnamed.ItemAdjustSwapHelper;
import unnamed.ItemMirrorHelper;
import unnamed.ItemMosaicBrushHelper;
import unnamed.ItemSwapHelper;
import unnamed.ItemTouchController;
import unnamed.ItemUtils;
import unnamed.LayoutCatalog;
import unnamed.Logger2;
import unnamed.MatrixUtils;
import unnamed.MirrorImageItem;
import unnamed.MosaicBrushItem;
import unnamed.PlaybackListener;
import unnamed.RotateHelper;
import unnamed.RotationGestureDetector;
import unnamed.Segment;
import unnamed.ShapeFactory;
import unnamed.SwapDragItem;
import unnamed.SwapHelper;
import unnamed.TextItem;
import unnamed.TimedItem;
import unnamed.TouchListener;
import unnamed.UiHandlerHolder;
import unnamed.UiUtils;
import androidx.core.view.ViewCompat;
import unnamed.WatermarkGraphicItem;

public class ItemView extends View implements View.OnTouchListener, TouchListener,
        ItemAdjustSwapHelper.Callback {

    /**
     * Marker interface with no methods; every use in this class casts the listener to
     * ImageEditActivity.
     */
    public interface ItemViewActionListener {
    }

    /**
     * Called by pickColorAt with each sampled pixel that is not fully transparent.
     */
    public interface OnColorPickListener {
        void onColorPick(int pickedColor);
    }

    /**
     * Selection recorded at the start of each ACTION_DOWN, before the hit test runs. It is
     * compared with newSelectedItem to detect a repeat tap and is passed to the activity's
     * touch-down and double-tap callbacks.
     */
    public BaseItem lastSelectedItem;
    /**
     * Item picked by the latest ACTION_DOWN hit test, or null when the touch hit nothing. With
     * selectionLocked it is set only when the locked selection is a grid container.
     */
    public BaseItem newSelectedItem;
    /**
     * Integer ACTION_DOWN position. Each ACTION_MOVE compares the current point with it and sets
     * movedBeyondSlop once either axis differs by more than 20 px.
     */
    public int downX;
    public int downY;
    /**
     * When true, invalidate keeps the view on a software layer regardless of the item checks.
     */
    public boolean forbidHardAcc;
    /**
     * False from ACTION_DOWN until a move strays more than 20 px from downX/downY. Drag, rotate
     * and stretch handling in ACTION_MOVE run only once it is set, and ACTION_UP uses it to decide
     * whether to drop a grid-container selection.
     */
    public boolean movedBeyondSlop;
    /**
     * Copied onto a selected TextItem's pinned flag in onDraw. When false, a selected text item
     * gets no frame or buttons, and text moves are reported through notifyItemMoved on ACTION_UP.
     */
    public boolean drawTextBorder;
    public boolean onlyCustomSticker;
    public boolean disableRotate;
    /**
     * Set by startColorPick and cleared by clearColorPick or clearColorPickState.
     */
    public OnColorPickListener colorPickListener;
    /**
     * Off-screen render of the view made by startColorPick, which pickColorAt reads pixels from.
     * It is reused while BitmapUtils reports it valid and is recycled in clearColorPick.
     */
    public Bitmap snapshotBitmap;
    /**
     * Non-null exactly while colour picking is active. onTouch then sends every event to
     * pickColorAt, and onDraw draws the marker at this point.
     */
    public Point pickPoint;
    /**
     * Last sampled pixel; onDraw uses it for the marker ring colour.
     */
    public int pickedColor;
    /**
     * Marker arm length, arm thickness and ring radius in pixels. They are computed from 3 dp, 2
     * dp and 35 dp each time startColorPick succeeds.
     */
    public int pickMarkerSize;
    public int pickMarkerStroke;
    public int pickCircleRadius;
    public boolean isDestroyed;
    public boolean isLocked;
    /**
     * While set, ACTION_MOVE returns true at once without dragging; ACTION_UP and ACTION_CANCEL
     * clear it.
     */
    public boolean interceptTouch;
    /**
     * Set when a drag move sees two pointers. handleRotateAndMove then neither rotates by handle
     * nor translates until ACTION_UP clears it.
     */
    public boolean twoFingerGesture;
    /**
     * 1 when the last ACTION_DOWN landed on an item (or on the locked selection), 0 otherwise.
     * handleRotateAndMove translates only at 1, and dispatchToRotateDetector forwards events only
     * when it is not 1.
     */
    public int touchTargetState;
    /**
     * Its isReady() decides whether onItemDrag limits grid-image moves through boundsHelper and
     * which scale limit onPinchRotate applies. onItemDrag moves nothing while it is null.
     */
    public PlaybackListener attachStatusListener;
    public ItemViewActionListener itemViewActionListener;
    /**
     * Finger offset from the selected item's centre, with y measured upwards (centre y minus touch
     * y). It is set on a rotate-handle press and on each drag move.
     */
    public PointF touchOffset = new PointF();
    public PointF downOffset = new PointF();
    /**
     * Last finger position while the stretch handle is dragged. (0,0) means there is no previous
     * point, so the first adjustTextWidth call only records the position.
     */
    public PointF stretchLastPoint = new PointF();
    /**
     * Set on ACTION_DOWN. On a second pointer it stays true only if a listener exists and
     * doubleFingerZoom is on, and ACTION_POINTER_UP clears it. onItemDrag moves nothing while it
     * is false.
     */
    public boolean canDrag = false;
    /**
     * Blocks onItemDrag, pinch scaling of grid images and arming the swap long-press on
     * ACTION_DOWN.
     */
    public boolean freezed = false;
    public boolean onlyImageEnabled = false;
    /**
     * Pinch-zoom ceiling. Overlays use max(maxScale, 15) and grid images max(maxScale, 5), so
     * values below those floors have no effect. A shrinking step (factor below 1) is not blocked
     * by this limit.
     */
    public float maxScale = 5.0f;
    /**
     * Set when ACTION_DOWN hits editRect. The edit callback fires on ACTION_UP, and drag moves are
     * ignored until then.
     */
    public boolean editButtonPressed = false;
    /**
     * Set when ACTION_DOWN hits stretchRect. Drag moves then resize the text width through
     * adjustTextWidth instead of moving the item.
     */
    public boolean stretchPressed = false;
    /**
     * Set once adjustTextWidth actually resizes; on ACTION_UP it makes the selected TextItem call
     * resetTextWidth.
     */
    public boolean textWidthChanged = false;
    /**
     * Set by each translate step in handleRotateAndMove and cleared at the end of ACTION_UP.
     */
    public boolean textMoved = false;
    /**
     * When set, onItemDrag replaces the boundsHelper result with the rotateHelper correction.
     */
    public boolean checkBounds = false;
    public boolean doubleFingerZoom = false;
    public boolean translateAnimation = false;
    public boolean referCanvasEdgeZoom = false;
    /**
     * Hit rectangles of the selection's delete, edit, rotate, mirror and stretch controls. onDraw
     * empties them on each pass and sets only those it draws, so a control that was not drawn
     * cannot be hit on the next ACTION_DOWN.
     */
    public RectF deleteRect = new RectF();
    public RectF editRect = new RectF();
    public RectF rotateRect = new RectF();
    public RectF mirrorRect = new RectF();
    public RectF stretchRect = new RectF();
    /**
     * Finger-to-centre distance from the previous rotate-handle move. A rotate-handle press sets
     * it to 0, so the first move only records a baseline and does not scale.
     */
    public float lastPinchDistance = 1.0f;
    /**
     * Angles of the finger about the item centre on this and the previous rotate-handle move;
     * their difference is the rotation step.
     */
    public float currentAngle = 0.0f;
    public float previousAngle = 0.0f;
    /**
     * Non-null from a rotate-handle press until ACTION_UP. It marks a rotate-handle drag in
     * handleRotateAndMove and keeps dispatchToRotateDetector idle.
     */
    public PointF touchDownPoint = null;
    /**
     * When set, ACTION_DOWN keeps the current selection and only checks whether the touch falls on
     * it.
     */
    public boolean selectionLocked = false;
    /**
     * Time of the last selecting ACTION_DOWN. Drag moves start only once more than 200 ms have
     * passed since it, and ACTION_UP resets it to 0.
     */
    public long pressStartTime = 0L;
    /**
     * With previousTouchPoint, detects a double tap: a second hit within 200 ms on an item that
     * contains the earlier touch point.
     */
    public long lastDownTime = 0L;
    /**
     * Last touch point. It is also the baseline for each translate step in handleRotateAndMove,
     * which advances it after every step.
     */
    public PointF previousTouchPoint = new PointF(-1.0f, -1.0f);
    /**
     * Set when ACTION_DOWN hits the same item and cell again at least 200 ms after the previous
     * down. ACTION_UP then reports a re-selection, and a drag that starts moving the item clears
     * it.
     */
    public boolean selectedAgain = false;
    /**
     * Bit 2 is set by a drag move and bit 1 by ACTION_UP, so a value of exactly 1 at ACTION_UP
     * means a tap without a drag. It returns to 0 at the end of ACTION_UP.
     */
    public int touchFlags = 0;
    /**
     * When set, pinch does not scale grid images and dispatchToRotateDetector may forward events.
     */
    public boolean isDragCanvasEnabled = false;
    /**
     * Turns off drawing and touch handling of the cell-edge adjust handles.
     */
    public boolean disableAdjustDrag = false;
    /**
     * Set while a rotation is not snapped by attachRotateController; onDraw then draws the dashed
     * cross, and ACTION_UP clears it.
     */
    public boolean showRotateGuide = false;
    /**
     * Layer paints used in onDraw; the constructor gives them MULTIPLY and DST_ATOP transfer
     * modes.
     */
    public Paint multiplyPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Paint dstAtopPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Paint guidePaint = new Paint();
    public boolean forbidDoubleTap = false;
    public boolean forbidSwap = false;
    /**
     * Reused for the colour-picker marker; onDraw sets its style, colour and stroke before each
     * shape.
     */
    public Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Posted 200 ms after a tap-only ACTION_UP; a double tap and destroy remove it.
     */
    public Runnable longPressRunnable = new ActionRunnable2(this, 3);
    /**
     * Posted 500 ms after ACTION_POINTER_UP; destroy removes it.
     */
    public Runnable postDelayedRunnable = new ActionRunnable1(this, 2);
    public AttachRotateController attachRotateController = new AttachRotateController();
    /**
     * Device check read once in the constructor; invalidate returns to a hardware layer only when
     * this is true.
     */
    public boolean useHardwareLayer;
    /**
     * Shared GraphicItemManager instance. Its items list order is the hit-test order, with the
     * last index on top.
     */
    public GraphicItemManager itemManager;
    /**
     * Created with this view as its TouchListener, so its callbacks arrive in onItemDrag and
     * onPinchRotate, and with a RotateGestureListener for rotation.
     */
    public GestureHelper gestureDetector;
    public SwapHelper swapHelper;
    public ItemAdjustSwapHelper itemAdjustSwapHelper;
    public RotateHelper rotateHelper;
    public ItemTouchController itemFlipHelper;
    public ItemSwapHelper itemSwapHelper;
    public ItemMosaicBrushHelper itemMosaicBrushHelper;
    public ItemMirrorHelper itemMirrorHelper;
    /**
     * Control bitmaps decoded in the constructor. If any of the four is null, onDraw draws no
     * selection frame or buttons.
     */
    public Bitmap deleteIcon;
    public Bitmap rotateIcon;
    public Bitmap editIcon;
    public Bitmap mirrorIcon;
    public Drawable stretchIcon;
    /**
     * Limits image and item moves to a rectangle. After each limitTranslate, its xBounded and
     * yBounded flags drive updateEdgeBounds, and ACTION_UP calls reset().
     */
    public BoundsHelper boundsHelper;
    /**
     * Dash length of the rotate guide and the stroke width of guidePaint.
     */
    public float gridStep;
    /**
     * Edge indicators whose bounds updateEdgeBounds sets; onDraw draws each one only while its
     * bounds are non-empty.
     */
    public NinePatchDrawable horizontalEdgeDrawable;
    public NinePatchDrawable verticalEdgeDrawable;

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview the constructor stops here, leaving every helper, icon and
        // the item manager null.
        if (isInEditMode()) {
            return;
        }
        // Starts on a hardware layer when the device check allows it. The item checks at the end
        // of the constructor may switch it back to software.
        useHardwareLayer = DeviceUtils.isHardwareAccelerationEnabled(context);

        if (useHardwareLayer) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        setOnTouchListener(this);
        itemManager = GraphicItemManager.getInstance();

        // Before any real touch reaches the detector, it receives one synthetic ACTION_UP at (0,0)
        // with time 0.
        gestureDetector = GestureHelperFactory.create(context, this, new RotateGestureListener());
        MotionEvent ev = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, 0.0f, 0.0f, 0);
        gestureDetector.onTouchEvent(ev);

        swapHelper = SwapHelper.getInstance(context.getApplicationContext());
        // This view is passed twice: once as the helper's view and once as its Callback.
        itemAdjustSwapHelper = new ItemAdjustSwapHelper(context.getApplicationContext(), this, this);
        rotateHelper = new RotateHelper(this);
        itemFlipHelper = new ItemTouchController(context.getApplicationContext(), this);
        itemSwapHelper = new ItemSwapHelper(context.getApplicationContext(), this);
        itemMosaicBrushHelper = new ItemMosaicBrushHelper(this);
        itemMirrorHelper = new ItemMirrorHelper(this);
        deleteIcon = BitmapUtils.decodeResource(getResources(), R.drawable.j8);
        rotateIcon = BitmapUtils.decodeResource(getResources(), R.drawable.jb);
        editIcon = BitmapUtils.decodeResource(getResources(), R.drawable.j9);
        mirrorIcon = BitmapUtils.decodeResource(getResources(), R.drawable.ja);
        stretchIcon = ColorResourcesUtils.DrawableLoader.getDrawable(getContext(), R.drawable.t6);
        // Both limits are converted from dp; for example, 5 dp and 10 dp become 15 and 30 px at
        // density 3.
        boundsHelper = new BoundsHelper(DensityUtils.dp2px(context, 5.0f),
                DensityUtils.dp2px(context, 10.0f));

        /* 辅助虚线每段的长度，最小为2 */
        gridStep = context.getResources().getDisplayMetrics().density * 2.0f;
        // Dash length is 2 dp with a floor of 2 px: density 3 gives 6, while density 0.75 gives
        // 1.5, which is raised to 2.
        if (gridStep < 2.0f) {
            gridStep = 2.0f;
        }

        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(gridStep);
        guidePaint.setColor(getResources().getColor(R.color.dq));

        dstAtopPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        multiplyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        // The casts require both resources to be nine-patch drawables; anything else throws
        // ClassCastException here.
        horizontalEdgeDrawable = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.c1);
        verticalEdgeDrawable = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.c0);

        // Same item checks as invalidate minus forbidHardAcc: any blend item, free mode, a text
        // item or any graphic item forces a software layer.
        TextItem text = ItemUtils.getTextItem();
        int graphicItemCount = ItemUtils.getGraphicItems().size();
        boolean hasTextItems = text != null || graphicItemCount > 0;
        if ((ItemUtils.hasBlendItems() || ItemUtils.isFreeMode() || hasTextItems)
                && getLayerType() != View.LAYER_TYPE_SOFTWARE) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * If the selected grid image is below the minimum zoom, a zoom back to the activity's target
     * scale is posted. The minimum is 0.1 unless translateAnimation is set. Returns true when
     * posted; otherwise returns handled unchanged.
     */
    public boolean restoreMinZoom(View view, boolean handled) {
        ImageItem3 itemUnderTouch = ItemUtils.getSelectedImageItem();
        ItemViewActionListener listener = this.itemViewActionListener;
        // For example, with translateAnimation off the floor is 0.1, so a grid image at scale 0.08
        // gets a zoom posted toward the activity's target scale, provided a listener is set.
        float minZoomScale = listener != null && this.translateAnimation && itemUnderTouch != null
                ? ((ImageEditActivity) listener).getTargetZoomScale() : 0.1f;
        if (itemUnderTouch instanceof GridImageItem && itemUnderTouch.getScale() < minZoomScale) {
            itemUnderTouch.getBounds();
            ItemViewActionListener listener1 = this.itemViewActionListener;
            if (listener1 != null) {
                view.post(new DelayedZoomRunnable(
                        this, itemUnderTouch, ((ImageEditActivity) listener1).getTargetZoomScale(),
                        this.translateAnimation));
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Renders the view into a snapshot the picker reads from. The ARGB_8888 bitmap is reused while
     * valid. With withBackground true the background is drawn first and the frame clip is skipped.
     * On failure it returns false and picking does not start.
     */
    public boolean startColorPick(OnColorPickListener onColorPickListener, boolean withBackground) {
        // A new bitmap is made only when the old one is not valid. A failed allocation is logged,
        // and the check below then returns false.
        if (!BitmapUtils.isValid(this.snapshotBitmap)) {
            try {
                this.snapshotBitmap = Bitmap.createBitmap(
                        getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!BitmapUtils.isValid(this.snapshotBitmap)) {
            return false;
        }
        try {
            Canvas canvas = new Canvas(this.snapshotBitmap);
            // Opaque black is drawn first, so pixels nothing draws over, including everything
            // outside the frame clip, read as black rather than transparent.
            canvas.drawColor(0xff000000);
            FrameItem frameItem = ItemUtils.getFrameItem();
            if (frameItem != null && frameItem.hasMask() && !withBackground) {
                // hideFrame is set only while this snapshot is drawn.
                frameItem.hideFrame = true;
                int width = canvas.getWidth();
                int height = canvas.getHeight();
                float offsetX = 0.0f;
                float offsetY;
                // The frame shape is sized to the shorter side and centred on the longer one. On
                // 1080x1920 the side is 1080 and the offset is (0, 420). It is then scaled by
                // frameScale about the canvas centre.
                if (width >= height) {
                    offsetY = 0.0f;
                    offsetX = (width - height) / 2.0f;
                } else {
                    offsetY = (height - width) / 2.0f;
                }
                Path framePath = ShapeFactory.createPath(Math.min(width, height), frameItem.maskShapeIndex);
                Matrix matrix = new Matrix();
                matrix.postTranslate(offsetX, offsetY);
                float frameScale = frameItem.frameScale;
                matrix.postScale(frameScale, frameScale, canvas.getWidth() / 2.0f, canvas.getHeight() / 2.0f);
                framePath.transform(matrix);
                canvas.clipPath(framePath);
            }
            // With withBackground true, the background item is drawn before the view's own
            // content, because the frame clip was skipped.
            BackgroundItem2 bg = ItemUtils.getBackgroundItem();
            if (bg != null && withBackground) {
                bg.draw2(canvas);
            }
            // draw runs this view's own onDraw into the bitmap, so whatever onDraw paints for the
            // current selection is captured too.
            draw(canvas);
            if (frameItem != null) {
                frameItem.hideFrame = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        this.colorPickListener = onColorPickListener;
        // A new pickPoint turns picking on; from here onTouch sends every event to pickColorAt.
        this.pickPoint = new Point();
        this.pickMarkerSize = DensityUtils.dp2px(getContext(), 3.0f);
        this.pickMarkerStroke = DensityUtils.dp2px(getContext(), 2.0f);
        this.pickCircleRadius = DensityUtils.dp2px(getContext(), 35.0f);
        // The first sample is the view centre, for example (540, 960) on a 1080x1920 view.
        pickColorAt(getWidth() / 2, getHeight() / 2);
        return true;
    }

    /**
     * The gesture detector sees events only while an item is selected; it then returns true,
     * otherwise handled.
     */
    public boolean dispatchToGestureDetector(MotionEvent event, boolean handled) {
        boolean hasSelection = this.itemManager.getSelectedItem() != null && this.gestureDetector != null;
        if (hasSelection) {
            this.gestureDetector.onTouchEvent(event);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onLayoutFlagsChanged(int flags) {
        // Forwards the flags to the activity's EditLayoutView; nothing happens without a listener
        // or that view.
        ItemViewActionListener listener = this.itemViewActionListener;
        if (listener != null) {
            EditLayoutView editLayoutView = ((ImageEditActivity) listener).mEditLayoutView;
            if (editLayoutView != null) {
                editLayoutView.invalidateByFlags(flags);
            }
        }
    }

    @Override
    public void onResetEditLayout() {
        ItemViewActionListener listener = this.itemViewActionListener;
        if (listener != null) {
            EditLayoutView editLayoutView = ((ImageEditActivity) listener).mEditLayoutView;
            if (editLayoutView != null) {
                // The spring's end value 0 is the docked (resting) offset.
                editLayoutView.dockSpring.setEndValue(0);
            }
        }
    }

    @Override
    public void onItemDrag(MotionEvent motionEvent, float dx, float dy) {
        // dx and dy are this step's finger deltas from the gesture helper.
        BaseItem itemUnderTouch = this.itemManager.getSelectedItem();
        // During a swap drag the floating item follows the finger. The first grid container found
        // under the finger marks its selected cell as the swap target, and resetSwap is called.
        if (itemUnderTouch instanceof SwapDragItem) {
            ItemAdjustSwapHelper adjustSwapHelper = this.itemAdjustSwapHelper;
            GraphicItemManager manager = adjustSwapHelper.itemManager;
            GridContainerItem gridContainerItem = (GridContainerItem) manager.gridContainer;
            SwapDragItem swapDragItem = (SwapDragItem) manager.swapDragItem;
            if (swapDragItem != null && gridContainerItem != null && gridContainerItem.swapping) {
                swapDragItem.translate(dx, dy);
                // Scanning from the last index reaches the topmost item first.
                for (int size = adjustSwapHelper.itemManager.items.size() - 1; size >= 0; size--) {
                    BaseItem baseItem = adjustSwapHelper.itemManager.items.get(size);
                    if (baseItem.containsPoint(motionEvent.getX(), motionEvent.getY())
                            && baseItem instanceof GridContainerItem) {
                        ((GridContainerItem) baseItem).getSelectedItem().swapTarget = true;
                        adjustSwapHelper.resetSwap();
                        return;
                    }
                }
                // The redraw runs only when no container was under the finger; the early return
                // above skips it.
                View itemView = adjustSwapHelper.getItemView();
                if (itemView != null) {
                    itemView.invalidate();
                }
            }
            return;
        }
        if (itemUnderTouch == null) {
            return;
        }
        boolean singlePointer = motionEvent.getPointerCount() == 1;
        // Nothing moves while freezed, or after a second pointer went down without double-finger
        // zoom enabled.
        if (!this.freezed && this.canDrag) {
            // A canvas-mode sticker ignores one-finger drags here; two fingers pan the sticker
            // together with its canvas.
            if (itemUnderTouch instanceof CustomStickerItem && ((CustomStickerItem) itemUnderTouch).canvasMode) {
                if (singlePointer) {
                    return;
                }
                CustomStickerItem stickerItem = (CustomStickerItem) itemUnderTouch;
                RotateHelper rotateHelper = this.rotateHelper;
                GestureHelper gestureHelper = this.gestureDetector;
                float[] corrected;
                // A correction is computed only when the canvas scale differs from 1 by more than
                // 1e-5; at scale 1 the move becomes (0,0). Otherwise the move is the correction
                // plus the delta; for example, a correction of (-4, 0) turns dx 10 into 6.
                if (rotateHelper.itemView != null
                        && !(Math.abs(MatrixUtils.getScale(stickerItem.canvasMatrix) - 1.0f) <= 1e-05f)) {
                    rotateHelper.tempMatrix.set(stickerItem.canvasMatrix);
                    rotateHelper.tempMatrix.postTranslate(dx, dy);
                    float[] correction = rotateHelper.getTranslateCorrection(stickerItem);
                    ViewParent parent = rotateHelper.itemView.getParent();
                    if (gestureHelper != null && !gestureHelper.isInGesture()) {
                        int edgeState = rotateHelper.edgeState;
                        // Outside a gesture, the parent may intercept again when edgeState is 2,
                        // when it is 0 with dx of at least 1, or when it is 1 with dx of at most
                        // -1. During a gesture, interception stays disallowed.
                        if ((edgeState == 2 || (edgeState == 0 && dx >= 1.0f) || (edgeState == 1 && dx <= -1.0f)) && parent != null) {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    } else if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    corrected = new float[]{correction[0] + dx, correction[1] + dy};
                } else {
                    corrected = new float[]{0.0f, 0.0f};
                }
                if (corrected.length == 2) {
                    dx = corrected[0];
                    dy = corrected[1];
                }
                CustomStickerItem customStickerItem = ItemUtils.getSelectedCustomStickerItem();
                if (customStickerItem != null) {
                    // Both matrices shift by the same delta so the sticker stays aligned with its
                    // canvas. updateMappedPoints is called between them.
                    customStickerItem.matrix.postTranslate(dx, dy);
                    customStickerItem.updateMappedPoints();
                    customStickerItem.canvasMatrix.postTranslate(dx, dy);
                }
                // The background view redraws on the next animation frame so it follows the moved
                // canvas.
                ItemViewActionListener listener = this.itemViewActionListener;
                if (listener != null) {
                    View mBackgroundView = ((ImageEditActivity) listener).mBackgroundView;
                    if (mBackgroundView != null) {
                        mBackgroundView.postInvalidateOnAnimation();
                    }
                }
                invalidate();
                return;
            }

            // Normally the selected grid image moves. With several fingers on a drawing watermark
            // or a mosaic brush item, the container's first cell moves instead.
            GridImageItem imageItem = this.itemManager.getSelectedImageItem();
            if (!singlePointer && ((itemUnderTouch instanceof WatermarkGraphicItem
                    && ((WatermarkGraphicItem) itemUnderTouch).drawing)
                    || itemUnderTouch instanceof MosaicBrushItem)) {
                imageItem = ((GridContainerItem) this.itemManager.gridContainer).getItem(0);
            }
            if (imageItem == null) {
                return;
            }
            // A locked image does not move, but the grid-ready flag and redraw below still run.
            if (!imageItem.locked) {
                PlaybackListener listener = this.attachStatusListener;
                if (listener != null) {
                    boolean attached = listener.isReady();
                    // The move is limited to the cell's inner bounds only when isReady() is true;
                    // otherwise the raw delta is used.
                    PointF bounded = this.boundsHelper.limitTranslate(dx, dy, imageItem.viewPort.getInnerBounds(),
                            imageItem.getBounds());
                    float moveX = attached ? bounded.x : dx;
                    float moveY = attached ? bounded.y : dy;
                    // With checkBounds set, the bounded values are replaced by the rotateHelper
                    // correction. When the image scale minus the stored TargetZoomScale (default
                    // 0.1) is at most 1e-5, the move becomes zero; for example, scale 0.1 against
                    // 0.1 gives no move.
                    if (this.checkBounds) {
                        RotateHelper rotateHelper = this.rotateHelper;
                        getContext();
                        GestureHelper gestureHelper = this.gestureDetector;
                        float[] corrected;
                        if (rotateHelper.itemView != null && !(imageItem.getScale()
                                - AppPreferences.getKv().getFloat("TargetZoomScale", 0.1f) <= 1e-05f)) {
                            rotateHelper.tempMatrix.set(imageItem.matrix);
                            rotateHelper.tempMatrix.postTranslate(dx, dy);
                            float[] correction = rotateHelper.getTranslateCorrection(imageItem);
                            ViewParent parent = rotateHelper.itemView.getParent();
                            if (gestureHelper != null && !gestureHelper.isInGesture()) {
                                int edgeState = rotateHelper.edgeState;
                                if ((edgeState == 2 || (edgeState == 0 && dx >= 1.0f) || (edgeState == 1 && dx <= -1.0f))
                                        && parent != null) {
                                    parent.requestDisallowInterceptTouchEvent(false);
                                }
                            } else if (parent != null) {
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                            corrected = new float[]{correction[0] + dx, correction[1] + dy};
                        } else {
                            corrected = new float[]{0.0f, 0.0f};
                        }
                        if (corrected.length == 2) {
                            moveX = corrected[0];
                            moveY = corrected[1];
                        }
                    }
                    // The image, the items moved by itemFlipHelper and the mosaic brush shift by
                    // the same delta, so they stay registered to one another.
                    imageItem.translate(moveX, moveY);
                    this.itemFlipHelper.translateItems(moveX, moveY);
                    this.itemMosaicBrushHelper.translate(moveX, moveY);
                    // Without isReady() both arguments are true and both indicators hide. With it,
                    // an indicator shows on each axis that boundsHelper did not report as bounded.
                    updateEdgeBounds(!attached || boundsHelper.xBounded, !attached || boundsHelper.yBounded);
                }
            }
            ItemUtils.setGridReady(true);
            invalidate();
        }
    }

    @Override
    public void onSwapStart(BaseItem srcItem, BaseItem descItem) {
        // The swapping flag is one of the conditions onDraw checks before drawing the edge-adjust
        // handles.
        if (this.swapHelper != null) {
            this.swapHelper.swapping = true;
        }
        if (this.itemViewActionListener != null) {
            ImageEditActivity imageEditActivity = (ImageEditActivity) this.itemViewActionListener;
            imageEditActivity.hideCollageMenu(false);
            // The hint appears while the enabledHintDragSwap preference is true (default true) and
            // is dismissed after 1500 ms.
            if (AppPreferences.getKv().getBoolean("enabledHintDragSwap", true)) {
                UiUtils.setViewVisible(imageEditActivity.mSwapToastView, true);
                UiUtils.setTextIfNotEmpty(imageEditActivity.mSwapToastView, imageEditActivity.getString(R.string.dz));
                UiHandlerHolder.HANDLER.postDelayed(new HintDismissRunnable(imageEditActivity), 1500L);
            } else {
                UiUtils.setViewVisible(imageEditActivity.mSwapToastView, false);
            }
            // While the background fragment is in bgMode 2, its thumbnail list is swapped at the
            // two items' indices in the container's gridItems, so the thumbnails follow the cells.
            // Both items must be in that list; otherwise indexOf gives -1 and Collections.swap
            // throws.
            if (srcItem != null && descItem != null
                    && FragmentStackUtils.isFragmentShowing(imageEditActivity, ImageBackgroundFragment.class)) {
                ImageBackgroundFragment imageBackgroundFragment = (ImageBackgroundFragment) FragmentUtils
                        .findFragment(imageEditActivity, ImageBackgroundFragment.class);
                if (imageBackgroundFragment.mGridContainerItem != null && imageBackgroundFragment.bgMode == 2) {
                    Collections.swap(imageBackgroundFragment.thumbnails, ItemUtils.getGridContainerItem().gridItems.indexOf(srcItem),
                            ItemUtils.getGridContainerItem().gridItems.indexOf(descItem));
                    // fillThumbnails returns the index that is stored as selectedThumbIndex and
                    // handed to the adapter together with the swapped list.
                    int fillThumbnails = imageBackgroundFragment.selectedThumbIndex =
                            imageBackgroundFragment.fillThumbnails();
                    imageBackgroundFragment.thumbnailAdapter.setData(imageBackgroundFragment.thumbnails,
                            fillThumbnails, imageBackgroundFragment.customUri);
                }
            }
            imageEditActivity.setSwapToastVisible(false);
        }
    }

    @Override
    public void onSwapEnd(BaseItem srcItem, BaseItem descItem) {
        // Clears the swapping flag, writes false to enabledHintDragSwap through the editor, and
        // shows the end-of-swap text in the swap toast.
        if (this.swapHelper != null) {
            this.swapHelper.swapping = false;
        }
        getContext();
        AppPreferences.getKv().edit().putBoolean("enabledHintDragSwap", false);
        if (this.itemViewActionListener != null) {
            ImageEditActivity imageEditActivity = (ImageEditActivity) this.itemViewActionListener;
            UiUtils.setViewVisible(imageEditActivity.mSwapToastView, true);
            UiUtils.setTextIfNotEmpty(imageEditActivity.mSwapToastView, imageEditActivity.getString(R.string.pv));
        }
    }

    public AttachRotateController getAttachRotateController() {
        return this.attachRotateController;
    }

    public ItemMirrorHelper getItemMirrorHelper() {
        return this.itemMirrorHelper;
    }

    public ItemMosaicBrushHelper getItemMosaicBrushHelper() {
        return this.itemMosaicBrushHelper;
    }

    public BaseItem getLastSelectedItem() {
        return this.lastSelectedItem;
    }

    public BaseItem getNewSelectedItem() {
        return this.newSelectedItem;
    }

    @Override
    public View getSwapOverlapView() {
        // Null without a listener.
        if (this.itemViewActionListener != null) {
            return ((ImageEditActivity) this.itemViewActionListener).mSwapOverlapView;
        }
        return null;
    }

    @Override
    public void swapGraphicItems(BaseItem srcItem, BaseItem descItem) {
        // Swaps only two grid images inside an existing container; any other pair is ignored.
        GridContainerItem container = ItemUtils.getGridContainerItem();
        if (container != null && srcItem instanceof GridImageItem && descItem instanceof GridImageItem) {
            container.swapItems((GridImageItem) srcItem, (GridImageItem) descItem);
        }
    }

    @Override
    public void updateState(int flags) {
        // Passes the flags to the edit layout, then redraws.
        onLayoutFlagsChanged(flags);
        invalidate();
    }

    @Override
    public void onLongPressedSwapItem(BaseItem item) {
        Logger2.debug("ItemView", "onLongPressedSwapItem");
        if (this.itemViewActionListener != null) {
            BaseActivity3 activity = (ImageEditActivity) this.itemViewActionListener;
            Logger2.debug("ImageEditActivity", "onLongClickItemAction");
            ImageEditView presenter = (ImageEditView) activity.mPresenter;
            // The collage menu opens only outside grid mode, and only while the container is
            // absent or unlocked.
            if (!ItemUtils.isGridMode()) {
                GridContainerItem gridContainerItem = ItemUtils.getGridContainerItem();
                if (!(gridContainerItem != null && gridContainerItem.isLocked)) {
                    presenter.mView.showCollageMenu(false);
                }
            }
        }
    }

    @Override
    public void invalidate() {
        // Every invalidate re-checks the layer type. It is software when a blend item, free mode,
        // forbidHardAcc, a text item or any graphic item is present, and otherwise hardware if the
        // device allowed it. setLayerType runs only when the type actually changes.
        super.invalidate();
        TextItem text = ItemUtils.getTextItem();
        int graphicItemCount = ItemUtils.getGraphicItems().size();
        boolean hasText = text != null || graphicItemCount > 0;
        if (ItemUtils.hasBlendItems() || ItemUtils.isFreeMode() || forbidHardAcc || hasText) {
            if (getLayerType() != View.LAYER_TYPE_SOFTWARE) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } else if (useHardwareLayer && getLayerType() != View.LAYER_TYPE_HARDWARE) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // After destroy nothing is drawn.
        if (this.isDestroyed) {
            Logger2.debug("ItemView", "onDraw return, because isDestroy");
            return;
        }
        // sSaveClicked is static, so once it is set, drawing stops in any ItemView whose context
        // is an ImageEditActivity.
        if ((getContext() instanceof ImageEditActivity) && ImageEditActivity.sSaveClicked) {
            Logger2.debug("ItemView", "已经点击保存，后续不再绘制");
            return;
        }

        // Drawing is clipped to the grid container's bounds when a container exists; the
        // instanceof check also rules out null.
        GridContainerItem itemContainer = ItemUtils.getGridContainerItem();
        RectF rect;
        if (itemContainer instanceof GridContainerItem) {
            rect = itemContainer.getBounds();
        } else {
            rect = null;
        }
        if (rect != null) {
            canvas.clipRect(rect);
        }

        BaseItem itemUnderTouch = this.itemManager.getSelectedItem();
        // For a canvas-mode sticker the whole canvas is transformed by its canvasMatrix, so every
        // item, frame and control below is drawn in that space.
        if (itemUnderTouch instanceof CustomStickerItem) {
            CustomStickerItem sticker = (CustomStickerItem) itemUnderTouch;
            if (sticker.canvasMode) {
                canvas.concat(sticker.canvasMatrix);
            }
        }
        // The selected text item's pinned flag follows drawTextBorder on every draw.
        boolean editText = itemUnderTouch instanceof TextItem;
        if (editText) {
            itemUnderTouch.pinned = drawTextBorder;
        }

        try {
            // First pass: visible items are drawn in list order. Doodle tools and multiply-blend
            // watermarks are skipped here; the watermarks are drawn in the multiply layer below.
            for (BaseItem item : ItemUtils.getAllItems()) {
                if (!item.visible || (item instanceof DoodleTool)
                        || ((item instanceof WatermarkGraphicItem) && ((WatermarkGraphicItem) item).isMultiplyBlend())) {
                    continue;
                }
                // Each watermark is drawn into its own full-canvas layer at full alpha and
                // composited when that layer is restored.
                if (item instanceof WatermarkGraphicItem) {
                    int saveBound = canvas.saveLayerAlpha(0.0f, 0.0f, (float) canvas.getWidth(),
                            (float) canvas.getHeight(), 255, Canvas.ALL_SAVE_FLAG);
                    item.draw2(canvas);
                    canvas.restoreToCount(saveBound);
                } else if (item instanceof CustomStickerItem) {
                    CustomStickerItem baseItem = (CustomStickerItem) item;
                    boolean hasStrokes = baseItem.strokes != null && baseItem.strokes.size() > 0;
                    // A sticker gets its own layer only when it has erase or restore strokes.
                    // Otherwise it is drawn directly.
                    if (hasStrokes) {
                        int saveBound = canvas.saveLayerAlpha(0.0f, 0.0f, (float) canvas.getWidth(),
                                (float) canvas.getHeight(), 255, Canvas.ALL_SAVE_FLAG);
                        item.draw2(canvas);
                        canvas.restoreToCount(saveBound);
                    } else {
                        item.draw2(canvas);
                    }
                } else {
                    item.draw2(canvas);
                }

                // A grid container's frame is drawn right after its own content, so later items in
                // the list draw over it.
                if (item instanceof GridContainerItem) {
                    item.onDrawFrame(canvas);
                }
            }
        } catch (ConcurrentModificationException e) {
            // If the item list changes during the loop, the remaining items are skipped for this
            // frame.
            e.printStackTrace();
            Logger2.debug("ItemView", "itemList发生了改变");
        }

        // Second pass: all visible multiply-blend watermarks go into one layer, composited with
        // multiplyPaint.
        if (ItemUtils.hasMultiplyItems()) {
            int save = canvas.saveLayer(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight(),
                    multiplyPaint, Canvas.ALL_SAVE_FLAG);
            for (BaseItem item : ItemUtils.getAllItems()) {
                if (item.visible && (item instanceof WatermarkGraphicItem)
                        && ((WatermarkGraphicItem) item).isMultiplyBlend()) {
                    item.draw2(canvas);
                }
            }
            canvas.restoreToCount(save);
            // In grid mode with normal graphic items, a DST_ATOP layer receives the selected
            // image's bitmap. Nested inside it, the normal watermarks are drawn a second time, and
            // dstAtopPaint composites the layer when it is restored.
            if (ItemUtils.isGridMode() && ItemUtils.hasNormalGraphicItems()) {
                int dstAtopLayer = canvas.saveLayer(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight(),
                        dstAtopPaint, Canvas.ALL_SAVE_FLAG);
                GridImageItem imageUnderTouch = ItemUtils.getSelectedImageItem();
                if ((imageUnderTouch instanceof GridImageItem) && BitmapUtils.isValid(((GridImageItem) imageUnderTouch).getCurrentBitmap())) {
                    canvas.drawBitmap(((GridImageItem) imageUnderTouch).getCurrentBitmap(), imageUnderTouch.matrix, null);
                }

                int normalLayer = canvas.saveLayerAlpha(0.0f, 0.0f, (float) canvas.getWidth(),
                        (float) canvas.getHeight(), 255, Canvas.ALL_SAVE_FLAG);
                for (BaseItem item : ItemUtils.getAllItems()) {
                    if (item instanceof WatermarkGraphicItem && item.visible
                            && !((WatermarkGraphicItem) item).isMultiplyBlend()) {
                        item.draw2(canvas);
                    }
                }
                canvas.restoreToCount(normalLayer);
                canvas.restoreToCount(dstAtopLayer);
            }
        }

        // A drawing watermark's cursor bitmap is centred on its last touch point. The >> 1 halves
        // the size, so a 48 px wide cursor is shifted 24 px left.
        if (itemUnderTouch instanceof WatermarkGraphicItem) {
            WatermarkGraphicItem watermarkGraphicItem = (WatermarkGraphicItem) itemUnderTouch;
            if (watermarkGraphicItem.lastTouchPoint != null && BitmapUtils.isValid(watermarkGraphicItem.cursorBitmap)) {
                watermarkGraphicItem.cursorPaint.setAlpha(255);
                float cursorX = watermarkGraphicItem.lastTouchPoint.x - (watermarkGraphicItem.cursorBitmap.getWidth() >> 1);
                float cursorY = watermarkGraphicItem.lastTouchPoint.y - (watermarkGraphicItem.cursorBitmap.getHeight() >> 1);
                canvas.drawBitmap(watermarkGraphicItem.cursorBitmap, cursorX, cursorY, watermarkGraphicItem.cursorPaint);
            }
        }

        this.deleteRect.setEmpty();
        this.editRect.setEmpty();
        this.rotateRect.setEmpty();
        this.mirrorRect.setEmpty();
        this.editRect.setEmpty();
        this.stretchRect.setEmpty();

        // The edge-adjust handles need an active swap, both handle bitmaps, and a selected grid
        // container. Its selected cell must have a four-vertex viewport, and the template must not
        // be listed in LayoutCatalog.noDragIds.
        if (!this.disableAdjustDrag) {
            SwapHelper swapHelper = this.swapHelper;
            boolean swapContainerItem;
            if (swapHelper.swapping && swapHelper.horizontalHandle != null && swapHelper.verticalHandle != null
                    && itemUnderTouch instanceof GridContainerItem) {
                GridImageItem selectedImage = ItemUtils.getSelectedImageItem();
                if (selectedImage instanceof GridImageItem) {
                    boolean irregular = LayoutCatalog.noDragIds.contains(
                            AppPreferences.getTemplateDrawableId(swapHelper.context, FeatureFlags.ratioKeyIndex));
                    GridViewPort cell = selectedImage.viewPort;
                    swapContainerItem = cell != null && !irregular && cell.getVertices() != null
                            && cell.getVertices().size() == 4;
                } else {
                    swapContainerItem = false;
                }
            } else {
                swapContainerItem = false;
            }
            if (swapContainerItem) {
                // 在格子的四条边上绘制可拖动调整的手柄
                GridImageItem imageUnderTouch = ((GridContainerItem) itemUnderTouch).getSelectedItem();
                float round;

                // An edge's handle shows only when its edge ratio rounds to a value between 1 and
                // 99: 0.4 rounds to 0 and hides it, while 37.6 rounds to 38 and shows it. The show
                // flag is kept on swapHelper.
                RectF ratios = ItemUtils.getCellEdgeRatios(imageUnderTouch);
                boolean hasBounds = ratios != null && (round = Math.round(ratios.left)) > 0.0f && round < 100.0f;
                swapHelper.showLeft = hasBounds;
                if (hasBounds) {
                    rect = ItemUtils.getCellRect(imageUnderTouch);
                    // The handle sits on the segment found at the middle of the cell's left side.
                    // It is centred on that segment's midpoint and rotated to the segment's angle.
                    Segment leftSeg = rect == null ? null : ItemUtils.findSegment(imageUnderTouch, rect.left, rect.centerY());
                    if (leftSeg != null) {
                        leftSeg.getCenter();
                        Matrix matrix = new Matrix();
                        PointF leftMiddle = leftSeg.getCenter();
                        float x = leftMiddle.x - swapHelper.horizontalHandle.getWidth() / 2;
                        float y = leftMiddle.y - swapHelper.horizontalHandle.getHeight() / 2;
                        matrix.postTranslate(x, y);
                        matrix.postRotate(leftSeg.getAngle(), leftMiddle.x, leftMiddle.y);
                        canvas.drawBitmap(swapHelper.horizontalHandle, matrix, null);
                        // The stored hit rectangle is the handle's unrotated box around the
                        // midpoint.
                        swapHelper.leftRect.set(x, y, swapHelper.horizontalHandle.getWidth() + x,
                                swapHelper.horizontalHandle.getHeight() + y);
                    }
                }

                ratios = ItemUtils.getCellEdgeRatios(imageUnderTouch);
                // Same as the left edge, using the top ratio, the middle of the top side and the
                // vertical handle bitmap.
                hasBounds = ratios != null && (round = Math.round(ratios.top)) > 0.0f && round < 100.0f;
                swapHelper.showTop = hasBounds;
                if (hasBounds) {
                    rect = ItemUtils.getCellRect(imageUnderTouch);
                    Segment topSeg = rect == null ? null : ItemUtils.findSegment(imageUnderTouch, rect.centerX(), rect.top);
                    if (topSeg != null) {
                        topSeg.getCenter();
                        Matrix matrix = new Matrix();
                        PointF topMiddle = topSeg.getCenter();
                        float x = topMiddle.x - swapHelper.verticalHandle.getWidth() / 2;
                        float y = topMiddle.y - swapHelper.verticalHandle.getHeight() / 2;
                        matrix.postTranslate(x, y);
                        matrix.postRotate(topSeg.getAngle(), topMiddle.x, topMiddle.y);
                        canvas.drawBitmap(swapHelper.verticalHandle, matrix, null);
                        swapHelper.topRect.set(x, y, swapHelper.verticalHandle.getWidth() + x,
                                swapHelper.verticalHandle.getHeight() + y);
                    }
                }

                ratios = ItemUtils.getCellEdgeRatios(imageUnderTouch);
                // Same as the left edge, using the right ratio and the middle of the right side.
                hasBounds = ratios != null && (round = Math.round(ratios.right)) > 0.0f && round < 100.0f;
                swapHelper.showRight = hasBounds;
                if (hasBounds) {
                    rect = ItemUtils.getCellRect(imageUnderTouch);
                    Segment rightSeg = rect == null ? null : ItemUtils.findSegment(imageUnderTouch, rect.right, rect.centerY());
                    if (rightSeg != null) {
                        rightSeg.getCenter();
                        Matrix matrix = new Matrix();
                        PointF rightMiddle = rightSeg.getCenter();
                        float x = rightMiddle.x - swapHelper.horizontalHandle.getWidth() / 2;
                        float y = rightMiddle.y - swapHelper.horizontalHandle.getHeight() / 2;
                        matrix.postTranslate(x, y);
                        matrix.postRotate(rightSeg.getAngle(), rightMiddle.x, rightMiddle.y);
                        canvas.drawBitmap(swapHelper.horizontalHandle, matrix, null);
                        swapHelper.rightRect.set(x, y, swapHelper.horizontalHandle.getWidth() + x,
                                swapHelper.horizontalHandle.getHeight() + y);
                    }
                }

                ratios = ItemUtils.getCellEdgeRatios(imageUnderTouch);
                // Same as the top edge, using the bottom ratio and the middle of the bottom side.
                hasBounds = ratios != null && (round = Math.round(ratios.bottom)) > 0.0f && round < 100.0f;
                swapHelper.showBottom = hasBounds;
                if (hasBounds) {
                    rect = ItemUtils.getCellRect(imageUnderTouch);
                    Segment bottomSeg = rect == null ? null : ItemUtils.findSegment(imageUnderTouch, rect.centerX(), rect.bottom);
                    if (bottomSeg != null) {
                        bottomSeg.getCenter();
                        Matrix matrix = new Matrix();
                        PointF bottomMiddle = bottomSeg.getCenter();
                        float x = bottomMiddle.x - swapHelper.verticalHandle.getWidth() / 2;
                        float y = bottomMiddle.y - swapHelper.verticalHandle.getHeight() / 2;
                        matrix.postTranslate(x, y);
                        matrix.postRotate(bottomSeg.getAngle(), bottomMiddle.x, bottomMiddle.y);
                        canvas.drawBitmap(swapHelper.verticalHandle, matrix, null);
                        swapHelper.bottomRect.set(x, y, swapHelper.verticalHandle.getWidth() + x,
                                swapHelper.verticalHandle.getHeight() + y);
                    }
                }
            }
        }

        // The selection frame and buttons need all four icons and an item allowed overlay
        // controls; a text item also needs drawTextBorder.
        if ((deleteIcon != null && rotateIcon != null && editIcon != null && mirrorIcon != null
                && ItemUtils.isEnabledOverlayItem(itemUnderTouch)) && (!editText || drawTextBorder)) {
            itemUnderTouch.onDrawFrame(canvas);
            boolean isWatermark = itemUnderTouch instanceof WatermarkGraphicItem;
            // A drawing watermark and a canvas-mode sticker get the frame but no buttons.
            if ((!isWatermark || !((WatermarkGraphicItem) itemUnderTouch).drawing)
                    && (!(itemUnderTouch instanceof CustomStickerItem) || !((CustomStickerItem) itemUnderTouch).canvasMode)) {
                if (ItemUtils.isEnabledOverlayItem(itemUnderTouch)) {
                    // 左上角 删除按钮
                    float left = itemUnderTouch.points[0] - deleteIcon.getWidth() / 2.0f;
                    // points holds four corners as x,y pairs at indices 0–1, 2–3, 4–5 and 6–7; by
                    // default the delete icon is centred on the corner at 0–1.
                    float top = itemUnderTouch.points[1] - deleteIcon.getHeight() / 2.0f;
                    // Compact placement puts the icon 15 dp right of the first corner and 5 dp
                    // above it. If that starts above the view, the icon moves 5 dp below the
                    // corner at 4–5. For example, corner y 20 with a 60 px icon and 5 dp = 15 px
                    // gives top -55, so it moves down.
                    if (ItemUtils.isCompactControls(itemUnderTouch)) {
                        left = itemUnderTouch.points[0] + DensityUtils.dp2px(getContext(), 15.0f);
                        top = itemUnderTouch.points[1] - deleteIcon.getHeight()
                                - DensityUtils.dp2px(getContext(), 5.0f);
                        if (top < 0.0f) {
                            top = itemUnderTouch.points[5] + DensityUtils.dp2px(getContext(), 5.0f);
                        }
                    }
                    canvas.drawBitmap(deleteIcon, left, top, null);
                    this.deleteRect.set(left, top, deleteIcon.getWidth() + left, deleteIcon.getHeight() + top);
                }

                if (editText) {
                    // 左下角 编辑按钮
                    float left = itemUnderTouch.points[6] - editIcon.getWidth() / 2.0f;
                    float top = itemUnderTouch.points[7] - editIcon.getHeight() / 2.0f;
                    if (ItemUtils.isCompactControls(itemUnderTouch)) {
                        // Compact edit placement sits left of the corner at 2–3 by the icon width
                        // plus 15 dp, with the same fallback below the corner at 4–5.
                        left = itemUnderTouch.points[2] - editIcon.getWidth()
                                - DensityUtils.dp2px(getContext(), 15.0f);
                        top = itemUnderTouch.points[3] - editIcon.getHeight()
                                - DensityUtils.dp2px(getContext(), 5.0f);
                        if (top < 0.0f) {
                            top = itemUnderTouch.points[5] + DensityUtils.dp2px(getContext(), 5.0f);
                        }
                    }
                    canvas.drawBitmap(editIcon, left, top, null);
                    this.editRect.set(left, top, editIcon.getWidth() + left, editIcon.getHeight() + top);
                }

                // 右下角 旋转按钮
                if (ItemUtils.canRotate(itemUnderTouch)) {
                    // Centred on the corner at 4–5, and shown only where ItemUtils.canRotate
                    // allows it.
                    float left = itemUnderTouch.points[4] - rotateIcon.getWidth() / 2.0f;
                    float top = itemUnderTouch.points[5] - rotateIcon.getHeight() / 2.0f;
                    canvas.drawBitmap(rotateIcon, left, top, null);
                    this.rotateRect.set(left, top, rotateIcon.getWidth() + left, rotateIcon.getHeight() + top);
                }

                // Emoji and watermarks use the corner at 6–7 for mirroring; text uses the same
                // corner for editing, and one item is never both.
                if ((itemUnderTouch instanceof EmojiItem) || isWatermark) {
                    // 左下角 镜像按钮
                    float left = itemUnderTouch.points[6] - mirrorIcon.getWidth() / 2.0f;
                    float top = itemUnderTouch.points[7] - mirrorIcon.getHeight() / 2.0f;
                    canvas.drawBitmap(mirrorIcon, left, top, null);
                    this.mirrorRect.set(left, top, mirrorIcon.getWidth() + left, mirrorIcon.getHeight() + top);
                }

                if (!(editText && ((TextItem) itemUnderTouch).widthFixed) && editText
                        && ((TextItem) itemUnderTouch).textMode != 1) {
                    // 右侧中点 拉长按钮
                    int iconSize = DensityUtils.dp2px(getContext(), 17.5f);
                    // Shown for text that is not width-fixed and whose textMode is not 1, centred
                    // on the midpoint of the edge between corners 2–3 and 4–5. For example,
                    // midpoint x 500 with 17.5 dp = 35 px at density 2 gives left 482.5. The
                    // drawable bounds truncate to 482–517, while stretchRect keeps 482.5–517.5.
                    float[] points = itemUnderTouch.points;
                    float middleX = (points[2] + points[4]) / 2.0f;
                    float size = iconSize;
                    float halfSize = size / 2.0f;
                    float left = middleX - halfSize;
                    float top = (points[3] + points[5]) / 2.0f - halfSize;
                    int boundLeft = (int) left;
                    int boundTop = (int) top;
                    this.stretchIcon.setBounds(boundLeft, boundTop, boundLeft + iconSize, iconSize + boundTop);
                    this.stretchIcon.draw(canvas);
                    this.stretchRect.set(left, top, left + size, size + top);
                }
            }
        }

        // The guide is a dashed cross whose arms span 80% of the shorter side. For a container it
        // centres on the selected cell and is skipped for positionMode 7 or an empty viewport; a
        // 600x400 cell gives arms 320 px long.
        if (this.showRotateGuide && itemUnderTouch != null) {
            if (itemUnderTouch instanceof GridContainerItem) {
                GridImageItem item = ((GridContainerItem) itemUnderTouch).getSelectedItem();
                if ((item != null) && (item.positionMode != 7)) {
                    RectF bounds = item.getViewPortBounds();
                    if ((bounds != null) && !bounds.isEmpty()) {
                        float length = Math.min(bounds.width(), bounds.height()) * 0.8f;
                        drawGridLines(canvas, item.getCenter(), (int) length, guidePaint);
                    }
                }
            } else {
                float length = Math.min(itemUnderTouch.getScaledWidth(), itemUnderTouch.getScaledHeight()) * 0.8f;
                drawGridLines(canvas, itemUnderTouch.getCenter(), (int) length, guidePaint);
            }
        }
        if (pickPoint != null) {
            // 取色器：中心十字标记和外圈显示当前颜色的圆环
            int cx = this.pickPoint.x;
            // Four white bars leave a gap of len around the point, each reaching from 0.5 to 1.5
            // len out. The ring is a white stroke 6 times pickMarkerStroke under a colour stroke 5
            // times it; at 4 px this gives 24 and 20 px, leaving a 2 px white rim on each side.
            int cy = this.pickPoint.y;
            int len = pickMarkerSize;
            int width = pickMarkerStroke;
            int radius = pickCircleRadius;
            canvas.save();
            this.gridPaint.setColor(Color.WHITE);
            this.gridPaint.setStyle(Paint.Style.FILL);
            this.gridPaint.setStrokeWidth(0.0f);
            canvas.drawRect(cx - len * 1.5f, cy - width * 0.5f, cx - len * 0.5f, cy + width * 0.5f, gridPaint);
            canvas.drawRect(cx - width * 0.5f, cy - len * 1.5f, cx + width * 0.5f, cy - len * 0.5f, gridPaint);
            canvas.drawRect(cx + len * 0.5f, cy - width * 0.5f, cx + len * 1.5f, cy + width * 0.5f, gridPaint);
            canvas.drawRect(cx - width * 0.5f, cy + len * 0.5f, cx + width * 0.5f, cy + len * 1.5f, gridPaint);

            this.gridPaint.setStyle(Paint.Style.STROKE);
            this.gridPaint.setColor(Color.WHITE);
            this.gridPaint.setStrokeWidth(pickMarkerStroke * 6);
            canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), 0, 360, false, gridPaint);

            this.gridPaint.setColor(pickedColor);
            this.gridPaint.setStrokeWidth(pickMarkerStroke * 5);
            canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), 0, 360, false, gridPaint);
            canvas.restore();
        }

        // The edge indicators draw last, over everything else.
        if (this.horizontalEdgeDrawable != null && !this.horizontalEdgeDrawable.getBounds().isEmpty()) {
            this.horizontalEdgeDrawable.draw(canvas);
        }

        if (this.verticalEdgeDrawable != null && !this.verticalEdgeDrawable.getBounds().isEmpty()) {
            this.verticalEdgeDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // After destroy the event goes to the default View handling.
        if (this.isDestroyed) {
            Logger2.debug("ItemView", "onTouch return, because isDestroy");
            return super.onTouchEvent(event);
        }
        // When the view is locked or the activity's progress is showing, the event goes to the
        // default View handling.
        if (this.isLocked || ((ImageEditActivity) this.itemViewActionListener).isProgressShowing()) {
            return super.onTouchEvent(event);
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        // The mosaic brush helper sees every event first. When it consumes one, both detectors
        // still receive that event.
        if (this.itemMosaicBrushHelper.onTouch(event, 0, 0)) {
            dispatchToGestureDetector(event, true);
            dispatchToRotateDetector(event, true);
            return true;
        }
        // While picking, each event moves the sample point, and no other handling runs. ACTION_UP
        // or ACTION_CANCEL ends picking and recycles the snapshot.
        if (this.pickPoint != null) {
            pickColorAt(x, y);
            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                clearColorPick();
                invalidate();
            }
            return true;
        }

        ItemMirrorHelper mirrorHelper = this.itemMirrorHelper;
        boolean mirrorHandled = false;
        // While the mirror fragment shows and a mirror item exists, every event drags the current
        // slot and is consumed.
        if (FragmentStackUtils.isFragmentShowing((AppCompatActivity) mirrorHelper.itemView.getContext(),
                ImageMirrorFragment.class)) {
            MirrorImageItem mirrorImageItem = ItemUtils.getMirrorItem();
            mirrorHelper.mirrorItem = mirrorImageItem;
            if (mirrorImageItem != null) {
                int mirrorItemWidth = mirrorImageItem.layoutWidth;
                int mirrorItemHeight = mirrorImageItem.layoutHeight;
                float eventX = event.getX();
                float eventY = event.getY();
                MirrorImageItem mirrorItem = mirrorHelper.mirrorItem;
                int slotMode = mirrorItem.slots[mirrorItem.currentSlotIndex].mode;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Only pointer id 0 starts a drag; moves then use that pointer's deltas
                        // from lastX/lastY.
                        if (event.getPointerId(event.getActionIndex()) == 0) {
                            mirrorHelper.dragging = true;
                        }
                        if (slotMode != 3 && slotMode != 9) {
                            int column = mirrorItemWidth / 2;
                        } else {
                            int column = mirrorItemWidth / 3;
                            if (!(eventX < column)) {
                                float secondColumn = column * 2;
                                int columnIndex = eventX < secondColumn ? -1 : eventX == secondColumn ? 0 : 1;
                            }
                        }
                        if (slotMode != 6 && slotMode != 9) {
                            int row = mirrorItemHeight / 2;
                        } else {
                            int row = mirrorItemHeight / 3;
                            if (!(eventY < row)) {
                                float secondRow = row * 2;
                                int rowIndex = eventY < secondRow ? -1 : eventY == secondRow ? 0 : 1;
                            }
                        }
                        mirrorHelper.lastX = eventX;
                        mirrorHelper.lastY = eventY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mirrorHelper.dragging) {
                            try {
                                // findPointerIndex returns -1 once pointer 0 has lifted, which
                                // makes getX throw; the exception is caught and the move is
                                // dropped.
                                int pointerIndex = event.findPointerIndex(0);
                                float moveX = event.getX(pointerIndex);
                                float moveY = event.getY(pointerIndex);
                                mirrorHelper.mirrorItem.moveSlotBy(moveX - mirrorHelper.lastX,
                                        moveY - mirrorHelper.lastY);
                                mirrorHelper.lastX = moveX;
                                mirrorHelper.lastY = moveY;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        if (event.getPointerId(event.getActionIndex()) == 0) {
                            mirrorHelper.dragging = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting pointer id 0 ends the drag.
                        if (event.getPointerId(event.getActionIndex()) == 0) {
                            mirrorHelper.dragging = false;
                        }
                        break;
                    default:
                        break;
                }
                View mirrorView = mirrorHelper.itemView;
                if (mirrorView != null) {
                    mirrorView.postInvalidateOnAnimation();
                }
                mirrorHandled = true;
            }
        }
        if (mirrorHandled) {
            return true;
        }

        ItemTouchController flipHelper = this.itemFlipHelper;
        // itemFlipHelper drives watermark handles and strokes and is given the current listener on
        // every event.
        flipHelper.itemActionListener = this.itemViewActionListener;
        boolean flip = true;
        BaseItem itemUnderTouch = ItemUtils.getSelectedItem();
        if (itemUnderTouch instanceof WatermarkGraphicItem) {
            // Single-pointer events feed its scale and gesture detectors before the action is
            // examined.
            if (event.getPointerCount() <= 1) {
                flipHelper.multiTouchEnded = false;
                int action = event.getActionMasked();
                WatermarkGraphicItem graphicItem = (WatermarkGraphicItem) itemUnderTouch;
                flipHelper.scaleDetector.onTouchEvent(event);
                flipHelper.gestureDetector.onTouchEvent(event);
                if (action == MotionEvent.ACTION_DOWN) {
                    Matrix matrix;
                    if (graphicItem != null && (matrix = graphicItem.matrix) != null) {
                        // points is refreshed from the matrix before hit testing, so the
                        // handles match the current transform.
                        matrix.mapPoints(graphicItem.points, graphicItem.originalPoints);
                        float posX = event.getX();
                        float posY = event.getY();
                        // A drawing watermark starts a stroke at the touch point; activeHandle 16
                        // marks stroke mode.
                        if (graphicItem.drawing) {
                            flipHelper.activeHandle = 16;
                            graphicItem.startStroke(posX, posY);
                            graphicItem.addPoint(new PointF(posX, posY));
                        } else {
                            float[] points = graphicItem.points;
                            // rotationAngle is the angle of the line from the corner at 2–3 to the
                            // corner at 0–1, negated and reduced mod 180. Java's % keeps the
                            // dividend's sign, so 200 becomes -20.
                            flipHelper.rotationAngle = ColorUtil.getLineAngle(new PointF(points[2], points[3]),
                                    new PointF(points[0], points[1]));
                            flipHelper.rotationAngle = -flipHelper.rotationAngle % 180.0f;

                            // 四条边中点处的手柄区域
                            float cx = (points[6] + points[0]) / 2.0f - graphicItem.handleBitmap.getWidth() / 2.0f;
                            // Handle boxes are centred on edge midpoints: left between indices 6–7
                            // and 0–1, top between 0–1 and 2–3, right between 2–3 and 4–5, and
                            // bottom between 6–7 and 4–5.
                            float cy = (points[7] + points[1]) / 2.0f - graphicItem.handleBitmap.getHeight() / 2.0f;
                            graphicItem.leftHandleRect.set(cx, cy, graphicItem.handleBitmap.getWidth() + cx,
                                    graphicItem.handleBitmap.getHeight() + cy);

                            float cx2 = (points[0] + points[2]) / 2.0f - graphicItem.handleBitmap.getWidth() / 2.0f;
                            float cy2 = (points[1] + points[3]) / 2.0f - graphicItem.handleBitmap.getHeight() / 2.0f;
                            graphicItem.topHandleRect.set(cx2, cy2, graphicItem.handleBitmap.getWidth() + cx2,
                                    graphicItem.handleBitmap.getHeight() + cy2);

                            float cx3 = (points[2] + points[4]) / 2.0f - graphicItem.handleBitmap.getWidth() / 2.0f;
                            float cy3 = (points[3] + points[5]) / 2.0f - graphicItem.handleBitmap.getHeight() / 2.0f;
                            graphicItem.rightHandleRect.set(cx3, cy3, graphicItem.handleBitmap.getWidth() + cx3,
                                    graphicItem.handleBitmap.getHeight() + cy3);

                            float cx4 = (points[6] + points[4]) / 2.0f - graphicItem.handleBitmap.getWidth() / 2.0f;
                            float cy4 = (points[7] + points[5]) / 2.0f - graphicItem.handleBitmap.getHeight() / 2.0f;
                            graphicItem.bottomHandleRect.set(cx4, cy4, graphicItem.handleBitmap.getWidth() + cx4,
                                    graphicItem.handleBitmap.getHeight() + cy4);

                            // Hits are tested left, top, right, bottom, setting activeHandle to 1,
                            // 2, 4 or 8. A miss leaves the event to the handling below.
                            if (graphicItem.leftHandleRect.contains(posX, posY)) {
                                flipHelper.activeHandle = 1;
                            } else if (graphicItem.topHandleRect.contains(posX, posY)) {
                                flipHelper.activeHandle = 2;
                            } else if (graphicItem.rightHandleRect.contains(posX, posY)) {
                                flipHelper.activeHandle = 4;
                            } else if (graphicItem.bottomHandleRect.contains(posX, posY)) {
                                flipHelper.activeHandle = 8;
                            } else {
                                flip = false;
                            }
                        }
                    } else {
                        flip = false;
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    // ACTION_UP finishes a stroke, resets activeHandle to -1 and consumes the
                    // event; with no active handle it falls through.
                    int touchMode = flipHelper.activeHandle;
                    if (touchMode != -1) {
                        if (touchMode == 16) {
                            graphicItem.endStroke(new PointF(event.getX(), event.getY()));
                        }
                        flipHelper.activeHandle = -1;
                    } else {
                        flip = false;
                    }
                } else {
                    int touchMode;
                    // A move with an active handle is consumed. Only a stroke adds a point here;
                    // for handles 1–8, only the detectors fed above see the move.
                    if (action == MotionEvent.ACTION_MOVE && (touchMode = flipHelper.activeHandle) != -1) {
                        if (touchMode == 16) {
                            graphicItem.addPoint(new PointF(event.getX(), event.getY()));
                        }
                    } else {
                        flip = false;
                    }
                }
                View flipView = flipHelper.itemView;
                if (flipView != null) {
                    flipView.postInvalidateOnAnimation();
                }
            } else {
                // A second pointer ends an active stroke once, guarded by multiTouchEnded, and the
                // event falls through to the handling below.
                if (flipHelper.activeHandle == 16 && !flipHelper.multiTouchEnded && flipHelper.itemView != null) {
                    flipHelper.multiTouchEnded = true;
                    ((WatermarkGraphicItem) itemUnderTouch).endStroke(new PointF(event.getX(), event.getY()));
                    flipHelper.itemView.postInvalidateOnAnimation();
                }
                flip = false;
            }
        } else {
            flip = false;
        }
        if (flip) {
            BaseItem curItem = this.itemManager.getSelectedItem();
            // A consumed event still reaches both detectors while the watermark is in drawing
            // mode.
            if (curItem instanceof WatermarkGraphicItem && ((WatermarkGraphicItem) curItem).drawing) {
                dispatchToGestureDetector(event, true);
                dispatchToRotateDetector(event, true);
            }
            return true;
        }
        // The item swap helper comes next. A canvas-mode sticker still passes events it consumes
        // to both detectors.
        if (this.itemSwapHelper.handleTouch(event, this.itemViewActionListener)) {
            BaseItem curItem = this.itemManager.getSelectedItem();
            if (curItem instanceof CustomStickerItem && ((CustomStickerItem) curItem).canvasMode) {
                dispatchToGestureDetector(event, true);
                dispatchToRotateDetector(event, true);
            }
            return true;
        }

        boolean hasShortPress = false;
        View editView = null;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                this.downX = x;
                this.downY = y;
                this.movedBeyondSlop = false;
                // Each ACTION_DOWN restarts the adjust-swap long-press timer with the system
                // long-press timeout, unless the view is freezed, selection is locked or swapping
                // is forbidden.
                if (!this.freezed && !this.selectionLocked && !this.forbidSwap) {
                    ItemAdjustSwapHelper adjustSwapHelper = this.itemAdjustSwapHelper;
                    View baseItemView = adjustSwapHelper.mItemView;
                    if (baseItemView != null && adjustSwapHelper.mCallback != null) {
                        if (adjustSwapHelper.longPressed) {
                            adjustSwapHelper.longPressed = false;
                        }
                        baseItemView.removeCallbacks(adjustSwapHelper.longPressRunnable);
                        adjustSwapHelper.mItemView.postDelayed(adjustSwapHelper.longPressRunnable, ViewConfiguration.getLongPressTimeout());
                    } else {
                        Logger2.debug("ItemAdjustSwapHelper",
                                "mItemView == null || mCallback == null || ev == null may not be null");
                    }
                }

                this.canDrag = true;
                this.editButtonPressed = false;
                this.touchFlags |= 0;

                // Control hits are checked against the rectangles from the last onDraw in this
                // order: rotate, delete, mirror, edit, stretch, then the swap edge handles.
                if (ItemUtils.hasSelection()) {
                    BaseItem curItem = this.itemManager.getSelectedItem();
                    if (curItem.isVisibleAt(0L)) {
                        if (this.rotateRect.contains(event.getX(), event.getY())) {
                            // Rotate-handle press: records the centre offset, marks touchDownPoint
                            // and stores the starting angle. lastPinchDistance is zeroed so the
                            // first move only sets the baseline.
                            curItem.beginRotate();
                            this.touchOffset.set(event.getX() - curItem.getCenter().x,
                                    curItem.getCenter().y - event.getY());
                            this.downOffset.set(this.touchOffset.x, this.touchOffset.y);
                            this.touchDownPoint = new PointF(event.getX(), event.getY());
                            this.lastPinchDistance = 0.0f;
                            this.previousAngle = ColorUtil.getRotationAngle(
                                    new PointF((int) event.getX(), (int) event.getY()), curItem.getCenter());
                            return true;
                        }
                        if (this.deleteRect.contains(event.getX(), event.getY())) {
                            // Delete cancels any pending swap and hands the item to the activity;
                            // returning false leaves the event unconsumed.
                            this.itemAdjustSwapHelper.cancelSwap();
                            ((ImageEditActivity) this.itemViewActionListener).onClickDeleteItemAction(this, curItem);
                            return false;
                        }
                        if (this.mirrorRect.contains(event.getX(), event.getY())) {
                            BaseActivity3 activity = (ImageEditActivity) this.itemViewActionListener;
                            Logger2.debug("ImageEditActivity", "onClickMirrorItemAction");
                            ImageEditView presenter = (ImageEditView) activity.mPresenter;
                            // Mirroring toggles hFlip with XOR for emoji and watermarks unless the
                            // presenter reports the item locked; the scene is then marked changed
                            // and re-rendered.
                            if (!presenter.isItemLocked()
                                    && (curItem instanceof EmojiItem || curItem instanceof WatermarkGraphicItem)) {
                                curItem.hFlip ^= true;
                                presenter.sceneModel.changed = true;
                                presenter.mView.requestRender();
                            }
                            return true;
                        }
                        if (this.editRect.contains(event.getX(), event.getY())) {
                            this.editButtonPressed = true;
                            return true;
                        }
                        if (this.stretchRect.contains(event.getX(), event.getY())) {
                            this.stretchPressed = true;
                            this.stretchLastPoint.set(event.getX(), event.getY());
                            return true;
                        }
                        // A press on an edge-adjust handle cancels the swap and is consumed.
                        if (!this.disableAdjustDrag && this.swapHelper.onTouchDown(event)) {
                            this.itemAdjustSwapHelper.cancelSwap();
                            return true;
                        }
                    }
                }
                this.lastSelectedItem = this.itemManager.getSelectedItem();

                GridImageItem lastFocusedItem = this.itemManager.getSelectedImageItem();
                if (!this.selectionLocked) {
                    float touchX = event.getX();
                    float touchY = event.getY();
                    // The current selection is dropped before the hit test, except when only
                    // custom stickers are allowed and a sticker is selected, or when the rotate
                    // fragment is showing.
                    if (ItemUtils.hasSelection()
                            && (!(ItemUtils.getSelectedItem() instanceof CustomStickerItem) || !this.onlyCustomSticker)
                            && !FragmentStackUtils.isFragmentShowing((AppCompatActivity) getContext(),
                            ImageRotateFragment.class)) {
                        this.itemManager.getSelectedItem().selected = false;
                        this.itemManager.selectedIndex = -1;
                    }
                    boolean found = false;
                    // The hit test runs from the top of the list down, and the first match wins.
                    // Any item is skipped when it does not contain the touch. Timed and image
                    // items are also skipped when hidden, disabled, excluded by onlyImageEnabled
                    // or onlyCustomSticker, or when they are a locked watermark.
                    for (int i = this.itemManager.items.size() - 1; i >= 0; i--) {
                        BaseItem item = this.itemManager.items.get(i);
                        if ((item instanceof TimedItem || item instanceof ImageItem3)
                                && (!item.visible || !item.isEnabled()
                                || this.onlyImageEnabled && item instanceof TimedItem
                                || this.onlyCustomSticker && !(item instanceof CustomStickerItem)
                                || item instanceof WatermarkGraphicItem && ((WatermarkGraphicItem) item).locked)
                                || !item.containsPoint(touchX, touchY)) {
                            continue;
                        }
                        if (!ItemUtils.isGridMode() && item instanceof CustomStickerItem) {
                            Logger2.debug("ImageEditActivity", "isSubPage");
                        }
                        this.itemManager.selectedIndex = i;
                        item.selected = true;
                        found = true;
                        break;
                    }
                    if (found) {
                        this.touchTargetState = 1;
                        this.newSelectedItem = this.itemManager.getSelectedItem();

                        if (this.newSelectedItem instanceof WatermarkGraphicItem) {
                            ((WatermarkGraphicItem) this.newSelectedItem).isTouching = true;
                        }
                        GridImageItem nowFocusedItem = this.itemManager.getSelectedImageItem();
                        // Double tap: a hit within 200 ms of the last one, on an item containing
                        // the previous touch point; for example, downs at 1000 and 1150 ms. The
                        // pending long press is cancelled, and the activity is told unless
                        // forbidDoubleTap is set or a non-text item is hit in free mode.
                        if (System.currentTimeMillis() - this.lastDownTime < 200L
                                && this.newSelectedItem.containsPoint(this.previousTouchPoint.x, this.previousTouchPoint.y)) {
                            removeCallbacks(this.longPressRunnable);
                            if (!this.forbidDoubleTap
                                    && ((this.newSelectedItem instanceof TextItem) || !ItemUtils.isFreeMode())) {
                                ((ImageEditActivity) this.itemViewActionListener)
                                        .onDoubleTapItemAction(this, this.lastSelectedItem, this.newSelectedItem);
                            }
                        } else if (this.lastSelectedItem == this.newSelectedItem
                                && lastFocusedItem == nowFocusedItem
                                && System.currentTimeMillis() - this.lastDownTime >= 200L) {
                            // The same item and the same focused cell, at least 200 ms after the
                            // last down, count as a re-selection, which is reported on ACTION_UP.
                            this.selectedAgain = true;
                        }
                        // The press times and point update on every hit, so a third quick tap is
                        // measured from the second.
                        this.pressStartTime = System.currentTimeMillis();
                        this.lastDownTime = System.currentTimeMillis();
                        this.previousTouchPoint.set(event.getX(), event.getY());
                    } else {
                        // A touch on empty space leaves no new selection and cancels any pending
                        // swap.
                        this.newSelectedItem = null;
                        this.itemAdjustSwapHelper.cancelSwap();
                        Logger2.debug("ImageEditActivity", "onCancelEditItemAction");
                        this.touchTargetState = 0;
                    }
                } else if (this.lastSelectedItem != null
                        && this.lastSelectedItem.containsPoint(event.getX(), event.getY())) {
                    // With selection locked, a touch on the locked item counts as on target; only
                    // a grid container becomes newSelectedItem.
                    this.previousTouchPoint.set(event.getX(), event.getY());
                    if (this.lastSelectedItem instanceof GridContainerItem) {
                        this.newSelectedItem = this.lastSelectedItem;
                    }
                    this.touchTargetState = 1;
                } else {
                    this.touchTargetState = 0;
                }

                // The activity receives the old and new selection on every ACTION_DOWN that gets
                // this far.
                if (this.itemViewActionListener != null) {
                    ((ImageEditActivity) this.itemViewActionListener)
                            .onTouchDownItemAction(this, this.lastSelectedItem, this.newSelectedItem);
                }
                hasShortPress = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (this.interceptTouch) {
                    return true;
                }
                ItemUtils.setGridReady(true);
                // Edge adjusting: while a grid image is selected and dragMode is not 16, moves
                // strictly inside the canvas go to swapHelper, and a move at or beyond the canvas
                // edge is simply consumed.
                if (!this.disableAdjustDrag) {
                    SwapHelper swapHelper = this.swapHelper;
                    float touchX = event.getX();
                    float touchY = event.getY();
                    int moveAction = event.getActionMasked();
                    GridImageItem imageItem = ItemUtils.getSelectedImageItem();
                    boolean adjusting;
                    if (imageItem instanceof GridImageItem && swapHelper.dragMode != 16) {
                        if (!(touchX <= 0.0f) && !(touchX >= swapHelper.canvasRect.width())
                                && !(touchY <= 0.0f) && !(touchY >= swapHelper.canvasRect.height())) {
                            boolean adjusted = false;
                            if (moveAction == MotionEvent.ACTION_MOVE && swapHelper.dragMode != 16) {
                                GridViewPort cell = imageItem.viewPort;
                                RectF cellBounds = imageItem.getViewPortBounds();
                                List<PointF> points = cell.points;
                                if (points.size() >= 4) {
                                    PointF p0 = points.get(0);
                                    PointF p1 = points.get(1);
                                    PointF p2 = points.get(2);
                                    PointF p3 = points.get(3);
                                    int dragMode = swapHelper.dragMode;
                                    // dragMode 1 moves edge p0–p3, 2 moves edge p1–p2, 4 moves
                                    // edge p0–p1 and 8 moves edge p3–p2. Each is offset by half
                                    // the cell border on its own side.
                                    if (dragMode == 1) {
                                        // 左边
                                        float edgeX = event.getX() - cell.borderWidth / 2.0f;
                                        float centerY = cellBounds.height() / 2.0f + cellBounds.top;
                                        float lineDx = p3.x - p0.x;
                                        float lineDy = p3.y - p0.y;
                                        // An axis-aligned edge (zero dx or dy between its ends) is
                                        // set as a percentage of the canvas; for example, x 540 on
                                        // a 1080 px canvas gives 50.
                                        if (lineDx == 0.0f || lineDy == 0.0f) {
                                            float percent = edgeX * 100.0f / swapHelper.canvasRect.width();
                                            adjusted = swapHelper.adjustVerticalEdge(p0, p3, p0.x, percent);
                                        } else {
                                            // A sloped edge is passed its slope, intercept and a
                                            // target that combines the cell centre's y percentage
                                            // with the finger's x percentage times the slope.
                                            float slope = lineDy / lineDx;
                                            float target = centerY * 100.0f / swapHelper.canvasRect.height()
                                                    - edgeX * 100.0f / swapHelper.canvasRect.width() * slope;
                                            float intercept = p0.y - p0.x * slope;
                                            adjusted = swapHelper.adjustSlopedVerticalEdge(p0, p3, slope, intercept, target);
                                        }
                                    } else if (dragMode == 2) {
                                        // 右边
                                        float edgeX = cell.borderWidth / 2.0f + event.getX();
                                        float centerY = cellBounds.height() / 2.0f + cellBounds.top;
                                        float lineDx = p2.x - p1.x;
                                        float lineDy = p2.y - p1.y;
                                        if (lineDx == 0.0f || lineDy == 0.0f) {
                                            float percent = edgeX * 100.0f / swapHelper.canvasRect.width();
                                            adjusted = swapHelper.adjustVerticalEdge(p1, p2, p1.x, percent);
                                        } else {
                                            float slope = lineDy / lineDx;
                                            float target = centerY * 100.0f / swapHelper.canvasRect.height()
                                                    - edgeX * 100.0f / swapHelper.canvasRect.width() * slope;
                                            float intercept = p1.y - p1.x * slope;
                                            adjusted = swapHelper.adjustSlopedVerticalEdge(p1, p2, slope, intercept, target);
                                        }
                                    } else if (dragMode == 4) {
                                        // 上边
                                        float edgeY = event.getY() - cell.borderWidth / 2.0f;
                                        float centerX = cellBounds.width() / 2.0f + cellBounds.left;
                                        float lineDx = p1.x - p0.x;
                                        float lineDy = p1.y - p0.y;
                                        if (lineDx == 0.0f || lineDy == 0.0f) {
                                            float percent = edgeY * 100.0f / swapHelper.canvasRect.height();
                                            adjusted = swapHelper.adjustHorizontalEdge(p0, p1, p0.y, percent);
                                        } else {
                                            float slope = lineDy / lineDx;
                                            float target = edgeY * 100.0f / swapHelper.canvasRect.height()
                                                    - centerX * 100.0f / swapHelper.canvasRect.width() * slope;
                                            float intercept = p0.y - p0.x * slope;
                                            adjusted = swapHelper.adjustSlopedHorizontalEdge(p0, p1, slope, intercept, target);
                                        }
                                    } else if (dragMode == 8) {
                                        // 下边
                                        float edgeY = cell.borderWidth / 2.0f + event.getY();
                                        float centerX = cellBounds.width() / 2.0f + cellBounds.left;
                                        float lineDx = p3.x - p2.x;
                                        float lineDy = p3.y - p2.y;
                                        if (lineDx == 0.0f || lineDy == 0.0f) {
                                            float percent = edgeY * 100.0f / swapHelper.canvasRect.height();
                                            adjusted = swapHelper.adjustHorizontalEdge(p3, p2, p2.y, percent);
                                        } else {
                                            float slope = lineDy / lineDx;
                                            float target = edgeY * 100.0f / swapHelper.canvasRect.height()
                                                    - centerX * 100.0f / swapHelper.canvasRect.width() * slope;
                                            float intercept = p2.y - p2.x * slope;
                                            adjusted = swapHelper.adjustSlopedHorizontalEdge(p3, p2, slope, intercept, target);
                                        }
                                    }
                                }
                            }
                            // Inside the canvas, the move counts as adjusting unless an adjustment
                            // succeeded and dragMode became 16. Adjusting cancels the swap,
                            // redraws and consumes the event.
                            adjusting = !(adjusted && swapHelper.dragMode == 16);
                        } else {
                            adjusting = true;
                        }
                    } else {
                        adjusting = false;
                    }
                    if (adjusting) {
                        this.itemAdjustSwapHelper.cancelSwap();
                        invalidate();
                        return true;
                    }
                }
                boolean handleMultiFingerTouch = false;
                // Drags start with the move after the one that crosses the 20 px slop. With a down
                // at (100,100), a move to (125,100) sets the flag, and only the next move drags.
                if (this.movedBeyondSlop) {
                    // The move is ignored while the edit button is held or when the finger has not
                    // moved since the previous point.
                    if (this.editButtonPressed || this.previousTouchPoint.x == event.getX()
                            && this.previousTouchPoint.y == event.getY()) {
                        return true;
                    }
                    this.touchFlags |= 2;
                    if (ItemUtils.hasSelection()) {
                        if (this.stretchPressed) {
                            adjustTextWidth(this.itemManager.getSelectedItem(), event);
                            invalidate();
                        } else if (System.currentTimeMillis() - this.pressStartTime > 200L) {
                            // Moving starts 200 ms after the press; earlier moves are dropped but
                            // still mark the event as handled for the detectors.
                            this.selectedAgain = false;
                            BaseItem curItem = this.itemManager.getSelectedItem();
                            this.touchOffset.set(event.getX() - curItem.getCenter().x,
                                    curItem.getCenter().y - event.getY());
                            if (event.getPointerCount() == 2) {
                                this.twoFingerGesture = true;
                            }
                            handleRotateAndMove(event, curItem);
                        }
                        handleMultiFingerTouch = true;
                    }
                }
                hasShortPress = handleMultiFingerTouch;
                if (Math.abs(this.downX - x) > 20 || Math.abs(this.downY - y) > 20) {
                    this.movedBeyondSlop = true;
                    this.itemAdjustSwapHelper.cancelSwap();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (this.interceptTouch) {
                    this.interceptTouch = false;
                }
                if (this.itemManager.getSelectedItem() instanceof WatermarkGraphicItem) {
                    ((WatermarkGraphicItem) this.itemManager.getSelectedItem()).isTouching = false;
                }
                // The release goes first to the edge handles and then to the adjust swap helper;
                // either one can consume it.
                if (!this.disableAdjustDrag && this.swapHelper.onTouchUp(event)) {
                    this.itemAdjustSwapHelper.cancelSwap();
                    postInvalidateOnAnimation();
                    return true;
                }
                if (!this.forbidSwap && this.itemAdjustSwapHelper.handleTouchUp(event)) {
                    this.touchFlags = 0;
                    postInvalidateOnAnimation();
                    return true;
                }
                this.touchDownPoint = null;
                this.pressStartTime = 0L;
                // Bit 1 joins any drag bit, so exactly 1 means a tap. A tap while a non-swapping
                // container exists reposts longPressRunnable 200 ms later.
                int flags = this.touchFlags |= 1;
                if (this.selectedAgain) {
                    BaseItem curItem = this.itemManager.getSelectedItem();
                    ((ImageEditActivity) this.itemViewActionListener).onSelectedAgainItemAction(view, curItem);
                    // The re-selection is reported to the activity, and unless the adjust
                    // long-press fired, the container's swapping state ends.
                    ItemAdjustSwapHelper adjustSwapHelper = this.itemAdjustSwapHelper;
                    GridContainerItem gridContainerItem = ItemUtils.getGridContainerItem();
                    if (!adjustSwapHelper.longPressed && gridContainerItem instanceof GridContainerItem) {
                        gridContainerItem.swapping = false;
                    }
                } else {
                    GridContainerItem containerItem;
                    if (flags == 1 && (containerItem = (GridContainerItem) this.itemManager.gridContainer) != null
                            && !containerItem.swapping) {
                        removeCallbacks(this.longPressRunnable);
                        postDelayed(this.longPressRunnable, 200L);
                    }
                }
                this.selectedAgain = false;
                if (this.editButtonPressed) {
                    // Edit taps go to the activity and return here, before the resets below.
                    BaseItem curItem = this.itemManager.getSelectedItem();
                    ((ImageEditActivity) this.itemViewActionListener).onClickEditItemAction(this, curItem);
                    ViewCompat.postInvalidateOnAnimation(this);
                    return true;
                }
                if (this.textWidthChanged) {
                    // After a width stretch, the selected text item resets its width state.
                    BaseItem curItem = this.itemManager.getSelectedItem();
                    if (curItem instanceof TextItem) {
                        ((TextItem) curItem).resetTextWidth();
                    }
                }
                this.stretchLastPoint.set(0.0f, 0.0f);
                this.stretchPressed = false;
                this.showRotateGuide = false;
                this.boundsHelper.reset();
                // Both edge indicators hide on release.
                updateEdgeBounds(true, true);

                if (this.touchFlags == 1) {
                    // A tap without a drag notifies the manager of a click on the current
                    // selection.
                    BaseItem curItem = this.itemManager.getSelectedItem();
                    this.itemManager.notifyItemClicked(curItem);
                }

                if (!this.drawTextBorder && this.textMoved && this.itemManager.getSelectedItem() instanceof TextItem) {
                    this.itemManager.notifyItemMoved();
                }

                this.textMoved = false;
                this.touchFlags = 0;
                this.twoFingerGesture = false;
                // After a drag in grid mode with no fragment open, a selected container is
                // deselected unless the view found by R.id.j2 is showing.
                if (this.movedBeyondSlop && ItemUtils.isGridMode()
                        && FragmentUtils.getFragmentCount((AppCompatActivity) getContext()) == 0
                        && this.itemManager.getSelectedItem() instanceof GridContainerItem) {
                    if (getContext() instanceof ImageEditActivity) {
                        AppCompatActivity activity = (ImageEditActivity) getContext();
                        if (activity != null) {
                            editView = activity.findViewById(R.id.j2);
                        }
                    }
                    if (ItemUtils.hasSelection() && !UiUtils.isViewShown(editView)) {
                        this.itemManager.getSelectedItem().selected = false;
                        this.itemManager.selectedIndex = -1;
                    }
                }

                // Returns true when a zoom back to the minimum scale is posted, and that becomes
                // the handled flag passed to the detectors.
                hasShortPress = restoreMinZoom(view, false);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger keeps dragging enabled only with double-finger zoom, and it
                // cancels the adjust long-press and swap.
                this.canDrag = this.itemViewActionListener != null && this.doubleFingerZoom;
                ItemAdjustSwapHelper adjustSwapHelper = this.itemAdjustSwapHelper;
                if (adjustSwapHelper.mItemView != null) {
                    if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                        adjustSwapHelper.mItemView.removeCallbacks(adjustSwapHelper.longPressRunnable);
                        adjustSwapHelper.resetSwap();
                    }
                } else {
                    Logger2.debug("ItemAdjustSwapHelper", "mItemView == null || ev == null may not be null");
                }
                hasShortPress = false;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of several fingers stops dragging and posts postDelayedRunnable
                // after 500 ms.
                this.canDrag = false;
                postDelayed(this.postDelayedRunnable, 500L);
                hasShortPress = false;
                break;
            default:
                hasShortPress = false;
                break;
        }
        // The detectors run last. The view claims the event whenever an item is selected;
        // otherwise the detectors' result decides.
        boolean gesture = dispatchToRotateDetector(event, dispatchToGestureDetector(event, hasShortPress));
        return this.itemManager.getSelectedItem() != null ? true : gesture;
    }

    @Override
    public void onPinchScale(MotionEvent ev, float dscale, float cx, float cy, float totalScale) {
    }

    @Override
    public void onPinchRotate(MotionEvent ev, float dr, float cx, float cy) {
        // dr is applied below as a multiplicative scale factor.
        if (!ItemUtils.hasSelection()) {
            return;
        }
        BaseItem itemUnderTouch = ItemUtils.getSelectedItem();
        // In grid mode, a pinch finger outside a non-drawing watermark but inside the container
        // moves the selection to the container. This call still scales the watermark held in
        // itemUnderTouch.
        if (ItemUtils.isGridMode() && (itemUnderTouch instanceof WatermarkGraphicItem)
                && !((WatermarkGraphicItem) itemUnderTouch).drawing) {
            for (int i = 0; i < ev.getPointerCount(); i++) {
                float x = ev.getX(i);
                float y = ev.getY(i);
                GridContainerItem gridContainerItem = ItemUtils.getGridContainerItem();
                if (!itemUnderTouch.containsPoint(x, y) && (gridContainerItem instanceof GridContainerItem)
                        && gridContainerItem.containsPoint(x, y)) {
                    ((WatermarkGraphicItem) itemUnderTouch).isTouching = false;
                    ItemUtils.setSelectedItem(gridContainerItem);
                }
            }
        }

        if (!(itemUnderTouch instanceof GridContainerItem)
                && (!(itemUnderTouch instanceof WatermarkGraphicItem) || !((WatermarkGraphicItem) itemUnderTouch).drawing)
                && !(itemUnderTouch instanceof MosaicBrushItem)) {
            // Overlay items scale by dr unless they are already at max(maxScale, 15) and growing;
            // centred-mode text is excluded. For example, maxScale 5 gives a ceiling of 15.
            if ((itemUnderTouch instanceof TextItem && !((TextItem) itemUnderTouch).isCenteredMode()
                    || itemUnderTouch instanceof EmojiItem || itemUnderTouch instanceof WatermarkGraphicItem
                    || itemUnderTouch instanceof CustomStickerItem)
                    && (itemUnderTouch.getScale() < Math.max(this.maxScale, 15.0f) || dr < 1.0f)) {
                CustomStickerItem sticker;
                if (itemUnderTouch instanceof CustomStickerItem
                        && (sticker = (CustomStickerItem) itemUnderTouch).canvasMode) {
                    // A canvas-mode sticker zooms only while the resulting canvas scale stays
                    // above 1; 1.2 times 0.8 gives 0.96, so that step is ignored. The sticker and
                    // its canvas scale together about the sticker centre, and then the zoom
                    // correction shifts both.
                    if (MatrixUtils.getScale(sticker.canvasMatrix) * dr > 1.0f) {
                        float tx = itemUnderTouch.getCenterX();
                        float ty = itemUnderTouch.getCenterY();
                        CustomStickerItem stickerItem = ItemUtils.getSelectedCustomStickerItem();
                        if (stickerItem != null && stickerItem.canvasMode) {
                            stickerItem.scale(dr, tx, ty);
                            stickerItem.canvasMatrix.postScale(dr, dr, tx, ty);
                        }
                        float[] correction = this.rotateHelper.getZoomCorrection(itemUnderTouch);
                        if (correction.length == 2) {
                            float offsetX = correction[0];
                            float offsetY = correction[1];
                            CustomStickerItem mCustomStickerItem = ItemUtils.getSelectedCustomStickerItem();
                            if (mCustomStickerItem != null) {
                                mCustomStickerItem.matrix.postTranslate(offsetX, offsetY);
                                mCustomStickerItem.updateMappedPoints();
                                mCustomStickerItem.canvasMatrix.postTranslate(offsetX, offsetY);
                            }
                        }
                        if (this.itemViewActionListener != null) {
                            View mBackgroundView = ((ImageEditActivity) this.itemViewActionListener).mBackgroundView;
                            if (mBackgroundView != null) {
                                mBackgroundView.postInvalidateOnAnimation();
                            }
                        }
                    }
                } else {
                    // Other overlays update their scale field and their matrix about their own
                    // centre, and are marked changed.
                    itemUnderTouch.scale = itemUnderTouch.getScale() * dr;
                    itemUnderTouch.scale(dr, itemUnderTouch.getCenterX(), itemUnderTouch.getCenterY());
                    itemUnderTouch.changed = true;
                }
                postInvalidateOnAnimation();
            }
            return;
        }

        GridImageItem gridImageItem = ItemUtils.getSelectedImageItem();
        // Grid image: a locked image ignores the pinch.
        if (gridImageItem != null && !gridImageItem.locked) {
            if (!this.attachStatusListener.isReady()) {
                // Before isReady(), the factor is clamped so the scale cannot drop below the
                // activity target. With scale 0.5, target 0.4 and dr 0.5, the result would be
                // 0.25, so dr becomes 0.8.
                if (gridImageItem.getScale() * dr < ((ImageEditActivity) this.itemViewActionListener).getTargetZoomScale()) {
                    dr = ((ImageEditActivity) this.itemViewActionListener).getTargetZoomScale() / gridImageItem.getScale();
                }
            } else if (itemUnderTouch.getScale() * dr < itemUnderTouch.getMinScale()
                    || itemUnderTouch.getScale() * dr > 4.0f && getContext() instanceof ImageEditActivity
                    && FragmentStackUtils.isFragmentShowing((AppCompatActivity) getContext(),
                    ImageMosaicBrushFragment.class)) {
                // Once ready, a step is dropped if it would go below the item's minimum scale, or
                // above 4 while the mosaic brush fragment is shown.
                return;
            }

            // Scaling is skipped while freezed or while canvas dragging is enabled, and growing
            // stops at max(maxScale, 5).
            if (!this.freezed && !this.isDragCanvasEnabled
                    && (ItemUtils.getSelectedItemScale() < Math.max(this.maxScale, 5.0f) || dr < 1.0f)) {
                gridImageItem.scale = gridImageItem.getScale() * dr;
                gridImageItem.scale(dr, gridImageItem.getCenterX(), gridImageItem.getCenterY());
                float centerX = gridImageItem.getCenterX();
                float centerY = gridImageItem.getCenterY();
                // Watermarks are scaled about the image centre together with the image so they
                // keep their place on it. points is refreshed at once because the hit tests
                // use it.
                for (BaseItem item : ItemUtils.getAllItems()) {
                    if (!(item instanceof WatermarkGraphicItem)) {
                        continue;
                    }
                    WatermarkGraphicItem graphicItem = (WatermarkGraphicItem) item;
                    graphicItem.extraMatrix.postScale(dr, dr, centerX, centerY);
                    graphicItem.matrix.postScale(dr, dr, centerX, centerY);
                    graphicItem.matrix.mapPoints(graphicItem.points, graphicItem.originalPoints);
                }

                // With referCanvasEdgeZoom, a correction shift moves the image, the flip-helper
                // items and the brush together.
                if (this.itemViewActionListener != null && this.referCanvasEdgeZoom) {
                    float[] a = this.rotateHelper.getZoomCorrection(gridImageItem);
                    if (a.length == 2) {
                        gridImageItem.translate(a[0], a[1]);
                        this.itemFlipHelper.translateItems(a[0], a[1]);
                        this.itemMosaicBrushHelper.translate(a[0], a[1]);
                    }
                }

                // The brush item scales about the pinch focus (cx, cy), not about the image
                // centre.
                ItemMosaicBrushHelper g0 = this.itemMosaicBrushHelper;
                BaseItem brushItem = g0.brushItem;
                if (brushItem != null) {
                    brushItem.scale(dr, cx, cy);
                    g0.brushItem.extraMatrix.postScale(dr, dr, cx, cy);
                }
                gridImageItem.changed = true;
                postInvalidateOnAnimation();
            }
        }
    }

    public final void adjustTextWidth(BaseItem item, MotionEvent event) {
        if (item instanceof TextItem) {
            TextItem textItem = (TextItem) item;
            if (!this.stretchLastPoint.equals(0.0f, 0.0f)) {
                float[] points = textItem.points;
                // Distances from the finger to the edge between corners 2–3 and 4–5, and to the
                // edge between corners 0–1 and 6–7.
                float rightDistance = (float) ColorUtil.pointToLineDistance(points[2], points[3], points[4], points[5],
                        event.getX(), event.getY());
                float leftDistance = (float) ColorUtil.pointToLineDistance(points[0], points[1], points[6], points[7],
                        event.getX(), event.getY());
                // Only a finger farther from the 0–1/6–7 edge than from the 2–3/4–5 edge resizes.
                if (leftDistance > rightDistance) {
                    // The unscaled distance must be at least twice the bound width plus padding,
                    // plus minWidth. With bound width 10, padding 5 and minWidth 40, leftDistance
                    // divided by scale must be 70 or more.
                    double width = leftDistance / textItem.scale;
                    float minWidth = textItem.minWidth;
                    if (width >= (textItem.boundWidth + textItem.boundPadding) * 2.0f + minWidth) {
                        // 手指到左边的距离变化量即为宽度的一半变化量
                        float offset = leftDistance - (float) ColorUtil.pointToLineDistance(points[0], points[1],
                                points[6], points[7], this.stretchLastPoint.x, this.stretchLastPoint.y);
                        Logger2.debug("ItemView", "adjustTextWidth offset = " + offset);
                        // offset is the change in distance to the 0–1/6–7 edge since the last
                        // point; going from 300 to 310 gives 10 and a resize of 20. The text
                        // fragment's align options refresh if the fragment is showing.
                        if (offset != 0.0f) {
                            this.textWidthChanged = true;
                            textItem.resizeWidth(offset * 2.0f);
                            if (this.itemViewActionListener != null) {
                                ImageEditActivity activity = (ImageEditActivity) this.itemViewActionListener;
                                if (FragmentStackUtils.isFragmentShowing(activity, ImageTextFragment.class)) {
                                    ImageTextFragment fragment = (ImageTextFragment) FragmentUtils.findFragment(activity,
                                            ImageTextFragment.class);
                                    if (fragment != null) {
                                        fragment.updateAlignOptions(textItem);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The point is recorded even when no resize happened, so the next step is measured
            // from here.
            this.stretchLastPoint.set(event.getX(), event.getY());
        }
    }

    public void clearColorPick() {
        // Ends picking and recycles the snapshot; clearColorPickState ends picking but keeps the
        // snapshot.
        this.colorPickListener = null;
        this.pickPoint = null;
        BitmapUtils.recycle(this.snapshotBitmap);
    }

    public void setAttachStatusChangedListener(PlaybackListener listener) {
        this.attachStatusListener = listener;
    }

    public void setDisableAdjustDrag(boolean disable) {
        this.disableAdjustDrag = disable;
    }

    public void setDisableRotate(boolean disable) {
        this.disableRotate = disable;
    }

    public void setEnableDrawTextBorder(boolean draw) {
        this.drawTextBorder = draw;
    }

    public void setEnabledCheckBounds(boolean enabled) {
        this.checkBounds = enabled;
    }

    public void setEnabledDoubleFingerZoom(boolean enable) {
        this.doubleFingerZoom = enable;
    }

    public void setEnabledReferCanvasEdgeZoom(boolean enabled) {
        this.referCanvasEdgeZoom = enabled;
    }

    public void setEnabledTranslateAnimation(boolean enabled) {
        this.translateAnimation = enabled;
    }

    public void setForbidDoubleTap(boolean forbidDoubleTap) {
        this.forbidDoubleTap = forbidDoubleTap;
    }

    public void setForbidHardAcc(boolean forbid) {
        this.forbidHardAcc = forbid;
    }

    public void setForbidSwap(boolean forbidSwap) {
        this.forbidSwap = forbidSwap;
    }

    public void setFreezed(boolean freezed) {
        this.freezed = freezed;
    }

    public void setInterceptTouchEvent(boolean intercept) {
        // Turning interception on also cancels any pending swap.
        this.interceptTouch = intercept;
        if (intercept) {
            this.itemAdjustSwapHelper.cancelSwap();
        }
    }

    public void setIsDragCanvasEnabled(boolean enabled) {
        this.isDragCanvasEnabled = enabled;
    }

    public void setItemViewActionChangedListener(ItemViewActionListener listener) {
        this.itemViewActionListener = listener;
    }

    public void setLock(boolean locked) {
        this.isLocked = locked;
    }

    public void setLockSelection(boolean lock) {
        this.selectionLocked = lock;
    }

    public void setOnlyCustomStickerItem(boolean onlyCustomSticker) {
        this.onlyCustomSticker = onlyCustomSticker;
    }

    public void setOnlyImageEnabled(boolean onlyImageEnabled) {
        this.onlyImageEnabled = onlyImageEnabled;
    }

    public void setSwapImageItem(BaseItem itemUnderTouch) {
        // Only grid images become the swap image. The swapping flag is cleared, and the swap toast
        // shows the same text as onSwapEnd.
        if (this.itemAdjustSwapHelper != null) {
            Logger2.debug("ItemAdjustSwapHelper", "set swap image item=" + itemUnderTouch);
            if (itemUnderTouch instanceof GridImageItem) {
                this.itemAdjustSwapHelper.swapImageItem = (GridImageItem) itemUnderTouch;
            }
        }
        if (this.swapHelper != null) {
            this.swapHelper.swapping = false;
        }

        if (this.itemViewActionListener != null) {
            ImageEditActivity activity = (ImageEditActivity) this.itemViewActionListener;
            UiUtils.setViewVisible(activity.mSwapToastView, true);
            UiUtils.setTextIfNotEmpty(activity.mSwapToastView, activity.getString(R.string.pv));
        }
    }

    public void destroy() {
        Logger2.debug("ItemView", "destroy");
        // Stops drawing and touch handling, and removes the two runnables this view posts itself.
        this.isDestroyed = true;
        removeCallbacks(this.longPressRunnable);
        removeCallbacks(this.postDelayedRunnable);
    }

    public boolean dispatchToRotateDetector(MotionEvent ev, boolean handled) {
        // Forwards to gestureDetector only when canvas dragging is on, the touch did not land on
        // an item, and no rotate-handle drag is active.
        if (this.isDragCanvasEnabled && this.touchTargetState != 1 && this.touchDownPoint == null) {
            GestureHelper detector = this.gestureDetector;
            if (detector != null && detector.onTouchEvent(ev)) {
                handled = true;
            }
        }
        return handled;
    }

    public final void drawGridLines(Canvas canvas, PointF center, int length, Paint paint) {
        // length is cut into gridStep pieces and only the even-numbered ones are drawn, giving
        // dashes with equal gaps centred on center. Length 200 with step 4 gives 50 pieces and 25
        // dashes per axis.
        int count = (int) (((float) length) / this.gridStep);
        float start = center.x - (((float) length) / 2.0f);
        for (int i = 0; i < count; i++) {
            if (i % 2 == 0) {
                canvas.drawLine(start + (((float) i) * this.gridStep), center.y,
                        start + (((float) (i + 1)) * this.gridStep), center.y, paint);
            }
        }
        // The vertical arm repeats the same dash pattern along y.
        start = center.y - (((float) length) / 2.0f);
        for (int i = 0; i < count; i++) {
            if (i % 2 == 0) {
                canvas.drawLine(center.x, start + (((float) i) * this.gridStep), center.x,
                        start + (((float) (i + 1)) * this.gridStep), paint);
            }
        }
    }

    public void clearColorPickState() {
        this.colorPickListener = null;
        this.pickPoint = null;
    }

    public final void pickColorAt(int x, int y) {
        // Needs a valid snapshot and the non-null pickPoint created by startColorPick.
        if (!BitmapUtils.isValid(this.snapshotBitmap)) {
            return;
        }
        try {
            this.pickPoint.set(x, y);
            // getPixel throws for points outside the bitmap, such as a finger dragged past the
            // view edge. The exception is caught after pickPoint has already moved.
            int pixel = this.snapshotBitmap.getPixel(x, y);
            this.pickedColor = pixel;
            OnColorPickListener listener = this.colorPickListener;
            // pickedColor takes every sampled pixel, but a fully transparent one is not reported
            // to the listener.
            if (listener != null && pixel != Color.TRANSPARENT) {
                listener.onColorPick(pixel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateEdgeBounds(boolean isEdgeXBounded, boolean isEdgeYBounded) {
        if (this.horizontalEdgeDrawable == null || this.verticalEdgeDrawable == null) {
            return;
        }

        // Both indicators are emptied first, so afterwards only the axes reported as unbounded
        // show.
        horizontalEdgeDrawable.setBounds(0, 0, 0, 0);
        verticalEdgeDrawable.setBounds(0, 0, 0, 0);

        BaseItem baseItem = itemManager.getSelectedItem();
        // Only a selected grid container shows indicators, and it must have a selected cell.
        if (!(baseItem instanceof GridContainerItem)) {
            return;
        }

        RectF bounds = ((GridContainerItem) baseItem).getSelectedItem().viewPort.getInnerBounds();

        if (!isEdgeXBounded) {
            // Not bounded on x: the horizontal drawable becomes a strip of its intrinsic width,
            // centred on the cell and spanning its height. A centre x of 500 with width 20 gives
            // 490–510.
            horizontalEdgeDrawable.setBounds(
                    Math.round(bounds.centerX() - horizontalEdgeDrawable.getIntrinsicWidth() / 2.0f),
                    Math.round(bounds.top),
                    Math.round(horizontalEdgeDrawable.getIntrinsicWidth() / 2.0f + bounds.centerX()),
                    Math.round(bounds.bottom));
        }

        if (!isEdgeYBounded) {
            // Not bounded on y: the vertical drawable spans the cell's width, centred on its
            // centre y with its intrinsic height.
            verticalEdgeDrawable.setBounds(
                    Math.round(bounds.left),
                    Math.round(bounds.centerY() - verticalEdgeDrawable.getIntrinsicHeight() / 2.0f),
                    Math.round(bounds.right),
                    Math.round(verticalEdgeDrawable.getIntrinsicHeight() / 2.0f + bounds.centerY()));
        }
    }

    public final void handleRotateAndMove(MotionEvent ev, BaseItem item) {
        // Only timed items other than containers and swap-drag items move or rotate here.
        if (item instanceof GridContainerItem) {
            return;
        }

        if (item instanceof SwapDragItem) {
            return;
        }

        if (!(item instanceof TimedItem)) {
            return;
        }

        PointF center = item.getCenter();
        // One-finger rotate-handle drag: rotates by the change of angle about the centre and
        // scales by the change of distance to it.
        if (this.touchDownPoint != null && !this.twoFingerGesture) {
            // 拖动旋转按钮：同时旋转和缩放
            this.currentAngle = ColorUtil.getRotationAngle(new PointF((int) ev.getX(), (int) ev.getY()), center);
            float dr = this.previousAngle - this.currentAngle;
            // Steps across the wrap are folded: previous 350 and current 10 give 340, which
            // becomes (360 - 340) * -1 = -20.
            if (Math.abs(dr) > 300.0f) {
                dr = (360.0f - Math.abs(dr)) * (-dr / Math.abs(dr));
            }
            BaseItem selectedItem = this.itemManager.getSelectedItem();
            if (selectedItem != null) {
                boolean showGuide = false;
                if (!(selectedItem instanceof WatermarkGraphicItem)) {
                    // Non-watermark items pass the negated step through attachRotateController,
                    // which may snap it, and the guide shows while it is not attached. Watermarks
                    // rotate by the raw step.
                    dr = this.attachRotateController.adjustAngle(selectedItem, -dr);
                    showGuide = !this.attachRotateController.attached;
                }
                this.showRotateGuide = showGuide;
                selectedItem.updateRotation(dr);
                selectedItem.rotate(dr, selectedItem.getCenterX(), selectedItem.getCenterY());
            }

            item.endRotate();
            this.previousAngle = this.currentAngle;
            float distance = ColorUtil.distance(ev.getX(), ev.getY(), center.x, center.y);
            // The scale factor is the distance over the previous distance, for example 220 / 200 =
            // 1.1. Shrinking stops once the scaled width or height is under 10.
            if (this.lastPinchDistance != 0.0f) {
                if (distance / this.lastPinchDistance > 1.0f) {
                    item.scale(distance / this.lastPinchDistance, center.x, center.y);
                } else if (item.getScaledHeight() >= 10 && item.getScaledWidth() >= 10) {
                    item.scale(distance / this.lastPinchDistance, center.x, center.y);
                }
            }
            this.lastPinchDistance = distance;
        } else if (this.touchTargetState == 1) {
            // Plain drag: only when the touch landed on an item and a single finger is down.
            if (this.twoFingerGesture) {
                return;
            }
            if (this.previousTouchPoint != null) {
                this.textMoved = true;
                float dx = ev.getX() - this.previousTouchPoint.x;
                float dy = ev.getY() - this.previousTouchPoint.y;
                if ((item instanceof TextItem) && ((TextItem) item).isCenteredMode()) {
                    // 固定位置的文字只能在画布高度范围内上下移动
                    TextItem textItem = (TextItem) item;
                    // For example, a top corner at y 5 with dy -20 gives dy -5; the bottom corner
                    // is clamped to the view height the same way.
                    if (item.points[1] + dy < 0.0f) {
                        dy = -item.points[1];
                    }
                    if (item.points[5] + dy > getHeight()) {
                        dy = getHeight() - item.points[5];
                    }
                    item.pinned = false;
                    // Centred-mode text moves through textMatrix with preTranslate, and then its
                    // points are remapped.
                    textItem.textMatrix.preTranslate(0.0f, dy);
                    textItem.textMatrix.mapPoints(textItem.points, textItem.originalPoints);
                } else {
                    TimedItem timedItem = (TimedItem) item;
                    // Watermarks and custom stickers move freely and hide the edge indicators.
                    // Other items are limited to a rectangle of their layout size, with indicators
                    // on the unbounded axes.
                    if ((timedItem instanceof WatermarkGraphicItem) || (timedItem instanceof CustomStickerItem)) {
                        timedItem.translate(dx, dy);
                        updateEdgeBounds(true, true);
                    } else {
                        BoundsHelper boundsHelper = this.boundsHelper;
                        RectF sizeRect = new RectF(0.0f, 0.0f, timedItem.layoutWidth, timedItem.layoutHeight);
                        PointF result = boundsHelper.limitTranslate(dx, dy, sizeRect, timedItem.getBounds());
                        timedItem.translate(result.x, result.y);
                        updateEdgeBounds(boundsHelper.xBounded, boundsHelper.yBounded);
                    }
                }
                this.previousTouchPoint.set(ev.getX(), ev.getY());
            }
        }
        invalidate();
    }

    /**
     * Rotates the selected item, or a container's selected cell, by the detector's angle delta.
     */
    public class RotateGestureListener extends RotationGestureDetector.SimpleListener {

        @Override
        public boolean onRotate(RotationGestureDetector detector) {
            // In free mode, or with rotation disabled, the gesture is consumed without rotating.
            if (ItemUtils.isFreeMode() || ItemView.this.disableRotate) {
                return true;
            }

            float dr = detector.getRotationDelta();
            BaseItem itemUnderTouch = ItemView.this.itemManager.getSelectedItem();
            // A container rotates its selected cell, and the method returns false when there is no
            // cell or when the cell is in positionMode 7 or locked.
            if (itemUnderTouch instanceof GridContainerItem) {
                GridImageItem imageItem = ((GridContainerItem) itemUnderTouch).getSelectedItem();
                itemUnderTouch = imageItem;
                if (itemUnderTouch == null || imageItem.positionMode == 7 || imageItem.locked) {
                    return false;
                }
            } else if ((!(itemUnderTouch instanceof TextItem) || ((TextItem) itemUnderTouch).isCenteredMode())
                    && !(itemUnderTouch instanceof EmojiItem) && !(itemUnderTouch instanceof CustomStickerItem)) {
                // Besides cells, only non-centred text, emoji and custom stickers rotate; other
                // items consume the gesture unchanged.
                return true;
            }

            // The angle may be snapped by attachRotateController, and the guide shows while it is
            // not attached.
            dr = ItemView.this.getAttachRotateController().adjustAngle(itemUnderTouch, dr);
            ItemView.this.showRotateGuide = !ItemView.this.getAttachRotateController().attached;

            itemUnderTouch.rotate(dr, itemUnderTouch.getCenterX(), itemUnderTouch.getCenterY());
            ItemView.this.invalidate();
            return true;
        }

        @Override
        public void onRotateEnd(RotationGestureDetector detector) {
        }
    }
}
