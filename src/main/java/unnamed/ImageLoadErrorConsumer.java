/*
 * Handles an RxJava load failure of the cutout editor: the throwable is always logged, and the
 * screen is only touched while the fragment is still attached.
 */
package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutFragment;

import io.reactivex.functions.Consumer;
import photogridmaker.photocollage.photogrid.R;

/** Loading the photo into the cutout editor failed: the error is logged and the tool closes. */
public final class ImageLoadErrorConsumer implements Consumer<Throwable> {
    public final ImageCutoutFragment fragment;

    public ImageLoadErrorConsumer(ImageCutoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable throwable) {
        Logger2.log("ImageCutoutFragment", "load image failed: " + throwable);
        // Returning here when detached keeps getString and the UI calls below from running on a
        // fragment that has no host.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.hideEditLayoutHint();
        AppUtils.showToast(fragment.getString(R.string.pk), 0);
        fragment.switchFragment(ImageCutoutFragment.class);
    }
}
