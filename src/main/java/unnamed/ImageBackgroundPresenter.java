package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Presenter of the grid editor's background panels: applies a colour or blur level to the
 * container's background, and keeps the background's pre-edit state so cancel can restore it.
 */
public class ImageBackgroundPresenter extends BaseImagePresenter<ImageBackgroundView> {

    /** Id (package key) of the background chosen in this session. */
    public String selectedBgId;
    /** Pre-edit state of the background, kept across recreation. */
    public Bundle savedBackgroundBundle;
    public Rect previewRect;

    /** Remembers the requested id and tells whether it is the background already in use. */
    public boolean checkSelected(String bgId) {
        selectedBgId = bgId;
        return isItemReady() && bgId != null && TextUtils.equals(bgId, sceneModel.backgroundItem.backgroundId);
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    public boolean isItemReady() {
        return hasValidModel() && sceneModel.backgroundItem != null;
    }

    /** True when the last photo load left a reload pending (the canvas size changed). */
    public boolean shouldReload(Rect displayRect) {
        return needsReload;
    }

    /** Moves the preview to the rect the background list leaves for it. */
    public void setPreviewRect(Rect rect) {
        previewRect = rect;
        if (rect != null) {
            touchHelper.animateTo(rect);
        }
    }

    /** Solid colour background (mode 1). */
    public void applyColor(int color) {
        if (!isItemReady()) {
            return;
        }
        BackgroundItem2 background = sceneModel.backgroundItem;
        boolean frozen = ItemUtils.isSingleItem();
        background.bgColor = color;
        sceneModel.setBackgroundType(1);
        background.backgroundId = "Color";
        AppPreferences.setBackgroundId("Color", frozen);
        if (selectedBgId != null) {
            background.backgroundId = selectedBgId;
        }
        background.changed = true;
        if (mView != null) {
            mView.requestRender(2);
        }
    }

    /** Blur level of the blur background; saved for the next blur background too. */
    public void setBlurLevel(int level) {
        AppPreferences.setImageBgBlurLevel(level);
        if (!isItemReady()) {
            return;
        }
        BackgroundItem2 background = sceneModel.backgroundItem;
        background.blurLevel = level;
        background.changed = true;
        if (mView != null) {
            mView.requestRender(2);
        }
    }

    /** Commits the edited background: its state becomes the one cancel returns to. */
    public void saveBackground(boolean hasSelection) {
        if (!isItemReady()) {
            return;
        }
        BackgroundItem2 background = sceneModel.backgroundItem;
        if (hasSelection && selectedBgId != null) {
            background.backgroundId = selectedBgId;
            AppPreferences.setBackgroundId(selectedBgId, ItemUtils.isSingleItem());
        }
        background.saveState();
        savedBackgroundBundle = null;
        sceneModel.changed = true;
    }

    /** Applies the list's choice; a pending reload redraws the photos too. */
    public void applyBackground(boolean needsReload) {
        if (!isItemReady()) {
            return;
        }
        sceneModel.backgroundItem.saveState();
        sceneModel.changed = true;
        if (mView != null) {
            mView.requestRender(needsReload ? 3 : 2);
        }
    }

    /**
     * Cancel: puts the background back to the state last saved by saveBackground/applyBackground,
     * into the preferences the panel's taps wrote and the next collage starts from, and reloads
     * its pattern picture (the one tapped stays loaded otherwise).
     */
    public void restoreBackground() {
        if (!isItemReady()) {
            return;
        }
        BackgroundItem2 background = sceneModel.backgroundItem;
        background.restoreState();
        boolean single = ItemUtils.isSingleItem();
        AppPreferences.setBackgroundMode(background.backgroundMode, single);
        AppPreferences.setBackgroundId(background.backgroundId, single);
        AppPreferences.setBgPatternUri(background.patternUri, single);
        AppPreferences.setImageBgBlurLevel(background.blurLevel);
        background.updateTileLayout();
        if (mView != null) {
            mView.requestRender(2);
        }
    }
}
