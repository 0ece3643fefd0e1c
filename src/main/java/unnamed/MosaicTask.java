package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMosaicBrushFragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Source of the mosaic redo run off the main thread (many stamps are slow to replay): redoes the
 * last undone stroke on the fragment's presenter, then emits true and completes.
 */
public final class MosaicTask implements ObservableOnSubscribe<Boolean> {
    private final ImageMosaicBrushFragment fragment;

    public MosaicTask(ImageMosaicBrushFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) {
        ((ImageMosaicBrushPresenter) fragment.presenter).redo();
        emitter.onNext(true);
        emitter.onComplete();
    }
}
