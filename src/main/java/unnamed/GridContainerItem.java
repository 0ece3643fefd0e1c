/*
 * Models a collage as one background, one frame, a list of grid image cells and a list of overlay
 * items, and coordinates loading, drawing, selection, filtering, state saving and export across
 * them. Loading (initItems and reloadImages) walks the cells in list order, stops at the first
 * failure and reports progress, then refreshes the background tiling. On-screen drawing and export
 * stack the layers in the same order: background, cells, overlays, frame. selectedIndex is the
 * shared pointer into gridItems that selection, filtering and position-mode queries read, and
 * getSelectedItem returns a cell only while it is in range. saveState and restoreState write and
 * read matching keys in the container's state and in each cell's state.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Parcelable;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.ImageResultActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

/**
 * Overrides of the ImageItem3 methods (measure, draw2, setBitmap, initialize, reloadCurrent,
 * saveState) pass each call on to the background, the cells, the overlays or the frame.
 */
public class GridContainerItem extends ImageItem3 {
    public final BackgroundItem2 backgroundItem = new BackgroundItem2();
    public final FrameItem frameItem = new FrameItem(0);
    public final List<GridImageItem> gridItems = new ArrayList<>();
    public final List<ForegroundItem> overlayItems = new ArrayList<>();
    /**
     * Kept index-aligned with gridItems where this class touches it: swapItems swaps both lists,
     * and replaceImageSource replaces an entry in place.
     */
    public final List<ImageSource> imageSources = new ArrayList<>();

    /**
     * Recorded only when applyFilter applies a filter to every cell, not when it filters just the
     * selected cell.
     */
    public FilterProperty filterProperty;
    public PointF[][] borderPoints;

    public int canvasWidth;
    public int pendingIndex = -1;
    /**
     * Starts at 0, so getSelectedItem returns the first cell as soon as one exists.
     */
    public int selectedIndex = 0;
    public int selectedTemplate;

    public int canvasHeight;

    public boolean isLoaded = false;
    public boolean isReady;
    public boolean isPrepared = false;
    public boolean isLocked;
    /** True while a grid image is lifted to be swapped with another (ItemAdjustSwapHelper). */
    public boolean swapping;
    /** The grid is shown as a mirror layout (ItemUtils.setMirror / isMirror). */
    public boolean isMirror;

    /**
     * Initializes each cell in order and returns false at the first failing cell, which leaves
     * later cells, the overlay reset and the background tiling untouched. A null callback skips
     * progress reports. Progress runs from startProgress up to 90, or up to 85 when overlays exist
     * so that the overlay reset can report 90. For example, 4 cells, no overlays and startProgress
     * 10 report 30, 50, 70 and 90. An empty gridItems still resets the overlays and re-tiles, but
     * returns false.
     */
    public boolean initItems(PhotoManager.LoadCallback callback, int startProgress) {
        boolean hasForegrounds = !overlayItems.isEmpty();
        boolean allSuccess = false;
        for (int i = 0; i < gridItems.size(); i++) {
            GridImageItem gridItem = gridItems.get(i);
            long startTime = System.currentTimeMillis();
            Logger2.debug("GridContainerItem", gridItem.lastClipColor + " before init,matrix=" + gridItem.matrix.toString() + ",viewRect=" + gridItem.viewPort.getViewRect());
            // The assignment also carries the last cell's result out as the method's return value.
            if (!(allSuccess = gridItem.initialize())) {
                if (gridItem.primarySource != null) {
                    Logger2.info("GridContainerItem", "当前图片初始化失败: " + gridItem.primarySource.path);
                }
                return false;
            }
            Logger2.debug("GridContainerItem", gridItem.lastClipColor + "耗时：" + (System.currentTimeMillis() - startTime) + " after init,matrix=" + gridItem.matrix.toString() + ",viewRect=" + gridItem.viewPort.getViewRect());
            if (callback != null) {
                callback.onProgress((int) ((i + 1.0f) / gridItems.size() * ((hasForegrounds ? 85 : 90) - startProgress) + startProgress));
            }
        }

        if (hasForegrounds) {
            // Overlays are reset only after every cell has loaded.
            for (ForegroundItem item : overlayItems) {
                item.reset();
            }
            if (callback != null) {
                callback.onProgress(90);
            }
        }

        // Re-tiled last because the background can take a cell as its source (see
        // refreshActiveItem).
        backgroundItem.updateTileLayout();
        return allSuccess;
    }

