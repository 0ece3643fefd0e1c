/*
 * Runs the free-form collage editor: it turns a list of picked image sources into
 * FilterEditorState entries and hands them to a FreeItemLoader2, which lays them out and decodes
 * them into an ItemView2 canvas while reporting progress. The user then adds, crops, filters and
 * decorates items through fragments opened from EventBus events and click handlers. Shared state
 * lives in the FreeDataManager singleton (file paths, states, image count, ratio) and in
 * GraphicItemManager (placed items and selection), and mIsBusy blocks back presses, clicks and
 * menu events while a load or save runs. onCreate must rebuild or prune that data before its
 * single loadItems call; later reloads come from tablet rotation, added photos, deleted photos and
 * crop results. Saving passes the paths and canvas size to FreeResultActivity, and onDestroy drops
 * the data manager and clears every item only when an exit to home was flagged.
 */
package com.jalralin.collagemaker.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jalralin.collagemaker.activity.fragment.ConfirmDiscardFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.UnLockFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgListFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgRatioBorderFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeFilterFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeStickerCutoutFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.widget.FreeBottomMenu;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import photogridmaker.photocollage.photogrid.R;

import unnamed.SdCardUtils;
import unnamed.BaseActivity3;
import unnamed.LoadTask;
import io.reactivex.internal.operators.observable.ObservableCreate;
import unnamed.ActivityRunnable;
import unnamed.StringFormat;
import unnamed.TrackedSlot;
import unnamed.BillingState;
import unnamed.ImagePreviewFragment;
import unnamed.Logger2;
import unnamed.LogErrorConsumer;
import unnamed.Analytics;
import unnamed.ImageSource;
import unnamed.FreeDataManager;
import unnamed.StoreFilterDetailFragment;
import unnamed.FontUtils;
import unnamed.FreeSaveManager;
import unnamed.StoreFilterFragment;
import unnamed.FilePathCheckConsumer;
import unnamed.GraphicItemManager;
import unnamed.BasePresenter;
import unnamed.UiUtils;
import unnamed.FragmentUtils;
import unnamed.FilePathCheckSource;
import unnamed.FullAdManager;
import com.jalralin.collagemaker.store.StoreTemplateFragment;
import unnamed.FileUtils;
import unnamed.EditController;
import unnamed.BatchPhotosView;
import unnamed.StoreFontFragment;
import unnamed.OnClickRouter;
import unnamed.PhotoManager;
import unnamed.BaseFilterFragment;
import unnamed.ItemUtils;
import unnamed.FilterItem;
import unnamed.Tracker;
import unnamed.DensityUtils;
import unnamed.BitmapSettings;
import unnamed.GpuFilter;
import io.reactivex.schedulers.Schedulers;
import unnamed.FragmentStackUtils;
import unnamed.ThreadStatusUtils;
import unnamed.ColorUtil;
import unnamed.StoreGroupFragment;
import unnamed.FreeActivityHandler;
import unnamed.AdType;
import unnamed.StickerStoreFragment;
import unnamed.FilterEditorState;
import unnamed.StoreCategoryFragment;
import unnamed.FreeBorderItem;
import unnamed.AppPreferences;
import unnamed.KeyboardUtils;
import unnamed.StoreStickerDetailFragment;
import unnamed.AppUtils;
import unnamed.Analytics2;
import unnamed.RemoteResource;
import unnamed.BackgroundDetailFragment;
import unnamed.FreeItemLoader;
import io.reactivex.internal.functions.Functions;
import org.greenrobot.eventbus.Subscribe;
import unnamed.FreeBackgroundItem;
import unnamed.FreeItemLoader2;
import unnamed.PageType;
import unnamed.FreeBackgroundPresenter;
import unnamed.SaveEvent;
import unnamed.ItemTransform;
import unnamed.ItemView2;
import unnamed.MainScheduler;
import unnamed.StoragePaths;
import unnamed.ClickUtils;
import unnamed.StoreItemFragment;
import org.greenrobot.eventbus.EventBus;

public class ImageFreeActivity extends BaseActivity3 implements BatchPhotosView, View.OnClickListener, ItemView2.ItemViewActionListener {

    /**
     * Static, so its value is shared by every instance of this activity; updateTitle posts an
     * ActivityRunnable to the menu scroll view only while it is false.
     */
    public static boolean mScrollDone;
    /**
     * The bound views below are injected from layout ids; onCreate null-checks most of the tool
     * buttons before attaching the single shared OnClickRouter to them.
     */
    @BindView(R.id.fx)
    public View mFlipVLayout;
    @BindView(R.id.fw)
    public View mFlipHLayout;
    @BindView(R.id.f8)
    public View mCancelLayout;
    @BindView(R.id.gb)
    public View mCropLayout;
    @BindView(R.id.ge)
    public View mFilterLayout;
    @BindView(R.id.gc)
    public View mCutoutLayout;
    @BindView(R.id.gd)
    public View mCutoutLayoutShape;

    /**
     * Made visible in onCreate only when AppPreferences.isFirstEnterCutoutShape(this, "free")
     * returns true.
     */
    @BindView(R.id.xw)
    public View mCutoutLayoutShapeNewMark;
    /**
     * Hidden together with mFreeMenuLayout by setLoading, and shown by updateTitle with a bottom
     * margin of 70 dp (no fragments) or 180 dp (any fragment present); its clicks go to the shared
     * OnClickRouter.
     */
    @BindView(R.id.o4)
    public View mMenuMask;
    /**
     * Whether this layout is shown decides, in onBackPressed, if a back press just closes the item
     * menu instead of popping a fragment.
     */
    @BindView(R.id.o3)
    public ViewGroup mFreeMenuLayout;
    /**
     * Its height is switched by updateTitle between 39 dp and 59 dp, and onCreate spreads its
     * children across the width.
     */
    @BindView(R.id.o2)
    public ViewGroup mFreeMenu;
    @BindView(R.id.o8)
    public FrameLayout mMaskView;
    @BindView(R.id.j5)
    public ViewGroup mCollageMenuScrollView;
    /**
     * Used only so showProgress can hide the soft keyboard attached to it.
     */
    @BindView(R.id.lx)
    public EditText mEditText;
    @BindView(R.id.oi)
    public View mLayoutGallery;
    /**
     * Its ratio, border and add entries are greyed out by setMenuEnabled and setSaveEnabled, and
     * onEvent clears its selected button before handling any event.
     */
    @BindView(R.id.eb)
    public FreeBottomMenu mBottomMenu;

