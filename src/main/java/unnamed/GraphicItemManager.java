/*
 * Keeps one process-wide, ordered list of canvas items, plus per-kind lists and single-slot
 * references derived from it by classify. addItem puts the grid container at the bottom. Other
 * items, except texts and timed items, go just below the doodle layer while it is present, and
 * everything else goes on top. Every reordering or removal saves the selected item first and looks
 * its index up again afterwards, so selectedIndex keeps naming the same item. Item taps and text
 * moves are passed to the registered listeners.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide list of the items on the editor canvas (grid container, texts, stickers, doodle,
 * mosaic, mirror, watermarks...) in drawing order, with per-kind views and the selection.
 * {@link #selectedIndex} indexes {@link #items}; -1 means nothing is selected.
 */
public class GraphicItemManager {
    /**
     * volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance to another thread.
     */
    private static volatile GraphicItemManager sInstance;

    /** Every item, bottom to top. */
    public final List<BaseItem> items = new ArrayList<>();
    public final List<BaseItem> textItems = new ArrayList<>();
    public final List<BaseItem> stickerItems = new ArrayList<>();
    public final List<BaseItem> emojiAndTextItems = new ArrayList<>();
    /** Decorations drawn above the collage: texts, stickers, photo stickers, borders, watermarks. */
    public final List<BaseItem> overlayItems = new ArrayList<>();
    /** Watermark / tattoo items. */
    public final List<BaseItem> graphicItems = new ArrayList<>();
    public final List<FreeBorderItem> freeItems = new ArrayList<>();
    public final List<CustomStickerItem> customStickerItems = new ArrayList<>();

    public int selectedIndex = -1;
    public BaseItem doodleTool;
    public GridContainerItem gridContainer;
    public BaseItem mosaicItem;
    public BaseItem mirrorItem;
    public SwapOverlayDrawer swapOverlay;
    public BaseItem swapDragItem;
    /** Item being dragged or adjusted right now (skipped by the container's own drawing). */
    public BaseItem activeItem;
    /** Item to select once it has been laid out. */
    public BaseItem pendingItem;
    public boolean itemSelectable = true;
    public boolean itemEditable = true;

    public static GraphicItemManager getInstance() {
        if (sInstance == null) {
            synchronized (GraphicItemManager.class) {
                if (sInstance == null) {
                    sInstance = new GraphicItemManager();
                }
            }
        }
        return sInstance;
    }

    public static GraphicItemManager get() {
        return getInstance();
    }

    // ---------------------------------------------------------------- adding / removing

    public synchronized void addItem(BaseItem item) {
        // An item already in the list is ignored, so each item appears in items at most once.
        if (item == null || items.contains(item)) {
            return;
        }
        // Inserting at index 0 shifts every index by one, so a selection at 2 must become 3 to
        // stay on the same item.
        if (item instanceof GridContainerItem) {
            // the collage sits at the bottom
            items.add(0, item);
            if (selectedIndex >= 0) {
                selectedIndex++;
            }
        } else if (doodleTool != null && item != doodleTool && items.contains(doodleTool)
                && !(item instanceof TextItem) && !(item instanceof TimedItem)) {
            // Example: with items [grid, sticker, doodle], a new sticker is inserted at 2, pushing
            // the doodle to 3; a selection at 2 (the doodle) moves with it to 3.
            int index = items.indexOf(doodleTool);
            items.add(index, item);
            if (selectedIndex >= index && selectedIndex >= 0) {
                selectedIndex++;
            }
        } else {
            items.add(item);
        }
        // Without this, the new item would be missing from the per-kind lists and references.
        classify(item);
    }

    public void add(BaseItem item) {
        addItem(item);
    }

    /**
     * An item can land in several lists, e.g. a TextItem goes into both textItems and
     * overlayItems. The single references (gridContainer, mosaicItem, mirrorItem, doodleTool) keep
     * the last classified item of their kind.
     */
    private void classify(BaseItem item) {
        if (item instanceof GridContainerItem) {
            gridContainer = (GridContainerItem) item;
        }
        if (item instanceof TextItem) {
            textItems.add(item);
        }
        if (item instanceof EmojiItem || item instanceof StickerItem) {
            stickerItems.add(item);
        }
        if (item instanceof CustomStickerItem) {
            customStickerItems.add((CustomStickerItem) item);
        }
        if (item instanceof FreeBorderItem) {
            freeItems.add((FreeBorderItem) item);
        }
        if (item instanceof WatermarkGraphicItem) {
            graphicItems.add(item);
        }
        if (item instanceof MosaicBrushItem) {
            mosaicItem = item;
        }
        if (item instanceof MirrorImageItem) {
            mirrorItem = item;
        }
        if (item instanceof DoodleTool) {
            doodleTool = item;
        }
        if (item instanceof TextItem || item instanceof EmojiItem || item instanceof StickerItem
                || item instanceof CustomStickerItem || item instanceof FreeBorderItem
                || item instanceof WatermarkGraphicItem) {
            overlayItems.add(item);
        }
    }

