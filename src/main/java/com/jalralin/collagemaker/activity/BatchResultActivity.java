/*
 * Result page for a batch save of photos, with a progress ring while the save runs and share,
 * preview and home actions once it ends. On a fresh start, onCreate logs analytics about the first
 * item's background and filter, then runs BatchPhotosManager.saveAll on an IO thread and passes
 * its result code and a copy of the manager's path list to onPathsChanged on the main thread. When
 * the page is recreated, it reuses the paths kept in the instance-state bundle and goes back to
 * the main screen if none of those files still exist. savedImagePaths is the shared state: it
 * decides which controls are visible, feeds the thumbnail and the preview, and is written back to
 * the bundle together with the rate-popup and home-button flags. The running save is disposed in
 * onDestroy so that no result reaches a destroyed page.
 */
package com.jalralin.collagemaker.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalralin.collagemaker.activity.widget.CircularProgressView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

import photogridmaker.photocollage.photogrid.R;

import unnamed.Analytics;
import unnamed.Analytics2;
import unnamed.AppConfig;
import unnamed.AppPreferences;
import unnamed.BackgroundItem;
import unnamed.BaseResultActivity;
import unnamed.BatchPhotosManager;
import unnamed.DensityUtils;
import unnamed.DialogClickListener;
import unnamed.FeatureFlags;
import unnamed.FileUtils;
import unnamed.FragmentUtils;
import unnamed.GlItemUtils;
import unnamed.ImageItem2;
import unnamed.ImageResultPresenter;
import unnamed.ItemUtils;
import unnamed.Logger2;
import unnamed.PageType;
import unnamed.StringHelper;
import unnamed.UiUtils;

public class BatchResultActivity extends BaseResultActivity implements BatchPhotosManager.Listener {
    /**
     * Bundle keys, read in both onCreate and onRestoreInstanceState and written in
     * onSaveInstanceState.
     */
    private static final String KEY_HAS_POPUP_RATE = "KEY_HAS_POPUP_RATE";
    private static final String KEY_ENABLED_SHOW_BTN_HOME = "KEY_ENABLED_SHOW_BTN_HOME";
    private static final String KEY_SAVED_IMAGE_PATHS = "mSavedImagePaths";

    @BindView(R.id.g7)
    public ImageView mBtnInstagram;

    @BindView(R.id.aam)
    public TextView mTvInstagram;

    @BindView(R.id.a11)
    public AppCompatImageView mImagePreview;

    @BindView(R.id.f0)
    public AppCompatImageView mBtnBack;

    @BindView(R.id.g5)
    public AppCompatImageView mBtnHome;

    @BindView(R.id.a21)
    public TextView mSaveText;

    @BindView(R.id.a15)
    public ImageView mImageThumbnail;

    @BindView(R.id.a3t)
    public TextView mShareTo;

    @BindView(R.id.a25)
    public CircularProgressView mSaveProgressBar;

    @BindView(R.id.a13)
    public TextView mSaveCompleteTV;

    @BindView(R.id.a12)
    public FrameLayout mImagePreviewLayout;
    @BindView(R.id.zi)
    public LinearLayout mPreviewLayout;
    @BindView(R.id.a22)
    public LinearLayout mSaveHintLayout;

