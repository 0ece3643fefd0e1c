/*
 * Keeps only the image sources whose image can still be decoded, as the body of an RxJava
 * observable: subscribe checks each source's URI with BitmapUtils.decodeSize and emits the
 * surviving list once, then completes.
 */
package unnamed;

import android.content.Context;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/** Emits the grid's sources whose image can still be decoded (run on the IO scheduler). */
public final class LoadItemsSource implements ObservableOnSubscribe<List<ImageSource>> {
    private final ImageEditView presenter;
    private final List<ImageSource> sources;

    public LoadItemsSource(ImageEditView presenter, List<ImageSource> sources) {
        this.presenter = presenter;
        this.sources = sources;
    }

    @Override
    public void subscribe(ObservableEmitter<List<ImageSource>> emitter) {
        Context context = CollageMakerApplication.getAppContext();
        List<ImageSource> existing = new ArrayList<>();
        for (ImageSource source : sources) {
            // A source is kept only when it is non-null, has a URI and decodeSize returns non-null
            // for it. Kept sources stay in input order, and the rest are dropped silently.
            if (source != null && source.getUri() != null && BitmapUtils.decodeSize(context, source.getUri()) != null) {
                existing.add(source);
            }
        }
        // Exactly one list is emitted, and it may be empty.
        emitter.onNext(existing);
        emitter.onComplete();
    }
}
