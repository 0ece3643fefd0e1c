package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutFragment;

import io.reactivex.functions.Action;

/** The photo load of the cutout editor ended: the loading state is hidden. */
public final class ImageLoadCompleteAction implements Action {
    public final ImageCutoutFragment fragment;

    public ImageLoadCompleteAction(ImageCutoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.hideEditLayoutHint();
        }
    }
}
