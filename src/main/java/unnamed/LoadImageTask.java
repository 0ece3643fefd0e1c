/*
 * One Runnable class serves three screens, and the target is cast by type, so a target of the
 * wrong class for its type throws ClassCastException. Type 0 loads on the calling thread and then
 * moves to the main thread to show the result. Types 1 and 2 touch views directly and so have to
 * run on the main thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;

import com.jalralin.collagemaker.activity.ImageCropActivity;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;

/**
 * Runnable whose job depends on {@link #type}: 0 loads the photo of the crop screen (run on a
 * worker thread), 1 ends the data-move wait of the home screen, 2 scrolls the text tab bar so the
 * newly marked curve tab is visible.
 */
public final class LoadImageTask implements Runnable {
    public final Object target;
    public final int type;

    public LoadImageTask(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case 0: {
                final ImageCropActivity activity = (ImageCropActivity) target;
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                // The longer screen side is the size limit, so a 1080×2340 screen asks for 2340.
                final Bitmap bitmap = activity.loadFilteredBitmap(Math.max(metrics.widthPixels, metrics.heightPixels));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have closed during the load; its views are then left
                        // alone.
                        if (activity.isFinishing() || activity.isDestroyed) {
                            return;
                        }
                        if (activity.progressView != null) {
                            activity.progressView.setVisibility(View.GONE);
                        }
                        // A null bitmap means the load failed, so the screen reports it and closes
                        // instead of showing an empty crop view.
                        if (bitmap == null) {
                            // 8192 shows the "image can't be loaded" toast.
                            activity.handler.sendEmptyMessage(8192);
                            activity.finish();
                            return;
                        }
                        activity.sourceBitmap = bitmap;
                        activity.cropView.setImageBitmap(bitmap);
                    }
                });
                break;
            }
            case 1: {
                MainActivity activity = (MainActivity) target;
                if (activity.mProgressView != null) {
                    activity.mProgressView.setVisibility(View.GONE);
                }
                break;
            }
            case 2: {
                ImageTextFragment fragment = (ImageTextFragment) target;
                if (fragment.scrollView != null && fragment.rlCurve != null) {
                    // Scrolls horizontally to the curve tab's left edge, with the vertical
                    // position kept at 0.
                    fragment.scrollView.smoothScrollTo(fragment.rlCurve.getLeft(), 0);
                }
                break;
            }
            default:
                break;
        }
    }
}
