package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMosaicBrushFragment;

import io.reactivex.functions.Consumer;

/**
 * Main-thread end of the background mosaic undo: hides the loading view and redraws the canvas.
 */
public final class UndoAction implements Consumer<Boolean> {
    private final ImageMosaicBrushFragment fragment;

    public UndoAction(ImageMosaicBrushFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Boolean done) {
        if (fragment.mEditLayoutView != null) {
            fragment.mEditLayoutView.setLoadingVisibility(android.view.View.GONE);
        }
        if (fragment.mItemView != null) {
            fragment.mItemView.invalidate();
        }
    }
}
