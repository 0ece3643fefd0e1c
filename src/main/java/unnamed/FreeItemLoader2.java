/*
 * Sets up the free-layout collage screen and loads its items. The constructor restores shared
 * state from FreeDataManager and picks a layout resource by photo count. layoutContainer then
 * sizes and inflates the container, and initCanvasView and prepareItems read that container's
 * size, so layoutContainer must run first. prepareItems rebuilds border items from the layout XML
 * when their count no longer matches the photo list, queues one LoadTask per border item and links
 * the background to the first one. loadBitmaps hands the tasks to the executor, progress and
 * outcomes go out as numbered handler messages, and release recycles the loaded bitmaps.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.xmlpull.v1.XmlPullParserException;

import photogridmaker.photocollage.photogrid.R;

public class FreeItemLoader2 {
    public FreeBackgroundItem background;
    public ViewGroup container;
    public RelativeLayout contentLayout;
    public LinearLayout bottomLayout;
    public FreeCanvasView canvasView;
    public FreeActivityHandler handler;
    /**
     * Set to true by release and never cleared in this class.
     */
    public boolean released;
    public ArrayList<FilterEditorState> itemInfos;
    /**
     * Number of tasks handed out by loadBitmaps; loadedCount is reset to 0 at the same time.
     */
    public int pendingCount;
    public int loadedCount;
    /**
     * One LoadTask per border item, filled by prepareItems; release locks this list while
     * recycling.
     */
    public ArrayList<LoadTask> items = new ArrayList<>();
    /**
     * Saved items from FreeDataManager when present; clampItemBounds re-adds them and then clears
     * the list.
     */
    public List<BaseItem> itemList = new ArrayList<>();
    /**
     * Single-entry array with the layout XML resource chosen by photo count; prepareItems reads
     * index 0.
     */
    public int[] layoutIds;
    public Activity activity;
    public ItemView2 listener;
    public int screenWidth;
    public int screenHeight;
    public ExecutorService executor;

    public FreeItemLoader2(Activity activity, ArrayList itemInfos, FreeActivityHandler handler, ItemView2 listener) {
        this.activity = activity;
        this.itemInfos = itemInfos;
        this.handler = handler;
        this.listener = listener;
        executor = FeatureFlags.getExecutor();

        activity.getWindow().setFormat(-1);
        FreeDataManager dataManager = FreeDataManager.getInstance();

        CollageMakerApplication.getAppContext();
        // A stored ratio of 0 switches to full-scale mode. The ratio of 0 set below is then
        // replaced by computeScaleFactor's snapped value.
        if (AppPreferences.getFreeRatio() == 0) {
            dataManager.useFullScale = true;
            dataManager.ratio = 0;
            dataManager.keepRatio = false;
            computeScaleFactor();
        }
        // A full-scale value of exactly 1 also recomputes the snapped ratio.
        if (AppPreferences.getFreeFullScale() == 1) {
            computeScaleFactor();
        }

        // The list is shared, not copied, so clearing itemList in clampItemBounds also empties
        // dataManager.savedItems.
        if ((dataManager.savedItems != null)) {
            itemList = dataManager.savedItems;
        }
        background = dataManager.backgroundItem;

        // Each photo count from 1 to 15 maps to its own layout resource; any other count matches
        // no case and leaves layoutIds null.
        switch (this.itemInfos.size()) {
            case 1:
                this.layoutIds = new int[]{R.xml.b};
                break;
            case 2:
                this.layoutIds = new int[]{R.xml.i};
                break;
            case 3:
                this.layoutIds = new int[]{R.xml.j};
                break;
            case 4:
                this.layoutIds = new int[]{R.xml.k};
                break;
            case 5:
                this.layoutIds = new int[]{R.xml.l};
                break;
            case 6:
                this.layoutIds = new int[]{R.xml.m};
                break;
            case 7:
                this.layoutIds = new int[]{R.xml.n};
                break;
            case 8:
                this.layoutIds = new int[]{R.xml.o};
                break;
            case 9:
                this.layoutIds = new int[]{R.xml.p};
                break;
            case 10:
                this.layoutIds = new int[]{R.xml.c};
                break;
            case 11:
                this.layoutIds = new int[]{R.xml.d};
                break;
            case 12:
                this.layoutIds = new int[]{R.xml.e};
                break;
            case 13:
                this.layoutIds = new int[]{R.xml.f};
                break;
            case 14:
                this.layoutIds = new int[]{R.xml.g};
                break;
            case 15:
                this.layoutIds = new int[]{R.xml.h};
        }
    }

    public void release() {
        // Marks the loader released and detaches the container's views, then recycles every task
        // bitmap not already recycled and clears the task list. Any bitmap still referenced
        // elsewhere becomes unusable after this.
        this.released = true;
        if (this.container != null) {
            this.container.removeAllViews();
        }

        if (this.items != null) {
            // The loop and the clear run while holding the list's monitor, so they don't
            // interleave with other code synchronized on the same list.
            synchronized (this.items) {
                for (LoadTask loadTask : this.items) {
                    if ((loadTask != null) && (loadTask.bitmap != null) && (!loadTask.bitmap.isRecycled())) {
                        loadTask.bitmap.recycle();
                    }
                    if (loadTask != null) {
                        loadTask.bitmap = null;
                    }
                }
                this.items.clear();
            }
        }
    }

    public final void initCanvasView() {
        // Creates the canvas only once, and later calls keep the existing view. The container must
        // already exist, and the background gets the same width and height.
        if (canvasView == null) {
            int containerWidth = container.getLayoutParams().width;
            int containerHeight = container.getLayoutParams().height;
            canvasView = new FreeCanvasView(activity, containerWidth, containerHeight);

            this.background.setLayoutWidth(containerWidth);
            this.background.layoutHeight = containerHeight;
        }
    }

    public final void layoutContainer() {
        // ratio is the target width-to-height aspect used to fit the container.
        float scale = FreeDataManager.getInstance().ratio;
        this.screenHeight = CollageMakerApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
        this.screenWidth = CollageMakerApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;

        // Swapping makes the measurements portrait whatever the current orientation is.
        if (this.screenHeight < this.screenWidth) {
            int t = this.screenHeight;
            this.screenHeight = this.screenWidth;
            this.screenWidth = t;
        }

        float bottomHeight = this.activity.getResources().getDimension(R.dimen.s0);
        // The bottom bar's height is taken off the usable height.
        this.screenHeight = ((int) (this.screenHeight - bottomHeight));

        int containerWidth;
        int containerHeight;
        // Full-scale mode uses all remaining space; otherwise one side is shrunk to match the
        // ratio. Example: on 1080 x 2000 with ratio 0.75, 0.75 is not below 0.54, so the height
        // becomes 1080 / 0.75 = 1440. With ratio 0.5 the width becomes 2000 x 0.5 = 1000.
        if (FreeDataManager.getInstance().useFullScale) {
            containerHeight = this.screenHeight;
            containerWidth = this.screenWidth;
        } else {
            containerWidth = this.screenWidth;
            containerHeight = this.screenHeight;
            if (scale < (float) containerWidth / containerHeight) {
                containerWidth = (int) (containerHeight * scale);
            } else {
                containerHeight = (int) (containerWidth / scale);
            }
        }

        {
            // A new container is inflated on every call, replacing any earlier one. The container,
            // the item view and the content layout all get the computed size.
            container = (ViewGroup) LayoutInflater.from(this.activity).inflate(R.layout.b1, null);
            RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(-1, -1);
            containerLp.width = containerWidth;
            containerLp.height = containerHeight;
            container.setLayoutParams(containerLp);
            RelativeLayout.LayoutParams gridLp = new RelativeLayout.LayoutParams(-2, -2);
            gridLp.width = containerWidth;
            gridLp.height = containerHeight;

            ItemView2 itemView = this.listener;
            if (itemView != null) {
                itemView.setLayoutParams(gridLp);
                // The photo manager's canvas size is updated only when a listener view exists.
                PhotoManager.getInstance(activity).updateCanvasSize(containerWidth, containerHeight);
            }

            this.contentLayout = ((RelativeLayout) this.container.findViewById(R.id.wd));
            ViewGroup.LayoutParams contentLp = this.contentLayout.getLayoutParams();
            contentLp.width = containerWidth;
            contentLp.height = containerHeight;
            this.contentLayout.setLayoutParams(contentLp);
            // Both inner layouts start empty, so views from an earlier layout don't carry over.
            this.contentLayout.removeAllViews();
            this.bottomLayout = ((LinearLayout) this.container.findViewById(R.id.dg));
            this.bottomLayout.removeAllViews();
        }
    }

    public final void prepareItems() {
        // Border items are rebuilt only when their count differs from the photo list; otherwise
        // the existing items and their positions are kept.
        if (ItemUtils.getFreeBorderItems().size() != this.itemInfos.size()) {
            ItemUtils.deleteFreeItems();
            if (this.itemInfos.size() != 0) {
                ItemTransform[] layoutParams = new ItemTransform[this.itemInfos.size()];
                try {
                    // Each layout entry becomes one transform in file order, with percentages
                    // turned into fractions. Example: size 50, left 25 and top 10 give scale 0.5,
                    // relativeX 0.25 and relativeY 0.1. Parse errors are only printed.
                    Iterator iterator = LayoutXmlParser.parse(this.activity, this.layoutIds[0]).iterator();
                    int index = 0;
                    while (iterator.hasNext()) {
                        LayoutEntry entry = (LayoutEntry) iterator.next();
                        int entryId = entry.id;
                        ItemTransform transform = new ItemTransform();
                        transform.offset = entry.offset;
                        transform.scale = entry.size / 100.0F;
                        transform.relativeX = entry.left / 100.0F;
                        transform.relativeY = entry.top / 100.0F;
                        layoutParams[index] = transform;
                        index++;
                    }
                } catch (XmlPullParserException localXmlPullParserException) {
                    localXmlPullParserException.printStackTrace();
                } catch (IOException error) {
                    error.printStackTrace();
                }

                boolean hasBorder = FreeDataManager.getInstance().hasBorder;
                // Item i takes transform i and photo model i, and the transform's offset is added
                // to both its x and y translation.
                for (int i = 0; i < this.itemInfos.size(); i++) {
                    FreeBorderItem item = new FreeBorderItem();
                    item.hasBorder = hasBorder;
                    item.layoutWidth = this.container.getLayoutParams().width;
                    item.layoutHeight = this.container.getLayoutParams().height;
                    ItemTransform itemTransform = item.transform = layoutParams[i];
                    item.itemModel = (this.itemInfos.get(i));
                    item.translateX += itemTransform.offset;
                    item.translateY += itemTransform.offset;
                    item.zoom = -1;

                    GraphicItemManager.getInstance().addItem(item);
                }
            }
            // Move these item groups to the end of the list so they are drawn on top
            GraphicItemManager manager = GraphicItemManager.getInstance();
            manager.items.removeAll(manager.overlayItems);
            manager.items.addAll(manager.overlayItems);
            // Texts and emojis are moved last, so they end up above the other overlay items.
            manager.items.removeAll(manager.emojiAndTextItems);
            manager.items.addAll(manager.emojiAndTextItems);
            // The per-kind lists are rebuilt for the new order.
            manager.refresh();
        }

        // Writes each border item's model back into the photo list at its index, then queues a
        // load task for it sized by the screen width in both dimensions.
        for (int i = 0; i < ItemUtils.getFreeBorderItems().size(); i++) {
            FreeBorderItem stickerItem = (FreeBorderItem) ItemUtils.getFreeBorderItems().get(i);
            this.itemInfos.set(i, stickerItem.itemModel);
            this.items.add(new LoadTask(this.screenWidth, this.screenWidth, stickerItem));
        }

        // The background follows the first border item only when it has neither a custom blur
        // image nor a collage item yet.
        if ((this.background.customBlurUri == null)
                && (this.background.collageItem == null)
                && (ItemUtils.getFreeBorderItems().size() > 0)) {
            this.background.setCollageItem((FreeBorderItem) ItemUtils.getFreeBorderItems().get(0));
        }
    }

    public final void submitLoad(LoadTask loadTask, int startProgress) {
        // Each task runs as a FreeItemLoader on the shared executor, with startProgress passed
        // along.
        executor.execute(new FreeItemLoader(this, loadTask, startProgress, false));
    }

    public void loadBitmaps(int startProgress) {
        try {
            // pendingCount records how many tasks are submitted, and loadedCount restarts at 0.
            this.pendingCount = this.items.size();
            this.loadedCount = 0;
            // With no tasks, no loader will run, so the background's tile layout is refreshed here
            // if it has a custom blur image, and message 3 is sent at once.
            if (this.pendingCount == 0) {
                if (this.background != null && this.background.hasCustomBlurUri()) {
                    this.background.updateTileLayout();
                }
                this.handler.sendEmptyMessage(3);
            } else {
                for (LoadTask loadTask : this.items) {
                    submitLoad(loadTask, startProgress);
                }
            }
        } catch (Throwable loadError) {
            // Any throwable during submission is logged and reported as message 4.
            loadError.printStackTrace();
            Logger2.log("FreeItemLoader", "loadFreeBitmaps error : " + loadError);
            handler.sendEmptyMessage(4);
        }
    }

    public void setBackgroundMode(int color) {
        // White selects mode 4 and every other color selects mode 1. Mode and color are written to
        // the background and to preferences before the canvas redraws.
        int mode = 1;
        if (color == Color.WHITE) {
            mode = 4;
        }
        try {
            this.background.backgroundMode = mode;
            AppPreferences.setFreeBgMode(mode);
            this.background.bgColor = color;
            AppPreferences.setFreeBgColor(color);
            invalidateCanvas();
        } catch (OutOfMemoryError outOfMemoryError) {
            // Running out of memory during the update is reported through sendErrorMessage with
            // code 181.
            outOfMemoryError.printStackTrace();
            sendErrorMessage(181);
        }
    }

    /**
     * Snaps the screen aspect ratio to the nearest supported ratio at or below it.
     */
    public final void computeScaleFactor() {
        this.screenHeight = this.activity.getResources().getDisplayMetrics().heightPixels;
        this.screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
        // Same portrait swap and bottom-bar deduction as layoutContainer, so both work from the
        // same usable height.
        if (this.screenHeight < this.screenWidth) {
            int tempHeight = this.screenHeight;
            this.screenHeight = this.screenWidth;
            this.screenWidth = tempHeight;
        }
        float bottomHeight = this.activity.getResources().getDimension(R.dimen.s0);
        this.screenHeight = ((int) (this.screenHeight - bottomHeight));
        float scale = 1.0F;
        float ratio = 1F * this.screenWidth / this.screenHeight;

        AppPreferences.getKv().edit().putFloat("FreeFullScale", ratio);

        // The ratio falls into a band, and that band's upper bound is kept. Example: 1080 / 1440 =
        // 0.75 gives 0.75, 0.8 gives 1.0, and anything at or below 0.5625 gives 0.5625. A ratio
        // above 1 can occur when the bar deduction leaves the area wider than tall; it matches no
        // branch and keeps 1.0.
        if ((0.75F < ratio) && (ratio <= 1.0F)) {
            scale = 1.0F;
        } else if ((0.71428573F < ratio) && (ratio <= 0.75F)) {
            scale = 0.75F;
        } else if ((0.6666667F < ratio) && (ratio <= 0.71428573F)) {
            scale = 0.71428573F;
        } else if ((0.6F < ratio) && (ratio <= 0.6666667F)) {
            scale = 0.6666667F;
        } else if ((0.5625F < ratio) && (ratio <= 0.6F)) {
            scale = 0.6F;
        } else if (ratio <= 0.5625F) {
            scale = 0.5625F;
        }
        // The snapped value replaces the shared ratio that layoutContainer and the background's
        // blur read.
        FreeDataManager.getInstance().ratio = scale;
    }

    public void sendErrorMessage(int message) {
        // Sends an empty message 15 first, then message 7 carrying the given code in arg1.
        this.handler.sendEmptyMessage(15);
        Message msg = Message.obtain();
        msg.what = 7;
        msg.arg1 = message;
        this.handler.sendMessage(msg);
    }

    public void invalidateCanvas() {
        // Does nothing until initCanvasView has created the canvas.
        if (this.canvasView != null) {
            this.canvasView.invalidate();
        }
    }

    /**
     * Clamps text and emoji items into the canvas and rescales their positions to the container size.
     */
    public final void clampItemBounds() {
        List<BaseItem> savedItems = this.itemList;
        float positionX;
        float positionY;
        float scaleX;
        float scaleY;
        float deltaX;
        float deltaY;
        // Saved items are added back to the item manager, deselected, only when it holds none. The
        // saved list is cleared either way, which also empties FreeDataManager's list when the two
        // are shared.
        if (savedItems != null && savedItems.size() > 0) {
            if (GraphicItemManager.getInstance().items.size() == 0) {
                for (BaseItem bs : this.itemList) {
                    bs.selected = false;
                    GraphicItemManager.getInstance().addItem(bs);
                }
            }
            this.itemList.clear();
        }
        int itemIndex = 0;
        // Only text and emoji items are moved, but every item, of any kind, still advances the
        // progress counter.
        for (BaseItem bs : GraphicItemManager.getInstance().items) {
            if ((bs instanceof TextItem) || (bs instanceof EmojiItem)) {
                float x = bs.getCenterX();
                float y = bs.getCenterY();

                // The item's center is first pulled inside its old layout box, one axis at a time.
                if (x < 0.0F) {
                    bs.translate(-x, 0.0F);
                }
                positionX = bs.layoutWidth;
                if (x > positionX) {
                    bs.translate(bs.layoutWidth - x, 0.0F);
                }
                if (y < 0.0F) {
                    bs.translate(0.0F, -y);
                }
                positionY = bs.layoutHeight;
                if (y > positionY) {
                    bs.translate(0.0F, bs.layoutHeight - y);
                }
                x = bs.getCenterX();
                y = bs.getCenterY();
                // The center is then scaled by the new size over the old: deltaX = x * (scaleX -
                // 1) moves it to x * scaleX. Example: old width 1000, container width 800 and x
                // 500 give scaleX 0.8, deltaX -100 and a new x of 400.
                scaleX = (float) container.getLayoutParams().width / bs.layoutWidth;
                scaleY = (float) container.getLayoutParams().height / bs.layoutHeight;
                deltaX = x * (scaleX - 1.0F);
                deltaY = y * (scaleY - 1.0F);
                bs.setLayoutWidth(this.container.getLayoutParams().width);
                bs.setLayoutHeight(this.container.getLayoutParams().height);
                if (bs instanceof TextItem) {
                    // Text in centered mode recomputes its layouts instead of being shifted.
                    if (((TextItem) bs).isCenteredMode()) {
                        ((TextItem) bs).updateLayouts();
                    } else {
                        bs.translate(deltaX, deltaY);
                    }
                } else {
                    bs.translate(deltaX, deltaY);
                }
            }

            // Progress starts at 21 and rises by one for each item in the manager.
            this.handler.updateProgress(itemIndex++ + 21, 0);
        }
    }
}
