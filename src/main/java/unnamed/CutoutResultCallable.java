package unnamed;

import android.graphics.Bitmap;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutFragment;

import java.util.concurrent.Callable;

/**
 * Off the main thread: builds the cut-out picture of ImageCutoutFragment's editor and keeps it in
 * fragment.cutoutBitmap; answers whether it is usable.
 */
public class CutoutResultCallable implements Callable<Boolean> {
    private final ImageCutoutFragment fragment;
    /** 0: the cut-out for the background step (the only kind used). */
    public final int kind;

    public CutoutResultCallable(ImageCutoutFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public Boolean call() {
        if (fragment.cutoutView == null) {
            return false;
        }
        fragment.cutoutView.createCutoutedBitmap();
        Bitmap bitmap = fragment.cutoutView.getCutoutedBitmap();
        fragment.cutoutBitmap = bitmap;
        return BitmapUtils.isValid(bitmap);
    }
}
