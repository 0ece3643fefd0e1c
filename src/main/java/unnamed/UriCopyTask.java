/*
 * Runs on its own thread: it reads the fragment's container, stores the picked Uri on the frame,
 * sets the background id to "Custom", loads the bitmap and marks the frame changed. It then posts
 * a layout notification to the main looper.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jalralin.collagemaker.activity.fragment.imagefragment.FrameBgListFragment;

/**
 * Loads a gallery picture as the frame's custom (blurred) background off the main thread, then
 * redraws the canvas.
 */
public class UriCopyTask extends Thread {
    private final FrameBgListFragment fragment;
    private final Uri uri;

    public UriCopyTask(FrameBgListFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public void run() {
        GridContainerItem container = fragment.mGridContainerItem;
        // With no container or frame there is nothing to load into, so no redraw is posted either.
        if (container == null || container.frameItem == null) {
            return;
        }
        FrameItem frame = container.frameItem;
        frame.setCustomBlurUri(uri);
        frame.backgroundId = "Custom";
        frame.loadImageBitmap();
        frame.changed = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached while the bitmap loaded. In that case the
                // redraw is dropped.
                if (fragment.isAdded()) {
                    fragment.notifyLayoutChanged(15);
                }
            }
        });
    }
}
