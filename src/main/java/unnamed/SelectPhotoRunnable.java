package unnamed;

import android.net.Uri;

import com.jalralin.collagemaker.activity.fragment.imagefragment.FrameBackgroundFragment;

/**
 * On the UI thread, after FrameBackgroundFragment resolved a gallery photo to a file uri: the
 * photo becomes the frame's custom blur background and the panel shows the filter selection
 * (or, when the file is gone, the colour bar again); then the canvas is redrawn.
 */
public final class SelectPhotoRunnable implements Runnable {
    public final FrameBackgroundFragment fragment;
    public final Uri uri;

    public SelectPhotoRunnable(FrameBackgroundFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public final void run() {
        Logger2.info("ImageBackgroundFragment", "onSelectPhoto");
        FrameItem background = fragment.backgroundModel;
        // A null uri, or a path that does not exist, goes back to the colour bar instead of
        // showing the filter selection.
        if (uri != null && FileUtils.exists(uri.getPath())) {
            if (background != null) {
                background.setCustomBlurUri(uri);
                background.backgroundMode = 2;
                background.changed = true;
            }
            UiUtils.setViewVisible(fragment.colorBarView, false);
            UiUtils.setViewVisible(fragment.filterSelected, true);
        } else {
            fragment.showColorBar();
        }
        // Redraw comes last, after all view state above has been set.
        fragment.notifyLayoutChanged(15);
    }
}