    /**
     * onClick treats this id as the back button: it leaves directly when nothing is unsaved,
     * otherwise it asks for confirmation.
     */
    @BindView(R.id.nv)
    public ImageView mBtnBack;
    /**
     * onClick treats this id as the save button, which runs the purchase checks of open fragments
     * before saveAndExit.
     */
    @BindView(R.id.o6)
    public TextView mBtnSave;
    /**
     * Null until the first loadItems; each loadItems replaces it with a new loader, and
     * onActivityResult reuses the current one to append photos without a full reload.
     */
    public FreeItemLoader2 mItemLoader;
    /**
     * These three views are looked up in onCreate rather than bound; showLoading and hideLoading
     * dereference the progress layout directly, so they must only run after onCreate has set them.
     */
    public LinearLayout mProgressLayout;
    public TextView mProgressText;
    public RelativeLayout mLoadingLayout;
    /**
     * Built in code in onCreate, not inflated; its locked flag is cleared by loadItems and set
     * again by releaseLoader and stopLoading.
     */
    public ItemView2 mItemView;
    /**
     * Set from the intent in onCreate, then overwritten by onRestoreInstanceState and written back
     * in onSaveInstanceState; when true, onCreate prunes missing files instead of rebuilding the
     * path list.
     */
    public boolean mFromResult;
    /**
     * Intent extra FROM_CROP, replaced by the saved KEY_FROMCROP value when the activity is
     * recreated, and saved again in onSaveInstanceState.
     */
    public boolean mFromCrop;
    /**
     * After onCreate this is the same list object as FreeDataManager.items; onActivityResult and
     * onImagesDeleted replace both with a new list together.
     */
    public ArrayList<FilterEditorState> mItems;
    public String mAutoShowName;
    /**
     * Passed to every FreeItemLoader2 built in loadItems, with the activity wrapped in a
     * WeakReference.
     */
    public FreeActivityHandler mLoaderHandler = new FreeActivityHandler(new WeakReference<>(this));
    /**
     * True while items load or a save starts; onBackPressed, onPrepareOptionsMenu, onClick and
     * onEvent all do nothing while it is set.
     */
    public boolean mIsBusy = false;
    /** The orientation the layout was last built for; only a real change reloads on tablets. */
    public int mScreenOrientation;
    /**
     * Set when the first loadItems in onCreate returns false; onResume then shows an error toast
     * and disables the bottom menu and the save button.
     */
    public boolean mLoadError = false;
    /**
     * Set when the user leaves for home; onDestroy uses it to choose the full teardown of shared
     * editor state.
     */
    public boolean mExitPending = false;
    /**
     * Set by saveAndExit once a loader exists; onDestroy then drops only this editor's selection,
     * loader and save listener, leaving the shared data for the result page.
     */
    public boolean mSaveStarted = false;

    /**
     * Stops the current loader, locks the canvas against further edits and empties the loading
     * layout; mItemLoader itself stays set, and loadItems replaces it afterwards.
     */
    public void releaseLoader() {
        FreeItemLoader2 freeItemLoader = this.mItemLoader;
        if (freeItemLoader != null) {
            freeItemLoader.release();
        }
        ItemView2 itemView2 = this.mItemView;
        if (itemView2 != null) {
            itemView2.locked = true;
        }
        RelativeLayout relativeLayout = this.mLoadingLayout;
        if (relativeLayout != null) {
            relativeLayout.removeAllViews();
        }
    }

    /**
     * All fragments are removed and the bottom menu made unclickable before the storage check; if
     * the check on the storage root fails, the menu is re-enabled and an error fragment is shown
     * instead of starting the save.
     */
    public void saveAndExit() {
        FragmentUtils.removeAllFragments(this);
        this.mBottomMenu.setClickable(false);
        StoragePaths.initStorageRoot(this);
        if (SdCardUtils.hasEnoughSpace(StoragePaths.storageRoot, 15L)) {
            this.mIsBusy = true;
            // The size cap for the result depends only on screen width: a 1080-pixel-wide screen
            // gives 1920, while a 720-pixel-wide screen gives 720.
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int RESULT_MAX_SIZE = screenWidth >= 1080 ? 1920 : 720;
            // Without a loader nothing is handed on, and the result page is started only if the
            // app has not already gone back home.
            if (mItemLoader != null) {
                mSaveStarted = true;

                ViewGroup.LayoutParams layoutParams = this.mItemView.getLayoutParams();
                Logger2.log(getTAG(), "AppExitStatus=" + this.mAppExitUtils.hasAppBackHome);
                if (!this.mAppExitUtils.hasAppBackHome) {
                    Analytics.trackStage(this, 5);
                    Intent intent = new Intent();
                    ArrayList<ImageSource> paths = FreeDataManager.getInstance().filePaths;
                    // The result page gets its own ArrayList, not the data manager's list object.
                    ArrayList<ImageSource> filePaths = new ArrayList<>(paths);
                    Logger2.log(getTAG(), "showImageResultActivity-filePaths=" + filePaths);
                    intent.putParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS", filePaths);

                    // The canvas's current layout height and width travel with the size cap, so
                    // the result page receives the exact dimensions the editor used.
                    intent.putExtra("LAYOUT_HEIGHT", layoutParams.height);
                    intent.putExtra("LAYOUT_WIDTH", layoutParams.width);
                    intent.putExtra("FREE_SAVE_WIDTH", RESULT_MAX_SIZE);
                    intent.setClass(this, FreeResultActivity.class);
                    startActivity(intent);
                    // The editor finishes right after starting the result page; onDestroy then
                    // takes its mSaveStarted branch.
                    finish();
                }
            }
        } else {
            this.mBottomMenu.setClickable(true);
            FragmentUtils.showErrorFragment(this, getString(R.string.pr), 3);
        }
    }

    /**
     * Values above 100 are capped, so 130 is shown as "100%"; withoutLabel true shows only the
     * number and percent sign, otherwise the progress string, a space and the percent follow.
     */
    @SuppressLint({ "SetTextI18n" })
    public void updateProgress(boolean withoutLabel, int progress) {
        if (progress > 100) {
            progress = 100;
        }
        if (withoutLabel) {
            this.mProgressText.setText("" + progress + "%");
        } else {
            mProgressText.setText(getString(R.string.i3) + " " + progress + "%");
        }
    }

    @Override
    public String getTAG() {
        return "ImageFreeActivity";
    }

