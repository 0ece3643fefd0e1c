package unnamed;

import android.graphics.Rect;

import java.io.File;

/**
 * Presenter of the frame list. Built-in entries are mask shapes of the frame item (0 = no
 * frame); downloaded entries are border pictures laid over the photo.
 */
public class FramePresenter extends BaseImagePresenter<PendingFrameCallback> {
    public FrameItem frameItem;
    /** The last downloaded frame applied, so a locked pick can be undone (applyDeFrame). */
    public ShapeBean appliedFrame;

    public FramePresenter() {
        if (sceneModel != null) {
            frameItem = sceneModel.frameItem;
        }
    }

    /** True when a border picture or a mask shape is applied. */
    public boolean hasFrame() {
        return frameItem != null && (frameItem.frameBorderUri != null || frameItem.maskShapeIndex > 0);
    }

    /** Drops the frame and gives the photo back its own ratio. */
    public void removeFrame(Rect displayRect) {
        if (frameItem == null) {
            return;
        }
        frameItem.releaseFrame();
        frameItem.setMaskShapeIndex(0);
        appliedFrame = null;
        if (displayRect != null) {
            applyRatioFor(displayRect, 7, 1.0F);
        }
        render();
    }

    /** Built-in entry index: the photo is cut to that mask shape. */
    public void applyMaskShape(int index, Rect displayRect) {
        if (frameItem == null) {
            return;
        }
        frameItem.releaseFrame();
        frameItem.setMaskShapeIndex(index);
        appliedFrame = null;
        applyRatioFor(displayRect, 1, 1.0F);
        render();
    }

    /** Lays the downloaded border picture of frame over the photo, at the picture's ratio. */
    public void applyFrameItem(ShapeBean frame, Rect displayRect) {
        if (frameItem == null || frame == null) {
            return;
        }
        File file = new File(StoragePaths.getFramePath(frame.packageKey), frame.getFileName());
        if (!file.exists()) {
            return;
        }
        frameItem.setMaskShapeIndex(0);
        frameItem.setFrameBorder(file.getAbsolutePath(), true);
        appliedFrame = frame;
        if (displayRect != null) {
            applyRatioFor(displayRect, 1, frameItem.getAspectRatio());
        }
        render();
        if (mView != null) {
            mView.updatePendingFrame(frame);
        }
    }

    /** A locked frame was not unlocked: it is taken off again. */
    public void applyDeFrame() {
        frameItem.releaseFrame();
        frameItem.setMaskShapeIndex(0);
        appliedFrame = null;
        render();
    }

    private void render() {
        frameItem.changed = true;
        if (sceneModel != null) {
            sceneModel.changed = true;
        }
        if (mView != null) {
            mView.notifyLayoutChanged(15);
        }
    }
}
