package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutFragment;

import io.reactivex.functions.Consumer;
import photogridmaker.photocollage.photogrid.R;

/**
 * Result of loading the photo into the cutout editor: on success the editor is shown and editing
 * starts (onEditReady); when the photo can't be loaded a toast is shown and the tool closes.
 */
public final class ImageLoadConsumer implements Consumer<Boolean> {
    public final ImageCutoutFragment fragment;

    public ImageLoadConsumer(ImageCutoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Boolean loaded) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.hideEditLayoutHint();
        if (loaded != null && loaded) {
            UiUtils.setViewVisible(fragment.cutoutView, true);
            fragment.cutoutView.invalidate();
            fragment.onEditReady();
        } else {
            AppUtils.showToast(fragment.getString(R.string.pk), 0);
            fragment.switchFragment(ImageCutoutFragment.class);
        }
    }
}