    /**
     * Removes the item from every list and clears every reference that points at it, whichever
     * kind it is.
     */
    private void unclassify(BaseItem item) {
        textItems.remove(item);
        stickerItems.remove(item);
        emojiAndTextItems.remove(item);
        overlayItems.remove(item);
        graphicItems.remove(item);
        freeItems.remove(item);
        customStickerItems.remove(item);
        if (gridContainer == item) {
            gridContainer = null;
        }
        if (mosaicItem == item) {
            mosaicItem = null;
        }
        if (mirrorItem == item) {
            mirrorItem = null;
        }
        if (doodleTool == item) {
            doodleTool = null;
        }
        if (activeItem == item) {
            activeItem = null;
        }
        if (pendingItem == item) {
            pendingItem = null;
        }
    }

    /** Removes the item from every list, keeping the selection on the same item if it stays. */
    public synchronized void deleteItem(BaseItem item) {
        if (item == null) {
            return;
        }
        // The selected item is saved before removal, since removing an earlier item shifts
        // indices; it is then found again by identity.
        BaseItem selected = getSelectedItem();
        items.remove(item);
        unclassify(item);
        selectedIndex = (selected == null || selected == item) ? -1 : items.indexOf(selected);
    }

    /** Puts the item in place of the first item of the same class, or adds it. */
    public synchronized void replace(BaseItem item) {
        if (item == null) {
            return;
        }
        // Matching uses the exact class, so a subclass never replaces its parent class. The new
        // item takes the old one's slot, keeping its drawing position, and selectedIndex keeps
        // naming that slot.
        for (int i = 0; i < items.size(); i++) {
            BaseItem old = items.get(i);
            if (old == item) {
                return;
            }
            if (old.getClass() == item.getClass()) {
                items.set(i, item);
                unclassify(old);
                classify(item);
                return;
            }
        }
        // No item of that class exists, so it is placed by the usual addItem rules.
        addItem(item);
    }

    /** Moves the doodle layer above every other item, as it is drawn last when saving. */
    public synchronized void attachDoodle(BaseItem doodle) {
        if (doodle == null) {
            return;
        }
        BaseItem selected = getSelectedItem();
        // Remove-then-add puts the doodle last even when it was already in the list.
        items.remove(doodle);
        items.add(doodle);
        // Classifying the current doodle tool again would add it to the kind lists a second time.
        if (doodleTool != doodle) {
            unclassify(doodle);
            classify(doodle);
        }
        selectedIndex = selected == null ? -1 : items.indexOf(selected);
    }

    /** Moves the item to the top of the drawing order; the selection follows its item. */
    public synchronized void bringToTop(BaseItem item) {
        // The grid container always stays at the bottom; items not in the list are ignored.
        if (item == null || !items.contains(item) || item instanceof GridContainerItem) {
            return;
        }
        BaseItem selected = getSelectedItem();
        items.remove(item);
        int index = items.size();
        // Same rule as addItem: with [grid, a, doodle, b], raising a gives [grid, doodle, b] and
        // then inserts a at 1, beneath the doodle, unless a is a text or timed item.
        if (doodleTool != null && doodleTool != item && items.contains(doodleTool)
                && !(item instanceof TextItem) && !(item instanceof TimedItem)) {
            index = items.indexOf(doodleTool);
        }
        items.add(index, item);
        selectedIndex = selected == null ? -1 : items.indexOf(selected);
    }

