/*
 * Shows an image gallery where the user picks one image or a batch of images for a collage, then
 * passes the result to a presenter or returns it to the launching screen. The activity serves as
 * the view for ImageSelectorPresenter: gallery changes arrive through onSelectedListChanged and
 * addSelectedItem and go to presenter.updateSelectedList, which refills the horizontal strip
 * adapter and the count label. The camera and outside pickers are started with request codes 4,
 * 10, 11 and 12, and onActivityResult merges their results using cameraImageUri, which must be set
 * before launch. onCreate reads fromFree, freeCount and customSticker from the intent before it
 * sets the caps and gallery mode, then restores an earlier selection. Exit paths reset the shared
 * static state in FeatureFlags.globalMode, EditSession and EditContainerHolder.
 */
package com.jalralin.collagemaker.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalralin.baseutils.widget.AnimCircleView;
import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFrameFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMirrorFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMosaicBrushFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TattooFragment;
import com.jalralin.collagemaker.activity.gallery.ui.GalleryMultiSelectGroupView;
import com.jalralin.collagemaker.activity.widget.CropViewBackgroundView;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

import unnamed.BaseActivity3;
import unnamed.Logger2;
import unnamed.Analytics;
import unnamed.ImageSource;
import unnamed.BitmapUtils;
import unnamed.EditSession;
import unnamed.BasePresenter;
import unnamed.UiUtils;
import unnamed.CameraUtils;
import unnamed.FullAdManager;
import unnamed.RecentImages;
import unnamed.FileUtils;
import unnamed.InstanceStateUtils;
import unnamed.EditContainer;
import unnamed.FilterNameUtils;
import unnamed.Tracker;
import unnamed.DensityUtils;
import unnamed.GalleryCallback;
import unnamed.ThreadStatusUtils;
import unnamed.ImageCheckTask;
import unnamed.AdType;
import unnamed.SelectedImageAdapter;
import unnamed.SelectedItemDecoration;
import unnamed.EditContainerHolder;
import unnamed.AppPreferences;
import unnamed.SelectionCheckCallback;
import unnamed.AppUtils;
import unnamed.FeatureFlags;
import unnamed.SelectorTask;
import unnamed.BackgroundExecutor;
import unnamed.StrBuilder;
import unnamed.ImageSelectorPresenter;
import unnamed.ImageSelectorView;

