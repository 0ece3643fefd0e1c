/*
 * Hosts the collage editor screen. It inflates a vertical layout that holds the editing canvas
 * (item, doodle, background and swap views inside a drag frame), a content container with a
 * gallery, and a progress overlay. While the collage gallery is shown, touches feed a
 * GestureDetector that marks each gesture as horizontal or vertical once it passes the touch slop.
 * Vertical drags move a rebound spring whose value lifts the canvas and content container, and on
 * release the spring heads for a top dock position or back to 0. Grid scroll callbacks and the
 * spring's rest callback re-aim the dock as the gallery changes.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalralin.baseutils.widget.DragFrameLayout;
import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMosaicBrushFragment;
import com.jalralin.collagemaker.activity.gallery.ui.GalleryMultiSelectGroupView;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundView;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.SwapOverlapView;

import java.util.concurrent.atomic.AtomicBoolean;

import photogridmaker.photocollage.photogrid.R;
import unnamed.DensityUtils;
import unnamed.DeviceCompat;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import unnamed.FragmentStackUtils;
import unnamed.ItemUtils;
import unnamed.LoadingView;
import unnamed.Logger2;
import unnamed.UiUtils;

public class EditLayoutView extends LinearLayout
        implements GestureDetector.OnGestureListener, AbsListView.OnScrollListener,
        SpringListener, View.OnClickListener, DragFrameLayout.DragFrameController {

    public interface NeedRemoveFragmentListener {

    }

    public View progressContainer;
    public TextView progressText;
    public DragFrameLayout dragLayout;
    public View contentContainer;
    public FrameLayout bottomContainer;
    public ItemView itemView;
    public DoodleView doodleView;
    public BackgroundView backgroundView;
    public SwapOverlapView swapOverlapView;
    public FrameLayout previewContainer;
    public FrameLayout overlayContainer;
    /**
     * Read once in the constructor from DeviceCompat.isSupported with the application context.
     */
    public boolean isSupported;

    /**
     * Gate for the custom touch handling; while false, dispatch, intercept and onTouchEvent behave
     * like a plain LinearLayout.
     */
    public boolean collageShown;

    /**
     * Pixel sizes of 48 and 50 dp, used in the top dock math and the docked list height.
     */
    public int headerHeight;
    public int footerHeight;
    /**
     * True from ACTION_DOWN until UP or CANCEL in dispatchTouchEvent; while set,
     * updateDockPosition leaves the spring alone so the target does not move under the finger.
     */
    public boolean touchDown;
    /**
     * Whether the down landed inside the gallery's rect; while true, children cannot block
     * interception, so a drag leaving the gallery can still be taken.
     */
    public boolean startedOnGallery;
    public Rect hitRect = new Rect();
    public boolean startedInContent;
    /**
     * Reset in onDown; onScroll sets at most one of them, once per gesture, after the slop is
     * passed.
     */
    public boolean horizontalDrag = false;
    public boolean verticalDrag = false;
    /**
     * Latest distanceY from onScroll (previous Y minus current Y), so positive when the finger
     * moves up; added to the spring on each move.
     */
    public float dragDelta;
    public float downRawY;
    public float lastOffset;
    /**
     * Latched true once a move leaves the gallery rect and cleared only on UP or CANCEL.
     */
    public boolean movedOutOfGallery;
    public LoadingView clickHelper;
    /**
     * Last end value chosen for the spring; 0 means collapsed, and updateGridPadding picks its
     * layout from it.
     */
    public float targetTranslation;
    public GestureDetector gestureDetector;

    /**
     * Its current value is the upward translation in pixels of the drag layout and content
     * container; a non-zero end value counts as docked in isAnimating.
     */
    public Spring dockSpring;
    /**
     * Set from outside; until it is positive, onMeasure keeps the superclass measurement for the
     * children.
     */
    public int availableHeight;
    /**
     * Zeroed on each down and set by onFling, so 0 means the gesture ended without a fling.
     */
    public float flingVelocityY;
    /**
     * Which edge band of the canvas a mosaic-brush gesture started in; both are cleared on UP or
     * CANCEL.
     */
    public boolean inTopZone;
    public boolean inBottomZone;

    /**
     * Set on the first down that finds the grid, so the scroll listener is attached only once.
     */
    public boolean needRemoveFragment;
    public NeedRemoveFragmentListener needRemoveFragmentListener;
    public float downY;
    public AtomicBoolean busyFlag = new AtomicBoolean(false);
    /**
     * Looked up lazily in onMeasure and left null until the views exist in the hierarchy.
     */
    public GridView gridView;
    public ListView listView;
    public GalleryMultiSelectGroupView galleryGroupView;

    public void setNeedRemoveFragmentListener(NeedRemoveFragmentListener needRemoveFragmentListener) {
        this.needRemoveFragmentListener = needRemoveFragmentListener;
    }

    /**
     * Ignores children's requests while the gesture began on the gallery, or while docked and not
     * begun in the content, so onInterceptTouchEvent keeps seeing moves and can take a vertical
     * drag.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (startedOnGallery || (isAnimating() && !startedInContent)) {
            return;
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    public EditLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        // Inflates into this view, so the lookups below must run after this call.
        LayoutInflater.from(context).inflate(R.layout.bu, this);
        hitRect = new Rect();
        progressContainer = findViewById(R.id.zz);
        progressText = (TextView) findViewById(R.id.zw);
        dragLayout = (DragFrameLayout) findViewById(R.id.wg);
        contentContainer = findViewById(R.id.e8);
        bottomContainer = (FrameLayout) findViewById(R.id.e5);
        itemView = (ItemView) findViewById(R.id.qt);
        doodleView = (DoodleView) findViewById(R.id.l8);
        backgroundView = (BackgroundView) findViewById(R.id.dj);
        swapOverlapView = (SwapOverlapView) findViewById(R.id.a67);
        previewContainer = (FrameLayout) findViewById(R.id.zi);

        gestureDetector = new GestureDetector(context, this);
        // The listener is added in onAttachedToWindow rather than here.
        dockSpring = SpringSystem.create().createSpring();
        headerHeight = DensityUtils.dp2px(context, 48.0F);
        footerHeight = DensityUtils.dp2px(context, 50.0F);
        dragLayout.setDragFrameController(this);

        // preview
        Rect rect = UiUtils.getDisplayRect(context, true);
        int space = DensityUtils.dp2px(context, 30);
        // Sizes the preview from the display rect, the template ratio and a 30 dp space through
        // UiUtils.getRatioRectAdjusted.
        rect = UiUtils.getRatioRectAdjusted(rect, ItemUtils.getTemplateRatio(context, false), space);
        ViewGroup.LayoutParams lp = previewContainer.getLayoutParams();
        lp.width = rect.width();
        lp.height = rect.height();
        previewContainer.setLayoutParams(lp);

        // Avoid lost focus
        doodleView.setFocusable(true);
        doodleView.setFocusableInTouchMode(true);

        overlayContainer = (FrameLayout) findViewById(R.id.ou);


        isSupported = DeviceCompat.isSupported(CollageMakerApplication.getAppContext());
        dragLayout.setOnClickListener(new EditLayoutClickListener(this));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The gallery views may be added after construction, so each pass retries the lookup until
        // they are found.
        if (gridView == null) {
            gridView = findViewById(R.id.ox);
        }

        if (listView == null) {
            listView = findViewById(R.id.nh);
        }

        if (galleryGroupView == null) {
            galleryGroupView = (GalleryMultiSelectGroupView) findViewById(R.id.ol);
        }

        if (gridView != null && galleryGroupView != null) {
            ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            // Grid height is availableHeight less 50 dp; for example 1200 px with 50 dp at 150 px
            // gives 1050.
            layoutParams.height = availableHeight - DensityUtils.dp2px(getContext(), 50.0F);
            gridView.setLayoutParams(layoutParams);
        }

        if (availableHeight <= 0) {
            return;
        }
        // Both children are measured again to exactly availableHeight, replacing the heights the
        // superclass gave them.
        int height = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY);
        contentContainer.measure(widthMeasureSpec, height);
        bottomContainer.measure(widthMeasureSpec, height);
    }

    /**
     * The smaller of the gallery's desired height and availableHeight less 50 dp, or 0 before the
     * gallery is found.
     */
    private float getContentEdge() {
        if (galleryGroupView == null) {
            return 0;
        }
        return Math.min(galleryGroupView.getDesiredHeight(), availableHeight - DensityUtils.dp2px(getContext(), 50.0F));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listener membership follows window attachment, so spring callbacks do not move a
        // detached view.
        dockSpring.removeListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        dockSpring.addListener(this);
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap inside the drag layout collapses the dock: target 0, padding recomputed for the
        // collapsed state, then the spring starts.
        dragLayout.getHitRect(hitRect);
        if (hitRect.contains((int) e.getX(), (int) e.getY())) {
            targetTranslation = 0;
            updateGridPadding();
            dockSpring.setEndValue(targetTranslation);
            requestLayout();
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Resets per-gesture state so onScroll decides the direction afresh.
        flingVelocityY = 0;
        horizontalDrag = false;
        verticalDrag = false;
        downRawY = e.getRawY();
        dragDelta = 0;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Android reports positive velocityY for downward motion; onTouchEvent reads this on
        // release.
        flingVelocityY = velocityY;
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Direction uses the total displacement from the down event, not the per-step distances.
        if (e1 != null && e2 != null) {
            float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            float dx = e1.getRawX() - e2.getRawX();
            dx = Math.abs(dx);
            float dy = e1.getRawY() - e2.getRawY();

            dy = Math.abs(dy);
            // If both points coincide, distance is 0 and the angle is NaN, but the slop check
            // below then skips classification.
            float distance = (float) Math.sqrt(dx * dx + dy * dy);
            float sinVal = dy / distance;
            float degreeVal = (float) Math.toDegrees(Math.asin(sinVal));
            // Decided once per gesture: at most 45 degrees is horizontal. For dx 30 and dy 40,
            // distance is 50, sine 0.8, about 53 degrees, so vertical if the slop is below 50.
            if (Float.compare(distance, slop) > 0 && !horizontalDrag && !verticalDrag) {
                if (Float.compare(degreeVal, 45) <= 0) {
                    horizontalDrag = true;
                } else {
                    verticalDrag = true;
                }
            }
            // Stored on every scroll event, even before the direction is known.
            dragDelta = distanceY;
        }
        return false;
    }

    /**
     * Negated so a positive spring value moves the views up; a value of 300 gives translationY
     * -300.
     */
    private void setChildViewTranslationY(int value) {
        int final_value = -value;
        dragLayout.setTranslationY(final_value);
        contentContainer.setTranslationY(final_value);
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        if (spring == dockSpring) {
            // The cast to int truncates the spring's fractional value.
            setChildViewTranslationY((int) spring.getCurrentValue());
        }
    }

    @Override
    public void onSpringActivate(Spring spring) {
        //Ignored
    }

    @Override
    public void onSpringEndStateChange(Spring spring) {
        if (spring == dockSpring) {
            setChildViewTranslationY((int) spring.getCurrentValue());
        }
    }

    public final boolean isAnimating() {
        // True whenever the spring's end value is not exactly 0. The intercept logic and updateDockPosition
        // both depend on this.
        return Double.compare(dockSpring.getEndValue(), 0) != 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Looked up by id on each call rather than through the cached field.
        GalleryMultiSelectGroupView group = findViewById(R.id.ol);
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && group != null) {
            group.onGridTouchScroll();
        }
        updateDockPosition();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateDockPosition();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSpringAtRest(Spring spring) {
        if (spring == dockSpring) {
            setChildViewTranslationY((int) spring.getCurrentValue());
            // Once settled, the dock target is checked again in case the gallery height changed
            // meanwhile.
            updateDockPosition();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = findViewById(R.id.a8l);
        boolean handled = false;
        // This branch runs only while the mosaic brush fragment is on the stack.
        if (itemView != null && getContext() instanceof androidx.appcompat.app.AppCompatActivity) {
            if (FragmentStackUtils.isFragmentAdded((androidx.appcompat.app.AppCompatActivity) getContext(), ImageMosaicBrushFragment.class)) {
                int itemHeight = itemView.getHeight();
                // Half the gap between the drag layout and the item, floored at 0; a 1600 px frame
                // and a 1200 px item give 200.
                int verticalMargin = Math.max((dragLayout.getHeight() - itemHeight) / 2, 0);
                int itemWidth = itemView.getWidth();
                int horizontalMargin = (dragLayout.getWidth() - itemWidth) / 2;
                int topZoneHeight = verticalMargin + DensityUtils.getDimensionPixelSize(getContext(), R.dimen.a3m);
                // Bottom band starts 199 dp plus the margin above the screen bottom.
                int bottomZoneTop = DensityUtils.getScreenHeight(getContext()) - DensityUtils.dp2px(getContext(), 199.0F) - verticalMargin;

                float y = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downY = event.getY();
                        // A down between the two bands leaves both flags false, since UP or CANCEL
                        // cleared them.
                        if (y <= topZoneHeight) {
                            inTopZone = true;
                            inBottomZone = false;
                        } else if (y >= bottomZoneTop) {
                            inBottomZone = true;
                            inTopZone = false;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Gestures whose down was within 157 dp of this view's bottom are never
                        // forwarded.
                        if (downY >= (getHeight() - DensityUtils.dp2px(getContext(), 157.0F))) {
                            break;
                        }
                        // Events are forwarded to the mosaic helper only after the finger leaves
                        // its starting band toward the middle.
                        if ((inTopZone && y > topZoneHeight) || (inBottomZone && y < bottomZoneTop)) {
                            itemView.itemMosaicBrushHelper.handleTouchEvent(event, horizontalMargin, 1);
                            handled = true;
                        }
                        break;
                }

                if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                    inTopZone = false;
                    inBottomZone = false;
                }

                if (handled) {
                    // Returning false here means neither this view nor its children see a
                    // forwarded event.
                    return false;
                }
            }
        }
        View galleryView = findViewById(R.id.ol);
        if (!collageShown || v == null || galleryView == null) {
            return super.dispatchTouchEvent(event);
        }

        // The gallery's rect is shifted by the content container's left and top (stored in
        // contentIntTop and contentIntLeft, in that order) to bring it into this view's
        // coordinates.
        contentContainer.getHitRect(hitRect);
        int contentIntTop = hitRect.left;
        int contentIntLeft = hitRect.top;
        dragLayout.getHitRect(hitRect);
        boolean gridContent = hitRect.contains((int) event.getX(), (int) event.getY());
        galleryView.getHitRect(hitRect);
        hitRect.offset(contentIntTop, contentIntLeft);
        boolean gallery = hitRect.contains((int) event.getX(), (int) event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The grid scroll listener is attached lazily here, on the first down after the
                // grid exists.
                if (gridView != null && !needRemoveFragment) {
                    needRemoveFragment = true;
                    gridView.setOnScrollListener(this);
                }
                touchDown = true;
                startedOnGallery = gallery;
                startedInContent = gridContent;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!movedOutOfGallery) {
                    movedOutOfGallery = !gallery;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchDown = false;
                startedOnGallery = false;
                movedOutOfGallery = false;
                startedInContent = false;
                break;
        }
        // This part only records gesture state; every event still goes on to the superclass.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!collageShown) {
            return super.onInterceptTouchEvent(ev);
        }
        // Feeds the detector here as well, so the direction is classified while children still
        // receive the events.
        gestureDetector.onTouchEvent(ev);
        updateDockPosition();
        boolean isAnimating = isAnimating();

        boolean touchDownAnimating = false;
        // Docked, the finger below its down point and the grid scrolled to its top: a downward
        // pull here drags the dock instead of scrolling the grid.
        if (isAnimating && Float.compare(ev.getRawY(), downRawY) > 0) {
            // if user is sliding down
            if (getScrollOffset() == 0) {
                touchDownAnimating = true;
            }
        }
        boolean offset0Moving = startedOnGallery && movedOutOfGallery;
        boolean animating = isAnimating && startedInContent;
        // A vertical drag is taken only when pulling down at the grid top or after leaving the
        // gallery; otherwise events are intercepted whenever the dock is up and the gesture began
        // in the content.
        if (verticalDrag && (touchDownAnimating || offset0Moving)) {
            return true;
        } else {
            return animating;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!collageShown) {
            return super.onTouchEvent(ev);
        }
        gestureDetector.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (verticalDrag) {
                    // The spring follows the finger directly; at 200 with the finger 15 px higher,
                    // distanceY is 15 and the value becomes 215.
                    dockSpring.setCurrentValue(dockSpring.getCurrentValue() + dragDelta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (verticalDrag) {
                    dockSpring.setCurrentValue(dockSpring.getCurrentValue() + dragDelta);
                    // hand the fling velocity to the spring
                    double velocity = -flingVelocityY;
                    if (velocity != dockSpring.getVelocity()) {
                        dockSpring.setVelocity(velocity);
                    }
                    targetTranslation = getTargetPosition();
                    dockSpring.setEndValue(targetTranslation);
                }
                break;
            default:
                return super.onTouchEvent(ev);
        }
        return true;
    }

    private float getTargetPosition() {
        // Docks when there is no fling and the spring is past one eighth of the drag layout; a
        // 1600 px frame gives a 200 px threshold, so a release at 250 docks.
        boolean gridContent = Float.compare(flingVelocityY, 0) == 0 && Double.compare(dockSpring.getCurrentValue(), dragLayout.getHeight() / 8.0f) > 0;
        // An upward fling docks; a downward fling collapses to 0 however far the drag went.
        if (gridContent || Float.compare(flingVelocityY, 0) < 0) {
            targetTranslation = getTopDockPosition();
            updateGridPadding();
            requestLayout();
            return targetTranslation;
        }

        targetTranslation = 0;
        updateGridPadding();
        requestLayout();
        return targetTranslation;
    }

    private float getTopDockPosition() {
        float editorDockTranslation = getContentEdge();
        // getContentEdge caps the edge at availableHeight less 50 dp, so a non-zero dock needs the
        // gallery's desired height to reach that cap.
        if (editorDockTranslation < availableHeight - DensityUtils.dp2px(getContext(), 50.0F)) {
            return 0;
        }
        // Clamped to 0 through the drag layout height; a 1600 px frame, edge 1050, view height
        // 2000 and header 144 give 794.
        return Math.min(Math.max(dragLayout.getHeight() + editorDockTranslation - (getHeight() - headerHeight), 0), dragLayout.getHeight());
    }

    public boolean isProgressVisible() {
        return UiUtils.isViewShown(progressContainer);
    }

    /**
     * Bits 1, 2, 4 and 8 pick the item, background, doodle and swap views; 5 redraws the item and
     * doodle views.
     */
    public void invalidateByFlags(int flags) {
        if (itemView != null && (flags & 1) == 1) {
            itemView.invalidate();
        }

        if (backgroundView != null && (flags & 2) == 2) {
            backgroundView.invalidate();
        }

        if (doodleView != null && (flags & 4) == 4) {
            doodleView.invalidate();
        }

        if (swapOverlapView != null && (flags & 8) == 8) {
            swapOverlapView.invalidate();
        }
    }

    /** Shows (View.VISIBLE) or hides the loading container over the canvas, e.g. during a slow redo. */
    public void setLoadingVisibility(int visibility) {
        if (progressContainer != null) {
            progressContainer.setVisibility(visibility);
        }
    }

    public void setProgress(int progress) {
        if (progressText != null) {
            // Text is the string resource, a space, then the percentage.
            progressText.setText(String.valueOf(getResources().getString(R.string.i3) + " " + progress + "%"));
        }
        // A progress of 0 hides the text but still shows the container.
        UiUtils.setViewVisible(progressText, progress != 0);
        UiUtils.setViewVisible(progressContainer, true);
    }

    public void setCollageFragmentIsShown(boolean displayed) {
        if (!displayed) {
            // force it closed
            targetTranslation = 0;
            dockSpring.setEndValue(targetTranslation);
        }
        collageShown = displayed;
    }

    private int getScrollOffset() {
        if (gridView != null) {
            View view = gridView.getChildAt(0);
            if (view != null) {
                // height of the rows above the first visible one plus the hidden part of that row
                int hiddenTop = -view.getTop();
                int currentRow = gridView.getFirstVisiblePosition() / gridView.getNumColumns();
                return view.getHeight() * currentRow + hiddenTop;
            }
        }
        return 0;
    }

    public final void updateDockPosition() {
        // Acts only while docked with no finger down; if the new top dock is 0, the end value
        // becomes 0 and the view stops counting as docked.
        if (touchDown || !isAnimating()) {
            return;
        }
        if (Double.compare(dockSpring.getEndValue(), getTopDockPosition()) == 0) {
            return;
        }
        dockSpring.setEndValue(getTopDockPosition());
    }

    public void updateGridPadding() {
        if (gridView == null) {
            return;
        }
        // the grid is shown when it and all its ancestors are visible
        View parent = gridView;
        // The loop ends with parent null only when no view up to the root is hidden.
        while (parent != null) {
            if (parent.getVisibility() != View.VISIBLE) {
                break;
            }
            ViewParent p = parent.getParent();
            if (p instanceof View) {
                parent = (View) p;
            } else {
                parent = null;
            }
        }
        boolean gridIsShown = parent == null;

        if (gridIsShown) {
            if (listView == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            if (Float.compare(targetTranslation, 0) == 0) {
                if (galleryGroupView != null) {
                    int groupViewHeight = galleryGroupView.getGroupListHeight(getContext());
                    // Collapsed, the grid gets bottom padding to fill the space under the list;
                    // 1200 less 150 less 400 gives 650, floored at 0.
                    int paddingBottom = availableHeight - footerHeight - groupViewHeight;
                    if (paddingBottom < 0) {
                        paddingBottom = 0;
                    }
                    gridView.setPadding(0, 0, 0, paddingBottom);
                    layoutParams.height = galleryGroupView.getGroupListHeight(getContext());
                    listView.setLayoutParams(layoutParams);
                    Logger2.d("EditLayoutView", "paddingBottom=" + paddingBottom);
                }
            } else {
                // Docked, padding is removed and the list takes the screen height less header and
                // footer.
                gridView.setPadding(0, 0, 0, 0);
                layoutParams.height = DensityUtils.getScreenHeight(getContext()) - headerHeight - footerHeight;
                Logger2.d("EditLayoutView", "setPadding(0, 0, 0, 0)");
            }
            listView.setLayoutParams(layoutParams);
            if (gridView != null) {
                layoutParams = gridView.getLayoutParams();
                // Grid height uses the same formula as onMeasure.
                layoutParams.height = availableHeight - DensityUtils.dp2px(getContext(), 50.0F);
                gridView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Drag-to-swap state between the canvas and the gallery: the item being dragged, the item it
     * is over and the floating drag view. The gallery clears all three when it opens.
     */
    public unnamed.BaseItem mDragItem;
    public unnamed.BaseItem mTargetItem;
    public View mDragView;
}
