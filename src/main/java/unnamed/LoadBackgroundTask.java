/*
 * Runs on its own thread. It hands the URI and the first card's blur level to
 * GlItemUtils.setBlurBackground and builds the preview. It then posts one runnable to the main
 * thread, which stores the blur mode, the custom URI and any pending background id, switches every
 * card to blur and requests a render. Last, it updates the panel's preview and its
 * custom-background state. If the fragment has no activity by then, none of the main-thread work
 * happens.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jalralin.collagemaker.activity.fragment.batchfragment.BatchBackgroundFragment;

import java.util.List;

/**
 * Makes a gallery image the blurred background of every batch card. The blur bitmap and a small
 * square preview are decoded off the main thread; the cards, the preferences and the panel's
 * preview are updated on the main thread.
 */
public class LoadBackgroundTask extends Thread {
    public final BatchBackgroundFragment fragment;
    public final Uri uri;

    public LoadBackgroundTask(BatchBackgroundFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public void run() {
        BackgroundItem first = GlItemUtils.getCard(0);
        // The level is read from card 0 only, so every card gets that card's filterMode; with no
        // cards it is 0.
        final int level = first != null ? first.filterMode : 0;
        GlItemUtils.setBlurBackground(uri, level);
        final Bitmap preview = decodePreview();
        final Activity activity = fragment.getActivity();
        // A detached fragment has no activity, so the work stops here and the preferences and
        // cards are left unchanged.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<BackgroundItem> items = GlItemUtils.getItems();
                if (items != null && !items.isEmpty()) {
                    AppPreferences.setGlBackgroundMode(BackgroundItem.TYPE_BLUR);
                    AppPreferences.setGlBgCustomUri(uri);
                    BatchBackgroundPresenter presenter = fragment.presenter;
                    // The pending background id is stored once and then cleared, so a later load
                    // does not store it again.
                    if (presenter != null && presenter.pendingBgId != null) {
                        AppPreferences.setGlBackgroundId(presenter.pendingBgId);
                        presenter.pendingBgId = null;
                    }
                    for (BackgroundItem item : items) {
                        item.setBackgroundType(BackgroundItem.TYPE_BLUR);
                        item.maskUri = uri;
                        item.updateTiling();
                    }
                    fragment.requestRender();
                } else {
                    Logger2.log("BatchBackgroundPresenter", "change background failed, items is null");
                }
                if (preview != null && fragment.mPreviewImage != null) {
                    // 1 marks that a custom preview is shown and 0 that none could be made. The
                    // state is set either way, but showCustomBgState runs only while the fragment
                    // is added.
                    fragment.customBgState = 1;
                    fragment.mPreviewImage.setImageBitmap(preview);
                } else {
                    fragment.customBgState = 0;
                }
                if (fragment.isAdded()) {
                    fragment.showCustomBgState();
                }
            }
        });
    }

    /** The image's centre square, decoded at about the preview's size; null when it fails. */
    private Bitmap decodePreview() {
        try {
            // The preview's layout width sets the target size. A MATCH_PARENT or WRAP_CONTENT
            // width is negative and so becomes 1. Without the view or its params, a 200 px target
            // is used.
            int size = fragment.mPreviewImage != null && fragment.mPreviewImage.getLayoutParams() != null
                    ? Math.max(fragment.mPreviewImage.getLayoutParams().width, 1) : 200;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the bounds, so the sample size can be chosen without
            // decoding the full image.
            options.inJustDecodeBounds = true;
            BitmapUtils.decode(fragment.mContext, uri, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            options.inSampleSize = BitmapUtils.calculateInSampleSize(size, size, options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapUtils.decodeSampled(fragment.mContext, uri, options, 1);
            if (bitmap == null) {
                return null;
            }
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Crops the centred square: a 400×300 bitmap gives side 300 and a left edge of 50.
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                    (bitmap.getHeight() - side) / 2, side, side);
            // createBitmap can return the source itself when the crop covers all of it, so the
            // source is recycled only when a new bitmap was made.
            if (square != bitmap) {
                bitmap.recycle();
            }
            return square;
        } catch (Throwable e) {
            Logger2.log("LoadBackgroundTask", "preview failed: " + e);
            return null;
        }
    }
}
