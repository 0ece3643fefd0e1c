/*
 * Shows a multi-select photo gallery below the editing canvas and turns each pick into loading or
 * replacing images in the current collage, template, poster or free layout. Gallery callbacks
 * (onImageClicked, onImagesSelected, onSingleImageSelected) lead into processSelectedImages or
 * replaceImage, and both hand the work to ImageGalleryPresenter. External pickers and the camera
 * report back through onActivityResult, which handles the result off the main thread and delivers
 * it to the presenter on the main thread. cameraImageUri is set by startCamera, read and cleared
 * by onActivityResult, and kept across recreation through the saved-state bundle. onViewCreated
 * sets up both the gallery and the canvas, and onDestroy undoes that setup.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.baseutils.widget.AnimCircleView;
import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.BaseActivity;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ImageEditHelpActivity;
import com.jalralin.collagemaker.activity.gallery.ui.GalleryMultiSelectGroupView;
import com.jalralin.collagemaker.activity.widget.EditLayoutView;
import com.jalralin.collagemaker.activity.widget.EditToolsMenuLayout;
import com.jalralin.collagemaker.appdata.FileProvider;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

import photogridmaker.photocollage.photogrid.R;

import unnamed.ActionRunnable2;
import unnamed.ActivityResultHandler;
import unnamed.Analytics;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.ApplyEvent;
import unnamed.BaseGalleryGroupView;
import unnamed.BaseItem;
import unnamed.BaseImagePresenter;
import unnamed.BitmapUtils;
import unnamed.BundleUtils;
import unnamed.CloudStoreManager;
import unnamed.DensityUtils;
import unnamed.DispatchRunnable;
import unnamed.InstanceStateUtils;
import unnamed.ErrorHandler;
import unnamed.FeatureFlags;
import unnamed.FileUtils;
import unnamed.FilterEditorState;
import unnamed.FilterItem;
import unnamed.FilterNameUtils;
import unnamed.FragmentStackUtils;
import unnamed.FragmentUtils;
import unnamed.FreeBorderItem;
import unnamed.FreeItemLoader;
import unnamed.FreeItemLoader2;
import unnamed.GalleryAdapter;
import unnamed.GalleryModes;
import unnamed.GalleryView;
import unnamed.GraphicItemManager;
import unnamed.GridContainerItem;
import unnamed.GridImageItem;
import unnamed.ImageGalleryPresenter;
import unnamed.ImageSelectListener;
import unnamed.ImageSource;
import unnamed.ItemUtils;
import unnamed.LayoutCatalog;
import unnamed.LayoutDataBean;
import unnamed.LoadTask;
import unnamed.Logger2;
import unnamed.ModelHolder;
import unnamed.PackageInfo2;
import unnamed.PageConfig;
import unnamed.PhotoManager;
import unnamed.RecentFolders;
import unnamed.RemoteResource;
import unnamed.ReplaceConsumer;
import unnamed.ReplaceTemplateTask;
import unnamed.GalleryResultConsumer;
import unnamed.SaveUtil;
import unnamed.Tracker;
import unnamed.UiHandlerHolder;
import unnamed.UiUtils;
import unnamed.pw1;
import unnamed.uj0;
import unnamed.RunOnUiThreadTask;
import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Serves as the gallery view for its presenter, as the listener for image choices made in
 * mGalleryGroupView, and as the load callback that hides and shows the canvas views while photos
 * are loading.
 */
public class ImageGalleryFragment extends BaseImageAttachFragment implements GalleryView, ImageSelectListener, PhotoManager.LoadCallback {
    /**
     * Visible only while canApply() is true, so a layout with an empty slot cannot be applied.
     */
    @BindView(R.id.ey)
    public AppCompatImageView mBtnApply;

    /**
     * Visible only when the fragment was opened from a layout or the gallery mode is 6.
     */
    @BindView(R.id.f8)
    public AppCompatImageView mBtnCancel;

    /**
     * Shows the name of the current folder, set in onSelectedFolderChanged.
     */
    @BindView(R.id.z6)
    public TextView mBtnSelectedFolder;
    /**
     * A hint circle that refreshGallery shows only the first time applying becomes possible.
     */
    @BindView(R.id.is)
    public AnimCircleView mCircleView;
    @BindView(R.id.ol)
    public GalleryMultiSelectGroupView mGalleryGroupView;
    /** mGalleryGroupView, still at hand after the fields are unbound (onDestroy, onDetach). */
    private GalleryMultiSelectGroupView galleryGroupView;
    @BindView(R.id.a42)
    public AppCompatImageView mSignMoreLessView;
    /**
     * True only when the arguments carry a nonzero layout id and hasLayoutData() holds. It is
     * restored from the bundle in onViewStateRestored.
     */
    public boolean isLayoutActivity;
    /**
     * Set in onViewCreated. When true, processSelectedImages replaces the selected grid item
     * instead of loading a new set.
     */
    public boolean isReplacingItem;
    /**
     * A snapshot of whether the canvas held a single item when the view was created. It is cleared
     * once a second image is added.
     */
    public boolean isSingleSelect;
    public int layoutId;
    public String templateName;
    /**
     * Set by startCamera and consumed and nulled by onActivityResult. It is saved under
     * "IMAGE_PATH_FROM_CAMERA", with an empty string when null.
     */
    public Uri cameraImageUri;

    /**
     * The template's page config in template mode. Its imageCount caps how many images can be
     * selected and feeds the multi-select check for external pickers.
     */
    public PageConfig frameBean;
    /**
     * Zero, used both as the "no layout" id and as a reset count.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Swaps between two drawables. The null check covers calls that arrive while the view fields
     * are unbound.
     */
    @Override
    public void setSignMoreLessIcon(boolean show) {
        int iconResId = show ? R.drawable.lh : R.drawable.lf;
        if (mSignMoreLessView != null) {
            mSignMoreLessView.setImageResource(iconResId);
        }
    }

