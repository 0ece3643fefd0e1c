/*
 * Changes the shared background item for the free editor and then calls refresh, which redraws the
 * edit view when attached and marks the item for reload. The constructor takes the item from the
 * FreeDataManager singleton and takes the loader and view from the activity; both stay null when
 * the activity is null. Colour choices are also saved to AppPreferences, while blur changes stay
 * only in the item.
 */
package unnamed;

import com.jalralin.collagemaker.activity.ImageFreeActivity;

/**
 * Presenter of the free editor's background panels: it changes the shared background item
 * (FreeDataManager) and redraws the canvas.
 */
public class FreeBackgroundPresenter extends BaseFreePresenter<Object> {
    public String selectedBackgroundPath;
    public FreeBackgroundItem backgroundItem;
    public FreeItemLoader2 itemLoader;
    /** The free canvas the background is drawn on. */
    public ItemView2 editView;

    public FreeBackgroundPresenter(ImageFreeActivity imageFreeActivity, String selectedBackgroundPath) {
        super(imageFreeActivity);
        this.selectedBackgroundPath = selectedBackgroundPath;
        this.backgroundItem = FreeDataManager.getInstance().backgroundItem;
        // With a null activity, itemLoader and editView stay null, so isReady returns false and
        // refresh skips the redraw.
        if (imageFreeActivity != null) {
            this.itemLoader = imageFreeActivity.mItemLoader;
            this.editView = imageFreeActivity.mItemView;
        }
    }

    @Override
    public String getPresenterName() {
        return "FreeBackgroundPresenter";
    }

    public boolean hasBackgroundItem() {
        return this.backgroundItem != null;
    }

    /** Background changes need the loaded editor: its loader and the background item. */
    public boolean isReady() {
        return this.itemLoader != null && this.backgroundItem != null;
    }

    public void refresh() {
        if (this.isViewAttached() && this.editView != null) {
            this.editView.invalidate();
        }
        // Set whether or not the view was redrawn, so the item is marked for reload even while
        // detached; refresh needs a non-null backgroundItem.
        this.backgroundItem.reloadRequired = true;
    }

    public boolean confirmBackground() {
        this.backgroundItem.restoreState();
        this.backgroundItem.updateTileLayout();
        this.refresh();
        return true;
    }

    /** Drops the panel's unconfirmed changes: the saved background state comes back. */
    public void cancelEdit() {
        confirmBackground();
    }

    public void chooseBackgroundColor(int color) {
        Logger2.log("TesterLog-Background", "\u9009\u53d6\u80cc\u666f\u8272");
        if (this.isViewAttached()) {
            // The path given at construction, when not null, becomes the background id both on the
            // item and in preferences.
            if (this.selectedBackgroundPath != null) {
                this.backgroundItem.backgroundId = this.selectedBackgroundPath;
                AppPreferences.setFreeBgId(this.selectedBackgroundPath);
            }
            this.backgroundItem.reloadRequired = true;
            this.backgroundItem.backgroundMode = 1;
            this.backgroundItem.bgColor = color;
            AppPreferences.setFreeBgMode(1);
            AppPreferences.setFreeBgColor(color);
            this.backgroundItem.updateTileLayout();
            this.refresh();
        }
    }

    public void setBackgroundMode(int blurLevel) {
        // Values outside -1..4 are ignored and cause no redraw.
        if (blurLevel >= -1 && blurLevel <= 4) {
            BackgroundItem2 background = this.backgroundItem;
            background.blurLevel = blurLevel;
            background.updateTileLayout();
            this.refresh();
        }
    }
}
