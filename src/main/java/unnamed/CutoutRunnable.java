/*
 * Runnable that picks one of two jobs by its mode. Any mode other than zero treats target as an
 * Intent and payload as an activity, opens ImageFreeActivity and finishes the current activity.
 * Mode zero cuts a subject out of a bitmap for StickerCutoutFragment. It runs the native
 * segmentation and matting library into an alpha mask, converts and filters that mask, and stores
 * the result on the fragment. It then posts a FragmentTaskRunnable to the main thread with code 0,
 * or code 2 on failure.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.imagefragment.StickerCutoutFragment;
import com.common.nativeutils.SegMattingUtils;

import java.util.Objects;

public final class CutoutRunnable implements Runnable {
    /**
     * mode selects the branch in run, and the expected types of target and payload change with it.
     */
    public final int mode;
    public final Object target;
    public final Object payload;

    public CutoutRunnable(final Object target, final Object payload, final int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default:
                final Intent intent = (Intent) this.target;
                final Activity activity = (AppCompatActivity) this.payload;
                // setClass points the caller's intent at ImageFreeActivity and keeps its extras;
                // finish then removes the current activity from the back stack.
                intent.setClass(activity, ImageFreeActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case 0:
                final StickerCutoutFragment fragment = (StickerCutoutFragment)this.target;
                final Bitmap source = (Bitmap)this.payload;
                final int sInitialState = StickerCutoutFragment.sInitialState;
                Objects.requireNonNull(fragment);
                try {
                    // A null or recycled source skips all processing and only hides the edit hint
                    // below.
                    if (source != null && !source.isRecycled()) {
                        // The ALPHA_8 mask has the source's width and height, one byte per pixel,
                        // and receives the native output.
                        final Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ALPHA_8);
                        // A missing model file triggers CutoutModelItems.install: false is passed
                        // for the matting model path and true for the segmentation model path.
                        if (!FileUtils.exists(fragment.mMattingModelPath)) {
                            CutoutModelItems.install(false);
                        }
                        // When the segmentation model is missing, no cutout runs in this call and
                        // control falls through to hideEditLayoutHint.
                        if (!FileUtils.exists(fragment.mSegModelPath)) {
                            CutoutModelItems.install(true);
                        } else {
                            final SegMattingUtils segMattingUtils = SegMattingUtils.INSTANCE;
                            Context context = CollageMakerApplication.getAppContext();
                            // The returned handle also carries error codes, which are checked
                            // below before it is used.
                            final long handle = segMattingUtils.createHandle(context, ContinuationHelper.readString(CollageMakerApplication.getAppContext().getAssets().open(""), "utf-8"), fragment.mSegModelPath, fragment.mMattingModelPath, 320, 512, true, true);
                            // a zero handle or a code from -103 to -100 means initialisation failed
                            if (handle != 0L && (handle < -103L || handle > -100L)) {
                                // The handle is released right after one run, so each call creates
                                // and frees its own native instance.
                                segMattingUtils.run(handle, source, bitmap);
                                segMattingUtils.release(handle);
                                Runnable runnable;
                                // An invalid mask posts code 2; a valid one posts code 0 even when
                                // the later steps leave mTempBitmap null.
                                if (BitmapUtils.isValid(bitmap)) {
                                    // The single-channel mask is copied into a full ARGB_8888
                                    // bitmap before processing and filtering.
                                    final Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                                    Bitmap result = null;
                                    if (BitmapUtils.isValid(copy)) {
                                        Bitmap bitmap2 = BitmapUtils.processBitmap(copy, 1);
                                        if (bitmap2 != null) {
                                            final FilterImage filterImage = new FilterImage(fragment.getContext());
                                            // MaskFilter(4) is set on the FilterImage, and a task
                                            // queued on the renderer's draw queue applies the same
                                            // filter before renderBitmap draws bitmap2.
                                            final MaskFilter filter = (MaskFilter) (filterImage.filter = new MaskFilter(4));
                                            final FilterRenderer renderer = filterImage.renderer;
                                            Objects.requireNonNull(renderer);
                                            renderer.runOnDraw(new FilterSetTask(renderer, filter));
                                            result = filterImage.renderBitmap(bitmap2);
                                        }
                                    }
                                    // mTempBitmap is set before the runnable is posted, so the
                                    // main-thread task sees it; it stays null if the copy or
                                    // processing step yields nothing.
                                    fragment.mTempBitmap = result;
                                    runnable = new FragmentTaskRunnable(fragment, source, 0);
                                }
                                else {
                                    runnable = new FragmentTaskRunnable(fragment, source, 2);
                                }
                                AppUtils.runOnMainThread(runnable);
                                return;
                            }
                        }
                    }
                    // Reached when the source is unusable, the segmentation model is missing or
                    // the handle signals failure.
                    fragment.hideEditLayoutHint();
                    return;
                }
                catch (Throwable t) {
                    Logger2.error("StickerCutoutFragment", "process failed:" + t);
                    AppUtils.runOnMainThread(new FragmentTaskRunnable(fragment, source, 2));
                    return;
                }
        }
    }
}
