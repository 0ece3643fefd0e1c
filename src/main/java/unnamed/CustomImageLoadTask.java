package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jalralin.collagemaker.activity.fragment.imagefragment.BaseImageAttachFragment;

/**
 * Loads a gallery picture as the grid's custom (blurred) background off the main thread, then
 * hides the loading view and redraws the background layer (background panel and background list).
 */
public class CustomImageLoadTask extends Thread {
    private final BaseImageAttachFragment fragment;
    private final Uri uri;

    public CustomImageLoadTask(BaseImageAttachFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public void run() {
        GridContainerItem container = fragment.mGridContainerItem;
        if (container == null || container.backgroundItem == null) {
            return;
        }
        BackgroundItem2 background = container.backgroundItem;
        background.setCustomBlurUri(uri);
        // The picture shows in image mode, as the Blur entry's does; a failed load falls back to
        // White.
        container.setBackgroundType(2);
        background.backgroundId = "Custom";
        AppPreferences.setBackgroundId("Custom", container.isSingleItem());
        background.loadImageBitmap();
        background.changed = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded()) {
                    fragment.hideEditLayoutHint();
                    fragment.notifyLayoutChanged(2);
                }
            }
        });
    }
}
