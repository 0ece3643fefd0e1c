package unnamed;

import android.graphics.Bitmap;

import com.common.nativeutils.SegMattingUtils;
import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutFragment;

/**
 * AI cutout of ImageCutoutFragment, run off the main thread: the segmentation engine writes the
 * foreground mask of the photo; back on the main thread the editor takes it as the base of its
 * mask. Failures hide the busy hint and show a toast.
 */
public class SegmentTask implements Runnable {
    private final ImageCutoutFragment fragment;
    private final Bitmap source;
    /** 0: segmentation of the original photo (the only kind the fragment starts). */
    public final int mode;

    public SegmentTask(ImageCutoutFragment fragment, Bitmap source, int mode) {
        this.fragment = fragment;
        this.source = source;
        this.mode = mode;
    }

    @Override
    public void run() {
        Bitmap mask = null;
        try {
            mask = segment(source, fragment.segModelPath, fragment.mattingModelPath);
        } catch (Throwable t) {
            Logger2.error("ImageCutoutFragment", "segmentation failed: " + t);
            mask = null;
        }
        final Bitmap result = mask;
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                fragment.isProcessing = false;
                fragment.hideEditLayoutHint();
                if (!fragment.isAdded() || fragment.cutoutView == null) {
                    return;
                }
                if (BitmapUtils.isValid(result)) {
                    fragment.cutoutView.setSegBitmap(result);
                    fragment.cutoutView.startAutoCutout();
                } else {
                    AppUtils.showToast(fragment.getString(photogridmaker.photocollage.photogrid.R.string.pk), 0);
                }
            }
        });
    }

    /** The engine's foreground mask of the photo; null for an invalid photo or when the engine does not start. */
    public static Bitmap segment(Bitmap source, String segModelPath, String mattingModelPath) {
        if (!BitmapUtils.isValid(source)) {
            return null;
        }
        Bitmap mask = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ALPHA_8);
        SegMattingUtils engine = SegMattingUtils.INSTANCE;
        long handle = engine.createHandle(CollageMakerApplication.getAppContext(), "",
                segModelPath, mattingModelPath, 320, 512, true, true);
        // A zero handle or a code from -103 to -100 means initialisation failed.
        if (handle == 0L || (handle >= -103L && handle <= -100L)) {
            return null;
        }
        engine.run(handle, source, mask);
        engine.release(handle);
        return mask;
    }
}
