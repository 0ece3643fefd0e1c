package unnamed;

import android.graphics.Bitmap;

/** Presenter of the frame's background list: frameItem is the frame of the current grid. */
public class BackgroundPresenter extends BaseImagePresenter<BackgroundListener> {
    public FrameItem frameItem;

    public BackgroundPresenter() {
        if (sceneModel != null) {
            frameItem = sceneModel.frameItem;
        }
    }

    public boolean isBackgroundReady() {
        return hasValidModel() && frameItem != null;
    }

    /** Sets (or, with null, clears) the picture of the frame background and redraws. */
    public void setBitmap(Bitmap bitmap) {
        if (frameItem == null) {
            return;
        }
        frameItem.sourceBitmap = bitmap;
        frameItem.changed = true;
        if (mView != null) {
            mView.refresh();
        }
    }

    /** Blur level of the frame's blur background; saved for the next blur background too. */
    public void setBlurLevel(int level) {
        AppPreferences.setImageBgBlurLevel(level);
        if (frameItem == null) {
            return;
        }
        frameItem.blurLevel = level;
        frameItem.changed = true;
        if (mView != null) {
            mView.refresh();
        }
    }
}