    /**
     * Set by showHomeButton and kept across recreation through the bundle.
     */
    public boolean homeButtonShown = false;
    /**
     * Set once the full-screen result has been shown and carried through the bundle, so a
     * recreated page does not show it again.
     */
    public boolean hasPopupRate = false;
    /**
     * Null or empty until a save delivers paths or the bundle restores them; hasSavedImages tests
     * exactly this.
     */
    public ArrayList<String> savedImagePaths;
    /** The running batch save; disposed with the page. */
    public Disposable saveDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.as;
    }

    @Override
    public String getTAG() {
        return "BatchResultActivity";
    }

    /**
     * Back and home share one case, and the inner test on the id splits them.
     */
    @OnClick({R.id.f0, R.id.g5, R.id.a11, R.id.g7})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.f0:
            case R.id.g5:
                if (view.getId() == R.id.f0) {
                    backToEdit();
                    Logger2.log("TesterLog-Result Page", "点击Back按钮");
                } else if (view.getId() == R.id.g5) {
                    Logger2.log("TesterLog-Result Page", "点击Home按钮");
                    // Items are cleared before leaving for the main screen; the back path keeps
                    // them so the editor can resume.
                    GlItemUtils.clearAll();
                    return2MainActivity();
                }
                break;
            case R.id.a11:
                // Preview is ignored until a save has produced at least one path.
                if (savedImagePaths != null && savedImagePaths.size() > 0) {
                    Logger2.log("TesterLog-Result Page", "点击预览按钮");
                    // Cleared again in onResume, once this page is back in front.
                    FeatureFlags.previewActivity = this;
                    previewImages(savedImagePaths);
                }
                break;
            case R.id.g7:
                Logger2.log("TesterLog-Result Page", "点击Instagram按钮");
                boolean appFlag = AppConfig.enabled;
                // When Instagram is installed its launcher intent is started and the case ends
                // here; the dialog below runs only when it is not installed.
                if (DensityUtils.isAppInstalled(this, "com.instagram.android")) {
                    try {
                        startActivity(getPackageManager().getLaunchIntentForPackage("com.instagram.android"));
                    } catch (Exception e) {
                        Logger2.log("AppUtils", "openInstagram failed : " + e);
                        e.printStackTrace();
                    }
                    break;
                }
                // Instagram is not installed: show a dialog offering to get it
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.h2);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The title gets the app name in normal case, and the confirm button gets it
                // upper-cased, "INSTAGRAM".
                String title = String.format(getString(R.string.ay), "Instagram");
                String confirmText = String.format(getString(R.string.aw), "Instagram".toUpperCase());
                TextView titleView = (TextView) dialog.findViewById(R.id.y6);
                TextView messageView = (TextView) dialog.findViewById(R.id.y5);
                TextView confirmView = (TextView) dialog.findViewById(R.id.fr);
                TextView cancelView = (TextView) dialog.findViewById(R.id.f8);
                TextView extraView = (TextView) dialog.findViewById(R.id.h4);
                UiUtils.applyRobotoMedium(this, cancelView);
                titleView.setText(title);
                // The body text is emptied and the extra button hidden, leaving only title,
                // confirm and cancel.
                messageView.setText("");
                confirmView.setText(confirmText);
                extraView.setVisibility(View.GONE);
                dialog.show();
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens Instagram's store page.
                        dialog.dismiss();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=com.instagram.android")));
                        } catch (Exception e) {
                            Logger2.log("BatchResultActivity", "open store failed : " + e);
                        }
                    }
                });
                // Cancel uses DialogClickListener built around this dialog.
                cancelView.setOnClickListener(new DialogClickListener(dialog));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean backToEdit() {
        FeatureFlags.returnedToEdit = true;
        Logger2.log("AppExitUtils", "appBackEditProcess");
        Intent intent = new Intent();
        Analytics2.instance.setPage(PageType.ResultPage);
        // An existing BatchEditActivity is reused and the activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_KEY_FROM_RESULT_PAGE", true);
        intent.setClass(this, BatchEditActivity.class);
        startActivity(intent);
        finish();
        return true;
    }

    /**
     * Shows the first saved image as the thumbnail. It returns early on a null or empty list, on a
     * destroyed activity, or when the first path is empty, so calls made before any paths exist do
     * nothing.
     */
    public final void loadThumbnail(List<String> paths) {
        if (paths == null || paths.size() <= 0 || isDestroyed()) {
            return;
        }
        String imageThumbnail = paths.get(0);
        if (TextUtils.isEmpty(imageThumbnail)) {
            return;
        }
        // 70 dp converted to pixels; the view is resized to this square only once the image has
        // loaded.
        final int thumbSize = DensityUtils.dp2px(this, 70.0f);
        // With a single image the background and padding are removed; with several they stay as
        // the layout set them.
        if (paths.size() == 1) {
            mImageThumbnail.setBackgroundColor(Color.TRANSPARENT);
            mImageThumbnail.setPadding(0, 0, 0, 0);
        }
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide go on with its normal failure handling on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataOrigin, boolean isFirstResource) {
                // The field can be null here if the load finishes after the views were released.
                if (mImageThumbnail != null) {
                    ViewGroup.LayoutParams layoutParams = mImageThumbnail.getLayoutParams();
                    layoutParams.width = thumbSize;
                    layoutParams.height = thumbSize;
                    mImageThumbnail.setLayoutParams(layoutParams);
                }
                // Returning false lets Glide still set the drawable on the view after the resize.
                return false;
            }
        };
        // listener() replaces any earlier listener, so this is the only one on the request.
        Glide.with(this).load(imageThumbnail).listener(listener).into(mImageThumbnail);
    }

    /**
     * Prepares the ring for a determinate 0 to 100 scale, so the percent passed to onProgress maps
     * directly onto it; the flag argument is not read.
     */
    public void resetSaveProgress(boolean save) {
        mSaveProgressBar.setMaxProgress(100.0f);
        mSaveProgressBar.setIndeterminate(false);
        mSaveCompleteTV.setText("0%");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.log("BatchResultActivity", StringHelper.newBuilder("isGridContainerItemValid=").append(ItemUtils.getGridContainerItem() != null).toString());
        UiUtils.applyRobotoMedium(this, mShareTo);
        UiUtils.applyRobotoMedium(this, mTvInstagram);
        savedImagePaths = savedInstanceState != null ? savedInstanceState.getStringArrayList(KEY_SAVED_IMAGE_PATHS) : null;
        // No paths means a new save. This includes a page recreated before its earlier save
        // delivered any paths, which starts the save again.
        if (!hasSavedImages()) {
            BatchPhotosManager batchPhotosManager = BatchPhotosManager.getInstance();
            FeatureFlags.returnedToEdit = false;
            GlItemUtils.getInstance();
            batchPhotosManager.imagePaths.size();
            resetSaveProgress(true);
            // Cleared before the save, so the copy taken for onPathsChanged holds no paths from an
            // earlier run.
            batchPhotosManager.imagePaths.clear();
            batchPhotosManager.releaseBitmaps();
            // The analytics below look only at item 0 and background card 0 as a sample of the
            // batch.
            Analytics.logEvent(batchPhotosManager.context, "Save_Mode", "MultiFit");
            Context context = batchPhotosManager.context;
            if (FeatureFlags.fromShare) {
                Analytics.logEvent(context, "Save_Feature", "SaveFromShare");
            }
            Analytics.logEvent(batchPhotosManager.context, "Save_Feature_MultifitCount", GlItemUtils.getItemCount());
            BackgroundItem backgroundItem = GlItemUtils.getCard(0);
            if (backgroundItem != null && backgroundItem.isBlur()) {
                Analytics.logEvent(batchPhotosManager.context, "Save_Feature", "BlurBg");
                BackgroundItem customBackgroundItem = GlItemUtils.getCard(0);
                if (customBackgroundItem != null && customBackgroundItem.isCustomBlur()) {
                    Analytics.logEvent(batchPhotosManager.context, "Save_Feature", "BlurBgCustom");
                }
            }
            ImageItem2 imageItem = GlItemUtils.getItem(0);
            // A filterType of 0 counts as no filter; a type of 5, for example, logs
            // "Filter/type-5".
            if (imageItem != null && imageItem.filterType != 0) {
                Analytics.logEvent(batchPhotosManager.context, "Save_Feature", "Filter");
                Context filterContext = batchPhotosManager.context;
                StringBuilder builder = StringHelper.newBuilder("Filter/type-");
                ImageItem2 filterItem = GlItemUtils.getItem(0);
                Analytics.logEvent(filterContext, "Save_Feature", builder.append(filterItem != null ? filterItem.filterType : 0).toString());
            }
            ImageItem2 propertyItem = GlItemUtils.getItem(0);
            // Without an item a fresh FilterProperty is used; an item's own property may be null,
            // hence the null test that follows.
            FilterProperty filterProperty;
            if (propertyItem != null) {
                filterProperty = propertyItem.filterProperty;
            } else {
                filterProperty = new FilterProperty();
            }
            // Each adjustment in use logs its own event, so one save can log several
            // Save_Feature_Adjust events.
            if (filterProperty != null && !filterProperty.isDefault()) {
                if (filterProperty.getName() != null) {
                    Analytics.logEvent(batchPhotosManager.context, "Save_Feature_Material", filterProperty.getName());
                }
                if (filterProperty.useBrightness()) {
                    Analytics.logEvent(batchPhotosManager.context, "Save_Feature_Adjust", "Brightness");
                }
                if (filterProperty.useAlpha()) {
                    Analytics.logEvent(batchPhotosManager.context, "Save_Feature_Adjust", "Alpha");
                }
                if (filterProperty.useContrast()) {
                    Analytics.logEvent(batchPhotosManager.context, "Save_Feature_Adjust", "Contrast");
                }
                if (filterProperty.useFade()) {
                    Analytics.logEvent(batchPhotosManager.context, "Save_Feature_Adjust", "Fade");
                }
                if (filterProperty.useGrain()) {
                    Analytics.logEvent(batchPhotosManager.context, "Save_Feature_Adjust", "Grain");
                }
                if (filterProperty.useHighlights()) {
                    Analytics.logEvent(batchPhotosManager.context, "Save_Feature_Adjust", "Highlights");
                }
                if (filterProperty.useHighlightsTint()) {
                    Analytics.logEvent(batchPhotosManager.context, "Save_Feature_Adjust", "HighlightsTint");
                }
                if (filterProperty.useHue()) {
                    Analytics.logEvent(batchPhotosManager.context, "Save_Feature_Adjust", "Hue");
                }
                if (filterProperty.useSaturation()) {
                    Analytics.logEvent(batchPhotosManager.context, "Save_Feature_Adjust", "Saturation");
                }
                if (filterProperty.useShadows()) {
                    Analytics.logEvent(batchPhotosManager.context, "Save_Feature_Adjust", "Shadows");
                }
                if (filterProperty.useShadowsTint()) {
                    Analytics.logEvent(batchPhotosManager.context, "Save_Feature_Adjust", "ShadowsTint");
                }
                if (filterProperty.useSharpen()) {
                    Analytics.logEvent(batchPhotosManager.context, "Save_Feature_Adjust", "Sharpen");
                }
                if (filterProperty.useVignette()) {
                    Analytics.logEvent(batchPhotosManager.context, "Save_Feature_Adjust", "Vignette");
                }
                if (filterProperty.useWarmth()) {
                    Analytics.logEvent(batchPhotosManager.context, "Save_Feature_Adjust", "Warmth");
                }
            }
            // Save in the background and deliver the results on the main thread
            final BatchPhotosManager manager = batchPhotosManager;
            // saveAll runs on an IO thread and returns the result code; the activity is passed as
            // both arguments. The Disposable is kept so onDestroy can cancel delivery.
            saveDisposable = Observable.fromCallable(new Callable<Integer>() {
                @Override
                public Integer call() {
                    return manager.saveAll(BatchResultActivity.this, BatchResultActivity.this);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer result) {
                            // A new list is handed over, so later changes to the manager's list do
                            // not change savedImagePaths.
                            onPathsChanged(result, new ArrayList<>(manager.imagePaths));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            Logger2.log("BatchResultActivity", "save failed: " + e);
                            // Errors become result codes: an OutOfMemoryError gives 261, which
                            // onPathsChanged reports as out of memory, and anything else gives
                            // 262, which falls through to the generic failure dialog. The paths
                            // gathered so far are still passed on.
                            onPathsChanged(e instanceof OutOfMemoryError ? 261 : 262, new ArrayList<>(manager.imagePaths));
                        }
                    });
        } else {
            // Restore branch: one existing file is enough to keep the page.
            boolean anyFileExists = false;
            if (savedImagePaths != null && savedImagePaths.size() >= 1) {
                for (String path : savedImagePaths) {
                    if (FileUtils.exists(path)) {
                        anyFileExists = true;
                        break;
                    }
                }
            }
            // If every file is gone, or the list is empty, the page leaves for the main screen and
            // returns before the visibility updates below.
            if (!anyFileExists) {
                return2MainActivity();
                return;
            }
        }
        // While a save is running only the save hint shows. On restore the share, home and preview
        // controls show instead; onPathsChanged switches them later for a new save.
        UiUtils.setViewVisible(mTvInstagram, hasSavedImages());
        UiUtils.setViewVisible(mBtnInstagram, hasSavedImages());
        UiUtils.setViewVisible(mBtnHome, hasSavedImages());
        UiUtils.setViewVisible(mPreviewLayout, hasSavedImages());
        UiUtils.setViewVisible(mSaveHintLayout, !hasSavedImages());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the main-thread callbacks from reaching views that are already gone.
        if (saveDisposable != null) {
            saveDisposable.dispose();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Missing flags default to false.
        hasPopupRate = savedInstanceState.getBoolean(KEY_HAS_POPUP_RATE, false);
        homeButtonShown = savedInstanceState.getBoolean(KEY_ENABLED_SHOW_BTN_HOME, false);
        savedImagePaths = savedInstanceState.getStringArrayList(KEY_SAVED_IMAGE_PATHS);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.log("BatchResultActivity", StringHelper.newBuilder("onResume pid=").append(android.os.Process.myPid()).toString());
        // Clears the preview state set when preview was opened from onClick.
        FeatureFlags.previewActivity = null;
        FeatureFlags.isPreviewing = false;
        // Reloads on every resume; a no-op until paths exist.
        loadThumbnail(savedImagePaths);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_HAS_POPUP_RATE, hasPopupRate);
        outState.putBoolean(KEY_ENABLED_SHOW_BTN_HOME, homeButtonShown);
        outState.putStringArrayList(KEY_SAVED_IMAGE_PATHS, savedImagePaths);
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onPathsChanged(int result, ArrayList<String> paths) {
        savedImagePaths = paths;
        Logger2.logValue("processPhotoSaveResult result=", result, "BatchResultActivity");
        // The completion text and the home button are set for both success and failure.
        mSaveCompleteTV.setText(R.string.pk);
        UiUtils.setViewVisible(mBtnHome, true);
        if (result == 0) {
            Logger2.log("BatchResultActivity", "dstSavedPath=" + paths);
            AppPreferences.setSavedCount(AppPreferences.getSavedCount() + 1);
            // The full-screen result is shown at most once per page, and not while popups are
            // blocked.
            if (!hasPopupRate && !mPopupBlocked) {
                ((ImageResultPresenter) mPresenter).showResultFullScreen(false, this);
                hasPopupRate = true;
            }
            if (savedImagePaths != null && savedImagePaths.size() > 0) {
                loadThumbnail(savedImagePaths);
                String saveSuccess = getString(R.string.pn);
                // The last character of the success string is dropped and the count appended; with
                // "Saved!" and 3 paths this gives "Saved (3) !".
                mSaveText.setText(saveSuccess.substring(0, saveSuccess.length() - 1) + " (" + savedImagePaths.size() + ") !");
                UiUtils.applyAvenirHeavy(this, mSaveText);
            }
            UiUtils.setViewVisible(mPreviewLayout, true);
            UiUtils.setViewVisible(mSaveHintLayout, false);
            UiUtils.setViewVisible(mTvInstagram, true);
            UiUtils.setViewVisible(mBtnInstagram, true);
            Logger2.log("TesterLog-Save", "图片保存成功");
        } else {
            // For 261 and for unknown codes the raw result goes to the dialog as its code. For 256
            // and 257 code is reused to hold the message resource id, and result is passed as the
            // code.
            int code = result;
            if (result == 261) {
                Logger2.log("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片发生OOM");
                FragmentUtils.showErrorInfoCodeFragment(this, getString(R.string.mc), code, null);
            } else if (result == 256) {
                Logger2.log("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片SD卡没有挂载");
                code = R.string.pp;
                FragmentUtils.showErrorFragment(this, getString(code), result);
            } else if (result == 257) {
                Logger2.log("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片SD卡没有充分空间");
                code = R.string.pr;
                FragmentUtils.showErrorFragment(this, getString(code), result);
            } else {
                Logger2.log("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片失败！");
                FragmentUtils.showErrorInfoCodeFragment(this, getString(R.string.pl), code, null);
            }
        }
    }

    @Override
    public void onProgress(int done, int percent) {
        mSaveProgressBar.setProgress(percent);
        mSaveCompleteTV.setText(percent + "%");
    }

    @Override
    public void showHomeButton() {
        // Recorded so that onSaveInstanceState keeps it; the view is touched only if its
        // visibility differs.
        homeButtonShown = true;
        UiUtils.setVisibilityIfChanged(mBtnHome, View.VISIBLE);
    }

    /**
     * True only for a non-null list with at least one path.
     */
    public boolean hasSavedImages() {
        return savedImagePaths != null && savedImagePaths.size() > 0;
    }
}
