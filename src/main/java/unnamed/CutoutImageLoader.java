package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.StickerCutoutFragment;
import com.jalralin.collagemaker.photoproc.editorview.CutoutEditorView;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Off the main thread: sizes StickerCutoutFragment's editor view, loads the photo into it and
 * emits whether that worked, then completes.
 */
public final class CutoutImageLoader implements ObservableOnSubscribe<Boolean> {
    private final StickerCutoutFragment fragment;
    private final int viewWidth;
    private final int viewHeight;
    private final ImageSource source;

    public CutoutImageLoader(StickerCutoutFragment fragment, int viewWidth, int viewHeight, ImageSource source) {
        this.fragment = fragment;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.source = source;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) {
        CutoutEditorView editorView = fragment.mCutoutEditorView;
        boolean loaded = false;
        if (editorView != null && source != null) {
            editorView.setViewWidth(viewWidth);
            editorView.setViewHeight(viewHeight);
            loaded = editorView.loadImage(source.getPath(), false, false);
        }
        emitter.onNext(loaded);
        emitter.onComplete();
    }
}
