package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMosaicBrushFragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

/**
 * Small deferred jobs, picked by kind:
 * 1 - source of the mosaic undo run off the main thread: undoes the last mosaic stroke on the
 *     ImageMosaicBrushFragment's presenter, then emits true and completes;
 * 4 - onError of the shared-images load of ImageMainPresenter: the error is logged.
 */
public final class DelayedAction implements ObservableOnSubscribe<Boolean>, Consumer<Throwable> {
    public final Object target;
    public final int kind;

    public DelayedAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) {
        if (kind == 1) {
            ImageMosaicBrushFragment fragment = (ImageMosaicBrushFragment) target;
            ((ImageMosaicBrushPresenter) fragment.presenter).undo();
            emitter.onNext(true);
        }
        emitter.onComplete();
    }

    @Override
    public void accept(Throwable throwable) {
        Logger2.log("ImageMainPresenter", "load shared images failed: " + throwable);
    }
}
