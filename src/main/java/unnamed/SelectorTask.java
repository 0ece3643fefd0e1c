/*
 * Only refresh() is called; the selection itself is left as it is.
 */
package unnamed;

import com.jalralin.collagemaker.activity.ImageSelectorActivity;

/**
 * Refreshes the picker's gallery when run.
 */
public final class SelectorTask implements Runnable {
    public final ImageSelectorActivity activity;

    public SelectorTask(ImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped for a finishing activity or a gallery view not yet set, so a late run does
        // nothing instead of touching a closing screen.
        if (!activity.isFinishing() && activity.mGalleryView != null) {
            activity.mGalleryView.refresh();
        }
    }
}
