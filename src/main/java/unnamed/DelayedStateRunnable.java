package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment;

/**
 * Posted when the single-photo filter screen opens: once the filter preview is up, the cell is
 * no longer drawn on the canvas (the preview shows it); the presenter enables it again when the
 * screen closes.
 */
public class DelayedStateRunnable implements Runnable {
    private final ImageFilterFragment fragment;
    private final GridImageItem cell;

    public DelayedStateRunnable(ImageFilterFragment fragment, GridImageItem cell) {
        this.fragment = fragment;
        this.cell = cell;
    }

    @Override
    public void run() {
        if (!fragment.isAdded() || cell == null) {
            return;
        }
        cell.drawEnabled = false;
        fragment.requestRender();
    }
}
