package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.StickerCutoutFragment;

/**
 * Main-thread steps of the cutout tools. kind 0 (StickerCutoutFragment): the AI cutout of payload
 * (the photo) finished; its mask (fragment.mTempBitmap) becomes the editor's base. kind 1
 * (ImageCutoutFragment): shows the new-feature
 * hint once the save button is laid out. kind 2 (StickerCutoutFragment): the AI cutout of
 * payload (the photo) failed; processing ends, the busy hint goes and a toast says so.
 */
public class FragmentTaskRunnable implements Runnable {
    private final Object fragment;
    private final Object payload;
    private final int kind;

    public FragmentTaskRunnable(Object fragment, int kind) {
        this(fragment, null, kind);
    }

    public FragmentTaskRunnable(Object fragment, Object payload, int kind) {
        this.fragment = fragment;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                StickerCutoutFragment f = (StickerCutoutFragment) fragment;
                f.mIsProcessing = false;
                f.hideEditLayoutHint();
                if (f.isAdded() && f.mCutoutEditorView != null && BitmapUtils.isValid(f.mTempBitmap)) {
                    f.mCutoutEditorView.setSegBitmap(f.mTempBitmap);
                    f.mCutoutEditorView.startAutoCutout();
                }
                break;
            }
            case 1:
                ((ImageCutoutFragment) fragment).setNewFeatureHintVisible(true);
                break;
            case 2: {
                StickerCutoutFragment f = (StickerCutoutFragment) fragment;
                f.mIsProcessing = false;
                f.hideEditLayoutHint();
                if (f.isAdded()) {
                    AppUtils.showToast(f.getString(photogridmaker.photocollage.photogrid.R.string.pk), 0);
                }
                break;
            }
            default:
                break;
        }
    }
}