    /**
     * Three pseudo folders open an external picker through startActivityForResult, and any other
     * folder only updates the folder label.
     */
    @Override
    public void onSelectedFolderChanged(String folder) {
        // Returns early on an empty folder name or once the views are unbound, because every
        // branch below reads mGalleryGroupView.
        if (TextUtils.isEmpty(folder) || mGalleryGroupView == null) {
            return;
        }
        // bit 2 of the gallery mode marks multi-select
        boolean allowMultiSelect = FeatureFlags.isTemplateMode()
                ? frameBean != null && frameBean.imageCount > 1 && (getGalleryMode() & 2) == 2 : (getGalleryMode() & 2) == 2;
        // 25 is the default selection cap. The "/Google Drive" and "/Other" branches lower it to
        // 10 in limited mode, while the "/Google Photos" branch always uses 25.
        int maxCount = 25;
        // Needs the photos app (package com.google.android.apps.photos) to be installed. It then
        // fires PICK aimed straight at that app's activity with request code 11. When the app is
        // missing or the fragment is detached, it only logs.
        if (folder.equalsIgnoreCase("/Google Photos")) {
            ImageGalleryPresenter presenter = (ImageGalleryPresenter) this.presenter;
            int selectedSize = mGalleryGroupView.getSelectedSize();
            String message;
            if (!isAdded()) {
                message = "openGooglePhotos failed: activity = null";
            } else {
                Analytics.logEvent(presenter.mContext, "Click_Selector", "openGooglePhotos:Fragment");
                if (DensityUtils.isAppInstalled(presenter.mContext, "com.google.android.apps.photos")) {
                    // The cap check is skipped when the presenter ignores limits. For example, 25
                    // already selected without mIgnoreLimit shows the limit toast and opens
                    // nothing.
                    if (!presenter.mIgnoreLimit && selectedSize >= 25) {
                        AppUtils.showToast(requireContext().getString(R.string.cb, String.valueOf(25)), 0);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.PICK");
                    // Multiple picks are allowed only when at least two slots remain. For example,
                    // 23 selected leaves 2 slots and allows multiple, while 24 selected leaves 1
                    // and forces a single pick.
                    if (allowMultiSelect && 25 - selectedSize > 1) {
                        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                    } else {
                        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                    }
                    intent.setType("image/*");
                    // Walks the resolved activities to pin the intent's component to the photos
                    // app, so no chooser appears.
                    List<ResolveInfo> list = presenter.mContext.getPackageManager().queryIntentActivities(intent, 0);
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) != null) {
                            String packageName = list.get(i).activityInfo.packageName;
                            if ("com.google.android.apps.photos".equals(packageName)) {
                                intent.setComponent(new ComponentName(packageName, list.get(i).activityInfo.name));
                                startActivityForResult(intent, 11, null);
                                return;
                            }
                        }
                    }
                    // Installed but no matching resolver: returns without logging or toasting.
                    return;
                }
                message = "Google Photos not installed!";
            }
            Logger2.log("ImageGalleryPresenter", message);

        } else if (folder.equalsIgnoreCase("/Google Drive")) {
            // Same flow with GET_CONTENT, the com.google.android.apps.docs package and request
            // code 12. For example, in limited mode with 9 selected, 10 - 9 = 1, so only a single
            // pick is allowed.
            ImageGalleryPresenter presenter = (ImageGalleryPresenter) this.presenter;
            int selectedSize = mGalleryGroupView.getSelectedSize();
            String message;
            if (!isAdded()) {
                message = "openGooglePhotos failed: fragment == null || !fragment.isAdded()";
            } else {
                Analytics.logEvent(presenter.mContext, "Click_Selector", "openGoogleDrive");
                if (DensityUtils.isAppInstalled(presenter.mContext, "com.google.android.apps.docs")) {
                    if (FeatureFlags.isLimitedMode()) {
                        maxCount = 10;
                    }
                    if (selectedSize >= maxCount) {
                        AppUtils.showToast(requireContext().getString(R.string.cb, String.valueOf(maxCount)), 0);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.GET_CONTENT");
                    if (allowMultiSelect && maxCount - selectedSize > 1) {
                        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                    } else {
                        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                    }
                    intent.setType("image/*");
                    List<ResolveInfo> list = presenter.mContext.getPackageManager().queryIntentActivities(intent, 0);
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) != null) {
                            String packageName = list.get(i).activityInfo.packageName;
                            Logger2.log("ImageGalleryPresenter", "packageName = " + packageName);
                            if ("com.google.android.apps.docs".equals(packageName)) {
                                intent.setComponent(new ComponentName(packageName, list.get(i).activityInfo.name));
                                startActivityForResult(intent, 12, null);
                                return;
                            }
                        }
                    }
                    return;
                }
                message = "Google Drive not installed!";
            }
            Logger2.log("ImageGalleryPresenter", message);

        } else if (folder.equalsIgnoreCase("/Other")) {
            // Opens a system chooser over any PICK handler with request code 10. No app has to be
            // installed, and mIgnoreLimit is not consulted.
            ImageGalleryPresenter presenter = (ImageGalleryPresenter) this.presenter;
            int selectedSize = mGalleryGroupView.getSelectedSize();
            if (!isAdded()) {
                Logger2.log("ImageGalleryPresenter", "openOtherSAFPhotos failed: fragment == null || !fragment.isAdded()");
            } else {
                Analytics.logEvent(presenter.mContext, "Click_Selector", "openOtherPhotos");
                if (FeatureFlags.isLimitedMode()) {
                    maxCount = 10;
                }
                if (selectedSize >= maxCount) {
                    AppUtils.showToast(requireContext().getString(R.string.cb, String.valueOf(maxCount)), 0);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.PICK");
                    if (allowMultiSelect && maxCount - selectedSize > 1) {
                        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                    } else {
                        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                    }
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, " "), 10, null);
                }
            }

        } else {
            // An ordinary folder only updates the label. "Recent" is shown with a localized string
            // instead of its raw name.
            String folderName = FilterNameUtils.getFolderName(folder);
            mBtnSelectedFolder.setText(folderName);
            if (folderName.equalsIgnoreCase("Recent")) {
                mBtnSelectedFolder.setText(R.string.o6);
            }
        }

    }

    /**
     * Intentionally empty.
     */
    @Override
    public void onSelectedSizeChanged(int size) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.d9;
    }

    /**
     * Handles results for the camera (4), other pickers (10), the photos app (11) and the drive
     * app (12), and clears cameraImageUri at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ImageGalleryPresenter presenter = (ImageGalleryPresenter) this.presenter;
        AppCompatActivity activity = this.activity;
        Uri cameraUri = this.cameraImageUri;
        Logger2.log("ImageGalleryPresenter", "processActivityResult start");
        Tracker.log("ImageSelector:onActivityResult:" + requestCode + ", resultCode=" + resultCode + ", Intent=" + intent + ", uri=" + cameraUri);
        String message;
        if (activity == null) {
            message = "processActivityResult failed: activity == null";
            Logger2.log("ImageGalleryPresenter", message);
        } else if (resultCode == -1) {
            // A camera capture writes to the output uri and may return a null intent, so a null
            // intent counts as a failure only for the picker codes. In that case the file behind
            // cameraUri is deleted and a toast is shown.
            if (intent == null && requestCode != 4) {
                FileUtils.deleteFile(FilterNameUtils.getPathFromUri(cameraUri));
                AppUtils.showToast(activity.getString(R.string.mf), 0);
            } else {
                // The same reference is passed to both the ActivityResultHandler, which runs on
                // the pw1.b scheduler, and the GalleryResultConsumer, which runs on the main
                // thread.
                AtomicReference reference = new AtomicReference<>();
                ActivityResultHandler resultHandler = new ActivityResultHandler(presenter, requestCode, reference, activity, cameraUri, intent);
                Observable.create(resultHandler).subscribeOn(pw1.b).observeOn(AndroidSchedulers.mainThread()).subscribe(new GalleryResultConsumer(presenter, reference), uj0.d, uj0.b, uj0.c);
            }
        } else {
            // On cancel or failure, any file created for the camera is removed.
            FileUtils.deleteFile(FilterNameUtils.getPathFromUri(cameraUri));
            message = "processActivityResult failed: resultCode != Activity.RESULT_OK";
            Logger2.log("ImageGalleryPresenter", message);
        }
        // Cleared on every path, so a later result cannot reuse an old camera uri.
        cameraImageUri = null;
    }

    /**
     * Folder switching is off when editing a single sub-item.
     */
    @Override
    public boolean canSwitchFolder() {
        return !isSingleSubEdit();
    }

    /**
     * In template mode, recovers the template name, first from ImageEditActivity.mAutoShowName and
     * then from saved state. It then looks up the page config by id and falls back to the JSON
     * saved in onSaveInstanceState. A parse failure leaves frameBean null, and onViewCreated then
     * records an exception and sets no cap.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (FeatureFlags.isTemplateMode()) {
            templateName = ((ImageEditActivity) activity).mAutoShowName;
            if (templateName == null && savedInstanceState != null) {
                templateName = savedInstanceState.getString("mTemplateName");
            }

            frameBean = CloudStoreManager.getInstance().findTemplateById(templateName);
            if (frameBean == null && savedInstanceState != null) {
                String frameBeanJson = savedInstanceState.getString("mFrameBean");
                PageConfig pageBean = null;
                if (frameBeanJson != null) {
                    try {
                        pageBean = PageConfig.parse(new JSONObject(frameBeanJson));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                frameBean = pageBean;
            }
        }
    }

    /**
     * In single sub-edit inside ImageEditActivity, the choice is posted on the EventBus and the
     * fragment is switched. Otherwise the selected item's image is replaced.
     */
    @Override
    public void onSingleImageSelected(ImageSource source) {
        if (isSingleSubEdit() && isImageEditActivityAttached()) {
            EventBus.getDefault().post(new ModelHolder(source));
            switchFragment(ImageGalleryFragment.class);
        } else {
            replaceImage(source);
        }
    }

    @Override
    public void onImagesSelected(ArrayList<ImageSource> list) {
        // In single sub-edit only the first image is used. The size check stops get(0) from
        // running on an empty list.
        if (isSingleSubEdit() && isImageEditActivityAttached() && list.size() >= 1) {
            EventBus.getDefault().post(new ModelHolder(list.get(0)));
            switchFragment(ImageGalleryFragment.class);
            return;
        }

        // The selection list returned here is changed in place and then pushed back through
        // setSelectedUris.
        ArrayList<ImageSource> arrayList = mGalleryGroupView.getSelectedInfos();
        // Each incoming occurrence bumps at most one already-selected entry, because the copy
        // loses that occurrence. For example, selected [A, A] and incoming [A]: the first A
        // becomes count+1, the copy empties, and the second A is left unchanged.
        if (GalleryModes.isMultiSelectMode(getGalleryMode())) {
            ArrayList<ImageSource> copyList = new ArrayList<>(list);
            for (ImageSource selected : arrayList) {
                if (copyList.contains(selected)) {
                    selected.setSelectCount(selected.selectCount + 1);
                    copyList.remove(selected);
                }
            }

            // The full incoming list is appended, not the reduced copy, so duplicates appear in
            // the selection.
            arrayList.addAll(list);
            mGalleryGroupView.setSelectedUris(arrayList);
            // Templates and posters replace their slots with ReplaceTemplateTask on a background
            // scheduler while progress is shown. Other modes rebuild the layout from the whole
            // selection.
            if (FeatureFlags.isTemplateMode() || FeatureFlags.isPosterMode()) {
                ImageGalleryPresenter presenter = (ImageGalleryPresenter) this.presenter;
                if (presenter.sceneModel == null) {
                    Logger2.log("ImageGalleryPresenter", "processReplaceItem failed: mGridContainerItem == null");
                } else {
                    Logger2.log("ImageGalleryPresenter", "processReplaceItem4Template start---");
                    presenter.mView.updateEditLayout();
                    presenter.mView.showProgressView(1);
                    ReplaceTemplateTask task = new ReplaceTemplateTask(presenter, list);
                    Observable.create(task).subscribeOn(pw1.b).observeOn(AndroidSchedulers.mainThread()).subscribe(new ReplaceConsumer(presenter), new ErrorHandler(presenter), uj0.b, uj0.c);
                }
            } else {
                processSelectedImages(mGalleryGroupView.getSelectedInfos(), list.get(0));
            }
        }
        // In add mode, a first image that is not selected after the update marks the add as
        // incomplete on the presenter.
        if (GalleryModes.isAddMode(getGalleryMode())) {
            if (!mGalleryGroupView.isSelected(list.get(0))) {
                ((ImageGalleryPresenter) presenter).setAddCompleted(false);
            }
        }
    }

    /**
     * Launches the camera with request code 4 unless 25 images are already selected and limits
     * apply. The resulting uri is stored in cameraImageUri for onActivityResult.
     */
    @Override
    public void startCamera(int limitCount) {
        ImageGalleryPresenter presenter = (ImageGalleryPresenter) this.presenter;
        int selectedSize = mGalleryGroupView.getSelectedSize();
        Uri tempUri = null;
        if (getActivity() == null) {
            Logger2.log("ImageGalleryPresenter", "processStartUpCamera failed: fragment == null || fragment.getActivity() == null");
        } else if (getActivity() instanceof AppCompatActivity) {
            Activity activityParam = (BaseActivity) getActivity();
            if (presenter.mIgnoreLimit || selectedSize < 25) {
                if (getActivity() == null) {
                    Logger2.log("CameraUtils", "takePhoto failed, fragment == null || fragment.getActivity() == null");
                } else {
                    Tracker.log("CameraUtils:takePhoto-Fragment");
                    Activity activity = getActivity();
                    Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // Does nothing when no activity can take IMAGE_CAPTURE.
                    if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
                        try {
                            Uri imageUri = null;
                            // On Android 11 and above, the capture target comes from SaveUtil, and
                            // the same uri is kept for later cleanup.
                            if (AppUtils.isAndroid11OrAbove()) {
                                imageUri = SaveUtil.createCameraImageUri(activity);
                                tempUri = imageUri;
                            } else {
                                File photoFile = AppUtils.createCameraTempFile(".jpg");
                                // Above API 23 the temp file is shared through a FileProvider
                                // content uri, and at 23 or below through a raw file uri. In both
                                // cases tempUri keeps the file uri so the file can be deleted
                                // later.
                                if (Build.VERSION.SDK_INT > 23) {
                                    imageUri = FileProvider.getUriForFile(activity, AppUtils.getAppPackageName() + ".fileprovider", photoFile);
                                } else {
                                    imageUri = Uri.fromFile(photoFile);
                                }
                                tempUri = Uri.fromFile(photoFile);
                            }
                            // Nothing is launched without a target uri.
                            if (null != imageUri) {
                                cameraIntent.putExtra("output", imageUri);
                                cameraIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                cameraIntent.putExtra("android.intent.extra.videoQuality", 1);
                                startActivityForResult(cameraIntent, 4, null);
                            }
                        } catch (Exception e) {
                            Logger2.logError("CameraUtils", "take photo create file failed!", e);
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                AppUtils.showToast(activityParam.getString(R.string.cb, String.valueOf(25)), 0);
            }
        } else {
            Logger2.log("ImageGalleryPresenter", "processStartUpCamera failed: activity not a AppCompatActivity instance");
        }
        // Assigned on every path. It stays null when no target uri was created, including the
        // limit-toast and error paths.
        cameraImageUri = tempUri;
    }

    @Override
    public void onDestroy() {
        // Kept for here and onDetach: super.onDestroy unbinds the view fields.
        galleryGroupView = mGalleryGroupView;
        // After super.onDestroy the view fields are unbound, so the saved galleryGroupView is used
        // below.
        super.onDestroy();
        // In the free layout, hides the gallery panel, clears this fragment and re-centres view
        // R.id.wd. Gravity 17 is Gravity.CENTER.
        if (activity instanceof ImageFreeActivity) {
            ImageFreeActivity freeActivity = (ImageFreeActivity) activity;
            UiUtils.setViewVisible(freeActivity.mLayoutGallery, false);
            FragmentUtils.clearFragment(freeActivity, ImageGalleryFragment.class);
            View view = freeActivity.findViewById(R.id.wd);
            if (null != view) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                params.gravity = 17;
                view.setLayoutParams(params);
            }
        }
        // Template mode refreshes the tools menu's new-item marks.
        if (FeatureFlags.isTemplateMode() && mGridContainerItem != null) {
            mToolsMenuLayout.updateNewMarkState();
        }
        galleryGroupView.release();
        // Gives the canvas back its full weight. This returns early once the view fields are
        // unbound.
        setLayoutVisible(false);

        ItemView itemView = getItemView();
        if (itemView != null) {
            // Releases the selection lock that onViewCreated sets outside template mode.
            itemView.setLockSelection(false);
        }
        GraphicItemManager.getInstance().resetSelection();
        galleryGroupView.setOnSelectedImageChangedListener(null);
    }

    /**
     * The presenter's add flag comes from the gallery mode's add bit.
     */
    @Override
    public BaseImagePresenter createPresenter() {
        return new ImageGalleryPresenter(GalleryModes.isAddMode(getGalleryMode()));
    }

    /**
     * Shows the canvas views hidden in onPrepareProgress again, drops the progress indicator and
     * redraws.
     */
    @Override
    public void onLoadComplete(boolean cancelled) {
        UiUtils.setVisibilityIfChanged(mItemView, View.VISIBLE);
        UiUtils.setVisibilityIfChanged(mBackgroundView, View.VISIBLE);
        UiUtils.setVisibilityIfChanged(mDoodleView, View.VISIBLE);

        hideProgressView();
        requestRender();
    }

    @Override
    public boolean isDisplaySizeChangeEnabled() {
        return !isSingleSubEdit();
    }

    /**
     * In ImageEditActivity the tools menu follows the layout state, and item freezing is always
     * lifted.
     */
    @Override
    public void onLayoutUpdate(boolean hasShow) {
        if (isImageEditActivityAttached()) {
            EditToolsMenuLayout toolsMenuLayout = this.mToolsMenuLayout;
            if (toolsMenuLayout != null) {
                toolsMenuLayout.switchMenuMode(hasShow);
            }
        }
        setItemFreezed(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        mGalleryGroupView.start();
    }

    /**
     * Animations are off while the cutout-background fragment is shown.
     */
    @Override
    public boolean isAnimationEnabled() {
        return !FragmentStackUtils.isFragmentShown(activity, ImageCutoutBgFragment.class);
    }

    /**
     * Posts the progress to the UI thread, so the view is updated there whatever thread reports
     * it.
     */
    @Override
    public void onProgress(int progress) {
        activity.runOnUiThread(new RunOnUiThreadTask(this, progress));
    }

    @Override
    public boolean supportsCurveText() {
        return !isSingleSubEdit();
    }

    @Override
    public void onResume() {
        super.onResume();
        mGalleryGroupView.refresh();
    }

    @Override
    public boolean supportsBorder() {
        return !isSingleSubEdit();
    }

    /**
     * Keys written here are read back in onCreate ("mTemplateName", "mFrameBean") and in
     * onViewStateRestored. The "isLayoutAcitvity" key is spelled the same in both places and must
     * change in both.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            if (templateName != null) {
                savedInstanceState.putString("mTemplateName", templateName);
            }
            RemoteResource resource = frameBean;
            if (resource != null) {
                savedInstanceState.putString("mFrameBean", resource.jsonText);
            }
            // Also saves the global mode.
            savedInstanceState.putBoolean("mIsSingle", isSingleSelect);
            savedInstanceState.putBoolean("isLayoutAcitvity", isLayoutActivity);
            savedInstanceState.putInt("layoutId", layoutId);
            savedInstanceState.putInt("mode", FeatureFlags.globalMode);
        }

        // An empty string stands for "no pending camera capture".
        String uriPath = cameraImageUri != null ? cameraImageUri.toString() : "";
        savedInstanceState.putString("IMAGE_PATH_FROM_CAMERA", uriPath);
    }

    /**
     * The doodle layer is visible by default only in single sub-edit.
     */
    @Override
    public boolean isDoodleVisibleByDefault() {
        return isSingleSubEdit();
    }

    /**
     * Uses the view kept in onDestroy, because the bound field is gone by now.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        galleryGroupView.detach();
    }

    @Override
    public boolean supportsCurveTextLayout() {
        return !isSingleSubEdit();
    }

    /**
     * Hides the canvas views while count images load. The tools menu is selected only for exactly
     * one image and hidden from 25 images up. For example, 25 gives 25 < 25, which is false, so
     * the menu is hidden.
     */
    @Override
    public void onPrepareProgress(int count) {
        UiUtils.setVisibilityIfChanged(mItemView, View.GONE);
        UiUtils.setVisibilityIfChanged(mBackgroundView, View.GONE);
        UiUtils.setVisibilityIfChanged(mDoodleView, View.GONE);
        updateEditLayout();

        setToolsMenuSelected(count == 1);
        setToolsMenuVisible(count < 25);
    }

    /**
     * In the free layout, returns the selected free item's position in the item manager's list, or
     * -1 when no free border item is selected. Other layouts ask ItemUtils.
     */
    @Override
    public int getCurrentItemIndex() {
        int index = -1;
        if (activity instanceof ImageFreeActivity) {
            BaseItem selectedItem = ItemUtils.getSelectedItem();
            if (selectedItem instanceof FreeBorderItem) {
                index = GraphicItemManager.getInstance().freeItems.indexOf((FreeBorderItem) selectedItem);
            }
            return index;
        } else {
            return ItemUtils.getSelectedImageIndex();
        }
    }

    /**
     * First stores the matching grid item's lastClipColor in the container's pendingIndex. In a
     * layout activity it then clears the slot showing source by replacing it with the placeholder
     * drawable. Elsewhere it rebuilds the layout from sources.
     */
    @Override
    public void replaceSelectedItem(ArrayList<ImageSource> sources, ImageSource source) {
        GridContainerItem gridContainerItem = mGridContainerItem;
        Iterator<GridImageItem> it = gridContainerItem.gridItems.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            GridImageItem imageItem = it.next();
            if (source.equals(imageItem.primarySource)) {
                gridContainerItem.pendingIndex = imageItem.lastClipColor;
                break;
            }
        }
        if (isLayoutActivity) {
            String drawablePicPath = DensityUtils.getDrawablePath(appContext, R.drawable.no);

            ImageGalleryPresenter galleryPresenter = (ImageGalleryPresenter) presenter;
            // Built from the placeholder drawable's path. canApply detects an empty slot by this
            // same path.
            ImageSource placeholderSource = new ImageSource(Uri.parse(drawablePicPath), drawablePicPath, DEFAULT_VALUE);
            if (source == null) return;

            GridImageItem originItem = ItemUtils.getSelectedImageItem();
            // When the selected item doesn't show source, the last item that does, searching from
            // the end, is selected instead. For example, with items [X, S, S] and X selected,
            // index 2 is chosen.
            if (!TextUtils.equals(originItem.primarySource.path, source.path)) {
                for (int i = ItemUtils.getImageItems().size() - 1; i >= 0; --i) {
                    GridImageItem imageItem2 = ItemUtils.getImageItem(i);
                    if (TextUtils.equals(imageItem2.primarySource.path, source.path)) {
                        originItem = imageItem2;
                        ItemUtils.setSelectedItem(imageItem2);
                        break;
                    }
                }
            }
            galleryPresenter.mImageReplacer.processReplaceItem(originItem, placeholderSource);
        }else {
            processSelectedImages(sources, source);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Reads the layout id from the arguments before the base setup runs. isLayoutActivity
        // needs both a nonzero id and layout data.
        if (getArguments() != null) {
            getArguments().getBoolean("IsCutout");
            layoutId = getArguments().getInt("Key.Gallery.Layout.Activity", DEFAULT_VALUE);
            isLayoutActivity = hasLayoutData() && layoutId != DEFAULT_VALUE;
        }
        super.onViewCreated(view, savedInstanceState);

        // For layouts, templates and posters, isReplacingItem becomes true only when the
        // container's selected item is not marked selected and ensureSingleSelection(null) returns
        // true. Otherwise that item is marked selected. The container then becomes the selected
        // item.
        if (mGridContainerItem != null && (isLayoutActivity || FeatureFlags.isTemplateMode() || FeatureFlags.isPosterMode())) {

            BaseItem selectedItem = mGridContainerItem.getSelectedItem();
            isReplacingItem = !selectedItem.selected && mGridContainerItem.ensureSingleSelection(null);
            if (!isReplacingItem) {
                selectedItem.selected = true;
            }
            ItemUtils.setSelectedItem(mGridContainerItem);

            requestRender();
        }
        // Outside template mode, the canvas selection is locked while the gallery is open and
        // unlocked in onDestroy.
        if (!FeatureFlags.isTemplateMode()) {
            ItemView itemView = getItemView();
            if (itemView != null) {
                itemView.setLockSelection(true);
            }
        }
        if (isEditActivity()) {
            UiUtils.setViewVisible(activity.findViewById(R.id.k7), false);
        }
        // Captured here and checked in processSelectedImages to detect the step from one image to
        // two.
        isSingleSelect = ItemUtils.isSingleItem();

        UiUtils.applyRobotoMedium(appContext, mBtnSelectedFolder);
        mGalleryGroupView.setFoldersListBottomMargin(0);
        mGalleryGroupView.setOnSelectedImageChangedListener(this);
        mGalleryGroupView.setIsFragment(true);
        mGalleryGroupView.setIsLayoutActivityEnter(isLayoutActivity);
        mGalleryGroupView.setGalleryMode(getGalleryMode());
        // The gallery's multi-select needs the mode's multi-select flag and must not be in single
        // sub-edit.
        mGalleryGroupView.setEnableMultiSelect(GalleryModes.isMultiSelectMode(getGalleryMode()) && !isSingleSubEdit());

        // Clears any drag left over on the edit layout.
        EditLayoutView editLayoutView = mEditLayoutView;
        if (editLayoutView != null) {
            editLayoutView.mDragItem = null;
            editLayoutView.mTargetItem = null;
            editLayoutView.mDragView = null;
        }

        // In template mode the cap is the template's image count, and a missing page config is
        // only recorded. Other modes cap at 25.
        if (FeatureFlags.isTemplateMode()) {
            if (frameBean != null) {
                mGalleryGroupView.setMaxCount(frameBean.imageCount);
            } else {
                AppUtils.recordException2(new IllegalStateException("mFrameBean == null"));
            }
        } else
            mGalleryGroupView.setMaxCount(25);

        // The free layout gives the gallery a fixed height. Other activities shrink the canvas
        // through setLayoutVisible.
        if (activity instanceof ImageFreeActivity) {
            mGalleryGroupView.getLayoutParams().height = getGalleryHeight();
        } else {
            setLayoutVisible(true);
        }
        UiHandlerHolder.handler.postDelayed(new DispatchRunnable(this, 1), 100);
        mGalleryGroupView.postDelayed(new ActionRunnable2(this, 1), 200);
        // Mode 6 is the default returned by getGalleryMode.
        boolean isNewGalleryWall = isLayoutActivity || getGalleryMode() == 6;
        UiUtils.setViewVisible(mBtnCancel, isNewGalleryWall);
        UiUtils.setViewVisible(mBtnApply, canApply());
    }

    /**
     * Re-marks as selected the images already on the canvas: free border sources in the free
     * layout, or the container's file paths otherwise. It then restores the camera uri. Values in
     * the bundle override those from the arguments.
     */
    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        if (activity instanceof ImageFreeActivity) {
            mGalleryGroupView.setSelectedUris(ItemUtils.getFreeBorderImageSources());
        } else {
            GridContainerItem gridContainer = this.mGridContainerItem;
            if (gridContainer != null) {
                mGalleryGroupView.setSelectedUris(gridContainer.getFilePaths());
            }
        }

        cameraImageUri = InstanceStateUtils.getCameraUri(bundle);
        if (bundle != null) {
            isSingleSelect = bundle.getBoolean("mIsSingle");
            isLayoutActivity = bundle.getBoolean("isLayoutAcitvity");
            layoutId = bundle.getInt("layoutId");
        }
    }

    /**
     * 50dp for the button bar plus the group view's height. The same sum is subtracted in
     * computeMaxDisplaySize and setLayoutVisible.
     */
    public int getGalleryHeight() {
        int height = DensityUtils.dp2px(appContext, 50.0F) + GalleryMultiSelectGroupView.getGroupViewHeight(appContext);
        return height;
    }

    /**
     * In a layout activity, toggles Apply by canApply and shows the hint circle only while
     * "isFirstFinishSelectPhoto" is still true, writing it false once shown. It then resyncs the
     * gallery's mode and selection from the grid container.
     */
    @Override
    public void refreshGallery() {
        if (isLayoutActivity) {
            boolean canApply = canApply();
            UiUtils.setViewVisible(mBtnApply, canApply);
            if (AppPreferences.getKv().getBoolean("isFirstFinishSelectPhoto", true) && canApply) {
                ImageView circleView = this.mCircleView;
                UiUtils.setViewVisible(circleView, true);
                if (circleView != null) {
                    circleView.postDelayed(new ActionRunnable2(circleView, 2), 200L);
                }
                AppPreferences.getKv().edit().putBoolean("isFirstFinishSelectPhoto", false);
            } else {
                UiUtils.setViewVisible(mCircleView, false);
            }
        }
        if (mGridContainerItem != null && mGalleryGroupView != null) {
            mGalleryGroupView.setGalleryMode(getGalleryMode());
            mGalleryGroupView.setSelectedUris(mGridContainerItem.getFilePaths());
            mGalleryGroupView.refresh();
        }
    }

    /**
     * False when the arguments are missing or don't set the flag.
     */
    public boolean isSingleSubEdit() {
        Bundle bundle = getArguments();
        return bundle != null && bundle.getBoolean("Key.Is.Single.Sub.Edit", false);
    }

    /**
     * In multi-select mode with fewer than 25 selected, increments the count of the first equal
     * selected entry, appends the source and rebuilds the layout. For example, with [A, B]
     * selected, tapping A gives A count+1 and the list [A, B, A].
     */
    @Override
    public void onImageClicked(ImageSource source) {
        if (mGalleryGroupView == null) {
            return;
        }
        if (isSingleSubEdit() && isImageEditActivityAttached()) {
            EventBus.getDefault().post(new ModelHolder(source));
            switchFragment(ImageGalleryFragment.class);
            return;
        }

        ArrayList<ImageSource> arrayList = mGalleryGroupView.getSelectedInfos();
        // At 25 selected nothing is added, but the tap is still recorded below as clicked and
        // recent.
        if (GalleryModes.isMultiSelectMode(getGalleryMode()) && arrayList.size() < 25) {
            for (ImageSource item : arrayList) {
                if (item.equals(source)) {
                    item.setSelectCount(item.selectCount + 1);
                    break;
                }
            }
            arrayList.add(source);
            mGalleryGroupView.setSelectedUris(arrayList);
            processSelectedImages(mGalleryGroupView.getSelectedInfos(), source);
        }
        if (GalleryModes.isAddMode(getGalleryMode())) {
            if (!mGalleryGroupView.isSelected(source)) {
                ((ImageGalleryPresenter) presenter).setAddCompleted(false);
            }
        }

        // Stores the tapped image and adds its path to the recent list. The preference also
        // switches the remembered folder to "/Recent".
        mGalleryGroupView.mClickedSource = source;
        RecentFolders.add(CollageMakerApplication.getContext(), source.path);
        AppPreferences.getKv().edit().putString("RecentPhotoFolder", "/Recent");
        mGalleryGroupView.refresh();
    }

    /**
     * The canvas gets the full width and the height minus the gallery height. For example, height
     * 2000px with 50dp = 150px and a 600px group view leaves 1250px.
     */
    @Override
    public Rect computeMaxDisplaySize(int width, int height) {
        return new Rect(0, 0, width, height - DensityUtils.dp2px(appContext, 50.0F) - GalleryMultiSelectGroupView.getGroupViewHeight(appContext));
    }

    /**
     * Intentionally empty, so back does nothing from this fragment.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public String getScreenName() {
        return "ImageGalleryFragment";
    }

    /**
     * Both progress methods skip the work when the edit layout view is unbound.
     */
    @Override
    public void showProgressView(int progress) {
        if (mEditLayoutView != null) {
            mEditLayoutView.setProgress(progress);
        }
    }

    @Override
    public void hideProgressView() {
        if (mEditLayoutView != null) {
            UiUtils.setViewVisible(mEditLayoutView.progressContainer, false);
        }
    }
    
    @Override
    public void replaceImage(ImageSource source) {
        // In the free layout, the selected free item's model gets the new source and uri, plus a
        // filter whose matrix rotates by the image's rotation degree around the item's centre. The
        // item is then flagged changed.
        if (activity instanceof ImageFreeActivity) {
            ImageFreeActivity activity = (ImageFreeActivity) this.activity;

            FreeBorderItem freeItem = ItemUtils.getSelectedFreeBorderItem();
            if (freeItem == null) {
                Logger2.log("ImageGalleryFragment", "processReplaceItem4Free failed: freeItem is null");
                return;
            }
            FilterEditorState filterEditorState = freeItem.itemModel;
            filterEditorState.source = source;
            filterEditorState.uri = source.getUri();

            FilterItem filterItem = new FilterItem();
            Matrix matrix = new Matrix();
            matrix.postRotate(
                    BitmapUtils.getRotationDegree(
                            CollageMakerApplication.getContext(),
                            filterEditorState.source.getUri()),
                    freeItem.imageWidth / 2f,
                    freeItem.imageHeight / 2f);
            filterItem.matrix = matrix;
            filterEditorState.filterItem = filterItem;
            filterEditorState.changed = true;
            // Reloading happens only when the activity has an item loader. Otherwise the model is
            // updated but not reloaded.
            if (activity.mItemLoader != null) {
                activity.showLoading();
                activity.mItemView.invalidate();
                FreeItemLoader2 freeItemLoader = activity.mItemLoader;
                // Only the load task sharing the same itemModel object is updated and reloaded,
                // starting at index 0, after which the method returns. If no task matches, message
                // 15 is sent instead.
                for (LoadTask loadTask : freeItemLoader.items) {
                    // Reference equality ties the load task to the same model object. The rotation
                    // is recomputed around the task's own width and height.
                    if (loadTask != null && loadTask.model == freeItem.itemModel) {
                        loadTask.model.source = freeItem.itemModel.source;
                        FilterItem filterItem2 = new FilterItem();
                        Matrix matrix2 = new Matrix();
                        matrix2.postRotate(
                                BitmapUtils.getRotationDegree(CollageMakerApplication.getContext(),
                                        freeItem.itemModel.source.getUri()),
                                loadTask.width / 2f,
                                loadTask.height / 2f);

                        filterItem2.matrix = matrix2;
                        loadTask.model.filterItem = filterItem2;

                        freeItemLoader.listener.invalidate();
                        // One task is pending and none has loaded, for the single reload started
                        // next.
                        freeItemLoader.pendingCount = 1;
                        freeItemLoader.loadedCount = DEFAULT_VALUE;
                        freeItemLoader.executor.execute(new FreeItemLoader(
                                freeItemLoader,
                                loadTask,
                                DEFAULT_VALUE,
                                true));
                        return;
                    }
                }
                freeItemLoader.handler.sendEmptyMessage(15);
            }
        } else {
            ((ImageGalleryPresenter) presenter).processReplaceItem(source);
        }
    }

    /**
     * In a layout activity, may first open the help screen once for a multi-item collage. It then
     * records layoutId for the current item count and posts an ApplyEvent. Every case posts
     * ModelHolder(null) and removes this fragment.
     */
    @OnClick(R.id.ey)
    public void onClickBtnApply(View view) {
        if (isLayoutActivity) {
            // The guide shows only while "isShowedGuideView" is false, AppUtils.sEnabled is set,
            // the app is in collage mode and there is more than one item. The flag is written true
            // right after.
            if (!AppPreferences.getKv().getBoolean("isShowedGuideView", false) && AppUtils.sEnabled && FeatureFlags.isCollageMode() && !ItemUtils.isSingleItem()) {
                Logger2.log("TesterLog-Image Edit", "新用户首次拼图默认打开引导页面");
                if (getActivity() instanceof ImageEditActivity) {
                    ((ImageEditActivity) getActivity()).mShowCollageAfterGuide = true;
                }
                AppPreferences.getKv().edit().putBoolean("isShowedGuideView", true);
                ImageEditHelpActivity.launch((AppCompatActivity) getActivity());
            }

            Context context = appContext;
            int drawableId = ItemUtils.getItemCount();
            // Remembers layoutId for this item count. processSelectedImages reads this value back
            // through getTemplateDrawableId.
            AppPreferences.setTemplateDrawableId(context,drawableId,layoutId);
            EventBus.getDefault().post(new ApplyEvent());
        }

        if (FeatureFlags.isTemplateMode()) {
            // Template mode logs step 4 of editing.
            Analytics.logEditStep(appContext, 4);
        }

        EventBus.getDefault().post(new ModelHolder(null));
        FragmentUtils.removeFragment(activity, ImageGalleryFragment.class);
    }

    /**
     * In a layout activity, cancel finishes the whole activity. Otherwise it closes the gallery
     * the same way Apply does.
     */
    @OnClick(R.id.f8)
    public void onClickBtnCancel(View view) {
        if (isLayoutActivity) {
            getActivity().finish();
            return;
        }
        EventBus.getDefault().post(new ModelHolder(null));
        FragmentUtils.removeFragment(activity, ImageGalleryFragment.class);
    }

    @OnClick(R.id.fa)
    public void onClickBtnFolder(View view) {
        mGalleryGroupView.toggleFolderList();
    }

    /**
     * Always true outside a layout activity. Inside one it is false while any image item still
     * shows the placeholder drawable. For example, three slots with one still the placeholder give
     * false.
     */
    public final boolean canApply() {
        boolean canApply = true;
        if (isLayoutActivity) {
            // the placeholder image still being in the layout means a slot is empty
            String drawablePicPath = DensityUtils.getDrawablePath(appContext, R.drawable.no);
            for (GridImageItem imageItem : ItemUtils.getImageItems()) {
                if (TextUtils.equals(imageItem.primarySource.path, drawablePicPath)) {
                    canApply = false;
                    break;
                }
            }
        }
        return canApply;
    }

    /**
     * Resets the edit layout's dock spring to 0 first, so the canvas settles back before loading.
     * Then it either rebuilds the collage, replaces the selected item, or asks the presenter to
     * replace the item.
     */
    @Override
    public void processSelectedImages(ArrayList<ImageSource> arrayList, ImageSource selectImgSrc) {
        EditLayoutView editLayoutView = this.mEditLayoutView;
        if (editLayoutView != null) {
            editLayoutView.targetTranslation = 0.0f;
            this.mEditLayoutView.dockSpring.setCurrentValue(0.0d);
            this.mEditLayoutView.requestLayout();
        }
        // The collage rebuild runs only outside template, poster and layout-activity flows, and
        // only in ImageEditActivity with a non-empty list.
        if (!FeatureFlags.isTemplateMode() && !isLayoutActivity && !FeatureFlags.isPosterMode()) {

            if (isImageEditActivityAttached() && arrayList != null && arrayList.size() > 0) {
                Logger2.log("TesterLog-Collage", "本次拼图选图，张数：" + arrayList.size());
                // Going from one image to two copies the single-image background settings (id
                // and mode first) into the collage settings once. Types 16 and 32 carry a
                // gradient, 1 a colour and 8 a pattern, so only the matching value is copied.
                if (isSingleSelect && arrayList.size() == 2) {
                    isSingleSelect = false;
                    AppPreferences.setBackgroundId(AppPreferences.getBackgroundId(true), false);
                    int lastDrawableId = AppPreferences.getBackgroundMode(true);
                    AppPreferences.setBackgroundMode(lastDrawableId, false);
                    if (lastDrawableId == 16 || lastDrawableId == 32) {
                        AppPreferences.setPatternGradientPosition(AppPreferences.getPatternGradientPosition(true), false);
                    } else if (lastDrawableId == 1) {
                        AppPreferences.setImageBgColor(AppPreferences.getImageBgColor(true), false);
                    } else if (lastDrawableId == 8) {
                        AppPreferences.setBgPatternUri(AppPreferences.getBgPatternUri(appContext, true), false);
                    }
                }

                // A copy, so the presenter cannot change the stored max display size.
                Rect maxSize = new Rect(mMaxDisplaySize);

                // The layout id remembered for this image count.
                int drawable = AppPreferences.getTemplateDrawableId(appContext, arrayList.size());

                LayoutDataBean layoutDataBean = null;
                PointF[][] points = null;
                // A layout activity takes its layout from the launching intent. Otherwise, when
                // the id has no local config, the cloud layouts are searched for the same tile
                // count and id, and the last match wins. The id is then stored again for this
                // count.
                if (hasLayoutData() && layoutId != DEFAULT_VALUE) {
                    layoutDataBean = getActivity().getIntent().getParcelableExtra("layoutData");
                } else {
                    if (TextUtils.isEmpty(DensityUtils.getLayoutConfig(appContext, drawable))) {
                        List<PackageInfo2> packageList = CloudStoreManager.getInstance().layouts;
                        for (PackageInfo2 packageInfo : packageList) {
                            if (packageInfo.tiles.size() == arrayList.size()) {
                                if (drawable == packageInfo.layoutId) {
                                    LayoutDataBean oneTimeLayout = LayoutDataBean.from(packageInfo);
                                    layoutDataBean = oneTimeLayout;
                                    // Drag adjustment on the canvas is disabled when the layout
                                    // lacks rounded corners.
                                    mItemView.setDisableAdjustDrag(!oneTimeLayout.roundedCorners);
                                }
                            }
                        }
                    }
                    getActivity();
                    AppPreferences.setTemplateDrawableId(getActivity(), arrayList.size(), drawable);
                }

                // Without a bean the built-in points are used. Otherwise the bean's points are
                // cached into the catalog only when they are its own (not a built-in layout, whose
                // points the catalog holds already), and border or drag are disabled as the bean
                // requires.
                if (layoutDataBean == null) {
                    // Built-in points for the id.
                    points = LayoutCatalog.getPoints(drawable);
                } else {
                    points = LayoutDataBean.toPointArrays(layoutDataBean);
                    if (!layoutDataBean.visible) {
                        LayoutCatalog.cachePoints(drawable, points);
                    }
                    if (!layoutDataBean.showRight) {
                        LayoutCatalog.disableSpacing(drawable);
                    }
                    if (!layoutDataBean.roundedCorners) {
                        LayoutCatalog.disableDrag(drawable);
                    }
                }

                // Marks the grid as ready before loading, then loads with the thumbnail loader and
                // clears any graphic selection.
                ItemUtils.setGridReady(true);

                ImageGalleryPresenter galleryPresenter = (ImageGalleryPresenter) presenter;
                ImageEditActivity imageEditActivity = (ImageEditActivity) activity;

                galleryPresenter.loadPhotos(arrayList, maxSize, points, null, true, imageEditActivity.mThumbnailLoader, layoutDataBean);

                GraphicItemManager.getInstance().resetSelection();
            }

        } else if (isReplacingItem) {

            // Single-selects the selected grid item, redrawing only if that changed the selection,
            // then replaces its image with selectImgSrc.
            ImageGalleryPresenter gallPresenter = (ImageGalleryPresenter) presenter;

            GridImageItem selectedItem = ItemUtils.getSelectedImageItem();
            if (!(selectedItem instanceof GridImageItem)) {
                Logger2.log("ImageGalleryPresenter", "processReplaceItem failed: selectedItem not a ImageItem");
            } else {
                if (gallPresenter.sceneModel.ensureSingleSelection(selectedItem)) {
                    gallPresenter.mView.requestRender();
                }
                gallPresenter.mImageReplacer.processReplaceItem(selectedItem, selectImgSrc);
            }
        } else {
            ((ImageGalleryPresenter) presenter).processReplaceItem(selectImgSrc);
        }

        // Pushes the mode back into the gallery after any path.
        if (mGalleryGroupView != null) {
            mGalleryGroupView.setGalleryMode(getGalleryMode());
        }
    }

    /**
     * Defaults to 6 when no arguments exist. 6 & 2 = 2, so the default mode passes the
     * multi-select bit check in onSelectedFolderChanged.
     */
    public final int getGalleryMode() {
        return getArguments() != null ? getArguments().getInt("Key.Gallery.Mode", 6) : 6;
    }

    /**
     * Returns early when either view is unbound. When visible, the canvas gets a fixed height of
     * the screen height minus the gallery height and weight 0. When hidden, it gets height 0,
     * weight 1 and centred gravity, so it fills the space again.
     */
    public void setLayoutVisible(boolean visible) {
        if (mOptionalView == null || mEditLayoutView == null) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mOptionalView.getLayoutParams();
        mEditLayoutView.setCollageFragmentIsShown(visible);
        // The screen height minus 50dp becomes the edit layout's available height. For example, a
        // 2000px screen with 50dp = 150px gives 1850px.
        int screenWidth = DensityUtils.getScreenHeight(appContext) - DensityUtils.dp2px(appContext, 50.0F);
        GalleryMultiSelectGroupView.getGroupViewHeight(appContext);
        DensityUtils.dp2px(appContext, 25.0F);
        if (visible) {
            params.height = DensityUtils.getScreenHeight(appContext) - getGalleryHeight();
            params.weight = 0.0f;

            Logger2.log("ImageGalleryFragment", "layoutParams.height: " + params.height);

            mEditLayoutView.availableHeight = screenWidth;
            mEditLayoutView.requestLayout();
        } else {
            params.height = 0;
            params.weight = 1.0f;
            params.gravity = 17;
            mEditLayoutView.availableHeight = DEFAULT_VALUE;
            mEditLayoutView.requestLayout();
        }
        mOptionalView.setLayoutParams(params);
    }

    /**
     * Scrolls the gallery grid to the selected grid item's image, but only while the gallery is
     * shown and has a grid. The position is -1 when the image isn't in the adapter, and 0 when
     * there is no adapter.
     */
    public void syncGallerySelection() {
        GridImageItem item = ItemUtils.getSelectedImageItem();
        if (!(item instanceof GridImageItem)) {
            return;
        }

        BaseGalleryGroupView galleryGroupView = this.mGalleryGroupView;
        if (galleryGroupView != null) {
            ImageSource source = item.primarySource;
            if (galleryGroupView.mIsShown && galleryGroupView.mGridView != null) {
                GalleryAdapter adapter = galleryGroupView.mAdapter;
                int index;
                if (adapter != null) {
                    List<ImageSource> images = adapter.items;
                    index = images != null ? images.indexOf(source) : -1;
                } else {
                    index = 0;
                }
                galleryGroupView.mGridView.setSelection(index);
            }
        }
    }
}
