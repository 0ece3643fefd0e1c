package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutBgFragment;

import io.reactivex.functions.Action;

/** The background picture of the cutout background step is processed: the busy state ends. */
public final class CompleteAction implements Action {
    private final ImageCutoutBgFragment fragment;

    public CompleteAction(ImageCutoutBgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.hideEditLayoutHint();
            fragment.setControlsEnabled(true);
        }
    }
}
