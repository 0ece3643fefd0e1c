/*
 * Runs as an Observable's subscribe body and builds one background bitmap. Only when that bitmap
 * is valid and the fragment still has an editor view is it posted to the view, with the white
 * background turned off first. It then emits a single Boolean and completes. The uri wins over the
 * layers; with neither, the result is false.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutBgFragment;
import com.jalralin.collagemaker.photoproc.editorview.CutoutEditorView;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Off the main thread: makes the background of the cutout background step, either from a
 * gallery photo (uri) or from a store background's layers (layer A at the back, then B, then the
 * overlay, each fitted to A's size), and hands it to the editor view. Emits whether that worked.
 */
public final class ProcessImageTask implements ObservableOnSubscribe<Boolean> {
    /**
     * Passed as the size limit to both decoders; decodeFile below doubles its sample until both
     * sides fit.
     */
    private static final int MAX_SIZE = 2048;

    private final ImageCutoutBgFragment fragment;
    private final Uri uri;
    private final String layerA;
    private final String layerB;
    private final String overlay;
    /** The background is meant for the whole picture (kept for the caller; drawing is the same). */
    public final boolean applyAll;

    public ProcessImageTask(ImageCutoutBgFragment fragment, Uri uri, String layerA, String layerB,
                            String overlay, boolean applyAll) {
        this.fragment = fragment;
        this.uri = uri;
        this.layerA = layerA;
        this.layerB = layerB;
        this.overlay = overlay;
        this.applyAll = applyAll;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) {
        Bitmap background = null;
        if (uri != null) {
            background = BitmapUtils.decodeUri(fragment.appContext, MAX_SIZE, MAX_SIZE, uri);
        } else if (layerA != null) {
            Bitmap base = decodeFile(layerA);
            if (base != null) {
                // A Canvas can only draw into a mutable bitmap, so an immutable result is copied
                // even though mutability was requested.
                background = base.isMutable() ? base : base.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(background);
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                // Each further layer is stretched to layer A's full size, whatever its own aspect
                // ratio.
                Rect dst = new Rect(0, 0, background.getWidth(), background.getHeight());
                for (String path : new String[]{layerB, overlay}) {
                    Bitmap layer = path == null ? null : decodeFile(path);
                    if (layer != null) {
                        canvas.drawBitmap(layer, null, dst, paint);
                        // Only the layer's pixels copied into the background are kept, so the
                        // layer is recycled right away.
                        layer.recycle();
                    }
                }
            }
        }
        boolean ok = BitmapUtils.isValid(background);
        final CutoutEditorView editorView = fragment.mEditorView;
        if (ok && editorView != null) {
            final BitmapDrawable drawable = new BitmapDrawable(fragment.getResources(), background);
            editorView.post(new Runnable() {
                @Override
                public void run() {
                    editorView.setWhiteDrawableBg(false);
                    editorView.setBgDrawable(drawable);
                }
            });
        }
        // True only when a drawable was posted; the post itself runs later on the view's thread.
        emitter.onNext(ok && editorView != null);
        emitter.onComplete();
    }

    private static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: a 5000 x 3000 file needs sample 4 (5000/2 = 2500 is still too big), giving
        // about 1250 x 750. An unreadable file leaves the sizes at -1, so the loop stops at once
        // and the decode returns null.
        while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inMutable = true;
        return BitmapFactory.decodeFile(path, options);
    }
}
