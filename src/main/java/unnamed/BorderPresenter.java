package unnamed;

/**
 * Presenter of the border panel: gives the panel the collage container whose border it edits.
 */
public class BorderPresenter extends BaseImagePresenter<BorderView> {
    public GridContainerItem gridItem;

    public BorderPresenter() {
        gridItem = ItemUtils.getGridContainerItem();
    }

    /** True when a collage container with cells is loaded. */
    public boolean isGridReady() {
        if (gridItem == null) {
            gridItem = ItemUtils.getGridContainerItem();
        }
        return gridItem != null && gridItem.gridItems != null && !gridItem.gridItems.isEmpty();
    }
}
