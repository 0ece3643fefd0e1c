package unnamed;

import android.os.Bundle;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutBgFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutFragment;

import io.reactivex.functions.Consumer;

import photogridmaker.photocollage.photogrid.R;

/**
 * On the main thread, after CutoutResultCallable: opens the background step
 * (ImageCutoutBgFragment) over the cut-out, or, when no usable cut-out came out (false, or an
 * error), puts the cutout tools back and says so.
 */
public class CutoutResultConsumer implements Consumer<Boolean> {
    private final ImageCutoutFragment fragment;

    public CutoutResultConsumer(ImageCutoutFragment fragment) {
        this.fragment = fragment;
    }

    /** Rx error path: the same as a failed cut-out. */
    public final Consumer<Throwable> onError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            Logger2.error("ImageCutoutFragment", "cutout result failed: " + throwable);
            CutoutResultConsumer.this.accept(false);
        }
    };

    @Override
    public void accept(Boolean ok) {
        if (!fragment.isAdded() || fragment.mActivity == null) {
            return;
        }
        // The progress proceedToBackground showed is over either way.
        fragment.hideEditLayoutHint();
        if (ok == null || !ok) {
            AppUtils.showToast(fragment.getString(R.string.pk), 0);
            fragment.restoreToolState();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsShowBackgroundView", fragment.showBackgroundView);
        Bundle arguments = fragment.getArguments();
        // The autoshow name is handed on once, then cleared so a later result does not pass it
        // again.
        if (arguments != null && arguments.getString("STORE_AUTOSHOW_NAME") != null) {
            bundle.putString("STORE_AUTOSHOW_NAME", arguments.getString("STORE_AUTOSHOW_NAME"));
            arguments.putString("STORE_AUTOSHOW_NAME", null);
        }
        FragmentUtils.addFragmentAnimated(fragment.mActivity, ImageCutoutBgFragment.class, bundle,
                R.id.e6, true, true);
    }
}
