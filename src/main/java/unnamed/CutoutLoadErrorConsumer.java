package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.StickerCutoutFragment;

import io.reactivex.functions.Consumer;

import photogridmaker.photocollage.photogrid.R;

/** Loading the photo into the sticker cutout editor failed: logged, toast, and the tool closes. */
public final class CutoutLoadErrorConsumer implements Consumer<Throwable> {
    private final StickerCutoutFragment fragment;

    public CutoutLoadErrorConsumer(StickerCutoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable throwable) {
        Logger2.log("StickerCutoutFragment", "load image failed: " + throwable);
        if (!fragment.isAdded()) {
            return;
        }
        fragment.hideEditLayoutHint();
        AppUtils.showToast(fragment.getString(R.string.pk), 0);
        fragment.switchFragment(StickerCutoutFragment.class);
    }
}