    /** Rebuilds the per-kind lists from {@link #items}. */
    public synchronized void refresh() {
        // classify sets doodleTool only for DoodleTool instances, so the old reference is kept
        // here and restored if that item is still listed.
        BaseItem doodle = doodleTool;
        textItems.clear();
        stickerItems.clear();
        overlayItems.clear();
        graphicItems.clear();
        freeItems.clear();
        customStickerItems.clear();
        // classify never adds to this list, so rather than being cleared it keeps only the entries
        // still in items.
        emojiAndTextItems.retainAll(items);
        gridContainer = null;
        mosaicItem = null;
        mirrorItem = null;
        doodleTool = null;
        for (BaseItem item : items) {
            classify(item);
        }
        if (doodleTool == null && doodle != null && items.contains(doodle)) {
            doodleTool = doodle;
        }
        // The selection is not looked up again; only an index past the end is dropped.
        if (selectedIndex >= items.size()) {
            selectedIndex = -1;
        }
    }

    /** Empties every list; the items themselves are not released. */
    public synchronized void clear() {
        items.clear();
        textItems.clear();
        stickerItems.clear();
        emojiAndTextItems.clear();
        overlayItems.clear();
        graphicItems.clear();
        freeItems.clear();
        customStickerItems.clear();
        selectedIndex = -1;
        doodleTool = null;
        gridContainer = null;
        mosaicItem = null;
        mirrorItem = null;
        swapOverlay = null;
        swapDragItem = null;
        activeItem = null;
        pendingItem = null;
    }

    /**
     * Restores only the two interaction flags; the lists are left alone.
     */
    public void reset() {
        itemSelectable = true;
        itemEditable = true;
    }

    // ---------------------------------------------------------------- selection

    public synchronized BaseItem getSelectedItem() {
        // An out-of-range index gives null instead of throwing.
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            return items.get(selectedIndex);
        }
        return null;
    }

    public BaseItem getCurrentItem() {
        return getSelectedItem();
    }

    /** The item being dragged, else the selected one. */
    public BaseItem getActiveItem() {
        return activeItem != null ? activeItem : getSelectedItem();
    }

    public TextItem getSelectedTextItem() {
        BaseItem item = getSelectedItem();
        return item instanceof TextItem ? (TextItem) item : null;
    }

    public TextItem getCurrentTextItem() {
        return getSelectedTextItem();
    }

    /** The selected cell of the grid container. */
    public GridImageItem getSelectedImageItem() {
        return gridContainer != null ? gridContainer.getSelectedItem() : null;
    }

    public synchronized void setSelectedItem(BaseItem item) {
        // A non-null item outside the list is ignored. null clears the selection, because
        // indexOf(null) is -1 (addItem rejects null).
        int index = items.indexOf(item);
        if (item != null && index < 0) {
            return;
        }
        for (BaseItem other : items) {
            if (other != item) {
                other.selected = false;
            }
        }
        if (item != null) {
            item.selected = true;
        }
        selectedIndex = index;
    }

    public void setCurrentItem(BaseItem item) {
        setSelectedItem(item);
    }

    public synchronized void clearSelection() {
        for (BaseItem item : items) {
            item.selected = false;
        }
        selectedIndex = -1;
    }

    public void resetSelection() {
        clearSelection();
    }

    /** Lets go of the selected item (used when an editing panel closes). */
    public void release() {
        clearSelection();
    }

    public void setItemSelectable(boolean selectable) {
        itemSelectable = selectable;
    }

    public void setItemEditable(boolean editable) {
        itemEditable = editable;
    }

    // ---------------------------------------------------------------- counts

    public int getItemCount() {
        return items.size();
    }

    public int getCustomStickerCount() {
        return customStickerItems.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /** Removes the items of the given class. */
    public synchronized void removeItems(Class<? extends BaseItem> cls) {
        // Iterator removal avoids skipping elements while deleting during the walk; the selection
        // is looked up again afterwards.
        BaseItem selected = getSelectedItem();
        Iterator<BaseItem> it = items.iterator();
        while (it.hasNext()) {
            BaseItem item = it.next();
            if (cls.isInstance(item)) {
                it.remove();
                unclassify(item);
            }
        }
        selectedIndex = selected == null ? -1 : items.indexOf(selected);
    }

    /** Told when the canvas reports a tap on an item or the end of a text move. */
    public interface ItemEventListener {
        void onItemClicked(BaseItem item);

        void onItemMoved();
    }

    /**
     * Copy-on-write lets a listener add or remove listeners while being notified without a
     * ConcurrentModificationException.
     */
    public final List<ItemEventListener> itemEventListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void notifyItemClicked(BaseItem item) {
        for (ItemEventListener listener : itemEventListeners) {
            listener.onItemClicked(item);
        }
    }

    public void notifyItemMoved() {
        for (ItemEventListener listener : itemEventListeners) {
            listener.onItemMoved();
        }
    }
}
