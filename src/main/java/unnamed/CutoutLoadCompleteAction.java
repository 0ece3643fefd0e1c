package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.StickerCutoutFragment;

import io.reactivex.functions.Action;

/** The photo load of the sticker cutout editor ended: the editor is shown and redrawn. */
public final class CutoutLoadCompleteAction implements Action {
    private final StickerCutoutFragment fragment;

    public CutoutLoadCompleteAction(StickerCutoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded() && fragment.mCutoutEditorView != null) {
            UiUtils.setViewVisible(fragment.mCutoutEditorView, true);
            fragment.mCutoutEditorView.invalidate();
        }
    }
}
