/*
 * Static helpers over the GraphicItemManager singleton, which keeps the canvas items in several
 * lists (items, textItems, overlayItems, freeItems, graphicItems, customStickerItems) and in
 * single slots for the grid container, doodle tool, mosaic, mirror and swap overlay. Most methods
 * read those lists or the grid container and return a typed item or null, or scan a list and
 * answer true at the first match. Others set visibility, selection or editing flags across many
 * items at once. The ratio, border and radius helpers read and write the AppPreferences key-value
 * store, with the key suffix taken from FeatureFlags. The create helpers build an item, add it to
 * the manager and select it, while clearItems releases every item and empties the lists and slots.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.PointF;
import android.text.Layout;
import android.text.TextUtils;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemUtils {

    /**
     * Acts on the grid container slot only; with no container, or a non-container in that slot,
     * nothing is released or logged.
     */
    public static void releaseBitmap() {
        BaseItem item = getGridContainerItem();
        if (item instanceof GridContainerItem) {
            item.release();
            Logger2.info("ItemUtils", "releaseBitmap");
        }
    }

    /** Releases the bitmaps of every canvas item; the items themselves stay in the manager. */
    public static void releaseAll() {
        // Iterates the live items list, so item.release must not add to or remove from that list,
        // or the for-each loop throws ConcurrentModificationException.
        for (BaseItem item : GraphicItemManager.getInstance().items) {
            item.release();
        }
        Logger2.info("ItemUtils", "releaseAll");
    }

    /**
     * Returns null both when nothing is selected and when the selection is of another type;
     * callers cannot tell these two cases apart.
     */
    public static CustomStickerItem getSelectedCustomStickerItem() {
        BaseItem selectedItem = GraphicItemManager.getInstance().getSelectedItem();
        if (selectedItem instanceof CustomStickerItem) {
            return (CustomStickerItem) selectedItem;
        }
        return null;
    }

    public static WatermarkGraphicItem getSelectedWatermarkItem() {
        BaseItem selectedItem = GraphicItemManager.getInstance().getSelectedItem();
        if (selectedItem instanceof WatermarkGraphicItem) {
            return (WatermarkGraphicItem) selectedItem;
        }
        return null;
    }

    public static FreeBorderItem getSelectedFreeBorderItem() {
        BaseItem selectedItem = GraphicItemManager.getInstance().getSelectedItem();
        if (selectedItem instanceof FreeBorderItem) {
            return (FreeBorderItem) selectedItem;
        }
        return null;
    }

    /**
     * Goes through the grid container's own selection, not the manager's, so this can be non-null
     * even while the manager has a text or sticker item selected.
     */
    public static GridImageItem getSelectedImageItem() {
        GridContainerItem item = getGridContainerItem();
        return item != null ? item.getSelectedItem() : null;
    }

    /**
     * Returns 1.0 (no zoom) when nothing is selected. When the grid container is the selected item
     * and one of its cells is selected, the cell's scale is used instead of the container's,
     * because the container itself is not zoomed per photo.
     */
    public static float getSelectedItemScale() {
        BaseItem item = getSelectedItem();
        if (item == null) {
            return 1.0f;
        }
        if (item instanceof GridContainerItem && getSelectedImageItem() != null) {
            return getSelectedImageItem().getScale();
        }
        return item.getScale();
    }

    public static BaseItem getSelectedItem() {
        return GraphicItemManager.getInstance().getSelectedItem();
    }

    public static TextItem getSelectedTextItem() {
        return GraphicItemManager.getInstance().getSelectedTextItem();
    }

    public static List<BaseItem> getOverlayItems() {
        return GraphicItemManager.getInstance().overlayItems;
    }

    /**
     * Picks the key suffix from FeatureFlags.ratioKeyIndex unless useDefaultRatioKey forces 1,
     * then chooses the key family: free border first, then single fit, else template. The value is
     * width and height joined by a colon as Java float text, so width 3 and height 4 put "3.0:4.0"
     * under, for example, "TemplateRatioXYS2" when the index is 2.
     */
    public static void saveRatioString(Context context, float width, float height, boolean isSingleFit, boolean isFreeBorder) {
        int index = FeatureFlags.ratioKeyIndex;
        if (FeatureFlags.useDefaultRatioKey()) {
            index = 1;
        }
        if (isFreeBorder) {
            AppPreferences.getKv().edit().putString("FreeRatioXYS" + index, width + ":" + height);
        } else if (isSingleFit) {
            AppPreferences.getKv().edit().putString("SingelTemplateRatioXYS" + index, width + ":" + height);
        } else {
            AppPreferences.getKv().edit().putString("TemplateRatioXYS" + index, width + ":" + height);
        }
    }

    /**
     * Without a grid container this is a no-op, because instanceof is false for null. The flag is
     * read again by hasGridChanges and hasUnsavedChanges.
     */
    public static void setGridReady(boolean ready) {
        GridContainerItem item = getGridContainerItem();
        if (item instanceof GridContainerItem) {
            item.isReady = ready;
        }
    }

    /**
     * Uses the same index rule as saveTemplateRatio, so a ratio saved under one FeatureFlags
     * setting is read back under the same key. An active frame mask forces a square 1.0 ratio
     * before any preference is read, and an unset key also yields 1.0.
     */
    public static float getTemplateRatio(Context context, boolean isSingleFit) {
        int index = FeatureFlags.ratioKeyIndex;
        if (FeatureFlags.useDefaultRatioKey()) {
            index = 1;
        }
        if (isFrameActive()) {
            return 1.0f;
        }
        if (isSingleFit) {
            return AppPreferences.getKv().getFloat("SingelTemplateRatioXY" + index, 1.0f);
        }
        return AppPreferences.getKv().getFloat("TemplateRatioXY" + index, 1.0f);
    }

    public static void saveTemplateRatio(Context context, float ratio, boolean isSingleFit) {
        int index = FeatureFlags.ratioKeyIndex;
        if (FeatureFlags.useDefaultRatioKey()) {
            index = 1;
        }
        if (isSingleFit) {
            AppPreferences.getKv().edit().putFloat("SingelTemplateRatioXY" + index, ratio);
        } else {
            AppPreferences.getKv().edit().putFloat("TemplateRatioXY" + index, ratio);
        }
    }

    /**
     * Free border is checked before the frame mask, so a free-border layout returns its stored
     * ratio even when a frame is active. Only the template branches are forced to "1:1". Every
     * missing key also yields "1:1".
     */
    public static String getRatioString(Context context, boolean isSingleFit, boolean isFreeBorder) {
        int index = FeatureFlags.ratioKeyIndex;
        if (FeatureFlags.useDefaultRatioKey()) {
            index = 1;
        }
        if (isFreeBorder) {
            return AppPreferences.getKv().getString("FreeRatioXYS" + index, "1:1");
        }
        if (isFrameActive()) {
            return "1:1";
        }
        if (isSingleFit) {
            return AppPreferences.getKv().getString("SingelTemplateRatioXYS" + index, "1:1");
        }
        return AppPreferences.getKv().getString("TemplateRatioXYS" + index, "1:1");
    }

    /**
     * Writes the "...XYS" string keys that getRatioString reads, not the float "...XY" keys that
     * saveTemplateRatio writes; the two forms are kept separately.
     */
    public static void saveTemplateRatioString(Context context, String ratio, boolean isSingleFit) {
        int index = FeatureFlags.ratioKeyIndex;
        if (FeatureFlags.useDefaultRatioKey()) {
            index = 1;
        }
        if (isSingleFit) {
            AppPreferences.getKv().edit().putString("SingelTemplateRatioXYS" + index, ratio);
        } else {
            AppPreferences.getKv().edit().putString("TemplateRatioXYS" + index, ratio);
        }
    }

    /**
     * Requires the container's frameItem to be non-null whenever a container exists, since hasMask
     * is called on it without a check.
     */
    public static boolean isFrameActive() {
        GridContainerItem item = getGridContainerItem();
        return item != null && item.frameItem.hasMask();
    }

    /**
     * Returns the selected text item when there is one. Otherwise it builds a new item with the
     * sample text, sized to PhotoManager.canvasRect, and then adds it to the manager and selects
     * it.
     */
    public static TextItem getOrCreateTextItem(Context context) {
        TextItem item = getSelectedTextItem();
        if (item == null) {
            item = new TextItem();
            item.setText(TextItem.getSampleText(context));
            Rect rect = PhotoManager.canvasRect;
            item.setLayoutWidth(rect.width());
            item.layoutHeight = rect.height();
            // A palette flag wins over a stored plain color. Without the flag, a stored TextColor
            // is applied only if it is not 0, which serves as the "never set" default. With the
            // flag, both textColor and paletteColorC take the palette color.
            if (AppPreferences.getKv().getBoolean("isTextColorPalette", false)) {
                item.textColor = AppPreferences.getKv().getInt("PaletteTextColor", ColorPickerAdapter.DEFAULT_COLOR);
                item.paletteColorC = AppPreferences.getKv().getInt("PaletteTextColor", ColorPickerAdapter.DEFAULT_COLOR);
            } else if (AppPreferences.getKv().getInt("TextColor", 0) != 0) {
                item.textColor = AppPreferences.getKv().getInt("TextColor", 0);
            }
            // The outline uses -20 as its "never set" default in the same way. Either branch turns
            // boldOutline on, so any remembered border color brings the outline back on new text.
            if (AppPreferences.getKv().getBoolean("isTextBorderColorPalette", false)) {
                item.boldOutline = true;
                item.strokeColor = AppPreferences.getKv().getInt("PaletteTextBorderColor", ColorPickerAdapter.DEFAULT_COLOR);
                item.paletteColorA = AppPreferences.getKv().getInt("PaletteTextBorderColor", ColorPickerAdapter.DEFAULT_COLOR);
            } else if (AppPreferences.getKv().getInt("TextBorderColor", -20) != -20) {
                item.boldOutline = true;
                item.strokeColor = AppPreferences.getKv().getInt("TextBorderColor", -20);
            }
            // Runs after the color fields are set, so anything loadPreferences assigns takes the
            // last word over the colors above.
            item.loadPreferences();
            GraphicItemManager.getInstance().addItem(item);
            GraphicItemManager.getInstance().setSelectedItem(item);
        }
        return item;
    }

    /**
     * A checked cast: the slot must hold a DoodleTool or null, or a ClassCastException is thrown.
     * The same holds for the mirror, mosaic, swap overlay and grid container getters.
     */
    public static DoodleTool getDoodleTool() {
        return (DoodleTool) GraphicItemManager.getInstance().doodleTool;
    }

    public static ArrayList<ImageSource> getFilePaths() {
        GridContainerItem item = getGridContainerItem();
        return item != null ? item.getFilePaths() : null;
    }

    /**
     * Builds a fresh list on each call from every cell's primarySource, so the size equals the
     * number of cells, and an entry is null for a cell that has no source. Returns null, not an
     * empty list, when there is no container.
     */
    public static ArrayList<ImageSource> collectFilePaths() {
        GridContainerItem container = getGridContainerItem();
        if (container != null) {
            ArrayList<ImageSource> list = new ArrayList<>();
            for (GridImageItem image : container.gridItems) {
                list.add(image.primarySource);
            }
            Logger2.info("GridContainerItem", StringBuilders.of("filePaths = ").append(list.size()).toString());
            return list;
        }
        return null;
    }

    public static FrameItem getFrameItem() {
        GridContainerItem item = getGridContainerItem();
        return item instanceof GridContainerItem ? item.frameItem : null;
    }

    /** The background of the current grid container (grid and scrapbook editors alike). */
    public static BackgroundItem2 getCurrentBackground() {
        return getBackgroundItem();
    }

    /**
     * Always returns a new list, empty when there are no free items. Free items without a model or
     * without a source are skipped, so the result can be shorter than freeItems.
     */
    public static ArrayList<ImageSource> getFreeBorderImageSources() {
        ArrayList<ImageSource> list = new ArrayList<>();
        if (GraphicItemManager.getInstance().freeItems != null && GraphicItemManager.getInstance().freeItems.size() > 0) {
            for (FreeBorderItem item : GraphicItemManager.getInstance().freeItems) {
                if (item.itemModel != null && item.itemModel.source != null) {
                    list.add(item.itemModel.source);
                }
            }
        }
        return list;

    }

    public static List<FreeBorderItem> getFreeBorderItems() {
        return GraphicItemManager.getInstance().freeItems;
    }

    public static GridContainerItem getGridContainerItem() {
        return (GridContainerItem) GraphicItemManager.getInstance().gridContainer;
    }

    /**
     * Non-grid items, including null, give null; for a cell the bounds come from its own
     * getViewPortBounds.
     */
    public static RectF getDisplayRect(BaseItem item) {
        if (!(item instanceof GridImageItem)) {
            return null;
        }
        return ((GridImageItem) item).getViewPortBounds();
    }

    /**
     * Any index outside 0 to size minus 1, a negative one included, gives null instead of
     * throwing. For example, index 3 on a three-cell grid returns null.
     */
    public static GridImageItem getImageItem(int selectedIndex) {
        GridContainerItem item = getGridContainerItem();
        if (!(item instanceof GridContainerItem)) {
            return null;
        }
        List<GridImageItem> items = item.gridItems;
        if (items != null && items.size() > 0 && selectedIndex >= 0 && selectedIndex < items.size()) {
            return items.get(selectedIndex);
        }
        return null;
    }

    public static int getItemCount() {
        GridContainerItem item = getGridContainerItem();
        return item != null ? item.getItemCount() : 0;
    }

    public static List<GridImageItem> getImageItems() {
        GridContainerItem item = getGridContainerItem();
        return item != null ? item.gridItems : null;
    }

    /**
     * Uses the stored width and height when both are non-zero. Otherwise it decodes the image size
     * from fileUri through the application context, which is slower because it reads the file.
     */
    public static float getImageRatio(GridImageItem item) {
        if (!(item instanceof GridImageItem)) {
            return 1.0f;
        }
        float w;
        if (item.width != 0 && item.height != 0) {
            w = (float) item.width / item.height;
        } else {
            Logger2.info("ItemUtils", "item.getWidth() == 0 || item.getHeight() == 0");
            boolean enabled = AppUtils.sEnabled;
            w = BitmapUtils.getRatio(BitmapUtils.getImageSize(CollageMakerApplication.getAppContext(), item.fileUri));
        }
        // A quarter turn swaps the sides, so the ratio is inverted. For example, 400 by 300 gives
        // 1.333; at rotation 90 or -90 the remainder is non-zero and 0.75 is returned, while at
        // 180 the remainder is 0 and 1.333 stays.
        return item.rotation % 180.0f != 0.0f ? 1.0f / w : w;
    }

    public static List<BaseItem> getAllItems() {
        return GraphicItemManager.getInstance().items;
    }

    public static MirrorImageItem getMirrorItem() {
        return (MirrorImageItem) GraphicItemManager.getInstance().mirrorItem;
    }

    /**
     * Watermarks are left out here but are included in isEnabledOverlayItem and
     * isEditableOverlayItem.
     */
    public static boolean isDecorationItem(BaseItem item) {
        return item instanceof TextItem || item instanceof EmojiItem || item instanceof FreeBorderItem || item instanceof CustomStickerItem;
    }

    /**
     * Same five overlay types as isEditableOverlayItem, but here the item must also be enabled,
     * while default text is accepted.
     */
    public static boolean isEnabledOverlayItem(BaseItem item) {
        return (item instanceof EmojiItem || item instanceof WatermarkGraphicItem || item instanceof TextItem || item instanceof FreeBorderItem || item instanceof CustomStickerItem) && item.isEnabled();
    }

    /**
     * Text counts only once it is no longer the default text. The other four types count whatever
     * their state, and enabled is not checked.
     */
    public static boolean isEditableOverlayItem(BaseItem item) {
        return (item instanceof TextItem && !((TextItem) item).isDefaultText()) || item instanceof EmojiItem || item instanceof WatermarkGraphicItem || item instanceof FreeBorderItem || item instanceof CustomStickerItem;
    }

    public static BackgroundItem2 getBackgroundItem() {
        GridContainerItem item = getGridContainerItem();
        return item instanceof GridContainerItem ? item.backgroundItem : null;
    }

    /**
     * Like the other has... text checks below, this scans textItems in order and returns at the
     * first TextItem with the flag set. Non-text entries are skipped, and a null or empty list
     * gives false.
     */
    public static boolean hasUnderlinedText() {
        List<BaseItem> items = getTextItems();
        if (items != null && items.size() > 0) {
            for (BaseItem item : items) {
                if (item instanceof TextItem && ((TextItem) item).underlineEnabled) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasItalicText() {
        List<BaseItem> items = getTextItems();
        if (items != null && items.size() > 0) {
            for (BaseItem item : items) {
                if (item instanceof TextItem && ((TextItem) item).italicEnabled) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike getDisplayRect, this reads the viewPort field directly and guards against a missing
     * viewport. It returns the viewport's own bounds object, not a copy, unlike getCellRect.
     */
    public static RectF getViewPortBounds(BaseItem item) {
        if (!(item instanceof GridImageItem)) {
            return null;
        }
        GridViewPort viewPort = ((GridImageItem) item).viewPort;
        if (viewPort == null) {
            return null;
        }
        return viewPort.bounds;
    }

    /**
     * A single photo always gets 1.0. Otherwise the stored value is used, or 0.98 when none is
     * stored.
     */
    public static float getCollagePercentageAbnormuty(Context context) {
        return isSingleItem() ? 1.0f : AppPreferences.getKv().getFloat("CollagePercentageAbnormuty", 0.98f);
    }

    /**
     * False when there is no grid container.
     */
    public static boolean isSingleItem() {
        GridContainerItem item = getGridContainerItem();
        if (item != null && item.isSingleItem()) {
            return true;
        }
        return false;
    }

    /**
     * Grids of more than 20 cells get half the stored border whatever isSingleItem says. For
     * example, 24 cells with a stored 0.1 give 0.05. Without a container, isSingleItem is false,
     * so the stored border is returned unchanged.
     */
    public static float getCollagePercentageBorder(Context context) {
        GridContainerItem item = (GridContainerItem) GraphicItemManager.getInstance().gridContainer;
        if (item == null || item.gridItems.size() <= 20) {
            return isSingleItem() ? 0.0f : AppPreferences.getCollagePercentageBorder();
        }
        return AppPreferences.getCollagePercentageBorder() / 2.0f;
    }

    /**
     * Corner radius applies only to 1 to 25 cells. Zero cells, or 26 and up, give 0 before any
     * lookup. The template id stored for that cell count is then checked against LayoutCatalog,
     * and default templates and single photos also get 0.
     */
    public static float getCollagePercentageRadius(Context context) {
        int id = getItemCount();
        if (id <= 0 || id > 25) {
            return 0.0f;
        }
        boolean isDefault = LayoutCatalog.containsDefault(AppPreferences.getTemplateDrawableId(context, id));
        return (!isSingleItem() && !isDefault) ? AppPreferences.getKv().getFloat("CollagePercentageRadius", 0.0f) : 0.0f;
    }

    /**
     * Checks run in this order, and the first hit wins: change checks disabled or no grid gives
     * false; more than one item on the canvas gives true; a ready container gives true; any cell
     * whose matrix changed gives true; finally, a background that needs reloading gives true.
     */
    public static boolean hasGridChanges() {
        if (FeatureFlags.isChangeCheckDisabled() || getImageItems() == null) {
            return false;
        }
        if (getAllItems().size() > 1) {
            return true;
        }
        GridContainerItem item = getGridContainerItem();
        boolean result = false;
        if (item != null && item.isReady) {
            return true;
        }
        // result is still false after this loop, because the loop returns as soon as a cell
        // reports a change. The last line therefore returns false unless the background needs a
        // reload.
        for (GridImageItem itemI : getImageItems()) {
            result = itemI.isMatrixChanged();
            if (result) {
                return result;
            }
        }
        BackgroundItem2 bgItem = getBackgroundItem();
        return (bgItem == null || !bgItem.reloadRequired) ? result : true;
    }

    /**
     * True only when a background URI is set and it equals none of the cells' URIs. For example, a
     * background picked from the second photo gives false, and one from another file gives true.
     * With no background URI, the result is false.
     */
    public static boolean isBackgroundOutsideImages(GridContainerItem item) {
        boolean isSameBg = false;
        if (!(item instanceof GridContainerItem) || item.getBackgroundUri() == null) {
            return false;
        }
        // Needs every cell source and its URI to be non-null, since equals is called on
        // path.getUri without a check.
        ArrayList<ImageSource> list = ((GridContainerItem) item).getFilePaths();
        for (ImageSource path : list) {
            if (path.getUri().equals(((GridContainerItem) item).getBackgroundUri())) {
                isSameBg = true;
                break;
            }
        }
        return !isSameBg;
    }

    public static MosaicBrushItem getMosaicBrushItem() {
        return (MosaicBrushItem) GraphicItemManager.getInstance().mosaicItem;
    }

    /**
     * The mosaic brush item; when there is none, one is made over the selected photo (else the
     * first), painted with the default brush, and shown alone on the canvas.
     */
    public static MosaicBrushItem getOrCreateMosaicBrushItem() {
        // Returns the existing mosaic untouched if there is one, without hiding anything. It
        // returns null when there is no mosaic and either no cell or no valid bitmap is available.
        MosaicBrushItem item = getMosaicBrushItem();
        // The cell selected in the grid is preferred; otherwise the first cell of the container is
        // used.
        GridImageItem cell = getSelectedImageItem() != null ? getSelectedImageItem()
                : getGridContainerItem() != null ? getGridContainerItem().getItem(0) : null;
        if (item == null && cell != null && BitmapUtils.isValid(cell.getCurrentBitmap())) {
            item = new MosaicBrushItem();
            // copy with isMutable true gives a separate bitmap that the brush can paint on, so the
            // cell's own bitmap is not changed. mainBitmap and sourceBitmap start as the same
            // object.
            item.mainBitmap = item.sourceBitmap = cell.getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, true);
            item.setLayoutWidth(PhotoManager.canvasRect.width());
            item.layoutHeight = PhotoManager.canvasRect.height();
            item.loadFromUri(null);
            // Read after loadFromUri(null), so the canvas size and dstRect take whatever width and
            // height that call leaves on the item.
            item.canvasWidth = item.width;
            item.canvasHeight = item.height;
            item.dstRect.set(0, 0, item.width, item.height);
            // The composite target is a blank bitmap of the same size. It must exist before
            // rebuildStrokeCache and createMosaic run, which follow it here.
            item.compositeCanvas = new android.graphics.Canvas(Bitmap.createBitmap(item.width, item.height, Bitmap.Config.ARGB_8888));
            item.rebuildStrokeCache();
            item.createMosaic(item.mosaicType);
            GraphicItemManager.getInstance().addItem(item);
            GraphicItemManager.getInstance().setSelectedItem(item);
            // Runs last, after the item is added, so every other item is hidden and only the new
            // mosaic stays visible.
            hideItemsForMosaic(true);
        }
        return item;
    }

    public static boolean isMirror() {
        GridContainerItem item = getGridContainerItem();
        return item != null && item.isMirror;
    }

    /**
     * Sets the pinned flag on every entry of the manager's text list, text items or not.
     */
    public static void setTextItemsShowBorder(boolean isShow) {
        for (BaseItem baseItem : GraphicItemManager.getInstance().textItems) {
            baseItem.pinned = isShow;
        }
    }

    /**
     * Returns -1 when there is no container; otherwise the container's own selectedIndex is
     * returned unchanged.
     */
    public static int getSelectedImageIndex() {
        GridContainerItem item = getGridContainerItem();
        if (!(item instanceof GridContainerItem)) {
            return -1;
        }
        return ((GridContainerItem) item).selectedIndex;
    }

    public static SwapOverlayDrawer getSwapOverlayDrawer() {
        return (SwapOverlayDrawer) GraphicItemManager.getInstance().swapOverlay;
    }

    public static boolean hasWatermarkItem() {
        for (BaseItem baseItem : GraphicItemManager.getInstance().items) {
            if (baseItem instanceof WatermarkGraphicItem) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stricter than hasWatermarkItem: the watermark must also be enabled and have content.
     */
    public static boolean hasVisibleWatermarkContent() {
        for (BaseItem baseItem : GraphicItemManager.getInstance().items) {
            if ((baseItem instanceof WatermarkGraphicItem) && baseItem.isEnabled() && ((WatermarkGraphicItem) baseItem).hasContent()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Strokes still on the undo list count too, so a watermark whose strokes have all been undone
     * still reports true.
     */
    public static boolean hasWatermarkStrokes() {
        for (BaseItem baseItem : GraphicItemManager.getInstance().items) {
            if (baseItem instanceof WatermarkGraphicItem) {
                WatermarkGraphicItem item = (WatermarkGraphicItem) baseItem;
                boolean penStrokes = false;
                if ((item.strokes != null && item.strokes.size() > 0)
                        || (item.undoStrokes != null && item.undoStrokes.size() > 0)) {
                    penStrokes = true;
                }
                if (penStrokes) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasUnappliedWatermark() {
        for (BaseItem baseItem : GraphicItemManager.getInstance().items) {
            if (baseItem instanceof WatermarkGraphicItem && !((WatermarkGraphicItem) baseItem).applied) {
                return true;
            }
        }
        return false;
    }

    public static List<BaseItem> getTextItems() {
        return GraphicItemManager.getInstance().textItems;
    }

    /**
     * Same scan as the other text checks, matching textCase 1; the next three methods match cases
     * 2, 3 and 4.
     */
    public static boolean hasTextCase1() {
        List<BaseItem> items = getTextItems();
        if (items != null && items.size() > 0) {
            for (BaseItem item : items) {
                if (item instanceof TextItem && ((TextItem) item).textCase == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasTextCase2() {
        List<BaseItem> items = getTextItems();
        if (items != null && items.size() > 0) {
            for (BaseItem item : items) {
                if (item instanceof TextItem && ((TextItem) item).textCase == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasTextCase3() {
        List<BaseItem> items = getTextItems();
        if (items != null && items.size() > 0) {
            for (BaseItem item : items) {
                if (item instanceof TextItem && ((TextItem) item).textCase == 3) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasTextCase4() {
        List<BaseItem> items = getTextItems();
        if (items != null && items.size() > 0) {
            for (BaseItem item : items) {
                if (item instanceof TextItem && ((TextItem) item).textCase == 4) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasTextSpacing() {
        List<BaseItem> items = getTextItems();
        if (items != null && items.size() > 0) {
            for (BaseItem item : items) {
                if (item instanceof TextItem && ((TextItem) item).spacingLevel != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasCurvedText() {
        List<BaseItem> items = getTextItems();
        if (items != null && items.size() > 0) {
            for (BaseItem item : items) {
                if (item instanceof TextItem && ((TextItem) item).curved) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasTextOffset() {
        List<BaseItem> items = getTextItems();
        if (items != null && items.size() > 0) {
            for (BaseItem item : items) {
                if (item instanceof TextItem && ((TextItem) item).offsetShadow) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * TextUtils.equals accepts nulls. An item whose text equals the sample text, is null or is
     * empty is not custom.
     */
    public static boolean isCustomText(Context context, BaseItem item) {
        return (item instanceof TextItem) && (!TextUtils.equals(((TextItem) item).text, TextItem.getSampleText(context))) && !TextUtils.isEmpty(((TextItem) item).text);
    }

    public static boolean hasLeftAlignedText() {
        List<BaseItem> items = getTextItems();
        if (items != null && items.size() > 0) {
            for (BaseItem item : items) {
                // ALIGN_NORMAL is the layout's start edge, which is the left edge for
                // left-to-right text.
                if (item instanceof TextItem && ((TextItem) item).alignment == Layout.Alignment.ALIGN_NORMAL) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasLineSpacing() {
        List<BaseItem> items = getTextItems();
        if (items != null && items.size() > 0) {
            for (BaseItem item : items) {
                if (item instanceof TextItem && ((TextItem) item).lineSpacingLevel != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasCenterAlignedText() {
        List<BaseItem> items = getTextItems();
        if (items != null && items.size() > 0) {
            for (BaseItem item : items) {
                if (item instanceof TextItem && ((TextItem) item).alignment == Layout.Alignment.ALIGN_CENTER) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasRightAlignedText() {
        List<BaseItem> items = getTextItems();
        if (items != null && items.size() > 0) {
            for (BaseItem item : items) {
                if (item instanceof TextItem && ((TextItem) item).alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any alpha other than 255 counts, 0 included.
     */
    public static boolean hasTransparentText() {
        List<BaseItem> items = getTextItems();
        if (items != null && items.size() > 0) {
            for (BaseItem item : items) {
                if (item instanceof TextItem && ((TextItem) item).textAlpha != 255) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasTextBackground() {
        List<BaseItem> items = getTextItems();
        if (items != null && items.size() > 0) {
            for (BaseItem item : items) {
                if (item instanceof TextItem) {
                    TextItem textItem = (TextItem) item;
                    // -20 marks "no background color", the same default value as the text border
                    // color. A drawable or a mask bitmap also counts as a background.
                    if (textItem.backgroundColor != -20 || textItem.backgroundDrawable != null || textItem.maskBitmap != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean hasBoldText() {
        List<BaseItem> items = getTextItems();
        if (items != null && items.size() > 0) {
            for (BaseItem item : items) {
                if ((item instanceof TextItem) && ((TextItem) item).boldEnabled) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasOutlinedText() {
        List<BaseItem> items = getTextItems();
        if (items != null && items.size() > 0) {
            for (BaseItem item : items) {
                if (item instanceof TextItem && ((TextItem) item).boldOutline) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasTextShadow() {
        List<BaseItem> items = getTextItems();
        if (items != null && items.size() > 0) {
            for (BaseItem item : items) {
                if (item instanceof TextItem) {
                    TextItem textItem = (TextItem) item;
                    // A shadow counts only when it is shown and its fillAlpha is above 0, so a
                    // shadow at zero alpha is treated as off.
                    if (textItem.shadowVisible && textItem.fillAlpha > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the first segment in the cell viewport's list that lies within 1 px of the point, or
     * null for non-grid items, a missing viewport or no segments.
     */
    public static Segment findSegment(BaseItem item, float x, float y) {
        List<Segment> list = null;
        if ((item instanceof GridImageItem)) {
            GridViewPort viewPort = ((GridImageItem) item).viewPort;
            if (viewPort == null) {
                list = null;
            } else {
                list = viewPort.getSegments();
                if (list == null || list.size() <= 0) {
                    list = null;
                }
            }
        }
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Segment segment = list.get(i);
                float sx = segment.getCenter().x;
                float sy = segment.getCenter().y;
                float sh = Math.abs(segment.end.y - segment.start.y);
                float sw = Math.abs(segment.end.x - segment.start.x);
                // horizontal segments match on y, vertical ones on x, sloped ones within their bounding box
                if (segment.slope == 0.0f || segment.horizontal) {
                    if (Math.abs(y - sy) <= 1.0f) {
                        return segment;
                    }
                } else if (Float.isNaN(segment.slope) || segment.vertical) {
                    if (Math.abs(x - sx) <= 1.0f) {
                        return segment;
                    }
                } else if (Math.abs(x - sx) <= (sw / 2.0f) + 1.0f && Math.abs(y - sy) <= (sh / 2.0f) + 1.0f) {
                    return segment;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Both conditions are needed: a valid index with no resolvable item, or an item with index -1,
     * each count as no selection.
     */
    public static boolean hasSelection() {
        return GraphicItemManager.getInstance().selectedIndex != -1 && getSelectedItem() != null;
    }

    /**
     * Reads each cell's changed flag. An empty grid or no container gives false.
     */
    public static boolean hasModifiedImage() {
        GridContainerItem item = getGridContainerItem();
        if (!(item instanceof GridContainerItem)) {
            return false;
        }
        List<GridImageItem> items = item.gridItems;
        if (items == null || items.size() == 0) {
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).changed) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTemplateType7() {
        return getTemplateType() == 7;
    }

    /**
     * 0 means no container; otherwise the container's position mode is returned. isSquareRatio and
     * isTemplateType7 test this value against 1 and 7.
     */
    public static int getTemplateType() {
        GridContainerItem item = getGridContainerItem();
        if (item != null) {
            return item.getPositionMode();
        }
        return 0;
    }

    public static List<CustomStickerItem> getCustomStickerItems() {
        return GraphicItemManager.getInstance().customStickerItems;
    }

    /**
     * Returns true at once if the current background or any BackgroundItem2 in the list needs a
     * reload, or if a grid container is ready. A FreeBorderItem counts only when its color,
     * effect, adjustment, paint or corner radius differs from its saved or original value. Items
     * of any other type return true; a grid container that is not ready sets needSave.
     */
    public static boolean hasUnsavedChanges() {
        // A pending background reload wins over everything else.
        if (getCurrentBackground() != null && getCurrentBackground().reloadRequired) {
            return true;
        }
        boolean needSave = false;
        for (BaseItem baseItem : getAllItems()) {
            // A ready container returns true at once. A container that is not ready falls through
            // to the end of the loop and sets needSave.
            if ((baseItem instanceof GridContainerItem) && ((GridContainerItem) baseItem).isReady) {
                return true;
            }
            if (baseItem instanceof FreeBorderItem) {
                FreeBorderItem border = (FreeBorderItem) baseItem;
                // Every FreeBorderItem must have itemModel and its filter non-null, and
                // borderPaintCopy must be set whenever borderPaint is, since each of them is
                // dereferenced here without a check.
                if (border.borderColor != border.defaultBorderColor || border.itemModel.filter.hasFilter()) {
                    needSave = true;
                } else {
                    Paint borderPaint = border.borderPaint;
                    needSave = borderPaint != null && (borderPaint.getColor() != border.borderPaintCopy.getColor() || border.borderPaint.getStrokeWidth() != border.borderPaintCopy.getStrokeWidth() || !border.borderPaint.getStyle().equals(border.borderPaintCopy.getStyle()) || border.initialCornerRadius != border.cornerRadius);
                }
                if (needSave) {
                    return true;
                }
                continue;
            }
            if (baseItem instanceof BackgroundItem2) {
                if (((BackgroundItem2) baseItem).reloadRequired) {
                    return true;
                }
                continue;
            }
            // Any item type not handled above, such as text or stickers, counts as unsaved and
            // returns at once.
            if (!(baseItem instanceof GridContainerItem)) {
                return true;
            }
            needSave = true;
        }
        return needSave;

    }

    /**
     * Other types throw IllegalArgumentException before anything is added. Accepted items go into
     * the manager through addItem and into emojiAndTextItems.
     */
    public static void addEmojiOrTextItem(BaseItem item) {
        GraphicItemManager graphicItemManager = GraphicItemManager.getInstance();
        if (item instanceof EmojiItem || item instanceof TextItem) {
            graphicItemManager.addItem(item);
            graphicItemManager.emojiAndTextItems.add(item);
            return;
        }
        throw new IllegalArgumentException("item must be EmojiItem or TextItem");
    }

    public static void resetItems() {
        GraphicItemManager graphicItemManager = GraphicItemManager.getInstance();
        graphicItemManager.reset();
    }

    public static void removeUnappliedWatermarks() {
        // Iterator.remove is used so that entries can be dropped while scanning without a
        // ConcurrentModificationException. The same filter is applied to items and then to
        // graphicItems.
        Iterator<BaseItem> it = getAllItems().iterator();
        while (it.hasNext()) {
            BaseItem item = it.next();
            if ((item instanceof WatermarkGraphicItem) && !((WatermarkGraphicItem) item).applied) {
                it.remove();
            }
        }
        Iterator<BaseItem> it1 = GraphicItemManager.getInstance().graphicItems.iterator();
        while (it1.hasNext()) {
            BaseItem item = it1.next();
            if ((item instanceof WatermarkGraphicItem) && !((WatermarkGraphicItem) item).applied) {
                it1.remove();
            }
        }
    }

    /**
     * The selection index is cleared only when the selected item is one of the free items, so
     * other selections survive.
     */
    public static void deleteFreeItems() {
        GraphicItemManager graphicItemManager = GraphicItemManager.getInstance();
        Logger2.info("ItemHolder", "deleteFreeItems");
        BaseItem selectedItem = graphicItemManager.getSelectedItem();
        for (BaseItem item : graphicItemManager.freeItems) {
            if (item == selectedItem) {
                graphicItemManager.selectedIndex = -1;
                break;
            }
        }
        // Both removeAll calls read freeItems, so they must run before freeItems.clear, or nothing
        // would be removed.
        graphicItemManager.items.removeAll(graphicItemManager.freeItems);
        graphicItemManager.overlayItems.removeAll(graphicItemManager.freeItems); // else prepareItems puts them back
        graphicItemManager.freeItems.clear();
    }

    /**
     * Returns false for null without calling the manager; otherwise it always returns true.
     */
    public static boolean deleteItem(BaseItem item) {
        if (item != null) {
            GraphicItemManager.getInstance().deleteItem(item);
            return true;
        }
        return false;
    }

    public static boolean isTextMode1(BaseItem item) {
        return (item instanceof TextItem) && ((TextItem) item).textMode == 1;
    }

    public static boolean hasDefaultText() {
        List<BaseItem> items = getTextItems();
        if (items != null && items.size() > 0) {
            for (BaseItem item : items) {
                if (item instanceof TextItem && ((TextItem) item).isDefaultText()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否选择模板
     */
    public static boolean isGridMode() {
        // instanceof is false for null, so this is true exactly when a grid container exists.
        if (getGridContainerItem() instanceof GridContainerItem) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Calls saveState on every item in the items list order. restoreItemStates is the matching
     * call.
     */
    public static void saveItemStates() {
        Iterator<BaseItem> it = GraphicItemManager.getInstance().items.iterator();
        while (it.hasNext()) {
            it.next().saveState();
        }
    }

    /**
     * The mosaic itself is never touched. Passing false shows every other item again, including
     * any that were hidden before this call.
     */
    public static void hideItemsForMosaic(boolean mosaic) {
        Iterator<BaseItem> it = GraphicItemManager.getInstance().items.iterator();
        while (it.hasNext()) {
            BaseItem baseItem = it.next();
            if (!(baseItem instanceof MosaicBrushItem)) {
                baseItem.visible = !mosaic;
            }
        }
    }

    /**
     * Each item is released before the lists are cleared, while the references are still held. The
     * loader cache is then recycled, and every list and slot is emptied, with the selection set to
     * -1.
     */
    public static void clearItems() {
        GraphicItemManager graphicItemManager = GraphicItemManager.getInstance();
        Logger2.info("ItemHolder", "clearItems");
        for (BaseItem item : graphicItemManager.items) {
            item.release();
        }
        BitmapLoader.recycleAll();

        Logger2.info("ItemStickerHelper", "Sticker Bitmap Cache destroy");
        graphicItemManager.items.clear();
        graphicItemManager.textItems.clear();
        graphicItemManager.overlayItems.clear();
        graphicItemManager.freeItems.clear();
        graphicItemManager.graphicItems.clear();
        graphicItemManager.customStickerItems.clear();
        graphicItemManager.selectedIndex = -1;
        graphicItemManager.doodleTool = null;
        graphicItemManager.gridContainer = null;
        graphicItemManager.mosaicItem = null;
        graphicItemManager.mirrorItem = null;
    }

    public static void restoreItemStates() {
        Iterator<BaseItem> it = GraphicItemManager.getInstance().items.iterator();
        while (it.hasNext()) {
            it.next().restoreState();
        }
    }

    /**
     * ImageItem3, FreeBorderItem and WatermarkGraphicItem keep their visibility; every other item
     * gets the opposite of the argument.
     */
    public static void hideItemsForWatermark(boolean mirror) {
        Iterator<BaseItem> it = GraphicItemManager.getInstance().items.iterator();
        while (it.hasNext()) {
            BaseItem baseItem = it.next();
            if (!(baseItem instanceof ImageItem3) && !(baseItem instanceof FreeBorderItem) && !(baseItem instanceof WatermarkGraphicItem)) {
                baseItem.visible = !mirror;
            }
        }
    }

    /**
     * Same pattern as hideItemsForWatermark, but FrameItem is exempt here in place of
     * WatermarkGraphicItem.
     */
    public static void hideItemsForFrame(boolean watermark) {
        Iterator<BaseItem> it = GraphicItemManager.getInstance().items.iterator();
        while (it.hasNext()) {
            BaseItem baseItem = it.next();
            if (!(baseItem instanceof ImageItem3) && !(baseItem instanceof FreeBorderItem) && !(baseItem instanceof FrameItem)) {
                baseItem.visible = !watermark;
            }
        }
    }

    /**
     * Only FrameItem and MirrorImageItem keep their visibility; grid cells and free borders are
     * hidden too.
     */
    public static void hideItemsForMirror(boolean hide) {
        Iterator<BaseItem> it = GraphicItemManager.getInstance().items.iterator();
        while (it.hasNext()) {
            BaseItem baseItem = it.next();
            if (!(baseItem instanceof FrameItem) && !(baseItem instanceof MirrorImageItem)) {
                baseItem.visible = !hide;
            }
        }
    }

    public static void setMirror(boolean isMirror) {
        GridContainerItem item = getGridContainerItem();
        if (item instanceof GridContainerItem) {
            item.isMirror = isMirror;
        }
    }

    /**
     * Null is logged and ignored, so the current selection stays. A grid cell is also selected
     * inside its container, which keeps getSelectedImageItem in step with the manager.
     */
    public static void setSelectedItem(BaseItem item) {
        if (item == null) {
            Logger2.info("ItemUtils", "setSelectedItem failed: baseItem == null");
            return;
        }
        GraphicItemManager.getInstance().setSelectedItem(item);
        GridContainerItem container = getGridContainerItem();
        if ((item instanceof GridImageItem) && (container instanceof GridContainerItem)) {
            container.selectItem(item);
        }
    }

    /**
     * Stores the item on the manager's pendingItem field only; nothing is added or selected.
     */
    public static void setPendingItem(BaseItem baseItem) {
        GraphicItemManager graphicItemManager = GraphicItemManager.getInstance();
        graphicItemManager.pendingItem = baseItem;
    }


    /** True when some text item is in text mode 1, the snap (label) mode. */
    public static boolean hasSnapText() {
        List<BaseItem> items = getTextItems();
        if (items != null) {
            for (BaseItem item : items) {
                if (isTextMode1(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when some text item is turned away from upright. */
    public static boolean hasRotatedText() {
        List<BaseItem> items = getTextItems();
        if (items != null) {
            for (BaseItem item : items) {
                // Only whole turns count as upright. For example, 720 gives 0 and is upright,
                // while -90 is rotated.
                if (item instanceof TextItem && item.degree % 360.0f != 0.0f) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when the canvas holds free-layout (scrapbook) items. */
    public static boolean isFreeMode() {
        // Same test as a non-empty getFreeBorderItems list; a null list gives false.
        List<FreeBorderItem> items = getFreeBorderItems();
        return items != null && !items.isEmpty();
    }

    /** The cell of a grid image in px (its outer bounds, on which its edge segments lie). */
    public static RectF getCellRect(GridImageItem item) {
        if (item == null || item.viewPort == null) {
            return null;
        }
        // Copied into a new RectF, so a caller can change the result without moving the cell's
        // viewport.
        return new RectF(item.viewPort.getOuterBounds());
    }

    /** The cell's edges in percent of the layout (0 and 100 are the canvas border). */
    public static RectF getCellEdgeRatios(GridImageItem item) {
        if (item == null || item.viewPort == null || item.viewPort.points.isEmpty()) {
            return null;
        }
        RectF ratios = null;
        for (PointF p : item.viewPort.points) {
            if (ratios == null) {
                // The first point seeds a zero-size rectangle instead of starting from an empty
                // RectF, because a union with (0,0,0,0) would always take in the origin. For
                // example, points (20,0), (50,0), (50,100) and (20,100) give (20, 0, 50, 100).
                ratios = new RectF(p.x, p.y, p.x, p.y);
            } else {
                ratios.union(p.x, p.y);
            }
        }
        return ratios;
    }

    /** The body tattoo on the canvas (a WatermarkGraphicItem), or null when there is none. */
    public static WatermarkGraphicItem getTattooItem() {
        // Returns the first watermark in items order; any later watermark is not seen.
        for (BaseItem item : GraphicItemManager.getInstance().items) {
            if (item instanceof WatermarkGraphicItem) {
                return (WatermarkGraphicItem) item;
            }
        }
        return null;
    }

    /**
     * Takes the item off the canvas and releases its bitmaps: a grid cell leaves the grid, any
     * other item leaves the item manager.
     */
    public static void removeItem(BaseItem item) {
        // A grid cell leaves only the container's gridItems and is not passed to the manager. The
        // item must not be null, because release is called on it after either branch.
        if (item instanceof GridImageItem) {
            GridContainerItem container = getGridContainerItem();
            if (container != null) {
                container.gridItems.remove(item);
            }
        } else {
            GraphicItemManager.getInstance().deleteItem(item);
        }
        item.release();
    }

    /** True when a cell of the grid has no source image. */
    public static boolean isCurrentGridMissingPath(GridContainerItem container) {
        // The container must be non-null; a cell with no primarySource returns true at once.
        for (GridImageItem item : container.gridItems) {
            if (item.primarySource == null) {
                return true;
            }
        }
        return false;
    }

    /** True when the selected cell shows its whole image inside the cell (position mode 1). */
    public static boolean isFitMode() {
        GridImageItem item = getSelectedImageItem();
        return item != null && item.positionMode == 1;
    }

    /** True when the selected cell's image is turned from its upright position. */
    public static boolean isRotateMode() {
        GridImageItem item = getSelectedImageItem();
        // Same whole-turn rule as hasRotatedText, applied to the selected cell; no selected cell
        // gives false.
        return item != null && item.degree % 360 != 0;
    }

    /** Watermarks are drawn in their own blend layers, which need a software layer. */
    public static boolean hasBlendItems() {
        // Any watermark counts here, hidden or not, while the two methods below check only visible
        // ones.
        for (BaseItem item : getAllItems()) {
            if (item instanceof WatermarkGraphicItem) {
                return true;
            }
        }
        return false;
    }

    /** True when a visible watermark uses multiply blending. */
    public static boolean hasMultiplyItems() {
        for (BaseItem item : getAllItems()) {
            if (item instanceof WatermarkGraphicItem && item.visible && ((WatermarkGraphicItem) item).isMultiplyBlend()) {
                return true;
            }
        }
        return false;
    }

    /** True when a visible watermark uses normal blending. */
    public static boolean hasNormalGraphicItems() {
        for (BaseItem item : getAllItems()) {
            if (item instanceof WatermarkGraphicItem && item.visible && !((WatermarkGraphicItem) item).isMultiplyBlend()) {
                return true;
            }
        }
        return false;
    }

    /** Curved text has no rotate handle (as in ItemView2); every other item has one. */
    public static boolean canRotate(BaseItem item) {
        // Null gives false; otherwise only curved text returns false.
        return item != null && !(item instanceof TextItem && ((TextItem) item).curved);
    }

    /** Removes the body tattoo from the canvas. */
    public static void removeTattooItem() {
        // Removes every WatermarkGraphicItem, not only the one getTattooItem would return.
        GraphicItemManager.getInstance().removeItems(WatermarkGraphicItem.class);
    }

    /** Unselects every canvas item. */
    public static void deselectAll() {
        GraphicItemManager.getInstance().clearSelection();
    }

    /** The first text item on the canvas, or null. */
    public static TextItem getTextItem() {
        // Takes the first entry of textItems that really is a TextItem, skipping other types.
        for (BaseItem item : GraphicItemManager.getInstance().textItems) {
            if (item instanceof TextItem) {
                return (TextItem) item;
            }
        }
        return null;
    }

    /** The watermark (graphic) items on the canvas. */
    public static List<BaseItem> getGraphicItems() {
        return GraphicItemManager.getInstance().graphicItems;
    }

    /** Text spanning the whole canvas width: its controls are drawn inside its bounds. */
    public static boolean isCompactControls(BaseItem item) {
        // Not text, or no layout width yet, gives false. The 1 px tolerance allows for float
        // rounding: with layoutWidth 1080, bounds 1079.5 wide count as full width.
        if (!(item instanceof TextItem) || item.layoutWidth <= 0) {
            return false;
        }
        RectF bounds = item.getBounds();
        return bounds != null && bounds.width() >= item.layoutWidth - 1;
    }

    /** True when the single photo is cut to a frame mask shape (FrameItem.hasMask). */
    public static boolean isCurrentGridMaskEnabled() {
        FrameItem frameItem = getFrameItem();
        return frameItem != null && frameItem.hasMask();
    }

    /** The selected grid photo when it holds a cutout (saved editor state), otherwise null. */
    public static GridImageItem getCutoutItem() {
        GridImageItem item = getSelectedImageItem();
        // A selected cell counts as a cutout only when savedState is set; otherwise null is
        // returned.
        return item != null && item.savedState != null ? item : null;
    }

    /** Takes the current values of every item as its saved state. */
    public static void updateAllItemsState() {
        saveItemStates();
    }

    /** Clears the selection, so no item draws its selection frame. */
    public static void resetItemsState() {
        deselectAll();
    }

    /** Readies the items for a save: nothing selected, current values saved. */
    public static void prepareSave() {
        // Deselects first and then saves the state of every item.
        deselectAll();
        saveItemStates();
    }

    /** Makes the grid photos editable (true) or not (false). */
    public static void setAllItemsFlag(boolean flag) {
        // Without a grid container this does nothing.
        GridContainerItem container = getGridContainerItem();
        if (container != null) {
            container.setAllEditable(flag);
        }
    }

    /** The single photo is shown square (position mode 1), as opposed to Original (mode 7). */
    public static boolean isSquareRatio() {
        return getTemplateType() == 1;
    }

    /** Whether the canvas holds a tattoo item, which the tattoo editor can take up again. */
    public static boolean hasUnlockedPip() {
        // Same lookup as getTattooItem: true when any WatermarkGraphicItem is on the canvas.
        return getTattooItem() != null;
    }
}
