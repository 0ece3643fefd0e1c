package unnamed;

import com.jalralin.collagemaker.activity.ImageFreeActivity;

public class FreeBackgroundPresenter extends BasePresenter {
    public String selectedBackgroundPath;

    public FreeBackgroundPresenter(ImageFreeActivity imageFreeActivity, String selectedBackgroundPath) {
        super(imageFreeActivity);
        this.selectedBackgroundPath = selectedBackgroundPath;
    }

    @Override
    public void attachView(Object view) {
        this.mView = (BackgroundView) view;
    }

    @Override
    public String getPresenterName() {
        return "FreeBackgroundPresenter";
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    /**
     * Rendering needs an attached view, but the reload flag is set either way so the next render
     * picks up the change.
     */
    public void refresh() {
        if (this.isViewAttached()) {
            this.editView.requestRender();
        }
        this.backgroundItem.reloadRequired = true;
    }

    public boolean confirmBackground() {
        // Restores state, then lays out tiles again, then refreshes. Always returns true.
        this.backgroundItem.restoreState();
        this.backgroundItem.updateTileLayout();
        this.refresh();
        return true;
    }

    public void chooseBackgroundColor(int color) {
        Logger2.log("TesterLog-Background", "\u9009\u53d6\u80cc\u666f\u8272");
        if (this.isViewAttached()) {
            // A null path leaves the current background id and the stored preference unchanged.
            if (this.selectedBackgroundPath != null) {
                this.backgroundItem.backgroundId = this.selectedBackgroundPath;
                AppPreferences.setEmptyKeyString(this.selectedBackgroundPath);
            }
            this.backgroundItem.reloadRequired = true;
            this.editView.applyBackground(color);
        }
    }

    public void setBackgroundMode(int blurLevel) {
        // Values outside -1 to 4 are ignored without an error.
        if (blurLevel >= -1 && blurLevel <= 4) {
            BackgroundItem2 background = this.backgroundItem;
            background.blurLevel = blurLevel;
            background.updateTileLayout();
            this.refresh();
        }
    }
}