    /**
     * onCreate, onResume and onActivityResult cast mPresenter back to EditController, so this must
     * keep returning that type.
     */
    @Override
    public BasePresenter createPresenter() {
        return new EditController(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.a7;
    }

    /**
     * Safe to call before onCreate has built the canvas, because a null view is skipped.
     */
    @Override
    public void invalidateItemView() {
        ItemView2 itemView2 = this.mItemView;
        if (itemView2 != null) {
            itemView2.invalidate();
        }
    }

    /**
     * With refresh true the item selection is cleared and the canvas redrawn before the item menu
     * and its mask are hidden; onBackPressed uses this to close an open item menu.
     */
    @Override
    public void setLoading(boolean refresh) {
        if (refresh) {
            GraphicItemManager.getInstance().clearSelection();
            invalidateItemView();
        }
        UiUtils.setVisibilityIfChanged(this.mFreeMenuLayout, View.GONE);
        UiUtils.setVisibilityIfChanged(this.mMenuMask, View.GONE);
    }

    /**
     * Posts a type-6 TrackedSlot carrying the index unless the text fragment is already open; this
     * activity is itself a subscriber, and onEvent(TrackedSlot) answers type 6 by opening
     * ImageTextFragment with that index as its edit mode.
     */
    @Override
    public void onItemRemoved(int index) {
        if (!FragmentStackUtils.isFragmentShown(this, ImageTextFragment.class)) {
            TrackedSlot event = new TrackedSlot(6);
            event.selectedIndex = index;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * keepItems false locks the canvas and clears all items through ItemUtils (only when the
     * canvas exists); keepItems true copies GraphicItemManager's items into the loader's list and
     * stores that list in FreeDataManager.savedItems. releaseLoader then runs in both cases.
     */
    public void stopLoading(boolean keepItems) {
        this.mIsBusy = false;
        if (!keepItems) {
            ItemView2 itemView2 = this.mItemView;
            if (itemView2 != null) {
                itemView2.locked = true;
                ItemUtils.clearItems();
            }
        } else {
            ItemView2 itemView22 = this.mItemView;
            if (itemView22 != null) {
                itemView22.locked = true;
            }
            FreeItemLoader2 freeItemLoader = this.mItemLoader;
            if (freeItemLoader != null) {
                // The copy is made only when the loader has a listener; the loader's item list is
                // created on demand so addAll has a target.
                if (freeItemLoader.listener != null) {
                    if (freeItemLoader.itemList == null) {
                        freeItemLoader.itemList = new ArrayList<>();
                    }
                    freeItemLoader.itemList.addAll(GraphicItemManager.getInstance().items);
                    FreeDataManager.getInstance().savedItems = freeItemLoader.itemList;
                }
                mItemLoader.release();
            }
        }
        releaseLoader();
    }

    /**
     * Resets the label to the bare progress string, so any percentage shown earlier is replaced
     * until the next progress update.
     */
    public void showLoading() {
        mIsBusy = true;
        mProgressLayout.bringToFront();
        mProgressLayout.setVisibility(View.VISIBLE);
        mProgressText.setText(getString(R.string.i3));
    }

    /**
     * The class is chosen by its simple name: FreeFilterFragment goes into its own container, and
     * every other fragment class shares the main panel container.
     */
    @Override
    public void showEditFragment(Class cls, Bundle bundle, boolean addToBackStack, boolean animate, boolean replace) {
        if (cls.getSimpleName().equals("FreeFilterFragment")) {
            FragmentUtils.addFragmentAnimated(this, cls, bundle, R.id.nz, animate, replace);
        } else {
            FragmentUtils.addFragmentAnimated(this, cls, bundle, R.id.o0, animate, replace);
        }
    }

    /**
     * A null class means remove every fragment rather than one.
     */
    @Override
    public void dismissFragment(Class cls) {
        if (cls == null) {
            FragmentUtils.removeAllFragments(this);
        } else {
            FragmentUtils.removeFragment(this, cls);
        }
    }

    /**
     * Returns early while the filter, sticker or text fragment is shown, or while the background
     * fragment is in edit mode 2, so those panels keep the screen; otherwise the item menu is
     * sized by whether any fragment is present and made visible.
     */
    @Override
    public void updateTitle() {
        boolean filterShown = FragmentStackUtils.isFragmentShown(this, FreeFilterFragment.class);
        boolean isStickerEffectValid = FragmentStackUtils.isFragmentShown(this, StickerFragment.class);
        if (filterShown || isStickerEffectValid || FragmentStackUtils.isFragmentShown(this, ImageTextFragment.class)) {
            return;
        }
        if (FragmentStackUtils.isFragmentShown(this, FreeBackgroundFragment.class)) {
            FreeBackgroundFragment fragment = (FreeBackgroundFragment) FragmentUtils.findFragment(this, FreeBackgroundFragment.class);
            if (fragment != null && fragment.mEditMode == 2) {
                return;
            }
        }
        // With no fragment the mask sits 70 dp above the bottom and the menu is 39 dp high; with
        // one or more fragments these become 180 dp and 59 dp.
        if (FragmentUtils.getFragmentCount(this) == 0) {
            UiUtils.setBottomMarginDp(this, this.mMenuMask, 70.0f);
            UiUtils.setViewHeightDp(this, this.mFreeMenu, 39.0f);
        } else {
            UiUtils.setBottomMarginDp(this, this.mMenuMask, 180.0f);
            UiUtils.setViewHeightDp(this, this.mFreeMenu, 59.0f);
        }
        UiUtils.setVisibilityIfChanged(this.mFreeMenuLayout, View.VISIBLE);
        UiUtils.setVisibilityIfChanged(this.mMenuMask, View.VISIBLE);
        ViewGroup viewGroup = this.mCollageMenuScrollView;
        // The runnable is posted to the scroll view's queue, so it runs after the current pass,
        // and only while the static mScrollDone is still false.
        if (viewGroup != null && !mScrollDone) {
            viewGroup.post(new ActivityRunnable(this, 0));
        }
    }

    /**
     * Looks for the load task whose model is the very same object as the item's model (compared by
     * reference, not equals). On a match, the loader's counters are set to one pending and zero
     * loaded and that single task is decoded again on the executor; with no match, message 15 goes
     * to the loader's handler instead.
     */
    public void reloadItem(FreeBorderItem freeBorderItem) {
        if (mItemLoader != null && freeBorderItem != null) {
            showLoading();
            this.mItemView.invalidate();
            FreeItemLoader2 freeItemLoader = this.mItemLoader;
            Iterator<LoadTask> iterator = freeItemLoader.items.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    freeItemLoader.handler.sendEmptyMessage(15);
                    return;
                }
                LoadTask loadTask = iterator.next();
                if (loadTask != null && loadTask.model == freeBorderItem.itemModel) {
                    freeItemLoader.listener.invalidate();
                    freeItemLoader.pendingCount = 1;
                    freeItemLoader.loadedCount = 0;
                    freeItemLoader.executor.execute(new FreeItemLoader(freeItemLoader, loadTask, 0, false));
                    return;
                }
            }
        }
    }

    /**
     * Hides progress, stops loading while keeping the placed items, and shows the number itself as
     * the toast text, so code 4 appears as "4".
     */
    public void showErrorToast(int code) {
        hideLoading();
        stopLoading(true);
        AppUtils.showToast("" + code, Toast.LENGTH_SHORT);
    }

    /**
     * Clears the busy flag and restores the bare label before hiding the progress layout.
     */
    public void hideLoading() {
        mIsBusy = false;
        TextView textView = mProgressText;
        if (textView != null) {
            textView.setText(R.string.i3);
        }
        mProgressLayout.setVisibility(View.GONE);
    }

    /**
     * Enables or disables the ratio and border entries together; the icon tint is rgb(255, 255,
     * 255) when enabled and rgb(85, 85, 85) when disabled.
     */
    public void setMenuEnabled(boolean enabled) {
        FreeBottomMenu freeBottomMenu = this.mBottomMenu;
        if (freeBottomMenu != null) {
            View ratioLayout = freeBottomMenu.ratioMenu;
            ImageView ratioIcon = freeBottomMenu.ratioIcon;
            ratioLayout.setEnabled(enabled);
            ratioIcon.setEnabled(enabled);
            int color = enabled ? 255 : 85;
            ratioIcon.setColorFilter(Color.rgb(color, color, color));
            View borderLayout = freeBottomMenu.borderMenu;
            ImageView borderIcon = freeBottomMenu.borderIcon;
            borderLayout.setEnabled(enabled);
            borderIcon.setEnabled(enabled);
            borderIcon.setColorFilter(Color.rgb(color, color, color));
        }
    }

    /**
     * Despite its name, this toggles the add-photo entry and icon of the bottom menu. Every caller
     * passes a count below 15, so 14 images leave it enabled and 15 disable it.
     */
    public void setSaveEnabled(boolean enabled) {
        FreeBottomMenu freeBottomMenu = this.mBottomMenu;
        if (freeBottomMenu != null) {
            freeBottomMenu.addMenu.setEnabled(enabled);
            freeBottomMenu.addIcon.setEnabled(enabled);
            ImageView addIcon = freeBottomMenu.addIcon;
            int color = enabled ? 255 : 85;
            addIcon.setColorFilter(Color.rgb(color, color, color));
        }
    }

    /**
     * When the background fragment is shown, its edit is cancelled through its presenter and
     * checkAndReport runs, the same steps onBackPressed takes for that fragment.
     */
    @Override
    public void hideProgress() {
        if (FragmentStackUtils.isFragmentShown(this, FreeBackgroundFragment.class)) {
            FreeBackgroundFragment fragment = (FreeBackgroundFragment) FragmentUtils.findFragment(this, FreeBackgroundFragment.class);
            ((FreeBackgroundPresenter) fragment.presenter).cancelEdit();
            fragment.checkAndReport();
        }
    }

    @Override
    public void showProgress() {
        KeyboardUtils.hideSoftInput(this.mEditText);
    }

    @Override
    public void refresh() {
        FragmentUtils.removeFragment(this, ImageTextFragment.class);
    }

    /**
     * Needs a selected item with a model and a URI; any failure is only logged. The matrix sent to
     * the crop screen starts as a copy of the filter item's matrix, so postConcat leaves the
     * original untouched, and the item's own matrix is applied after it.
     */
    @Override
    public void showCropActivity() {
        String failure;
        FreeBorderItem item = ItemUtils.getSelectedFreeBorderItem();
        if (item != null && item.itemModel != null && item.itemModel.uri != null) {
            if (getIntent() == null) {
                failure = "getIntent() == null";
            } else {
                Tracker.track("ImageEdit:Crop");
                Uri uri = item.itemModel.uri;
                try {
                    Intent intent = new Intent(this, ImageCropActivity.class);
                    intent.putExtra("ORG_FILE_PATH", uri.toString());
                    ArrayList<ImageSource> filePaths = FreeDataManager.getInstance().filePaths;
                    Logger2.log(getTAG(), "showCropActivity filePaths = " + filePaths.toString());
                    intent.putParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS", filePaths);
                    Matrix matrix = new Matrix(item.itemModel.filterItem.matrix);
                    matrix.postConcat(item.matrix);
                    // The combined matrix goes out as its nine values in row order, and the crop
                    // result comes back under request code 111 in onActivityResult.
                    float[] array = new float[9];
                    matrix.getValues(array);
                    intent.putExtra("CROP_MATRIX", array);
                    intent.putExtra("CROP_FREE", true);
                    startActivityForResult(intent, 111);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    failure = "Open ImageCropActivity occur exception";
                }
            }
        } else {
            failure = "getSelectedFreeItem = null or path = null";
        }
        Logger2.log(getTAG(), failure);
    }

    @Override
    public void clearSelection() {
        FreeBottomMenu freeBottomMenu = this.mBottomMenu;
        if (freeBottomMenu != null) {
            freeBottomMenu.setBtnSelected(null);
        }
    }

    /**
     * Returns false with the busy flag cleared when there is no item list or canvas; onCreate
     * turns that into mLoadError. Otherwise a fresh loader is built over mItems, the canvas is
     * unlocked, and the loader's layout, canvas, item and bounds steps run in order before bitmap
     * loading starts.
     */
    public boolean loadItems(boolean resetFilters) {
        this.mIsBusy = true;
        releaseLoader();
        if (this.mItems == null || this.mItemView == null) {
            this.mIsBusy = false;
            return false;
        }
        // An empty list still loads, but the ratio and border entries are greyed out.
        boolean hasItems = this.mItems.size() > 0;
        setMenuEnabled(hasItems);
        this.mItemLoader = null;
        this.mItemLoader = new FreeItemLoader2(this, this.mItems, this.mLoaderHandler, this.mItemView);
        ItemView2 itemView2 = this.mItemView;
        if (itemView2 != null) {
            itemView2.locked = false;
        }
        FreeDataManager dataManager = FreeDataManager.getInstance();
        // A reset gives every non-null state in the data manager a new GpuFilter and FilterItem
        // and clears the selection, dropping earlier filter edits before layout.
        if (resetFilters) {
            GraphicItemManager.getInstance().resetSelection();
            ArrayList<FilterEditorState> states = dataManager.items;
            if (states != null) {
                for (FilterEditorState filterEditorState : states) {
                    if (filterEditorState != null) {
                        filterEditorState.filter = new GpuFilter();
                        filterEditorState.filterItem = new FilterItem();
                    }
                }
            }
        }
        updateProgress(false, 12);
        showLoading();
        this.mLoadingLayout.setGravity(Gravity.CENTER);
        if (this.mItemLoader != null) {
            showLoading();
            FreeItemLoader2 freeItemLoader = this.mItemLoader;
            // Progress is reported after each step as 10, 12, 20, 30 and 35, and loadBitmaps
            // continues counting from 35. Any Throwable in these steps sends message 4 to the
            // loader's handler, yet the method still returns true because later failures arrive
            // through that handler.
            try {
                freeItemLoader.handler.updateProgress(10, 0);
                freeItemLoader.layoutContainer();
                freeItemLoader.handler.updateProgress(12, 0);
                freeItemLoader.initCanvasView();
                freeItemLoader.handler.updateProgress(20, 0);
                freeItemLoader.prepareItems();
                freeItemLoader.handler.updateProgress(30, 0);
                freeItemLoader.clampItemBounds();
                freeItemLoader.handler.updateProgress(35, 0);
                freeItemLoader.loadBitmaps(35);
            } catch (Throwable e) {
                e.printStackTrace();
                Logger2.log("FreeItemLoader", "startThread error : " + e);
                freeItemLoader.handler.sendEmptyMessage(4);
            }
        } else {
            hideLoading();
        }
        return true;
    }

    /**
     * Returning false while busy keeps the options menu from being shown during a load or save.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (this.mIsBusy) {
            return false;
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Only tablets react: a reload without filter reset runs when the new orientation differs from
     * the stored one, and the stored value is updated first so repeated callbacks with the same
     * orientation do nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (DensityUtils.isTablet(this)) {
            int screenOrientation = this.mScreenOrientation;
            int orientation = configuration.orientation;
            if (screenOrientation != orientation) {
                this.mScreenOrientation = orientation;
                loadItems(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null result intent is ignored for every request, including a cancelled crop.
        if (intent != null) {
            // The add-photo branch is chosen by result code 4097 alone, whatever the request code.
            // It needs a presenter and a non-empty ADD_PATHS list, otherwise nothing changes.
            if (resultCode == 4097) {
                if (this.mPresenter == null || !intent.hasExtra("ADD_PATHS")) {
                    return;
                }
                ArrayList<ImageSource> addPaths = intent.getParcelableArrayListExtra("ADD_PATHS");
                if (addPaths == null || addPaths.isEmpty()) {
                    return;
                }
                EditController editController = (EditController) this.mPresenter;
                Logger2.log("FreeEditPresenter", "addImage filePaths.size = " + addPaths.toString());
                FreeDataManager dataManager = FreeDataManager.getInstance();
                ArrayList<ImageSource> filePaths = dataManager.filePaths;
                // New paths are appended to the existing list, or the returned list is adopted
                // when none exists; imageCount grows by the number added, so 3 existing plus 2
                // added gives 5.
                if (filePaths != null) {
                    filePaths.addAll(addPaths);
                } else {
                    dataManager.filePaths = addPaths;
                }
                dataManager.imageCount = addPaths.size() + dataManager.imageCount;
                // The new full list holds the old states followed by one fresh state per added
                // source, and it is stored both in the data manager and on the activity the
                // presenter points to.
                ArrayList<FilterEditorState> allItems = new ArrayList<>();
                ArrayList<FilterEditorState> newItems = new ArrayList<>();
                ArrayList<FilterEditorState> oldItems = editController.mView.mItems;
                if (oldItems != null) {
                    allItems.addAll(oldItems);
                }
                for (ImageSource source : addPaths) {
                    FilterEditorState state = new FilterEditorState(source);
                    newItems.add(state);
                    allItems.add(state);
                }
                ItemUtils.setGridReady(true);
                dataManager.items = allItems;
                ImageFreeActivity activity = editController.mView;
                activity.mItems = allItems;
                // Without a loader a full load runs; otherwise only the new photos are decoded
                // into the existing canvas.
                if (activity.mItemLoader == null) {
                    activity.loadItems(false);
                    return;
                }
                activity.mIsBusy = true;
                if (activity.mItemView == null) {
                    activity.mIsBusy = false;
                    return;
                }
                activity.mItemLoader.itemInfos = allItems;
                activity.setMenuEnabled(allItems.size() > 0);
                ArrayList<FilterEditorState> items = activity.mItems;
                // The add entry stays enabled only while fewer than 15 states exist after the
                // addition.
                activity.setSaveEnabled(items != null && items.size() < 15);
                activity.showLoading();
                FreeItemLoader2 freeItemLoader = activity.mItemLoader;
                try {
                    GraphicItemManager.getInstance().clearSelection();
                    boolean firstLoad = FreeDataManager.getInstance().isFirstLoad;
                    // The loader's counters are set to the number of new photos and zero loaded,
                    // so it can tell when the last added photo has finished.
                    freeItemLoader.pendingCount = newItems.size();
                    freeItemLoader.loadedCount = 0;
                    for (int index = 0; index < newItems.size(); index++) {
                        // Each added photo gets a random position, scale and offset
                        ItemTransform transform = new ItemTransform();
                        // Position fractions are randomInt results divided by 100, so a draw of 45
                        // becomes 0.45 of the canvas width or height.
                        transform.relativeX = ColorUtil.randomInt(30, 70) / 100.0F;
                        transform.relativeY = ColorUtil.randomInt(30, 70) / 100.0F;
                        transform.scale = ColorUtil.randomInt(40, 50) / 100.0F;
                        // Math.random lies in [0, 1), so the value ranges from just above -10 to
                        // 10, and the int cast truncates toward zero: a draw of 0.73 gives 10 -
                        // 14.6 = -4.6, stored as -4.
                        transform.offset = (int) (10.0 - Math.random() * 20.0);
                        FreeBorderItem item = new FreeBorderItem();
                        item.firstLoad = firstLoad;
                        // Each new item takes the loader container's current layout width and
                        // height as its layout bounds.
                        item.layoutWidth = freeItemLoader.container.getLayoutParams().width;
                        item.layoutHeight = freeItemLoader.container.getLayoutParams().height;
                        item.transform = transform;
                        item.itemModel = newItems.get(index);
                        // The same offset is added to both posX and posY, so each new photo is
                        // nudged along the diagonal. zoom -1 marks "not fitted yet" for the load handler.
                        float offset = transform.offset;
                        item.translateX += offset;
                        item.translateY += offset;
                        item.zoom = -1.0F;
                        GraphicItemManager.getInstance().addItem(item);
                        // The decode request is square, using the loader's screen width for both
                        // sides.
                        int itemSize = freeItemLoader.screenWidth;
                        LoadTask loadTask = new LoadTask(itemSize, itemSize, item);
                        freeItemLoader.items.add(loadTask);
                        freeItemLoader.executor.execute(new FreeItemLoader(freeItemLoader, loadTask, 0, false));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    freeItemLoader.handler.sendEmptyMessage(4);
                }
            } else if (requestCode == 111) {
                reloadItem(ItemUtils.getSelectedFreeBorderItem());
                if (resultCode == RESULT_OK) {
                    UiUtils.setVisibilityIfChanged(this.mFreeMenuLayout, View.GONE);
                    UiUtils.setVisibilityIfChanged(this.mMenuMask, View.GONE);
                }
                GraphicItemManager.getInstance().clearSelection();
            } else if (requestCode == 16) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("EXTRA_KEY_FILE_PATH", intent.getParcelableExtra("EXTRA_KEY_FILE_PATH"));
                bundle.putBoolean("isChange", true);
                FragmentUtils.addFragmentAnimated(this, FreeStickerCutoutFragment.class, bundle, R.id.o0, true, true);
            }
        }
    }

    /**
     * Back presses run through a fixed order of checks, and each check that handles the press
     * returns, so only one action happens per press. It starts with busy state, the discard
     * dialog, and the case with no fragments at all.
     */
    @Override
    public void onBackPressed() {
        if (this.mIsBusy) {
            return;
        }
        if (FragmentStackUtils.isFragmentShown(this, ConfirmDiscardFragment.class)) {
            FragmentUtils.removeFragment(this, ConfirmDiscardFragment.class);
            return;
        }
        // With no fragment open and no unsaved changes, the editor tries to go home and flags
        // mExitPending only when that call succeeds and the app has gone home or is finishing;
        // with unsaved changes, the discard dialog is shown instead.
        if (FragmentUtils.getFragmentCount(this) == 0) {
            if (!ItemUtils.hasUnsavedChanges()) {
                if (this.mAppExitUtils.backHomeFromFreeActivity(this, false) && (this.mAppExitUtils.hasAppBackHome || isFinishing())) {
                    this.mExitPending = true;
                }
                return;
            }
            if (!FragmentStackUtils.isFragmentShown(this, ConfirmDiscardFragment.class)) {
                Logger2.log(getTAG(), "ImageEdit onBackPressed exit");
                FragmentUtils.addFragmentAnimated(this, ConfirmDiscardFragment.class, null, R.id.oa, true, true);
                return;
            }
        }
        // An open item menu is closed (with its selection cleared) before any fragment is
        // considered.
        if (UiUtils.isViewShown(this.mFreeMenuLayout)) {
            setLoading(true);
            return;
        }
        SubscribeProFragment subscribeProFragment = (SubscribeProFragment) FragmentUtils.findFragment(this, SubscribeProFragment.class);
        if (subscribeProFragment != null && subscribeProFragment.isVisible()) {
            subscribeProFragment.onBackPressed();
            return;
        }
        UnLockFragment unLockFragment = (UnLockFragment) FragmentUtils.findFragment(this, UnLockFragment.class);
        if (unLockFragment != null) {
            unLockFragment.closeFragment();
            return;
        }
        if (((ImagePreviewFragment) FragmentUtils.findFragment(this, ImagePreviewFragment.class)) != null) {
            FragmentUtils.removeFragment(this, ImagePreviewFragment.class);
            return;
        }
        // Fragment-specific handling is skipped while any store or detail screen is shown, so
        // those fall through to the default back handling below.
        if (!FragmentStackUtils.isFragmentShown(this, StoreItemFragment.class) &&
                !FragmentStackUtils.isFragmentShown(this, StoreGroupFragment.class) &&
                !FragmentStackUtils.isFragmentShown(this, StoreFilterDetailFragment.class) &&
                !FragmentStackUtils.isFragmentShown(this, StoreFilterFragment.class) &&
                !FragmentStackUtils.isFragmentShown(this, StoreStickerDetailFragment.class) &&
                !FragmentStackUtils.isFragmentShown(this, StoreCategoryFragment.class) &&
                !FragmentStackUtils.isFragmentShown(this, BackgroundDetailFragment.class) &&
                !FragmentStackUtils.isFragmentShown(this, StoreTemplateFragment.class) &&
                !FragmentStackUtils.isFragmentShown(this, StickerStoreFragment.class) &&
                !FragmentStackUtils.isFragmentShown(this, StoreFontFragment.class)) {
            if (FragmentStackUtils.isFragmentShown(this, FreeFilterFragment.class)) {
                FreeFilterFragment freeFilterFragment = (FreeFilterFragment) FragmentUtils.findFragment(this, FreeFilterFragment.class);
                if (freeFilterFragment != null) {
                    String selectedFilter = freeFilterFragment.previewFilterName;
                    // A locked filter being previewed is reset, leaving the filter panel open;
                    // otherwise the panel is closed.
                    if (selectedFilter != null && BillingState.isLocked(freeFilterFragment.mContext, selectedFilter)) {
                        freeFilterFragment.resetFilter();
                    } else {
                        FragmentUtils.removeFragment(freeFilterFragment.mActivity, freeFilterFragment.getClass());
                    }
                }
                return;
            }
            if (FragmentStackUtils.isFragmentShown(this, FreeBackgroundFragment.class)) {
                FreeBackgroundFragment freeBackgroundFragment = (FreeBackgroundFragment) FragmentUtils.findFragment(this, FreeBackgroundFragment.class);
                if (freeBackgroundFragment != null) {
                    ((FreeBackgroundPresenter) freeBackgroundFragment.presenter).cancelEdit();
                    freeBackgroundFragment.checkAndReport();
                }
                return;
            }
            if (FragmentStackUtils.isFragmentShown(this, FreeStickerCutoutFragment.class)) {
                FreeStickerCutoutFragment freeStickerCutoutFragment = (FreeStickerCutoutFragment) FragmentUtils.findFragment(this, FreeStickerCutoutFragment.class);
                if (freeStickerCutoutFragment != null) {
                    freeStickerCutoutFragment.onBackPressed();
                }
                return;
            }
            // The ratio and border panel only clears the bottom menu's selection here, then falls
            // through to the default back handling.
            if (FragmentStackUtils.isFragmentShown(this, FreeBgRatioBorderFragment.class)) {
                FreeBottomMenu freeBottomMenu = this.mBottomMenu;
                if (freeBottomMenu != null) {
                    freeBottomMenu.setBtnSelected(null);
                }
            }
        }
        super.onBackPressed();
    }

    /**
     * When the base class reports mIsLoadXmlError, nothing after super runs, so no views are wired
     * and no EventBus registration happens. Otherwise the order matters: listeners and views
     * first, then the path list is pruned or rebuilt in FreeDataManager, and only then does
     * loadItems run.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mExitPending = false;
        this.mScreenOrientation = getResources().getConfiguration().orientation;
        Logger2.log(getTAG(), "onCreate mIsLoadXmlError = " + mIsLoadXmlError);
        if (!mIsLoadXmlError) {
            Analytics.logEvent(this, "PV", "ScrapbookPage");
            // The bottom menu and the panels post their events on EventBus (onEvent below).
            EventBus.getDefault().register(this);

            if (getIntent() != null) {
                this.mAutoShowName = getIntent().getStringExtra("STORE_AUTOSHOW_NAME");
                this.mFromCrop = getIntent().getBooleanExtra("FROM_CROP", false);
            }
            // A saved KEY_FROMCROP value wins over the intent extra, and the intent value is its
            // default.
            if (bundle != null) {
                this.mFromCrop = bundle.getBoolean("KEY_FROMCROP", this.mFromCrop);
            }
            UiUtils.fitChildrenWidth(this, this.mFreeMenu);
            final EditController editController = (EditController) this.mPresenter;
            // One router (mode 1, bound to the presenter) serves every tool button and the mask,
            // so their clicks are all dispatched by the presenter.
            final OnClickRouter onClickRouter = new OnClickRouter(editController, 1);
            View cancelLayout = this.mCancelLayout;
            if (cancelLayout != null) {
                cancelLayout.setOnClickListener(onClickRouter);
            }
            View cropLayout = this.mCropLayout;
            if (cropLayout != null) {
                cropLayout.setOnClickListener(onClickRouter);
            }
            if (this.mFilterLayout != null) {
                this.mFilterLayout.setOnClickListener(onClickRouter);
            }
            View cutoutLayout = mCutoutLayout;
            if (cutoutLayout != null) {
                cutoutLayout.setOnClickListener(onClickRouter);
            }
            if (mCutoutLayoutShape != null) {
                mCutoutLayoutShape.setOnClickListener(onClickRouter);
            }
            View flipHLayout = this.mFlipHLayout;
            if (flipHLayout != null) {
                flipHLayout.setOnClickListener(onClickRouter);
            }
            View flipVLayout = this.mFlipVLayout;
            if (flipVLayout != null) {
                flipVLayout.setOnClickListener(onClickRouter);
            }
            UiUtils.setViewVisible(this.mCutoutLayoutShapeNewMark, AppPreferences.isFirstEnterCutoutShape(this, "free"));
            View menuMask = this.mMenuMask;
            if (menuMask != null) {
                menuMask.setOnClickListener(onClickRouter);
            }
            UiUtils.applyTypefaceRecursive(this, this.mFreeMenuLayout, FontUtils.getTypeface(this, "Roboto-Regular.ttf"), true, false);
            this.mLoadingLayout = findViewById(R.id.i5);
            this.mProgressLayout = findViewById(R.id.ve);
            this.mProgressText = findViewById(R.id.vg);
            this.mItemView = new ItemView2(this);
            this.mItemView.setItemViewActionChangedListener(this);
            this.mBtnBack.setOnClickListener(this);
            this.mBtnSave.setOnClickListener(this);
            UiUtils.setTextUpperCase(this.mBtnSave, this);
            // The add button is set from the old imageCount here, and again below after the
            // counts are rebuilt from the paths.
            boolean addEnabled = false;
            if (FreeDataManager.getInstance().imageCount < 15) {
                addEnabled = true;
            }
            setSaveEnabled(addEnabled);
            Logger2.log(getTAG(), "getFilePaths, savedInstanceState=" + bundle);
            // The intent value is read here; onRestoreInstanceState runs after onCreate, so the
            // saved KEY_FROMRESULT value only affects later saves, not this prune decision.
            this.mFromResult = getIntent().getBooleanExtra("EXTRA_KEY_FROM_RESULT_PAGE", false);
            Logger2.log(getTAG(), "getFilePaths, fromResult=" + this.mFromResult);
            ArrayList<ImageSource> filePaths = FreeDataManager.getInstance().filePaths;
            ArrayList<ImageSource> savedInstanceArrayList = null;
            // Returning from the result page keeps the existing states and their edits: any path
            // whose file no longer exists is removed, along with every state whose source equals
            // it, and imageCount becomes the survivors, so 4 paths with 1 missing gives 3.
            if (this.mFromResult) {
                ArrayList<FilterEditorState> items = FreeDataManager.getInstance().items;
                Iterator<ImageSource> it = filePaths.iterator();
                while (it.hasNext()) {
                    final ImageSource path = it.next();
                    if (!FileUtils.isFileExists(path.path)) {
                        Logger2.log(getTAG(), "remove invalid path : " + path);
                        it.remove();
                        Iterator<FilterEditorState> stateIt = items.iterator();
                        while (stateIt.hasNext()) {
                            FilterEditorState state = stateIt.next();
                            if (state != null && state.source.equals(path)) {
                                stateIt.remove();
                            }
                        }
                    }
                }
                FreeDataManager.getInstance().imageCount = filePaths.size();
            } else {
                // Otherwise the paths saved in the bundle are preferred, and the intent's list is
                // used when that is null or empty.
                if (bundle != null) {
                    savedInstanceArrayList = bundle.getParcelableArrayList("KEY_FILEPATHS");
                }

                Logger2.logValue("restoreFilePaths:", savedInstanceArrayList, getTAG());
                if (savedInstanceArrayList == null || savedInstanceArrayList.size() <= 0) {
                    Logger2.log(getTAG(), "from savedInstanceState get file paths failed");
                    savedInstanceArrayList = getIntent().getParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS");
                }
            }
            Logger2.logValue("initData paths = ", savedInstanceArrayList, getTAG());
            // When a list was found, the data manager is rebuilt with one fresh state per path,
            // matching counts and isFirstLoad set; in the result-page case the list stays null and
            // nothing is rebuilt.
            if (savedInstanceArrayList != null) {
                FreeDataManager dataManager = FreeDataManager.getInstance();
                ArrayList<FilterEditorState> states = new ArrayList<>();
                for (ImageSource source : savedInstanceArrayList) {
                    states.add(new FilterEditorState(source));
                }
                dataManager.filePaths = savedInstanceArrayList;
                dataManager.initialCount = savedInstanceArrayList.size();
                dataManager.items = states;
                dataManager.imageCount = savedInstanceArrayList.size();
                dataManager.isFirstLoad = true;
            }
            // mItems now aliases the data manager's list, so later edits to either are seen by
            // both.
            this.mItems = FreeDataManager.getInstance().items;
            boolean canAdd = FreeDataManager.getInstance().imageCount < 15;
            setSaveEnabled(canAdd);
            // getFloat returns 0 for a missing key, and a ratio of 0 marks the default ratio.
            if (bundle != null) {
                float ratio = bundle.getFloat("KEY_RATIO");
                FreeDataManager.getInstance().isDefaultRatio = ratio == 0.0f;
                FreeDataManager.getInstance().ratio = ratio;
            }
            // The reset flag is consumed once: it is cleared before loadItems so a later
            // recreation does not reset filters again.
            boolean needReset = FreeDataManager.getInstance().needReset;
            if (needReset) {
                FreeDataManager.getInstance().needReset = false;
            }
            if (!loadItems(needReset)) {
                this.mLoadError = true;
            }
            // Only on a fresh start from the picker, the ad types are tried in order Picker,
            // ResultPage, Unlock, stopping at the first that shows.
            if (getIntent().getBooleanExtra("EXTRA_KEY_FROM_PICKER_PAGE", false) && bundle == null) {
                FullAdManager fullAdManager = FullAdManager.instance;
                if (fullAdManager.show(this, AdType.Picker)) {
                    Analytics.logMessage(this, "选图页展示全屏成功: Picker");
                } else if (fullAdManager.show(this, AdType.ResultPage)) {
                    Analytics.logMessage(this, "选图页展示全屏成功: ResultPage");
                } else if (fullAdManager.show(this, AdType.Unlock)) {
                    Analytics.logMessage(this, "选图页展示全屏成功: Unlock");
                }
            }
        }
    }

    /**
     * Unregistering happens on every destroy. The full teardown (stop while keeping items, cancel
     * photo jobs, clear items, drop the FreeDataManager instance) runs only when mExitPending is
     * set; after a save it is limited to this editor's selection, loader, listener and photo jobs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mExitPending) {
            stopLoading(true);
            PhotoManager.getInstance(this).cancelAll();
            ItemUtils.clearItems();
            FreeDataManager.sInstance = null;

            Analytics.logEvent(this, "ScrapbookClick", "Back");
        }
        else {
            if (mSaveStarted) {
                GraphicItemManager.getInstance().clearSelection();
                releaseLoader();
                // The result page has usually taken over the save manager by now (this runs after
                // its onCreate); only a listener still tied to this editor is dropped.
                FreeSaveManager saveManager = FreeSaveManager.getInstance(null);
                if (saveManager.activity == this) {
                    saveManager.saveListener = null;
                }
                PhotoManager.getInstance(this).cancelAll();
            }
        }
    }

    /**
     * Debounced by the shared click key and ignored while busy; the bottom menu's selection is
     * cleared before any type is handled, and types not listed below change nothing else.
     */
    @Subscribe
    public void onEvent(TrackedSlot event) {
        if (ClickUtils.checkClick("sclick:button-click") && !this.mIsBusy) {
            this.mBottomMenu.setBtnSelected(null);
            int type = event.type;
            // Types 3, 4 and 5 close an open ratio/border panel first, then open the filter panel,
            // the background list, or the sticker panel (the sticker panel only when it is not
            // already shown).
            if (type == 3) {
                if (FragmentStackUtils.isFragmentShown(this, FreeBgRatioBorderFragment.class)) {
                    FragmentUtils.removeFragment(this, FreeBgRatioBorderFragment.class);
                }
                FragmentUtils.addFragmentAnimated(this, FreeFilterFragment.class, null, R.id.o0, true, true);
            } else if (type == 4) {
                if (FragmentStackUtils.isFragmentShown(this, FreeBgRatioBorderFragment.class)) {
                    FragmentUtils.removeFragment(this, FreeBgRatioBorderFragment.class);
                }
                FragmentUtils.addFragmentAnimated(this, FreeBgListFragment.class, null, R.id.nx, true, false);
            } else if (type == 5) {
                if (FragmentStackUtils.isFragmentShown(this, FreeBgRatioBorderFragment.class)) {
                    FragmentUtils.removeFragment(this, FreeBgRatioBorderFragment.class);
                }
                if (!FragmentStackUtils.isFragmentShown(this, StickerFragment.class)) {
                    FragmentUtils.addFragmentAnimated(this, StickerFragment.class, null, R.id.o0, true, true);
                }
            } else if (type != 6) {
                if (type == 10) {
                    if (FragmentStackUtils.isFragmentShown(this, FreeBgRatioBorderFragment.class)) {
                        FragmentUtils.removeFragment(this, FreeBgRatioBorderFragment.class);
                    }
                    // Type 10 opens the image picker with CLEAR_TOP, request code 4096 and the
                    // current item count under FREE_COUNT; added photos come back through
                    // onActivityResult.
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("FROM_FREE", true);

                    intent.putExtra("FREE_COUNT", this.mItems.size());
                    intent.setClass(this, ImageSelectorActivity.class);
                    startActivityForResult(intent, 4096);
                    overridePendingTransition(R.anim.at, 0);
                } else if (type != 11) {
                    // Type 18 toggles the ratio view: with the panel open on its border tab it
                    // switches to the ratio tab in place, with it open on the ratio tab it closes,
                    // and with no panel it opens one tagged for ratio.
                    if (type == 18) {
                        if (FragmentStackUtils.isFragmentShown(this, FreeBgRatioBorderFragment.class)) {
                            FreeBgRatioBorderFragment freeBgRatioBorderFragment = (FreeBgRatioBorderFragment) FragmentUtils.findFragment(this, FreeBgRatioBorderFragment.class);
                            if (!TextUtils.equals(freeBgRatioBorderFragment.fragmentTag, "FreeBorderFragment")) {
                                if (TextUtils.equals(freeBgRatioBorderFragment.fragmentTag, "FreeRatioFragment")) {
                                    FragmentUtils.removeFragment(this, FreeBgRatioBorderFragment.class);
                                }
                            } else {
                                this.mBottomMenu.setBtnSelected("FreeRatioFragment");
                                if (!TextUtils.isEmpty("FreeRatioFragment")) {
                                    freeBgRatioBorderFragment.fragmentTag = "FreeRatioFragment";
                                    String tag = freeBgRatioBorderFragment.fragmentTag;
                                    if (TextUtils.equals(tag, "FreeBorderFragment")) {
                                        freeBgRatioBorderFragment.onClickView(freeBgRatioBorderFragment.mBtnBorder);
                                    } else if (TextUtils.equals(tag, "FreeRatioFragment")) {
                                        freeBgRatioBorderFragment.onClickView(freeBgRatioBorderFragment.mBtnRatio);
                                    }
                                }
                            }
                        } else {
                            this.mBottomMenu.setBtnSelected("FreeRatioFragment");
                            Bundle bundle = new Bundle();
                            bundle.putString("FRAGMENT_TAG", "FreeRatioFragment");
                            FragmentUtils.addFragmentAnimated(this, FreeBgRatioBorderFragment.class, bundle, R.id.o1, true, true);
                        }
                    }
                } else {
                    // Type 11 always replaces any ratio/border panel with a new one tagged for
                    // border and marks the border button as selected.
                    FragmentUtils.removeFragment(this, FreeBgRatioBorderFragment.class);
                    this.mBottomMenu.setBtnSelected("FreeBorderFragment");
                    Bundle bundle = new Bundle();
                    bundle.putString("FRAGMENT_TAG", "FreeBorderFragment");
                    FragmentUtils.addFragmentAnimated(this, FreeBgRatioBorderFragment.class, bundle, R.id.o0, true, true);
                }
            } else {
                // Type 6 clears every fragment and opens the text editor, passing the event's
                // index as the edit mode and its visible flag as the display-size switch.
                FragmentUtils.removeAllFragments(this);
                event.args.putInt("EXTRA_KEY_EDIT_TEXT_MODE", event.selectedIndex);
                event.args.putBoolean("EXTRA_KEY_ENABLED_CHANGED_DISPLAY_SIZE", event.visible);
                FragmentUtils.addFragmentAnimated(this, ImageTextFragment.class, event.args, R.id.o0, true, true);
            }
        }
    }

    /**
     * Any SaveEvent posted on the bus starts saveAndExit; every other object is ignored.
     */
    @Override
    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof SaveEvent) {
            saveAndExit();
        }
    }

    @Override
    public void onPause() {
        Logger2.log(getTAG(), "onPause");
        super.onPause();
        // Ads and page analytics are paused here and resumed in onResume, both under the
        // ResultPage type.
        FullAdManager.instance.pause();
        Analytics2.INSTANCE.pausePage(PageType.ResultPage);
    }

    /**
     * Restores only the result-page flag; the paths, crop flag and ratio saved alongside it are
     * read in onCreate.
     */
    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        boolean fromResult = false;
        if (bundle != null) {
            fromResult = bundle.getBoolean("KEY_FROMRESULT", false);
        }
        this.mFromResult = fromResult;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.log(getTAG(), "onResume");
        // The file check reads the shared path list on an I/O thread and delivers its result on
        // the main thread; the consumer receives the list size taken before the check, and errors
        // go to the logging consumer.
        final EditController editController = (EditController) this.mPresenter;
        ArrayList<ImageSource> filePaths = FreeDataManager.getInstance().filePaths;
        int size = filePaths.size();
        FreeBackgroundItem backgroundItem = FreeDataManager.getInstance().backgroundItem;
        FilePathCheckSource checkSource = new FilePathCheckSource(editController, filePaths, backgroundItem);
        new ObservableCreate<>(checkSource).subscribeOn(Schedulers.io()).observeOn(MainScheduler.mainThread()).subscribe(new FilePathCheckConsumer(editController, filePaths, size, backgroundItem), LogErrorConsumer.INSTANCE, StringFormat.EMPTY_ACTION, Functions.emptyConsumer());
        // After a failed first load, the error toast and the disabled controls are applied on
        // every resume, and the ad and analytics resume below is skipped.
        if (this.mLoadError) {
            AppUtils.showToast(getString(R.string.i2), Toast.LENGTH_SHORT);
            hideLoading();
            this.mBottomMenu.setClickable(false);
            this.mBtnSave.setEnabled(false);
            return;
        }
        Bitmap.Config config = BitmapSettings.CONFIG;

        FullAdManager.instance.resume(AdType.ResultPage);
        Analytics2.INSTANCE.resumePage(PageType.ResultPage, null);
    }

    /**
     * onCreate reads these keys back: KEY_FILEPATHS only when not coming from the result page,
     * KEY_FROMCROP and KEY_RATIO in every case.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        ArrayList<ImageSource> filePaths = FreeDataManager.getInstance().filePaths;

        bundle.putParcelableArrayList("KEY_FILEPATHS", filePaths);
        bundle.putBoolean("KEY_FROMRESULT", this.mFromResult);
        bundle.putBoolean("KEY_FROMCROP", this.mFromCrop);
        bundle.putFloat("KEY_RATIO", FreeDataManager.getInstance().ratio);
    }


    /**
     * Clicks are debounced with the same key as onEvent and ignored while busy; only the back and
     * save ids are handled.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        boolean z = true;
        if (ClickUtils.checkClick("sclick:button-click") && !this.mIsBusy) {
            int id = view.getId();
            if (id != R.id.nv) {
                if (id == R.id.o6) {
                    // The three new-user events are each logged once, guarded by a stored flag or
                    // a static field, and only while AppUtils.sEnabled is true.
                    if (AppUtils.sEnabled && !AppPreferences.getKv().getBoolean("NewUserUseSave", false)) {
                        AppPreferences.getKv().edit().putBoolean("NewUserUseSave", true).apply();
                        Analytics.logEvent(this, "NewUser", "Save");
                    }

                    if (AppUtils.sEnabled && !BaseFilterFragment.sScrapbookLogged) {
                        BaseFilterFragment.sScrapbookLogged = true;
                        Analytics.logEvent(this, "HomeClick_NewUser", "Scrapbook");
                    }

                    if (AppUtils.sEnabled && !AppPreferences.isFlagSet("Scrapbook")) {
                        AppPreferences.setFlag("Scrapbook", true);
                        Analytics.logEvent(this, "SaveClick_NewUser", "Scrapbook");
                    }

                    Analytics.logEvent(this, "SaveClick", "Scrapbook");

                    // An open filter panel that still needs payment blocks the save: its first tab
                    // is selected and a pro banner replaces its content. If no store item is
                    // available, the filter is reset instead and the save continues.
                    FreeFilterFragment freeFilterFragment = (FreeFilterFragment) FragmentUtils.findFragment(this, FreeFilterFragment.class);
                    if (freeFilterFragment != null) {
                        boolean z2 = !freeFilterFragment.needPay;
                        if (freeFilterFragment.needPay) {
                            if (freeFilterFragment.mSelectedTab == 1) {
                                freeFilterFragment.mSelectedTab = 0;
                                ((TabLayout) freeFilterFragment.getView().findViewById(R.id.a6c)).getTabAt(freeFilterFragment.mSelectedTab).select();
                            }
                            Logger2.log(FreeFilterFragment.class.getSimpleName(), "点击应用按钮时显示购买弹窗");
                            RemoteResource storeBean = freeFilterFragment.storeItem;
                            if (storeBean != null) {
                                freeFilterFragment.showProBanner(storeBean, freeFilterFragment.getString(R.string.fg, storeBean.count));
                                UiUtils.setVisibilityIfChanged(freeFilterFragment.contentView, View.INVISIBLE);
                                UiUtils.setVisibilityIfChanged(freeFilterFragment.progressView, View.INVISIBLE);
                                z2 = false;
                            } else {
                                Logger2.log(FreeFilterFragment.class.getSimpleName(), "获取StoreBean失败，无法显示购买弹窗，应用原图");
                                freeFilterFragment.resetFilter();
                            }
                        }
                        if (!z2) {
                            return;
                        }
                    }
                    FreeBackgroundFragment freeBackgroundFragment = (FreeBackgroundFragment) FragmentUtils.findFragment(this, FreeBackgroundFragment.class);
                    if (freeBackgroundFragment != null && freeBackgroundFragment.isAdded()) {
                        // A background panel that is both locked and changed shows its pro banner,
                        // hides its views and cancels the save.
                        if (freeBackgroundFragment.isLocked && freeBackgroundFragment.hasChanged) {
                            RemoteResource lockedItem = freeBackgroundFragment.lockedItem;
                            freeBackgroundFragment.showProBanner(lockedItem, freeBackgroundFragment.getString(R.string.b9, lockedItem.count));
                            UiUtils.setVisibilityIfChanged(freeBackgroundFragment.topView, View.INVISIBLE);
                            UiUtils.setVisibilityIfChanged(freeBackgroundFragment.bottomView, View.INVISIBLE);
                            z = false;
                        }
                        if (!z) {
                            return;
                        }
                    }
                    saveAndExit();
                }
            } else if (!ItemUtils.hasUnsavedChanges()) {
                this.mAppExitUtils.backHomeFromFreeActivity(this, true);
                this.mExitPending = true;
            } else {
                FragmentUtils.addFragmentAnimated(this, ConfirmDiscardFragment.class, null, R.id.oa, true, true);
            }
        }
    }

    /**
     * The argument holds the sources that remain: only states whose source is in it are kept, and
     * it becomes the new path list, so items A, B, C with a list of A and C keep A and C. All
     * fragments are closed first, then a full reload runs without resetting filters.
     */
    @Override
    public void onImagesDeleted(ArrayList<ImageSource> list) {
        Logger2.log(getTAG(), "图片被删除，reload");
        FragmentUtils.removeAllFragments(this);
        ArrayList<FilterEditorState> remaining = new ArrayList<>();
        for (FilterEditorState state : this.mItems) {
            if (list.contains(state.source)) {
                remaining.add(state);
            }
        }
        FreeDataManager.getInstance().items = remaining;
        FreeDataManager.getInstance().filePaths = list;
        this.mItems = remaining;
        loadItems(false);
    }

}
