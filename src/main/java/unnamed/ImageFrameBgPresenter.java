package unnamed;

import android.os.Bundle;

/**
 * Presenter of the frame's background panel. backgroundItem is the frame of the current grid;
 * backupBackground keeps its pre-edit state so cancel (restoreBackground) can put it back.
 */
public class ImageFrameBgPresenter extends BaseImagePresenter<ImageFrameBgView> {
    public BackgroundItem2 backgroundItem;
    /** Pre-edit state of the frame background; survives recreation through the fragment. */
    public Bundle backgroundBundle;
    /** Id of the background package this panel was opened for. */
    public String resourceName;

    public ImageFrameBgPresenter() {
        if (sceneModel != null) {
            backgroundItem = sceneModel.frameItem;
        }
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    /** Saves the frame background's state before editing; false when there is no frame to edit. */
    public boolean backupBackground(String bgId) {
        resourceName = bgId;
        if (backgroundItem == null) {
            return false;
        }
        backgroundItem.saveState();
        backgroundBundle = new Bundle(backgroundItem.state);
        return true;
    }

    /** Cancel: puts back the state saved by backupBackground when a backup was made. */
    public void restoreBackground(boolean hasBackup) {
        if (!hasBackup || backgroundItem == null || backgroundBundle == null) {
            return;
        }
        backgroundItem.state.clear();
        backgroundItem.state.putAll(backgroundBundle);
        backgroundItem.restoreState();
        backgroundItem.updateTileLayout();
        backgroundBundle = null;
        if (mView != null) {
            mView.requestRender(1);
        }
    }

    /** Solid colour background (mode 1). */
    public void setBackgroundColor(int color) {
        if (backgroundItem == null) {
            return;
        }
        backgroundItem.bgColor = color;
        backgroundItem.backgroundMode = 1;
        backgroundItem.backgroundId = resourceName != null ? resourceName : "Color";
        backgroundItem.changed = true;
        if (sceneModel != null) {
            sceneModel.changed = true;
        }
        if (mView != null) {
            mView.requestRender(1);
        }
    }

    /** Blur level of the blur background; saved for the next blur background too. */
    public void setBlurLevel(int level) {
        if (level != -1) {
            AppPreferences.setImageBgBlurLevel(level);
        }
        if (backgroundItem == null) {
            return;
        }
        if (level != -1) {
            backgroundItem.blurLevel = level;
        }
        backgroundItem.changed = true;
        if (mView != null) {
            mView.requestRender(1);
        }
    }
}