    /**
     * True only if every cell's filter property is the default; an empty grid gives true. After
     * the first non-default cell, the && stops calling isDefault.
     */
    public boolean isAllDefaultFilter() {
        boolean isAll = true;
        for (int i = 0; i < gridItems.size(); i++) {
            GridImageItem gridItem = gridItems.get(i);
            isAll = isAll && gridItem.gpuFilter.filterProperty.isDefault();
        }
        return isAll;
    }

    public boolean isSingleItem() {
        return gridItems.size() == 1;
    }

    /**
     * Calls update on the background and frame and resets the overlays before the cells. Then a
     * kind 0 cell is updated and either reloaded or, if its earlier load failed, initialized
     * again; a kind 1 cell is initialized again. A cell of any other kind keeps the previous
     * cell's result, so as the first cell it ends the loop with false. Progress spans
     * startProgress to 90. The method returns at the first failure, which skips both tiling
     * refreshes.
     */
    public boolean reloadImages(PhotoManager.LoadCallback callback, int startProgress) {
        boolean allSuccess = false;
        backgroundItem.update();
        frameItem.update();
        for (ForegroundItem item : overlayItems) {
            item.reset();
        }

        for (int i = 0; i < gridItems.size(); i++) {
            GridImageItem gridItem = gridItems.get(i);
            Logger2.verbose("GridContainerItem", gridItem.lastClipColor + " before reloadImage,matrix=" + gridItem.matrix.toString() + ",viewRect=" + gridItem.viewPort.getViewRect());
            if (gridItem.kind == 0) {
                gridItem.update();
                if (!gridItem.loadFailed) {
                    allSuccess = gridItem.reloadCurrent();
                } else {
                    allSuccess = gridItem.initialize();
                }
            } else if (gridItem.kind == 1) {
                allSuccess = gridItem.initialize();
            }
            Logger2.verbose("GridContainerItem", gridItem.lastClipColor + " after reloadImage,matrix=" + gridItem.matrix.toString() + ",viewRect=" + gridItem.viewPort.getViewRect());
            if (callback != null) {
                callback.onProgress((int) ((i + 1.0f) / gridItems.size() * (90 - startProgress) + startProgress));
            }

            if (!allSuccess) {
                return allSuccess;
            }
        }
        backgroundItem.updateTileLayout();
        frameItem.updateTileLayout();
        return allSuccess;
    }

    public void replaceImageSource(ImageSource source, int replaceInde) {
        // An index outside 0..size-1, including -1, is ignored; removing and then adding at the
        // same index keeps the list size and the positions of the other entries.
        if (!(replaceInde <= -1 || replaceInde >= imageSources.size())) {
            imageSources.remove(replaceInde);
            imageSources.add(replaceInde, source);
        }
    }

