/*
 * A Runnable holding a target, a data object and a mode, where run picks one of three jobs by mode
 * and casts target and data to the types that job needs. Mode 0 applies a picked photo URI as the
 * background of every collage item and redraws the custom background preview. Mode 1 runs
 * segmentation matting on a bitmap, filters the mask and posts the outcome through UiThreadHelper.
 * Any other mode redraws a cutout view and finishes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.batchfragment.BatchBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeStickerCutoutFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.StickerCutoutFragment;
import com.common.nativeutils.SegMattingUtils;

import java.util.List;
import java.util.Objects;

public final class FragmentTask implements Runnable {
    /**
     * Selects the branch in run: 0, 1, or anything else for the default.
     */
    public final int mode;

    public final Object target;

    public final Object data;

    public FragmentTask(Object obj, Object obj2, int i) {
        this.mode = i;
        this.target = obj;
        this.data = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (mode) {
            case 0:
                {
                    PhotoPickCallback callback = (PhotoPickCallback) this.target;
                    Uri uri = (Uri) this.data;
                    Objects.requireNonNull(callback);
                    Logger2.log("BatchBackgroundFragment", "onSelectPhoto");
                    BasePresenterFragment presenterFragment = callback.fragment;
                    int defaultValue = BatchBackgroundFragment.sDefaultValue;
                    BatchBackgroundPresenter presenter = (BatchBackgroundPresenter) presenterFragment.mPresenter;
                    Objects.requireNonNull(presenter);
                    List<CollageItem> items = CollageItemManager.getItems();
                    // With no items, a log is written and the background is not applied, but the
                    // preview thumbnail below is still updated.
                    if (items != null && items.size() != 0) {
                        // Background mode 2 and the URI are stored in preferences, and each item
                        // is also set to type 2 with the same URI, so the two agree.
                        AppPrefs.setBackgroundMode(2);
                        AppPrefs.setBackgroundUri(uri);
                        String pending = presenter.pendingBgId;
                        // A pending background id is saved as the path once and then cleared, so
                        // it is not applied again.
                        if (pending != null) {
                            AppPrefs.setBackgroundPath(pending);
                            presenter.pendingBgId = null;
                        }
                        CollageItem first = CollageItemManager.getItem(0);
                        // The level comes from the first item, or 0 when getItem(0) returns null.
                        CollageItemManager.applyBackground(uri, first != null ? first.level : 0);
                        for (CollageItem item : items) {
                            item.setBackgroundType(2);
                            item.backgroundUri = uri;
                            item.update();
                        }
                        presenter.mView.refresh();
                    } else {
                        Logger2.log("BatchBackgroundPresenter", "change background failed, items is null");
                    }
                    BatchBackgroundFragment fragment = callback.fragment;
                    Objects.requireNonNull(fragment);
                    Logger2.log("TesterLog-Blur BG",
                            "\u9009\u56fe\u505a\u81ea\u5b9a\u4e49\u80cc\u666f\u66f4\u65b0\u81ea\u5b9a\u4e49\u80cc\u666f\u7f29\u7565\u56fe");
                    // Only a non-null URI whose path exists counts as a loaded custom background
                    // (state 1). Otherwise the state is 0 and the cleared callback runs.
                    if (uri != null && FileHelper.exists(uri.getPath())) {
                        fragment.mCustomBackgroundState = 1;
                        String path = BitmapHelper.getPath(fragment.mContext, uri);
                        ImageView mPreviewImage = fragment.mPreviewImage;
                        NullChecks.check(mPreviewImage);
                        try {
                            // The image is decoded at the preview's layout size, then rotated by
                            // its stored orientation. The old bitmap is recycled only when a
                            // different bitmap came back, so the kept bitmap is never recycled.
                            Bitmap bitmap = BitmapLoader.decode(path, mPreviewImage.getLayoutParams().width,
                                    mPreviewImage.getLayoutParams().height);
                            if (bitmap != null) {
                                int degree = BitmapHelper.getOrientation(path);
                                if (degree != 0) {
                                    Bitmap rotated = BitmapHelper.rotate(bitmap, degree);
                                    if (rotated != null && rotated != bitmap) {
                                        bitmap.recycle();
                                        bitmap = rotated;
                                    }
                                }
                            }
                            if (bitmap != null && BitmapHelper.isValid(bitmap)) {
                                // crop the centre square
                                Bitmap cropped;
                                // Takes the centred square whose side is the shorter edge. A
                                // 400x300 bitmap gives x offset 200 - 150 = 50 and a 300x300 crop,
                                // and a 300x400 one gives y offset 50.
                                if (bitmap.getWidth() >= bitmap.getHeight()) {
                                    cropped = Bitmap.createBitmap(bitmap,
                                            bitmap.getWidth() / 2 - bitmap.getHeight() / 2, 0, bitmap.getHeight(),
                                            bitmap.getHeight());
                                } else {
                                    cropped = Bitmap.createBitmap(bitmap, 0,
                                            bitmap.getHeight() / 2 - bitmap.getWidth() / 2, bitmap.getWidth(),
                                            bitmap.getWidth());
                                }
                                if (cropped != null && cropped != bitmap) {
                                    bitmap.recycle();
                                    bitmap = cropped;
                                }
                                mPreviewImage.setImageBitmap(bitmap);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        fragment.onCustomBackgroundLoaded();
                    } else {
                        fragment.mCustomBackgroundState = 0;
                        fragment.onCustomBackgroundCleared();
                    }
                    return;
                }
            case 1:
                {
                    FreeStickerCutoutFragment fragment = (FreeStickerCutoutFragment) this.target;
                    Bitmap source = (Bitmap) this.data;
                    int defaultValue = FreeStickerCutoutFragment.sDefaultValue;
                    Objects.requireNonNull(fragment);
                    try {
                        // A null or recycled source skips all work and goes straight to
                        // onProcessFinished.
                        if (source != null && !source.isRecycled()) {
                            // The mask is ALPHA_8 and the same size as the source, and the matting
                            // run fills it.
                            Bitmap mask = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ALPHA_8);
                            // Each missing model file triggers a download. When the primary model
                            // is missing, matting is not attempted and the task just finishes.
                            if (!FileHelper.exists(fragment.mSecondaryModelPath)) {
                                ModelDownloader.getInstance().download(ModelConfig.getModel(false), true);
                            }
                            if (!FileHelper.exists(fragment.mPrimaryModelPath)) {
                                ModelDownloader.getInstance().download(ModelConfig.getModel(true), true);
                            } else {
                                SegMattingUtils matting = SegMattingUtils.INSTANCE;
                                long handle = matting.create(CollageMakerApplication.getAppContext(),
                                        StreamHelper.readString(CollageMakerApplication.getAppContext().getAssets().open("cer.cer"), "utf-8"),
                                        fragment.mPrimaryModelPath, fragment.mSecondaryModelPath, 320, 512, true, true);
                                // 0 and the values from -103 to -100 mean no usable handle
                                if (handle != 0L && (handle < -103L || handle > -100L)) {
                                    // The handle is released right after the run, before the mask
                                    // is read. A rejected handle instead falls through to
                                    // onProcessFinished.
                                    matting.run(handle, source, mask);
                                    matting.release(handle);
                                    Runnable runnable;
                                    // A valid mask is copied to ARGB_8888, then passed through
                                    // transform(copy, 1) and an ImageFilterProcessor whose
                                    // renderer gets CutoutFilter(4) via runOnDraw. mCutoutBitmap
                                    // is null if the copy is invalid or transform returns null,
                                    // and the success task is posted anyway.
                                    if (BitmapHelper.isValid(mask)) {
                                        Bitmap copy = mask.copy(Bitmap.Config.ARGB_8888, false);
                                        Bitmap converted;
                                        Bitmap filtered;
                                        if (BitmapHelper.isValid(copy) && (converted = BitmapHelper.transform(copy, 1)) != null) {
                                            ImageFilterProcessor processor = new ImageFilterProcessor(fragment.getHostContext());
                                            CutoutFilter filter = (CutoutFilter) (processor.filter = new CutoutFilter(4));
                                            FilterRenderer renderer = processor.renderer;
                                            Objects.requireNonNull(renderer);
                                            renderer.runOnDraw(new SetFilterTask(renderer, filter));
                                            filtered = processor.applyFilter(converted);
                                        } else {
                                            filtered = null;
                                        }
                                        fragment.mCutoutBitmap = filtered;
                                        runnable = new CutoutSuccessTask(fragment, source);
                                    } else {
                                        // An invalid mask posts a FragmentBitmapTask in mode 1
                                        // instead.
                                        runnable = new FragmentBitmapTask(fragment, source, 1);
                                    }
                                    UiThreadHelper.post(runnable);
                                    // Returning here skips onProcessFinished, because the posted
                                    // task takes over.
                                    return;
                                }
                            }
                        }
                        fragment.onProcessFinished();
                    } catch (Throwable e) {
                        Logger2.log("StickerCutoutFragment", "process failed:" + e);
                        UiThreadHelper.post(new CutoutFailTask(fragment, source));
                    }
                    return;
                }
            default:
                {
                    StickerCutoutFragment fragment = (StickerCutoutFragment) this.target;
                    Bitmap bitmap = (Bitmap) this.data;
                    // The view is redrawn only when it exists and the bitmap is valid, but
                    // onProcessFinished runs in every case.
                    if (fragment.mCutoutView != null && BitmapHelper.isValid(bitmap)) {
                        fragment.mCutoutView.invalidate();
                    }
                    fragment.onProcessFinished();
                    return;
                }
        }
    }
}
