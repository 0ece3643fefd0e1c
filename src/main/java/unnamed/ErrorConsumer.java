package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutBgFragment;

import io.reactivex.functions.Consumer;
import photogridmaker.photocollage.photogrid.R;

/**
 * onError of the cutout background photo task: logs the error, hides the loading state and shows
 * the same failure toast as a failed result.
 */
public final class ErrorConsumer implements Consumer<Throwable> {
    public final ImageCutoutBgFragment fragment;

    public ErrorConsumer(ImageCutoutBgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable throwable) {
        Logger2.log("ImageCutoutBgFragment", "processSelectBgUri failed: " + throwable);
        fragment.hideEditLayoutHint();
        AppUtils.showToast(fragment.appContext.getString(R.string.fb), 0);
    }
}