    /**
     * Renders the collage into bitmap. endProgress is the span added to startProgress, divided
     * into count = cells + 1 steps. For example, 3 cells with start 10 and end 80 report 30 after
     * the background, then 50, 70 and 90. A non-null listener is cast to ImageResultActivity, so
     * it must be one. gridItems must not be empty, because cell 0 is read.
     */
    public void saveToBitmap(Bitmap bitmap, PhotoManager.SaveProgressListener listener, float startProgress, float endProgress) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        int count = getItemCount() + 1;
        // The background is skipped when the first cell is in position mode 7 or the frame is
        // dirty.
        if (this.gridItems.get(0).positionMode != 7 && !this.frameItem.isDirty) {
            this.backgroundItem.measure(canvas.getWidth(), canvas.getHeight());
            this.backgroundItem.setBitmap(bitmap);
            Logger2.info("GridContainerItem", this.backgroundItem + "G back 保存完成：");
        }
        if (listener != null) {
            ((ImageResultActivity) listener).updateSaveProgress((int) (startProgress + ((1.0f / count) * endProgress)));
        }
        for (int i = 0; i < this.gridItems.size(); i++) {
            GridImageItem gridItem = this.gridItems.get(i);
            gridItem.measure(canvas.getWidth(), canvas.getHeight());
            gridItem.filterPaint = gridItem.basePaint;
            // Resource-URI cells are measured but not drawn into the export.
            if (!gridItem.isResourceUri) {
                gridItem.saveToCanvas(new Canvas(bitmap), true);
            }
            Logger2.info("GridContainerItem", this.backgroundItem + "G image 保存完成：");
            if (listener != null) {
                ((ImageResultActivity) listener).updateSaveProgress((int) ((startProgress + ((((float) (i + 2)) / ((float) count)) * endProgress))));
            }
        }
        // Overlays and then the frame are drawn last, so they sit above the cells.
        for (ForegroundItem item : this.overlayItems) {
            item.setBitmap(bitmap);
        }
        this.frameItem.measure(canvas.getWidth(), canvas.getHeight());
        this.frameItem.setBitmap(bitmap);
        Logger2.info("GridContainerItem", this.backgroundItem + "G mFrameItem 保存完成：");
    }

    /**
     * Bakes the first cell's rotation and flips into its stored matrix, then zeroes its degree and
     * flags, so the saved state holds one matrix and no separate rotation or flip. Only
     * gridItems[0] is handled, and it must exist. The pivot is the fifth point (floats 8 and 9) of
     * originalPoints mapped through that matrix, so originalPoints must hold at least 10 floats.
     */
    public void saveToPreferences() {
        this.state.putFloat("Degree", this.degree);
        GridImageItem gridItem = this.gridItems.get(0);
        Objects.requireNonNull(gridItem);
        Matrix matrix = new Matrix();
        // Starts from the cell's stored "Matrix" string, not from its live matrix field.
        matrix.setValues(DensityUtils.parseFloats(gridItem.state.getString("Matrix")));
        float[] pointsMatrix = new float[10];
        matrix.mapPoints(pointsMatrix, gridItem.originalPoints);
        // Undoes the rotation first and then mirrors each flipped axis with a scale of -1. For
        // example, hFlip true and vFlip false give postScale(-1, 1) about the pivot.
        matrix.postRotate(-gridItem.degree, pointsMatrix[8], pointsMatrix[9]);
        float f = -1.0f;
        float sX = gridItem.hFlip ? -1.0f : 1.0f;
        if (!gridItem.vFlip) {
            f = 1.0f;
        }
        matrix.postScale(sX, f, pointsMatrix[8], pointsMatrix[9]);
        gridItem.degree = 0.0f;
        gridItem.vFlip = false;
        gridItem.hFlip = false;

        float[] points = new float[9];
        matrix.getValues(points);
        // Written back as the nine matrix values in Arrays.toString form, the same text that
        // parseFloats read above.
        gridItem.state.putString("Matrix", Arrays.toString(points));
        gridItem.state.putFloat("Degree", gridItem.degree);
        gridItem.resetBackgroundMatrix();
        gridItem.state.putString("BackgroundMatrix", Arrays.toString(gridItem.getBackgroundValues()));
        gridItem.state.putBoolean("IsVFlip", gridItem.vFlip);
        gridItem.state.putBoolean("IsHFlip", gridItem.hFlip);
        if (gridItem.fileUri != null) {
            gridItem.state.putString("OrgFileUri", gridItem.fileUri.toString());
        }
        gridItem.state.putInt("Width", gridItem.width);
        gridItem.state.putInt("Height", gridItem.height);
        gridItem.state.putInt("OrgImageWidth", gridItem.orgImageWidth);
        gridItem.state.putInt("OrgImageHeight", gridItem.orgImageHeight);
        gridItem.state.putFloat("fullModeScale", gridItem.fullModeScale);
        // If cloning gpuFilter throws, cropFilter is not stored either; the stack trace is printed
        // and the keys already written stay.
        try {
            gridItem.state.putParcelable("gpuFilter", (Parcelable) gridItem.gpuFilter.clone());
            gridItem.state.putParcelable("cropFilter", (Parcelable) gridItem.cropFilter.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets highlightEnabled on every cell; isGridShowing reads this flag and hideGrid clears it
     * through here.
     */
    public void setAllNeedsRedraw(boolean needsRedraw) {
        for (int i = 0; i < this.gridItems.size(); i++) {
            this.gridItems.get(i).highlightEnabled = needsRedraw;
        }
    }

    @Override
    public void resetBackgroundMatrix() {
        // Resets only the background item's matrix, not any cell's.
        this.backgroundItem.backgroundMatrix.reset();
    }

    /**
     * Stores the mode on the background item and persists it together with whether the grid has a
     * single cell.
     */
    public void setBackgroundType(int backgroundType) {
        BackgroundItem2 backgroundItem = this.backgroundItem;
        boolean mIsSingleGrid = isSingleItem();
        backgroundItem.backgroundMode = backgroundType;
        AppPreferences.setBackgroundMode(backgroundType, mIsSingleGrid);
    }

    @Override
    public void restoreState() {
        super.restoreState();
        this.backgroundItem.restoreState();
        this.frameItem.restoreState();
        this.selectedTemplate = this.state.getInt("selectedCollageTemplate", 0);
        this.selectedIndex = this.state.getInt("mSelectedGridImageItemIndex", 0);
        for (int i = 0; i < this.gridItems.size(); i++) {
            GridImageItem item = this.gridItems.get(i);
            // A cell flagged autoRotate takes only its gpuFilter from state, keeping the current
            // one if none is stored, and then clears the flag; every other cell restores fully.
            if (item.autoRotate) {
                GpuFilter gpuFilter = (GpuFilter) item.state.getParcelable("gpuFilter");
                if (gpuFilter != null) {
                    item.gpuFilter = gpuFilter;
                }
                item.autoRotate = false;
            } else {
                item.restoreState();
            }
        }
    }

    public void setBackgroundUri(Uri uri) {
        // A null URI is ignored; otherwise the custom blur URI is set and the background re-tiled.
        if (uri != null) {
            backgroundItem.setCustomBlurUri(uri);
            backgroundItem.updateTileLayout();
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Exports with no listener and a zero progress range.
        saveToBitmap(bitmap, null, 0.0f, 0.0f);
    }

    /**
     * If the selected cell has lastClipColor 0 and is not marked selected, the filter goes to
     * every non-resource cell and filterProperty is recorded; otherwise it goes only to the
     * selected cell, unless that cell is a resource cell. Each cell receives its own clone of
     * property. When the global ItemUtils.isSingleItem() is true, only the GPU filter is
     * reapplied; otherwise the cell is fully reloaded. getSelectedItem must not return null here.
     */
    public void applyFilter(int gpuFilterType, FilterProperty property) {
        GridImageItem selected = getSelectedItem();
        if (selected.lastClipColor == 0 && !selected.selected) {
            this.filterProperty = property;
            for (int i = 0; i < gridItems.size(); i++) {
                GridImageItem item = gridItems.get(i);
                if (!item.isResourceUri) {
                    GpuFilter gpuFilter = item.gpuFilter;
                    gpuFilter.filterType = gpuFilterType;
                    try {
                        gpuFilter.filterProperty = (FilterProperty) property.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    if (!ItemUtils.isSingleItem()) {
                        item.reloadCurrent();
                    } else {
                        item.reapplyGpuFilter();
                    }
                }
            }
        } else if (!selected.isResourceUri) {
            GpuFilter gpuFilter = selected.gpuFilter;
            gpuFilter.filterType = gpuFilterType;
            try {
                gpuFilter.filterProperty = (FilterProperty) property.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            if (!ItemUtils.isSingleItem()) {
                selected.reloadCurrent();
            } else {
                selected.reapplyGpuFilter();
            }
        }
        // The background is always re-tiled, the frame only when it has a mask.
        this.backgroundItem.updateTileLayout();
        if (this.frameItem.hasMask()) {
            this.frameItem.updateTileLayout();
        }
    }

    @Override
    public void saveState() {
        // Writes the same keys restoreState reads, in the same order: container, background,
        // frame, template and selection, then each cell.
        super.saveState();
        this.backgroundItem.saveState();
        this.frameItem.saveState();
        this.state.putInt("selectedCollageTemplate", this.selectedTemplate);
        this.state.putInt("mSelectedGridImageItemIndex", this.selectedIndex);
        for (int i = 0; i < this.gridItems.size(); i++) {
            this.gridItems.get(i).saveState();
        }
    }

    /**
     * Cell i gets the template's polygon i only when the template has exactly as many polygons as
     * there are cells; a null template or a count mismatch sets every cell's item state to null.
     */
    public void applyTemplate(LayoutDataBean template) {
        if (gridItems != null) {
            for (int i = 0; i < gridItems.size(); i++) {
                ItemState polygon = null;
                if (template != null && template.polygons != null && template.polygons.size() == gridItems.size()) {
                    GridImageItem gridItem = gridItems.get(i);
                    polygon = template.polygons.get(i);
                    gridItem.viewPort.setItemState(polygon);
                } else {
                    gridItems.get(i).viewPort.setItemState(polygon);
                }
            }
        }
    }

    /**
     * Clears every cell's selection, then selects the first resource-URI cell other than
     * selectedItem, moves selectedIndex to it and returns true. Without such a cell, a non-null
     * selectedItem is selected and false is returned, with selectedIndex left unchanged. The
     * container's own selected flag is set only in these two selecting cases.
     */
    public boolean ensureSingleSelection(GridImageItem selectedItem) {
        GridImageItem firstResourceItem = null;
        for (int i = 0; i < this.gridItems.size(); i++) {
            GridImageItem gridItem = this.gridItems.get(i);
            gridItem.selected = false;
            if (gridItem != selectedItem && gridItem.isResourceUri && firstResourceItem == null) {
                this.selectedIndex = i;
                firstResourceItem = gridItem;
            }
        }
        if (firstResourceItem != null) {
            firstResourceItem.selected = true;
            this.selected = true;
            return true;
        } else if (selectedItem != null) {
            selectedItem.selected = true;
            this.selected = true;
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void setLayoutHeight(int layoutHeight) {
        // Copies the height into the container's size fields and into the background and frame, so
        // all layers lay out on the same size.
        this.layoutHeight = layoutHeight;
        this.orgImageHeight = layoutHeight;
        this.height = layoutHeight;
        this.backgroundItem.layoutHeight = layoutHeight;
        this.frameItem.layoutHeight = layoutHeight;
    }

    public void setSelectedItemType(int mode) {
        // Changes the position mode only when the grid has a single cell and a cell is selected.
        ImageItem3 mSelectedGridImageItem = getSelectedItem();
        if (isSingleItem() && mSelectedGridImageItem != null) {
            mSelectedGridImageItem.positionMode = mode;
        }
    }

    @Override
    public void setLayoutWidth(int layoutWidth) {
        // Same as setLayoutHeight for width; a width of 0 or less is logged and
        // DensityUtils.ensureValidSize is called.
        this.layoutWidth = layoutWidth;
        this.orgImageWidth = layoutWidth;
        this.width = layoutWidth;
        this.backgroundItem.layoutWidth = layoutWidth;
        if (layoutWidth <= 0) {
            Logger2.info("restoreState", "layoutWidth is set to 0:");
            DensityUtils.ensureValidSize();
        }
        this.frameItem.layoutWidth = layoutWidth;
        if (layoutWidth <= 0) {
            Logger2.info("restoreState", "layoutWidth is set to 0:");
            DensityUtils.ensureValidSize();
        }
    }

    public void selectItem(BaseItem item) {
        // Compares by identity: only the cell that is item becomes selected. An item not in the
        // list leaves every cell unselected and selectedIndex unchanged.
        for (BaseItem gridItem : this.gridItems) {
            if (gridItem == item) {
                this.selected = true;
                gridItem.setSelected(true);
                this.selectedIndex = this.gridItems.indexOf(item);
            } else {
                gridItem.setSelected(false);
            }
        }
    }

    @Override
    public void setSelected(boolean isSelected) {
        // Selecting the container selects no cell; deselecting it clears every cell's flag as
        // well.
        this.selected = isSelected;
        if (!isSelected) {
            Iterator<GridImageItem> it = this.gridItems.iterator();
            while (it.hasNext()) {
                it.next().selected = false;
            }
        }
    }

    public void setAllEditable(boolean isEditable) {
        for (int i = 0; i < this.gridItems.size(); i++) {
            GridImageItem gridItem = this.gridItems.get(i);
            // Sets the editable flag on each cell's bitmap holder.
            gridItem.bitmapHolder.editable = isEditable;
        }
    }

    @Override
    public boolean isStickerItem(long value) {
        return true;
    }

    public boolean trySetBackgroundItem(GridImageItem gridItem) {
        // Returns false and changes nothing for a null cell, a locked container or a background
        // blurLevel of -1; otherwise the cell becomes the background's source and the background
        // is re-tiled.
        if (gridItem == null || this.isLocked || this.backgroundItem.blurLevel == -1) {
            return false;
        }
        this.backgroundItem.setSourceItem(gridItem);
        this.backgroundItem.updateTileLayout();
        return true;
    }

    public void refreshActiveItem() {
        BackgroundItem2 activeBackground;
        // Re-tiles whichever layer is active: the frame when it has a mask, otherwise the
        // background. In image mode, a background with neither a source cell nor a custom blur URI
        // first takes cell 0 as its source.
        if (this.frameItem.hasMask()) {
            activeBackground = this.frameItem;
        } else {
            if (this.backgroundItem.isImageMode()) {
                if (this.backgroundItem.sourceItem == null && !this.backgroundItem.hasCustomBlurUri() && this.gridItems.size() > 0) {
                    this.backgroundItem.setSourceItem(this.gridItems.get(0));
                }
            }
            activeBackground = this.backgroundItem;
        }
        activeBackground.updateTileLayout();
    }

    public void mapAllPoints() {
        for (int i = 0; i < this.gridItems.size(); i++) {
            BaseItem gridItem = this.gridItems.get(i);
            // Recomputes each cell's points from originalPoints through its current matrix; call
            // this after changing matrices directly so points and matrix agree.
            gridItem.matrix.mapPoints(gridItem.points, gridItem.originalPoints);
        }
    }

    @Override
    public int getHeight() {
        // Mode 7 can only be reported for a single cell, and then the container reports that
        // cell's size instead of its own; getWidth2 does the same for width.
        if (getPositionMode() == 7) {
            return this.gridItems.get(0).height;
        }
        return this.height;
    }

    @Override
    public int getPositionMode() {
        // A grid with several cells, or with no selected cell, always reports mode 2; a
        // single-cell grid reports its selected cell's mode.
        if (!isSingleItem() || getSelectedItem() == null) {
            return 2;
        }
        return getSelectedItem().positionMode;
    }

    @Override
    public int getWidth2() {
        if (getPositionMode() == 7) {
            return this.gridItems.get(0).width;
        }
        return this.width;
    }

    @Override
    public int measure(int width, int height) {
        // Measures the cells from last to first and then the background; the frame and overlays
        // are not measured here, and the return value is always 0.
        for (int i = gridItems.size() - 1; i >= 0; i--) {
            gridItems.get(i).measure(width, height);
        }
        backgroundItem.measure(width, height);
        return 0;
    }

    @Override
    public void update() {
        Logger2.info("GridContainerItem", "cleanUp");
        // Overlays are not updated here, only the background, the frame and every cell.
        this.backgroundItem.update();
        this.frameItem.update();
        for (GridImageItem gridItem : this.gridItems) {
            gridItem.update();
        }
    }

    @Override
    public boolean initialize() {
        // Same as initItems, without progress reporting.
        return initItems(null, 0);
    }

    @Override
    public boolean isResourceSource() {
        // True if at least one cell is a resource-URI cell; false for an empty grid.
        boolean isResourceUri = false;
        for (GridImageItem gridItem : this.gridItems) {
            isResourceUri = isResourceUri || gridItem.isResourceUri;
        }
        return isResourceUri;
    }

    @Override
    public void draw2(Canvas canvas) {
        // Locks on the class, so draws of all containers exclude one another. An empty grid draws
        // nothing, and the background is drawn here only when overlays exist.
        synchronized (GridContainerItem.class) {
            if (gridItems.size() > 0) {
                if (!this.overlayItems.isEmpty()) {
                    this.backgroundItem.draw2(canvas);
                }
                for (int i = 0; i < gridItems.size(); i++) {
                    GridImageItem gridItem = gridItems.get(i);
                    BaseItem mActiveItem = GraphicItemManager.getInstance().activeItem;
                    // The cell held as GraphicItemManager's activeItem is skipped; every other
                    // cell draws with its overlayPaint as its layer paint.
                    if (!(mActiveItem != null && gridItem != null && mActiveItem == gridItem)) {
                        gridItem.layerPaint = gridItem.overlayPaint;
                        gridItem.draw2(canvas);
                    }
                }
                for (ForegroundItem item : this.overlayItems) {
                    item.draw2(canvas);
                }
                this.frameItem.drawFrame(canvas, false);
            }
        }
    }

    @Override
    public boolean reloadCurrent() {
        // Same as reloadImages, without progress reporting.
        return reloadImages(null, 0);
    }

    @Override
    public void onDrawFrame(Canvas canvas) {
        // Runs only while the container is selected and the grid has several cells or the feature
        // flag is on; the active item is skipped, as in draw2.
        if ((!isSingleItem() || FeatureFlags.isFeatureEnabled()) && selected) {
            for (int i = 0; i < gridItems.size(); i++) {
                GridImageItem gridItem = gridItems.get(i);
                BaseItem mActiveItem = GraphicItemManager.getInstance().activeItem;
                if (!(mActiveItem != null && gridItem != null && mActiveItem == gridItem)) {
                    gridItem.onDrawFrame(canvas);
                }
            }
        }
    }

    /** Fits every image to its cell again. */
    public void refreshTransform() {
        for (int i = 0; i < gridItems.size(); i++) {
            gridItems.get(i).refreshPoints();
        }
    }

    /**
     * Works only for grids with several cells. Each cell's shape is rebuilt from its cell points
     * with the new spacing, radius and border. Its matrix is then scaled about the old rect's
     * centre and moved by the centre shift, so the image follows its cell. For example, a rect
     * moving from (0,0,100,100) to (100,0,200,100) shifts the image by (100, 0).
     */
    public void adjustItemsBorder(float spacing, float radius, float percentageBorder) {
        if (!isSingleItem()) {
            ItemUtils.setGridReady(true);
            for (int i = 0; i < gridItems.size(); i++) {
                GridImageItem item = gridItems.get(i);
                GridViewPort viewPort = item.viewPort;
                // Read before updateGridPoints, so the old size and centre are still available for
                // the fit.
                RectF beforeRect = viewPort.getViewRect();
                Logger2.verbose("GridContainerItem", item.lastClipColor + " before adjustItemsBorder,matrix=" + item.matrix.toString() + ",viewRect=" + beforeRect);
                item.updateGridPoints(viewPort.getCellPoints(), spacing, radius, percentageBorder, layoutWidth, layoutHeight, false, viewPort.itemState);
                RectF afterRect = item.viewPort.getViewRect();
                float scale = item.computeFitScale(beforeRect, afterRect);
                float beforeCenterX = beforeRect.left + (beforeRect.width() / 2.0f);
                float beforeCenterY = beforeRect.top + (beforeRect.height() / 2.0f);
                float afterCenterX = afterRect.left + (afterRect.width() / 2.0f);
                float afterCenterY = afterRect.top + (afterRect.height() / 2.0f);
                item.matrix.postScale(scale, scale, beforeCenterX, beforeCenterY);
                item.matrix.postTranslate(afterCenterX - beforeCenterX, afterCenterY - beforeCenterY);
                // Points are remapped so they match the updated matrix.
                item.matrix.mapPoints(item.points, item.originalPoints);
                Logger2.verbose("GridContainerItem", item.lastClipColor + " after adjustItemsBorder,matrix=" + item.matrix.toString() + ",viewRect=" + afterRect);
            }
        }
    }

    public Uri getBackgroundUri() {
        // Returns the custom blur URI when one is set, otherwise null.
        if (backgroundItem.hasCustomBlurUri()) {
            return backgroundItem.customBlurUri;
        } else if (isSingleItem()) {
            return null;
        } else {
            return null;
        }
    }

    public ArrayList<ImageSource> getFilePaths() {
        // Collects the primary sources of non-resource cells in grid order.
        ArrayList<ImageSource> fileList = new ArrayList<>();
        for (GridImageItem gridItem : this.gridItems) {
            if (!gridItem.isResourceUri) {
                fileList.add(gridItem.primarySource);
            }
        }
        Logger2.info("GridContainerItem", "filePaths = " + fileList.size());
        return fileList;
    }

    @Override
    public RectF getBounds() {
        // Returns the full layout rect unless the grid has a single cell and the container's own
        // positionMode is 7; in that case it returns the selected cell's bounds.
        if (!isSingleItem() || this.positionMode != 7) {
            return new RectF(0.0f, 0.0f, (float) this.layoutWidth, (float) this.layoutHeight);
        }
        return getSelectedItem().getBounds();
    }

    public GridImageItem getItem(int index) {
        // Returns null for an index out of range.
        if (index >= 0 && index < this.gridItems.size()) {
            return this.gridItems.get(index);
        }
        return null;
    }

    public int getItemCount() {
        return this.gridItems.size();
    }

    /** The grid takes at most 25 images (the same cap as the add-to-grid panel). */
    public boolean canAddPhoto() {
        return getItemCount() < 25;
    }

    public float getAbnormalPercentage() {
        // 0 for a single cell; otherwise the stored "CollagePercentageAbnormuty" value, with a
        // default of 0.98.
        if (isSingleItem()) {
            return 0.0f;
        }
        CollageMakerApplication.getAppContext();
        return AppPreferences.getKv().getFloat("CollagePercentageAbnormuty", 0.98f);
    }

    /**
     * 0 for a single cell; more than 20 cells halves the stored border, so a stored 0.1 gives 0.05
     * with 21 cells.
     */
    public float getPercentageLimit() {
        if (isSingleItem()) {
            return 0.0f;
        }
        int size = this.gridItems.size();
        CollageMakerApplication.getAppContext();
        if (size > 20) {
            return AppPreferences.getCollagePercentageBorder() / 2.0f;
        }
        return AppPreferences.getCollagePercentageBorder();
    }

    /**
     * 0 for a single cell; otherwise the stored radius (default 0), but only when the current
     * template drawable is not one of LayoutCatalog's defaults, which give 0.
     */
    public float getCollageRadius() {
        boolean mIsSingleGrid = isSingleItem();
        float collagePercentageRadius = 0;
        if (mIsSingleGrid) {
            return 0.0f;
        }
        if (!LayoutCatalog.containsDefault(AppPreferences.getTemplateDrawableId(CollageMakerApplication.getAppContext(), ItemUtils.getItemCount()))) {
            CollageMakerApplication.getAppContext();
            collagePercentageRadius = AppPreferences.getKv().getFloat("CollagePercentageRadius", 0);
        }
        return collagePercentageRadius;
    }

    /**
     * Hit-tests every cell: each hit is selected, and selectedIndex ends on the last hit. An
     * earlier hit is unselected when its view rect intersects the newer hit's, so overlapping
     * cells keep only the later one. Cells that were missed lose both selection and highlight.
     * Returns whether any cell was hit.
     */
    public boolean containsPoint(float x, float y) {
        boolean isSelected = false;
        GridImageItem mPreSelectedGridImageItem = null;
        for (int i = 0; i < this.gridItems.size(); i++) {
            GridImageItem item = this.gridItems.get(i);
            if (item.containsPoint(x, y)) {
                this.selectedIndex = i;
                item.selected = true;
                if (!(mPreSelectedGridImageItem == null || mPreSelectedGridImageItem.viewPort == null || item.viewPort == null || !RectF.intersects(mPreSelectedGridImageItem.viewPort.getViewRect(), item.viewPort.getViewRect()))) {
                    mPreSelectedGridImageItem.selected = false;
                    mPreSelectedGridImageItem.highlightEnabled = false;
                }
                mPreSelectedGridImageItem = item;
                isSelected = true;
            } else {
                item.selected = false;
                item.highlightEnabled = false;
            }
        }
        // If GraphicItemManager has a selection (index not -1), the cell at selectedIndex is
        // marked selected again when that index is in range.
        if (!(GraphicItemManager.getInstance().selectedIndex == -1 || this.selectedIndex < 0 || this.gridItems.size() <= this.selectedIndex)) {
            this.gridItems.get(this.selectedIndex).selected = true;
        }
        return isSelected;
    }

    public GridImageItem getSelectedItem() {
        // Returns null when selectedIndex is out of range, for example -1 or past the last cell.
        if (this.selectedIndex >= 0 && this.selectedIndex < this.gridItems.size()) {
            return this.gridItems.get(this.selectedIndex);
        }
        return null;
    }

    /**
     * Swaps the places of two grid images: each takes the other's cell, list position and source, and is
     * rescaled about its centre to fit the new cell as adjustItemsBorder does.
     */
    public void swapItems(GridImageItem first, GridImageItem second) {
        int i = gridItems.indexOf(first);
        int j = gridItems.indexOf(second);
        // Items not in the list, or the same item passed twice, leave everything unchanged.
        if (i < 0 || j < 0 || i == j) {
            return;
        }
        // The rects are taken before the viewports swap, because afterwards each viewport belongs
        // to the other cell.
        RectF firstRect = first.viewPort.getViewRect();
        RectF secondRect = second.viewPort.getViewRect();
        GridViewPort viewPort = first.viewPort;
        first.viewPort = second.viewPort;
        second.viewPort = viewPort;
        java.util.Collections.swap(gridItems, i, j);
        // imageSources is swapped only when both indexes exist in it.
        if (i < imageSources.size() && j < imageSources.size()) {
            java.util.Collections.swap(imageSources, i, j);
        }
        fitToCell(first, firstRect, secondRect);
        fitToCell(second, secondRect, firstRect);
        ItemUtils.setGridReady(true);
    }

    /**
     * The scale is applied about the old centre before the translation, so the image's centre
     * lands exactly on the new rect's centre.
     */
    static void fitToCell(GridImageItem item, RectF beforeRect, RectF afterRect) {
        float scale = item.computeFitScale(beforeRect, afterRect);
        item.matrix.postScale(scale, scale, beforeRect.centerX(), beforeRect.centerY());
        item.matrix.postTranslate(afterRect.centerX() - beforeRect.centerX(), afterRect.centerY() - beforeRect.centerY());
        item.matrix.mapPoints(item.points, item.originalPoints);
    }

    /** Set once the saved background preferences have been applied to backgroundItem (PhotoManager). */
    public boolean backgroundInitialized;

    /** True while any cell shows its dashed highlight outline (see setAllNeedsRedraw). */
    public boolean isGridShowing() {
        for (int i = 0; i < gridItems.size(); i++) {
            if (gridItems.get(i).highlightEnabled) {
                return true;
            }
        }
        return false;
    }

    /** Turns the dashed highlight outline of every cell off. */
    public void hideGrid() {
        setAllNeedsRedraw(false);
    }

    /** True while the filter screen edits the grid (ImageFilterFragment sets and clears it). */
    public boolean filterEditing;

    /** When true, the frame background tool does not use a photo as blurred background. */
    public boolean blurDisabled;
}