public class ImageSelectorActivity extends BaseActivity3
        implements ImageSelectorView, GalleryCallback,
        View.OnClickListener, SelectedImageAdapter.OnDeleteListener {
    /**
     * Written back into FeatureFlags.globalMode when the user leaves the selector for the home
     * screen.
     */
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.a42)
    public AppCompatImageView mSignMoreLessView;
    @BindView(R.id.z6)
    public TextView mBtnSelectedFolder;
    @BindView(R.id.ni)
    public TextView mBtnSelectedHint;
    @BindView(R.id.nb)
    public LinearLayout mMultipleView;
    @BindView(R.id.oi)
    public RecyclerView mSelectedRecyclerView;
    @BindView(R.id.fa)
    public LinearLayout mBtnChooseFolder;
    @BindView(R.id.np)
    public TextView mTvSelectedCount;
    @BindView(R.id.gj)
    public FrameLayout mBtnNext;
    @BindView(R.id.nx)
    public TextView mTvNext;
    @BindView(R.id.f0)
    public AppCompatImageView mBtnBack;
    @BindView(R.id.on)
    public GridView mGridView;
    @BindView(R.id.ol)
    public GalleryMultiSelectGroupView mGalleryView;
    @BindView(R.id.i5)
    public CropViewBackgroundView cropViewBackgroundView;
    @BindView(R.id.fb)
    public AppCompatImageView mBtnClear;

    /**
     * Set from the FROM_FREE extra; when true, freeCount images the caller already holds are added
     * to the gallery's own selection count, and results go back with result code 4097.
     */
    public boolean fromFree;
    /**
     * Taken from FREE_COUNT; for example freeCount 5 leaves room for 15 - 5 = 10 more images in
     * addSelectedItem.
     */
    public int freeCount;

    public String storeAutoShowName;
    /**
     * Output target given to the camera in startCamera and read back in onActivityResult; it is
     * saved and restored across recreation and cleared after every result.
     */
    public Uri cameraImageUri;
    /**
     * From the CUSTOM_STICKER extra; in this mode one image is returned to the caller instead of
     * going on to editing, and multiple select is turned off.
     */
    public boolean customSticker;
    /**
     * Adapter for the horizontal strip of chosen images; created in onCreate, and its items are
     * replaced through the presenter.
     */
    public SelectedImageAdapter selectedAdapter;
    public Runnable pendingRunnable = new SelectorTask(this);
    /**
     * Set when finish() has already released the gallery, so onDestroy does not release it a
     * second time.
     */
    public boolean galleryReleased;
    /**
     * Runs the delayed gallery refresh and the tip popup retries; all its pending callbacks are
     * removed in onDestroy.
     */
    public Handler handler = new Handler();
    /**
     * Cap used in onActivityResult to trim multi-item picks; onCreate sets it to 10, 15 or 25, and
     * it holds 1 before that.
     */
    public int maxCount = 1;

    @Override
    public void setSignMoreLessIcon(final boolean show) {
        // true picks the lg drawable and false picks le; onBackPressed also sets le when it closes
        // the folder list.
        int resId = show ? R.drawable.lg : R.drawable.le;
        if (mSignMoreLessView != null) {
            mSignMoreLessView.setImageResource(resId);
        }
    }

    @Override
    public void onSelectedFolderChanged(final String folder) {
        if (!TextUtils.isEmpty(folder)) {
            AppPreferences.getKv().getBoolean("enabledShowSelectorAnimCircle", true);
            if (folder.equalsIgnoreCase("/Google Photos")) {
                ImageSelectorPresenter presenter = (ImageSelectorPresenter) mPresenter;
                // In fromFree mode the caller's images count toward the limit, so freeCount is
                // added to the gallery selection.
                int selectedCount = fromFree ? freeCount + mGalleryView.getSelectedSize() :
                        mGalleryView.getSelectedSize();
                boolean multipleSelect = isMultipleSelectEnabled();
                Analytics.logEvent(presenter.context, "Click_Selector", "openGooglePhotos");
                if (!DensityUtils.isAppInstalled(presenter.context, "com.google.android.apps.photos")) {
                    Logger2.log("ImageSelectorPresenter", "Google Photos not installed!");
                } else {
                    // Cap of 10 in small-batch mode, otherwise 25; when the cap is already
                    // reached, a toast is shown and nothing is launched.
                    int limit = FeatureFlags.isSmallBatchMode() ? 10 : 25;
                    if (selectedCount >= limit) {
                        AppUtils.showToast(getResources().getString(R.string.cb, String.valueOf(limit)), Toast.LENGTH_SHORT);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.PICK");
                        // Multiple picking is requested only when more than one slot is left; with
                        // cap 25, 23 selected leaves 2 (true) and 24 selected leaves 1 (false).
                        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", multipleSelect && limit - selectedCount > 1);
                        intent.setType("image/*");
                        // Resolves every PICK handler and pins the intent to the activity from the
                        // Photos package; if none matches, the loop ends and nothing starts.
                        List<ResolveInfo> infos = presenter.context.getPackageManager().queryIntentActivities(intent, 0);
                        for (int i = 0; i < infos.size(); i++) {
                            if (infos.get(i) != null) {
                                String packageName = infos.get(i).activityInfo.packageName;
                                if ("com.google.android.apps.photos".equals(packageName)) {
                                    intent.setComponent(new ComponentName(packageName, infos.get(i).activityInfo.name));
                                    startActivityForResult(intent, 11);
                                    return;
                                }
                            }
                        }
                    }
                }
                // Returning here keeps the pseudo-folder name out of the folder label.
                return;
            }

            // Same flow as above, but it uses GET_CONTENT, checks the Drive package and uses
            // request code 12.
            if (folder.equalsIgnoreCase("/Google Drive")) {
                ImageSelectorPresenter presenter = (ImageSelectorPresenter) mPresenter;
                int selectedCount = fromFree ? freeCount + mGalleryView.getSelectedSize() :
                        mGalleryView.getSelectedSize();
                boolean multipleSelect = isMultipleSelectEnabled();
                Analytics.logEvent(presenter.context, "Click_Selector", "openGoogleDrive");
                if (!DensityUtils.isAppInstalled(presenter.context, "com.google.android.apps.docs")) {
                    Logger2.log("ImageSelectorPresenter", "Google Drive not installed!");
                } else {
                    int limit = FeatureFlags.isSmallBatchMode() ? 10 : 25;
                    if (selectedCount >= limit) {
                        AppUtils.showToast(getResources().getString(R.string.cb, String.valueOf(limit)), Toast.LENGTH_SHORT);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.GET_CONTENT");
                        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", multipleSelect && limit - selectedCount > 1);
                        intent.setType("image/*");
                        List<ResolveInfo> infos = presenter.context.getPackageManager().queryIntentActivities(intent, 0);
                        for (int i = 0; i < infos.size(); i++) {
                            if (infos.get(i) != null) {
                                String packageName = infos.get(i).activityInfo.packageName;
                                Logger2.log("ImageSelectorPresenter", "packageName = " + packageName);
                                if ("com.google.android.apps.docs".equals(packageName)) {
                                    intent.setComponent(new ComponentName(packageName, infos.get(i).activityInfo.name));
                                    startActivityForResult(intent, 12);
                                    return;
                                }
                            }
                        }
                    }
                }
                return;
            }

            // No installed-app check here; the system chooser lets any PICK handler answer, under
            // request code 10.
            if (folder.equalsIgnoreCase("/Other")) {
                ImageSelectorPresenter presenter = (ImageSelectorPresenter) mPresenter;
                int selectedCount = fromFree ? freeCount + mGalleryView.getSelectedSize() :
                        mGalleryView.getSelectedSize();
                boolean multipleSelect = isMultipleSelectEnabled();
                Analytics.logEvent(presenter.context, "Click_Selector", "openOtherPhotos");
                int limit = FeatureFlags.isSmallBatchMode() ? 10 : 25;
                if (selectedCount >= limit) {
                    AppUtils.showToast(getResources().getString(R.string.cb, String.valueOf(limit)), Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.PICK");
                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", multipleSelect && limit - selectedCount > 1);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, " "), 10);
                }
                return;
            } else {
                // The raw folder value becomes a display name, and "Recent" is replaced by a
                // localized string.
                String folderName = FilterNameUtils.getFolderName(folder);
                if (folderName.equalsIgnoreCase("Recent")) {
                    folderName = getString(R.string.o6);
                }
                mBtnSelectedFolder.setText(folderName);
                // The expand arrow, hidden in onCreate, is shown once a real folder is active.
                UiUtils.setViewVisible(mSignMoreLessView, true);
            }
        }
    }

    @Override
    public void onSecondLayoutSelected(final int type) {
        // Records the entrance, opens LayoutActivity and finishes so the selector does not stay on
        // the back stack.
        Logger2.log("ImageSelectorActivity", "onSecondLayouts:" + type);
        Analytics.setEntrance(this, 3);
        startActivity(new Intent(this, LayoutActivity.class));
        finish();
    }

    @Override
    public void setNextButtonVisible(boolean visible) {
        UiUtils.setViewVisible(mBtnNext, visible);
    }

    @Override
    public boolean isSpecialMode() {
        // True in layout mode or medium-batch mode.
        return FeatureFlags.isLayoutMode() || FeatureFlags.isMediumBatchMode();
    }

    @Override
    public void applySelectedUris(List<ImageSource> uris) {
        mGalleryView.setSelectedUris(uris);
    }

    @Override
    public void onSingleImageSelected(ImageSource path) {
        // Locks the gallery first so more taps cannot change the selection while this image is
        // handled.
        mGalleryView.selectionLocked = true;
        if (customSticker) {
            // Sticker mode returns the image under EXTRA_KEY_FILE_PATH and clears the shared edit
            // session only when the file checks as valid; otherwise only a toast is shown.
            if (FileUtils.isValidFile(path.path)) {
                Intent result = new Intent();
                result.putExtra("EXTRA_KEY_FILE_PATH", path);
                setResult(Activity.RESULT_OK, result);
                EditSession.getInstance(null).data = null;
                finish();
                overridePendingTransition(0, R.anim.ar);
            } else {
                AppUtils.showToast(getString(R.string.mf), Toast.LENGTH_LONG);
            }
        } else {
            ((ImageSelectorPresenter) mPresenter).processSingleSelect(this, path, FeatureFlags.globalMode);
        }
    }

    @Override
    public void startCamera(final int position) {
        // Starts the camera with request code 4 and keeps the returned URI so onActivityResult can
        // find the photo.
        Logger2.logValue("onStartUpCamera:", position, "ImageSelectorActivity");
        mGalleryView.getSelectedSize();
        cameraImageUri = CameraUtils.takePhoto(this, 4);
    }

    @Override
    public void onItemPreview(final ImageSource imageItem) {
    }

    @Override
    public BasePresenter createPresenter() {
        return new ImageSelectorPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.a8;
    }

    @Override
    public void scrollSelectedTo(final int index) {
        mSelectedRecyclerView.scrollToPosition(index);
    }

    @Override
    public int getFixedMaxCount() {
        // Returns -1 in every case.
        return -1;
    }

    @Override
    public void replaceSelectedItem(ArrayList<ImageSource> paths, ImageSource item) {
        // Updates the strip after an item is removed; the new list is paths, and item is the entry
        // that was removed.
        ImageSelectorPresenter presenter = (ImageSelectorPresenter) mPresenter;
        SelectedImageAdapter adapter = selectedAdapter;
        if (adapter == null) {
            Logger2.log("ImageSelectorPresenter", "processDeleteEndDiff failed: adapter == null");
        } else {
            List<ImageSource> oldItems = adapter.items;
            // removedCount is old size minus new size; for example 4 old entries and 3 new gives
            // 1, a null list counting as size 0.
            int removedCount = (oldItems != null ? oldItems.size() : 0) - (paths != null ? paths.size() : 0);
            // The adapter list is swapped and the change notified only when the list shrank; from
            // the last index of item onward, removedCount rows are marked changed.
            if (paths != null && oldItems != null && removedCount > 0) {
                int lastIndex = oldItems.lastIndexOf(item);
                adapter.items = paths;
                if (lastIndex >= 0) {
                    adapter.notifyItemRemoved(lastIndex);
                    adapter.notifyItemRangeChanged(lastIndex, removedCount);
                }
            }
            // The Next button, scroll position and count always follow the new list, even when the
            // adapter list was not swapped.
            boolean hasItems = paths != null && paths.size() > 0;
            if (hasItems) {
                presenter.mView.scrollSelectedTo(paths.size() - 1);
            }
            presenter.mView.setNextButtonVisible(hasItems);
            presenter.mView.updateSelectedCount(hasItems ? paths.size() : 0);
        }
    }

    @Override
    public void addSelectedItem(final ImageSource uri) {
        // Skipped once the activity is finishing or the gallery was released.
        if (!isFinishing() && mGalleryView != null) {
            ArrayList<ImageSource> selectedList = mGalleryView.getSelectedInfos();
            int maxNumber;
            // Same cap order as onCreate, except that fromFree subtracts here; for example
            // freeCount 12 gives 15 - 12 = 3 more.
            if (FeatureFlags.isSmallBatchMode()) {
                maxNumber = 10;
            } else if (fromFree) {
                maxNumber = 15 - freeCount;
            } else if (!FeatureFlags.isMediumBatchMode()) {
                maxNumber = 25;
            } else {
                maxNumber = 15;
            }
            // When the cap is reached, the item is dropped with no message.
            if (selectedList.size() < maxNumber) {
                selectedList.add(uri);
                // Recorded among recent images before the gallery and strip are updated.
                RecentImages.add(CollageMakerApplication.getAppContext(), uri.path);
                mGalleryView.setSelectedUris(selectedList);
                ((ImageSelectorPresenter) mPresenter).updateSelectedList(selectedAdapter, mGalleryView.getSelectedInfos(), -1, true);
                mGalleryView.refresh();
                // A second refresh 800 ms later, guarded because the activity may have finished in
                // the meantime.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && !isDestroyed()) {
                            mGalleryView.refresh();
                        }
                    }
                }, 800);
            }
        }
    }

    @Override
    public void onGalleryCleared() {
    }

    public final boolean isMultipleSelectEnabled() {
        // Sticker mode always forces single select, whatever the feature mode says.
        return !customSticker && FeatureFlags.isMultipleMode();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the tip overlay is shown, any touch hides it and its popup and clears the
        // first-run preference.
        if (UiUtils.isViewShown(cropViewBackgroundView)) {
            // A touch inside the highlighted rectangle also clicks gallery item 1 and is consumed;
            // a touch outside returns false without reaching super, so no view receives it.
            if (cropViewBackgroundView.getCropViewRect().contains((int) ev.getX(), (int) ev.getY())) {
                mGalleryView.getItemView(1).performClick();
                UiUtils.setViewVisible(cropViewBackgroundView, false);
                AppUtils.dismissPopupWindow();
                AppPreferences.setFirstLayoutActivity(false);
                return true;
            } else {
                UiUtils.setViewVisible(cropViewBackgroundView, false);
                AppUtils.dismissPopupWindow();
                AppPreferences.setFirstLayoutActivity(false);
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getSelectedCount() {
        // In fromFree mode the total includes freeCount; it returns 0 once the gallery has been
        // released.
        int count = 0;
        if (mGalleryView != null) {
            count = fromFree ? freeCount + mGalleryView.getSelectedSize() : mGalleryView.getSelectedSize();
        }
        return count;
    }

    @Override
    public void finish() {
        // Releases the gallery only on the first call, and flags it so onDestroy skips its own
        // release.
        if (!isFinishing() && mGalleryView != null) {
            galleryReleased = true;
            mGalleryView.release();
        }

        super.finish();
    }

    @Override
    public String getTAG() {
        return "ImageSelectorActivity";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tracker.log("ImageGrid:onActivityResult:" + requestCode + ",resultCode=" + resultCode);
        ImageSelectorPresenter presenter = (ImageSelectorPresenter) mPresenter;
        // Snapshot of the pending camera URI, used both as the photo source and for deleting the
        // file after a failure.
        Uri uri = cameraImageUri;
        Logger2.log("ImageSelectorPresenter", "processActivityResult start");
        Tracker.log("ImageSelector:onActivityResult:" + requestCode + ", resultCode=" + resultCode
                + ", Intent=" + data + ", uri=" + uri);
        // Whatever the request code, a cancelled or failed result deletes the file behind the
        // pending camera URI.
        if (resultCode != Activity.RESULT_OK) {
            FileUtils.deleteFile(FilterNameUtils.uriToPath(uri));
            Logger2.log("ImageSelectorPresenter", "processActivityResult failed: resultCode != Activity.RESULT_OK");
        } else if (data == null && requestCode != 4) {
            FileUtils.deleteFile(FilterNameUtils.uriToPath(uri));
            AppUtils.showToast(getString(R.string.mf), Toast.LENGTH_SHORT);
        } else {
            ArrayList<ImageSource> pickedList = null;
            ImageSource takenItem = null;
            if (requestCode == 4) {
                // Photo taken with the camera
                if (uri != null) {
                    Uri photoUri = uri;
                    try {
                        // Flag value 1 is FLAG_GRANT_READ_URI_PERMISSION; the grant names this
                        // package.
                        grantUriPermission("photogridmaker.photocollage.photogrid", uri, 1);
                        Logger2.log("ImageSelectorPresenter", "Take photo filePath=" + uri);
                        // Before Android 11 the content URI is replaced by a URI built from the
                        // photo file's absolute path.
                        if (!AppUtils.isAndroid11OrAbove()) {
                            photoUri = FilterNameUtils.pathToUri(CameraUtils.getPhotoFile(this, uri).getAbsolutePath());
                        }
                        takenItem = AppUtils.createMediaInfo(photoUri);
                        takenItem.setSourceType(1);
                        RecentImages.add(CollageMakerApplication.getAppContext(), takenItem.path);
                        // Sticker mode sends the photo to the sticker handler, and single mode
                        // handles it at once; in multiple mode takenItem is added to the selection
                        // at the tail below.
                        if (customSticker) {
                            presenter.processCustomSticker(this, takenItem);
                        } else if (!FeatureFlags.isMultipleMode()) {
                            presenter.processSingleSelect(this, takenItem, FeatureFlags.globalMode);
                        }
                    } catch (Exception e) {
                        // Any failure deletes the photo and drops takenItem, so the tail shows the
                        // failure toast.
                        e.printStackTrace();
                        FileUtils.deleteFile(FilterNameUtils.uriToPath(photoUri));
                        takenItem = null;
                    }
                } else {
                    Logger2.log("ImageSelectorPresenter", "processTakePhotoResult failed: uri == null");
                }
            } else if (requestCode == 5) {
                // Code 5 reads a single URI from data; if the grant fails, toAccessibleUri
                // supplies a replacement, and the URI is used at the tail only in sticker mode.
                uri = data.getData();
                if (uri != null) {
                    try {
                        grantUriPermission("photogridmaker.photocollage.photogrid", uri, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        uri = FilterNameUtils.toAccessibleUri(uri);
                    }
                } else {
                    Logger2.log("ImageSelectorPresenter", "processGeneralSelectPhoto failed: uri == null");
                }
            } else if (requestCode == 10 || requestCode == 11 || requestCode == 12) {
                // Images picked from another app, Google Photos or Google Drive
                if (getIntent() != null) {
                    // Each picked image is handled by the same three routes: sticker, single
                    // select, or added to the batch.
                    boolean singleSelect = !FeatureFlags.isMultipleMode();
                    Logger2.log("ImageSelectorPresenter", "enabledSingleSelect=" + singleSelect);
                    pickedList = new ArrayList<>();
                    int selectedCount = presenter.mView.getSelectedCount();
                    Logger2.log("ImageSelectorPresenter",
                            "return from googlephotos, selected photo size = " + selectedCount);
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        // Picks are cut to the remaining room; with maxCount 25, 22 selected and 5
                        // picked, only the first 3 are taken, and no room at all leaves pickedList
                        // null.
                        int count = Math.min(clipData.getItemCount(), maxCount - selectedCount);
                        if (count <= 0) {
                            pickedList = null;
                        } else {
                            for (int i = 0; i < count; i++) {
                                Uri itemUri = clipData.getItemAt(i).getUri();
                                if (itemUri != null) {
                                    try {
                                        grantUriPermission("photogridmaker.photocollage.photogrid", itemUri, 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // If the grant fails, a URI from toAccessibleUri is used
                                        // instead, and the null check below skips the item if that
                                        // gives nothing.
                                        itemUri = FilterNameUtils.toAccessibleUri(itemUri);
                                    }
                                    if (itemUri != null) {
                                        ImageSource picked = AppUtils.createMediaInfo(itemUri);
                                        picked.setSourceType(1);
                                        if (customSticker) {
                                            presenter.processCustomSticker(this, picked);
                                        } else if (singleSelect) {
                                            presenter.processSingleSelect(this, picked, FeatureFlags.globalMode);
                                        } else {
                                            presenter.mView.addSelectedItem(picked);
                                        }
                                        // Each handled item is added to pickedList whatever its
                                        // route, so the tail knows something arrived.
                                        pickedList.add(picked);
                                    }
                                }
                            }
                        }
                    } else {
                        Uri dataUri = data.getData();
                        if (dataUri != null) {
                            Logger2.log("ImageSelectorPresenter",
                                    StrBuilder.newStringBuilder("Other uri = ").append(dataUri.toString()).toString());
                            try {
                                grantUriPermission("photogridmaker.photocollage.photogrid", dataUri, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ImageSource picked = AppUtils.createMediaInfo(dataUri);
                            // Decodes bounds only, to check that the data holds a readable image
                            // without loading its pixels.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapUtils.decode(CollageMakerApplication.getAppContext(), picked.getUri(), options);
                            int outHeight = options.outHeight;
                            // A zero width or height means the format cannot be decoded; the toast
                            // shown 50 dp up replaces the tail toast, since pickedList stays
                            // non-null.
                            if (options.outWidth > 0 && outHeight > 0) {
                                picked.setSourceType(1);
                                if (customSticker) {
                                    presenter.processCustomSticker(this, picked);
                                } else if (singleSelect) {
                                    presenter.processSingleSelect(this, picked, FeatureFlags.globalMode);
                                } else {
                                    presenter.mView.addSelectedItem(picked);
                                }
                                pickedList.add(picked);
                            } else {
                                Logger2.log("TesterLog-Image Edit", "\u56fe\u7247\u683c\u5f0f\u4e0d\u652f\u6301");
                                AppUtils.showToastWithOffset(presenter.context.getString(R.string.fb), 3000,
                                        DensityUtils.dpToPx(presenter.context, 50.0F));
                            }
                        }
                    }
                }
            }
            // A general pick in custom-sticker mode is processed as a sticker, then a camera photo
            // is appended to the selection outside sticker mode.
            if (customSticker && requestCode == 5 && uri != null) {
                presenter.processCustomSticker(this, AppUtils.createMediaInfo(uri));
            } else if (takenItem != null && !customSticker) {
                presenter.mView.addSelectedItem(takenItem);
            } else if (pickedList == null && takenItem == null) {
                Logger2.log("ImageSelectorPresenter", "postProcessActivityResult failed: uri == null");
                AppUtils.showToast(presenter.context.getResources().getString(R.string.mf), Toast.LENGTH_SHORT);
            }
        }
        // Cleared so a later result never reuses a stale camera URI.
        cameraImageUri = null;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Steps go in order: tip overlay first, then the folder list, then leaving according to
        // the launch mode.
        if (isFinishing()) {
            return;
        }
        if (UiUtils.isViewShown(cropViewBackgroundView)) {
            UiUtils.setViewVisible(cropViewBackgroundView, false);
            AppUtils.dismissPopupWindow();
            AppPreferences.setFirstLayoutActivity(false);
            return;
        }
        if (mGalleryView.isFolderListShowing()) {
            mGalleryView.hideFolderList();
            mSignMoreLessView.setImageResource(R.drawable.le);
        } else {
            // fromFree returns code 4097 with no data; sticker mode only finishes; otherwise
            // mAppExitUtils decides, and when it returns true the global mode is reset.
            if (fromFree) {
                EditSession.getInstance(null).data = null;
                setResult(4097);
                finish();
                overridePendingTransition(0, R.anim.ar);
            } else if (customSticker) {
                EditSession.getInstance(null).data = null;
                finish();
                overridePendingTransition(0, R.anim.ar);
            } else if (mAppExitUtils.backHomeFromActivity(this, true)) {
                FeatureFlags.globalMode = DEFAULT_VALUE;
                Logger2.log("ImageSelectorActivity", "ImageSelector onBackPressed exit");
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (mGalleryView == null) {
            return;
        }
        switch (view.getId()) {
            // Both the hint circle and the folder button toggle the folder list, store that the
            // hint circle should no longer show along with the app version code, and hide the
            // circle.
            case R.id.is:
            case R.id.fa:
                mGalleryView.toggleFolderList();
                AppPreferences.getKv().edit().putBoolean("enabledShowSelectorAnimCircle", false);
                int versionCode = DensityUtils.getVersionCode(this);
                AppPreferences.getKv().edit().putInt("ShowSelectorAnimCircleVersion", versionCode);
                UiUtils.setViewVisible((AnimCircleView) findViewById(R.id.is), false);
                break;
            case R.id.fb:
                // Clears the gallery selection, empties the strip, hides Next and sets the count
                // to 0.
                if (mGalleryView != null) {
                    mGalleryView.clearSelection();
                    selectedAdapter.items = null;
                    selectedAdapter.notifyDataSetChanged();
                    UiUtils.setViewVisible(mBtnNext, false);
                    updateSelectedCount(0);
                }
                break;
            case R.id.f0:
                // fromFree sets code 4097 and falls through to finish below; sticker mode clears
                // the session and also finishes.
                if (fromFree) {
                    EditSession.getInstance(null).data = null;
                    setResult(4097);
                } else {
                    if (!customSticker) {
                        // Go back to the home screen
                        try {
                            // Normal mode opens MainActivity with CLEAR_TOP, finishes, resets the
                            // session and mode, then breaks so the finish and animation below are
                            // skipped.
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(this, MainActivity.class);
                            startActivity(intent);
                            finish();
                            EditSession.getInstance(null).data = null;
                            FeatureFlags.globalMode = DEFAULT_VALUE;
                            Logger2.log("AppExitUtils", "Image selector Back to MainActivity: destroy bitmaps and items");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger2.log("AppExitUtils", "Image selector Back to home activity:" + e.getMessage());
                        }
                        break;
                    } else {
                        EditSession.getInstance(null).data = null;
                    }
                }
                finish();
                overridePendingTransition(0, R.anim.ar);
                break;
            case R.id.gj:
                // Locks selection while the batch is handed on; the lock is lifted only when the
                // handoff fails.
                mGalleryView.selectionLocked = true;
                ArrayList<ImageSource> filePaths = mGalleryView.getSelectedInfos();
                if (fromFree) {
                    boolean returned = true;
                    if (filePaths == null) {
                        Logger2.log("ImageSelectorPresenter", "return2Free failed, activity == null || filePaths == null");
                        returned = false;
                    } else {
                        // Any existing edit container is released and cleared before new paths are
                        // returned, so the caller starts from a fresh container.
                        EditContainer container = EditContainerHolder.current;
                        if (container != null) {
                            container.release();
                            EditContainerHolder.current.clear();
                            EditContainerHolder.current = null;
                        }
                        // Only images that pass filterValidImages are returned, under ADD_PATHS
                        // with code 4097; if none pass, a toast is shown and the selection is
                        // reset below.
                        ArrayList<ImageSource> validPaths = AppUtils.filterValidImages(filePaths);
                        if (validPaths != null && validPaths.size() > 0) {
                            Intent intent = new Intent();
                            intent.putParcelableArrayListExtra("ADD_PATHS", validPaths);
                            setResult(4097, intent);
                            finish();
                            overridePendingTransition(0, R.anim.ar);
                        } else {
                            AppUtils.showToast(getString(R.string.mf), Toast.LENGTH_LONG);
                            returned = false;
                        }
                    }
                    if (returned) {
                        return;
                    }
                } else {
                    // processNext returning true means the presenter took over, and the selection
                    // is kept.
                    if (((ImageSelectorPresenter) mPresenter).processNext(this, filePaths, FeatureFlags.globalMode)) {
                        return;
                    }
                }
                // When a handoff fails, the selection is unlocked, cleared and the strip emptied.
                mGalleryView.selectionLocked = false;
                mGalleryView.clearSelection();
                ((ImageSelectorPresenter) mPresenter).updateSelectedList(selectedAdapter, null, 0, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.log("ImageSelectorActivity", "ImageSelectorActivity=" + this);
        Analytics.logEvent(this, "PV", "SelectPage");
        if (savedInstanceState != null) {
            // The GlobalMode key is checked first, so the default of 2 is never used here.
            if (savedInstanceState.containsKey("GlobalMode")) {
                FeatureFlags.globalMode = savedInstanceState.getInt("GlobalMode", 2);
            }
            storeAutoShowName = savedInstanceState.getString("PackageName");
        }

        if (getIntent() != null) {
            // Intent extras are read after saved state, so STORE_AUTOSHOW_NAME replaces the saved
            // store name, with null when the extra is missing.
            fromFree = getIntent().getBooleanExtra("FROM_FREE", false);
            freeCount = getIntent().getIntExtra("FREE_COUNT", 0);
            storeAutoShowName = getIntent().getStringExtra("STORE_AUTOSHOW_NAME");
            customSticker = getIntent().getBooleanExtra("CUSTOM_STICKER", false);
            getIntent().getBooleanExtra("UNLOCK_STORE_NEED_AD", true);
        }

        UiUtils.setViewVisible(mMultipleView, isMultipleSelectEnabled());
        UiUtils.setViewVisible(mSignMoreLessView, false);

        ImageMirrorFragment.sApplied = false;

        UiUtils.applyRobotoMedium(this, mBtnSelectedFolder);
        UiUtils.applyRobotoMedium(this, mBtnSelectedHint);
        // Caps and hint text by mode: small batch 10, fromFree 15 in total, normal 25, medium
        // batch 15; maxCount mirrors the cap given to the gallery.
        if (FeatureFlags.isSmallBatchMode()) {
            UiUtils.applyAvenirHeavy(this, mTvNext);
            mBtnSelectedHint.setText(R.string.lm);
            mGalleryView.setMaxCount(10);
            maxCount = 10;
        } else if (fromFree) {
            // The hint shows the remaining room; freeCount 14 leaves 1 and uses the singular text,
            // while freeCount 5 shows 10.
            int maxNumber = 15 - freeCount;
            if (maxNumber == 1) {
                mBtnSelectedHint.setText(R.string.px);
            } else {
                mBtnSelectedHint.setText(getString(R.string.pw, String.valueOf(maxNumber)));
            }
            mTvNext.setText(R.string.py);
            UiUtils.setTextUpperCase(mTvNext, this);

            mGalleryView.setFreeCount(freeCount);
            mGalleryView.setMaxCount(15);
            maxCount = 15;
        } else if (!FeatureFlags.isMediumBatchMode()) {
            UiUtils.applyAvenirHeavy(this, mTvNext);
            mBtnSelectedHint.setText(getString(R.string.pw, String.valueOf(25)));
            mGalleryView.setMaxCount(25);
            maxCount = 25;
        } else {
            UiUtils.applyAvenirHeavy(this, mTvNext);
            mBtnSelectedHint.setText(getString(R.string.pw, String.valueOf(15)));
            mGalleryView.setMaxCount(15);
            maxCount = 15;
        }
        mGalleryView.setIsCustomSticker(customSticker);

        UiUtils.applyTextScale(mBtnSelectedHint, this);
        UiUtils.applyAvenirBlack(this, mTvSelectedCount);
        mBtnSelectedHint.setTextDirection(View.TEXT_DIRECTION_LOCALE);

        View animCircleView = findViewById(R.id.is);
        if (animCircleView != null) {
            animCircleView.setOnClickListener(this);
        }

        if (mBtnClear != null) {
            mBtnClear.setOnClickListener(this);
        }
        if (mBtnBack != null) {
            mBtnBack.setOnClickListener(this);
        }

        if (mBtnNext != null) {
            mBtnNext.setOnClickListener(this);
        }
        if (mBtnChooseFolder != null) {
            mBtnChooseFolder.setOnClickListener(this);
        }

        // In multiple mode the grid gets 150 dp of bottom padding, the same value used for the
        // folder list margin below.
        mGridView.setPadding(0, 0, 0, FeatureFlags.isMultipleMode() ? DensityUtils.dpToPx(this, 150.0F) : 0);

        selectedAdapter = new SelectedImageAdapter(this,
                mGalleryView.getMediaThumbnailLoader(), this);
        // Orientation 0 is horizontal, not reversed.
        mSelectedRecyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        mSelectedRecyclerView.setAdapter(selectedAdapter);
        mSelectedRecyclerView.addItemDecoration(new SelectedItemDecoration());

        mGalleryView.setOnSelectedImageChangedListener(this);
        mGalleryView.setFoldersListBottomMargin(isMultipleSelectEnabled() ? DensityUtils.dpToPx(this, 150.0F) : 0);

        // Gallery mode: sticker mode and the default use 0, small batch uses 18, and layout,
        // medium-batch or optional-single use 2; only the default branch also resets the static
        // flags of the edit fragments.
        if (customSticker) {
            mGalleryView.setGalleryMode(0);
        } else {
            if (FeatureFlags.isSmallBatchMode()) {
                mGalleryView.setGalleryMode(18);
            } else if (FeatureFlags.isLayoutMode() || FeatureFlags.isMediumBatchMode() || FeatureFlags.isOptionalSingleMode()) {
                mGalleryView.setGalleryMode(2);
            } else {
                mGalleryView.setGalleryMode(0);
                ImageMirrorFragment.sApplied = false;
                TattooFragment.sApplied = false;
                ImageMosaicBrushFragment.sApplied = false;
                ImageFrameFragment.sFrameSaving = false;
            }
        }

        // Restore the selection from the gallery, the saved state or the launching intent, in that order
        ImageSelectorPresenter presenter = (ImageSelectorPresenter) mPresenter;
        GalleryMultiSelectGroupView galleryView = mGalleryView;
        ArrayList restorePaths = null;
        if (getIntent() != null) {
            // The selection is restored only for multiple select; optional-single mode with a
            // gallery cap of 1 counts as single.
            boolean multipleSelect = FeatureFlags.isMultipleMode()
                    && (!FeatureFlags.isOptionalSingleMode() || galleryView.getMaxCount() != 1);
            Logger2.log("ImageSelectorPresenter", "enabledMultipleSelect=" + multipleSelect);
            if (multipleSelect) {
                ArrayList<ImageSource> checkPaths;
                if (galleryView == null) {
                    Logger2.log("ImageSelectorPresenter", "processBackDeleteCheckPaths failed: groupView = null");
                    checkPaths = null;
                } else {
                    // The gallery's current selection, filtered to valid images, is tried first
                    // and applied back when it is not empty.
                    checkPaths = AppUtils.filterValidImages(galleryView.getSelectedInfos());
                    if (checkPaths != null && checkPaths.size() > 0) {
                        presenter.mView.applySelectedUris(checkPaths);
                    } else {
                        Logger2.log("ImageSelectorPresenter", "processBackDeleteCheckPaths failed: checkPaths = null");
                        checkPaths = null;
                    }
                }
                if (checkPaths != null && checkPaths.size() > 0) {
                    restorePaths = checkPaths;
                } else {
                    Logger2.logValue("back delete check failed: checkPaths:", checkPaths, "ImageSelectorPresenter");
                    ArrayList<ImageSource> instancePaths;
                    if (savedInstanceState == null) {
                        Logger2.log("ImageSelectorPresenter", "processInstanceRestorePaths failed: savedInstanceState = null");
                        instancePaths = null;
                    } else {
                        // Next comes the selection saved in the instance state, again filtered to
                        // valid images.
                        instancePaths = AppUtils.filterValidImages(InstanceStateUtils.getSelectedPaths(savedInstanceState));
                        if (instancePaths != null && instancePaths.size() > 0) {
                            presenter.mView.applySelectedUris(instancePaths);
                        } else {
                            Logger2.log("ImageSelectorPresenter",
                                    "processInstanceRestorePaths failed: filePaths == null || filePaths.size() <= 0");
                            instancePaths = null;
                        }
                    }
                    if (instancePaths == null || instancePaths.size() <= 0) {
                        Logger2.log("ImageSelectorPresenter", "Instance restore paths failed: instancePaths:" + instancePaths);
                        Intent intent = getIntent();
                        ArrayList intentPaths;
                        if (intent == null) {
                            Logger2.log("ImageSelectorPresenter", "processIntentRestorePaths failed: intent = null");
                            intentPaths = null;
                        } else if (!intent.hasExtra("EXTRA_KEY_LIST_PATHS")) {
                            Logger2.log("ImageSelectorPresenter", "processIntentRestorePaths failed: hasExtraKey = false");
                            intentPaths = null;
                        } else {
                            // Last comes the launching intent's EXTRA_KEY_LIST_PATHS list.
                            intentPaths = intent.getParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS");
                            if (intentPaths != null && intentPaths.size() > 0) {
                                boolean allMediaInfos = true;
                                for (int i = 0; i < intentPaths.size(); i++) {
                                    // A single entry that is not an ImageSource rejects the whole
                                    // list.
                                    if (!(intentPaths.get(i) instanceof ImageSource)) {
                                        allMediaInfos = false;
                                    }
                                }
                                if (allMediaInfos) {
                                    presenter.mView.applySelectedUris(intentPaths);
                                } else {
                                    Tracker.log("processIntentRestorePaths failed: paths is not MediaFileInfo");
                                    intentPaths = null;
                                }
                            } else {
                                Logger2.log("ImageSelectorPresenter",
                                        "processIntentRestorePaths failed: paths == null || paths.size() <= 0");
                                intentPaths = null;
                            }
                        }
                        if (intentPaths == null || intentPaths.size() <= 0) {
                            Logger2.logValue("Intent restore paths failed: intentPaths:", intentPaths, "ImageSelectorPresenter");
                            Logger2.log("ImageSelectorPresenter", "All restore paths process failed!");
                        } else {
                            restorePaths = intentPaths;
                        }
                    } else {
                        restorePaths = instancePaths;
                    }
                }
            } else {
                Logger2.log("ImageSelectorPresenter", "Single select gallery, return null");
            }
        }
        Logger2.logValue("restorePaths=", restorePaths, "ImageSelectorActivity");
        // Called even when restorePaths stays null, so the strip, Next button and count are set up
        // in every case.
        presenter.updateSelectedList(selectedAdapter, restorePaths, -1, true);

        // The first-run tip appears only in layout mode, and not when the screen was opened for a
        // store auto-show, meaning a type other than -1 and a non-empty name.
        if (FeatureFlags.isLayoutMode() && AppPreferences.getKv().getBoolean("FirstLayoutActivity", true)) {
            if (getIntent() == null || !(getIntent().getIntExtra("STORE_AUTOSHOW_TYPE", -1) != -1 && !TextUtils.isEmpty(getIntent().getStringExtra("STORE_AUTOSHOW_NAME")))) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Gallery item 1 may not be laid out yet, so the check runs again every
                        // 500 ms until it exists.
                        if (mGalleryView.getItemView(1) != null) {
                            UiUtils.setViewVisible(cropViewBackgroundView, true);
                            cropViewBackgroundView.setCropView(mGalleryView.getItemView(1));

                            // Tip popup anchored to the first gallery item
                            ImageSelectorActivity activity = ImageSelectorActivity.this;
                            View anchor = mGalleryView.getItemView(1);
                            String tip = getString(R.string.af);
                            if (activity != null && anchor != null) {
                                AppUtils.sDialogPopup = new PopupWindow(activity);
                                View content = LayoutInflater.from(activity).inflate(R.layout.ed, null);
                                AppUtils.sDialogPopup.setContentView(content);
                                TextView tipView = (TextView) content.findViewById(R.id.pc);
                                if (tipView != null) {
                                    tipView.setText(tip);
                                }
                                AppUtils.sDialogPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                                AppUtils.sDialogPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                AppUtils.sDialogPopup.setBackgroundDrawable(null);
                                int offsetX;
                                // In RTL the x offset is minus a quarter of the screen width plus
                                // 30; for a 1080 px wide screen that is -270 + 30 = -240, and in
                                // LTR it is 20.
                                if (DensityUtils.isRtl(activity)) {
                                    offsetX = -DensityUtils.getDisplayMetrics(activity.getApplicationContext()).widthPixels / 4 + 30;
                                } else {
                                    offsetX = 20;
                                }
                                // Drops 30 dp above the anchor; gravity 48 is Gravity.TOP.
                                AppUtils.sDialogPopup.showAsDropDown(anchor, offsetX, -DensityUtils.dpToPx(activity, 30.0F), 48);
                                AppUtils.sDialogPopup.setOutsideTouchable(false);
                            }
                        } else {
                            handler.postDelayed(this, 500);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the gallery only when finish() did not release it already.
        if (mGalleryView != null && !galleryReleased) {
            mGalleryView.release();
            mGalleryView = null;
        }

        // Removes the delayed refresh and any pending tip retry so they cannot run on a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mGalleryView != null) {
            // Pauses the gallery and the full-screen ad manager; onResume resumes both.
            mGalleryView.pause();
        }
        FullAdManager.instance.pause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restores the camera URI so a photo result that arrives after recreation still finds its
        // file.
        cameraImageUri = InstanceStateUtils.getCameraUri(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the grid, then passes a snapshot of the selection and its size to
        // ImageCheckTask on BackgroundExecutor, with SelectionCheckCallback as its callback.
        mGalleryView.refresh();
        ArrayList<ImageSource> selected = mGalleryView.getSelectedInfos();
        int size = selected.size();
        SelectionCheckCallback callback = new SelectionCheckCallback(this, size, selected);
        BackgroundExecutor.execute(new ImageCheckTask(selected, callback, 0));

        FullAdManager.instance.resume(AdType.Picker);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the selection, the camera URI as a string (empty when there is none), the global
        // mode and the store name; onCreate and onRestoreInstanceState read them back.
        InstanceStateUtils.putSelectedPaths(outState, mGalleryView.getSelectedInfos());
        outState.putString("IMAGE_PATH_FROM_CAMERA",
                cameraImageUri != null ? cameraImageUri.toString() : "");
        outState.putInt("GlobalMode", FeatureFlags.globalMode);
        outState.putString("PackageName", storeAutoShowName);
    }

    @Override
    public void updateSelectedCount(final int count) {
        // Shows the count in parentheses, for example "(3)", and shows the clear button only when
        // the count is above 0.
        UiUtils.setTextIfNotEmpty(mTvSelectedCount, "(" + count + ")");
        UiUtils.setViewVisible(mBtnClear, count > 0);
    }

    @Override
    public void onSelectedListChanged(ArrayList<ImageSource> paths, ImageSource item) {
        ((ImageSelectorPresenter) mPresenter).updateSelectedList(selectedAdapter, paths, -1, true);
    }
}
