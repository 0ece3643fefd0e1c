package unnamed;

import com.jalralin.collagemaker.photoproc.graphicsitems.GridItemView;

/** Posted by GridItemView after a resize: re-fits its image (center crop) if a fit is pending. */
public final class ViewPostRunnable implements Runnable {
    private final GridItemView view;

    public ViewPostRunnable(GridItemView view, int unused) {
        this.view = view;
    }

    @Override
    public void run() {
        GridItemView.applyCenterCrop(view);
    }
}
