/*
 * Runs the mirror editing screen. On view creation it checks the grid and the saved state, then
 * reads an optional auto-show name from the arguments to choose 2D (mode 2) or 3D (mode 3) and a
 * starting index. It then shows the matching child fragment in container R.id.wm. The cancel and
 * apply views belong to the activity and are wired to onClick. Apply either closes the mirror or
 * starts or skips a save through ImageSaveManager, reporting to the presenter. mirrorMode is
 * shared by the mode buttons, the cancel logic and the apply analytics, and a ResetEvent also
 * closes the mirror.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.collagemaker.activity.fragment.ConfirmDiscardFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;

import photogridmaker.photocollage.photogrid.R;

import unnamed.Analytics;
import unnamed.AppPreferences;
import unnamed.BaseMvpPresenter;
import unnamed.BubbleShape;
import unnamed.ClickUtils;
import unnamed.DensityUtils;
import unnamed.FileUtils;
import unnamed.FragmentStackUtils;
import unnamed.FragmentUtils;
import unnamed.ImageSaveManager;
import unnamed.ItemUtils;
import unnamed.Logger2;
import unnamed.MirrorPresenter;
import unnamed.MirrorState;
import unnamed.MirrorView;
import unnamed.PathJoiner;
import unnamed.PhotoManager;
import unnamed.SettingsUtils;
import unnamed.ResetEvent;
import unnamed.SaveUtil;
import unnamed.ShowFragmentRunnable;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UiUtils;

public class ImageMirrorFragment extends BaseImageAttachFragment<MirrorView, MirrorPresenter> implements MirrorView, View.OnClickListener {

    @BindView(R.id.wk)
    public TextView mBtnMirror2D;
    @BindView(R.id.wl)
    public TextView mBtnMirror3D;

    //处理子fragment时选中的view
    public @BindView(R.id.a38)
    View mSelected2D;
    public @BindView(R.id.a39)
    View mSelected3D;
    public View panelView;
    /**
     * Set to true when apply is clicked. Because it is static, the value outlives this fragment
     * instance.
     */
    public static boolean sApplied;
    public AppCompatImageView cancelButton;
    public LinearLayout applyLayout;
    /**
     * Index handed to each new child fragment's constructor. It stays -2 unless the auto-show name
     * yields at least two digits.
     */
    public int mirrorIndex = -2;
    /**
     * 2 for 2D, 3 for 3D. It is overwritten by the parsed auto-show name and by each mode button
     * click.
     */
    public int mirrorMode;
    public String storeAutoShowName = "";

    @Override
    public int getLayoutId() {
        return R.layout.dk;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // When the grid is still loading, there is no grid item, or the fragment is being restored
        // from saved state, it calls switchFragment(getClass()) and stops before any setup.
        if (PhotoManager.getInstance(mContext).gridLoading
                || ItemUtils.getGridContainerItem() == null
                || savedInstanceState != null) {
            switchFragment(getClass());
            return;
        }
        setActivityEnabled(false);
        // The new-mark flag is cleared once this screen opens, so it only reads true on the first
        // visit after being set.
        if (AppPreferences.getKv().getBoolean("EnableMirrorNewMark", false)) {
            SettingsUtils.putBoolean("EnableMirrorNewMark", false);
        }
        // This static flag is set before the mGridContainerItem check, so it is set even when
        // setup stops there.
        ImageSaveManager.isSaving = true;
        if (mGridContainerItem == null) {
            return;
        }

        if (getArguments() != null) {
            // The EDIT_FROM and FEATURE_ID values are read but not kept.
            getArguments().getString("EDIT_FROM");
            getArguments().getString("FEATURE_ID");
            storeAutoShowName = getArguments().getString("STORE_AUTOSHOW_NAME");
        }

        // On screens exactly 480dp wide, both mode labels shrink to size 12.
        if (DensityUtils.getScreenWidthDp(mContext) == 480) {
            mBtnMirror2D.setTextSize(12);
            mBtnMirror3D.setTextSize(12);
        }
        UiUtils.setTextUpperCase(mBtnMirror2D, mContext);
        UiUtils.setTextUpperCase(mBtnMirror3D, mContext);

        if (getArguments() != null) {
            getArguments().getString("FRAGMENT_TAG");
        }
        // These views are looked up in the activity, not in this fragment's layout, so each may be
        // null. Their listeners are removed again in onDestroyView.
        panelView = mActivity.findViewById(R.id.k7);
        cancelButton = mActivity.findViewById(R.id.fk);
        applyLayout = mActivity.findViewById(R.id.fj);
        UiUtils.setViewVisible(panelView, true);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }
        if (applyLayout != null) {
            applyLayout.setOnClickListener(this);
        }

        // Without the image edit activity attached, it returns before any child fragment is shown.
        if (!isImageEditActivityAttached()) {
            Logger2.log("ImageMirrorFragment", "initView return");
            return;
        }
        mirrorMode = 2;
        if (!TextUtils.isEmpty(storeAutoShowName)) {
            try {
                // 名称中的第一位数字为镜像模式，其余数字为序号
                Pattern p = Pattern.compile("[^0-9]");
                Matcher m = p.matcher(storeAutoShowName);
                String result = m.replaceAll("");
                // Example: the name "mirror_3_12" strips to "312", giving mode 3 and index 12. A
                // single digit such as "2" leaves the defaults in place. If parseInt throws,
                // mirrorMode may already be set, the trace is printed and the argument is not
                // removed.
                if (result.length() >= 2) {
                    mirrorMode = Integer.parseInt(result.substring(0, 1));
                    mirrorIndex = Integer.parseInt(result.substring(1));
                }
                // Removing the key stops the same auto-show name from being parsed again from
                // these arguments.
                if (getArguments() != null) {
                    getArguments().remove("STORE_AUTOSHOW_NAME");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only mode 3 opens 3D. Any other parsed digit falls through to 2D, and onClickView then
        // resets mirrorMode to match the button.
        onClickView(mirrorMode == 3 ? mBtnMirror3D : mBtnMirror2D);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public MirrorPresenter createPresenter() {
        return new MirrorPresenter(getItemView());
    }

    @Override
    public void onDestroyView() {
        // The cancel and apply views outlive this fragment's view, so their listeners are detached
        // here and the panel is hidden.
        super.onDestroyView();
        if (applyLayout != null) {
            applyLayout.setOnClickListener(null);
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(null);
        }
        UiUtils.setViewVisible(panelView, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // Clicks are throttled and ignored during layout editing or when isAdded() is false.
        if (!ClickUtils.checkClick("sclick:button-click") || isLayoutEditing() || !isAdded()) {
            return;
        }
        switch (v.getId()) {
            case R.id.fk:
                Analytics.logEvent(mContext, "Click_Mirror", "Cancel");
                handleBackOrDiscard();
                break;
            case R.id.fj: {
                sApplied = true;
                Analytics.logEvent(mContext, "Click_Mirror", "Apply");
                // The analytics label takes the index from static fields of the active child
                // class, for example "2D-4" in 2D mode.
                Analytics.logEvent(mContext, "SaveFeature_Mirror",
                        mirrorMode == 2 ? "2D-" + Mirror2DFragment.lastSelectedTextIndex
                                : "3D-" + Mirror3DFragment.lastTextIndex);
                // Apply is ignored while the grid is loading, but sApplied and both analytics
                // events have already been recorded.
                if (PhotoManager.getInstance(mContext).gridLoading) {
                    Logger2.log("ImageMirrorFragment", "Click apply when loading, return");
                    return;
                }
                MirrorPresenter mirrorPresenter = (MirrorPresenter) presenter;
                MirrorState state = mirrorPresenter.mMirrorState;
                // A 2D state at index 0 is treated as no mirror, so it closes the mirror instead
                // of saving.
                if (state != null && state.mode == 2 && state.index == 0) {
                    mirrorPresenter.closeMirror();
                    break;
                }
                // Before saving, the layout is refreshed, every item is deselected and the
                // activity is disabled.
                mirrorPresenter.mView.updateEditLayout();
                ItemUtils.deselectAll();
                ItemUtils.getGridContainerItem().setSelected(false);
                mirrorPresenter.mView.setActivityEnabled(false);
                ImageSaveManager saveManager = ImageSaveManager.get(mirrorPresenter.mContext);
                saveManager.imagePath = SaveUtil.getSaveFilePath(mirrorPresenter.mContext);
                // 已保存过且没有修改时无需再次保存
                boolean needSave = true;
                boolean modified = ItemUtils.hasUnsavedChanges();
                // An existing output file with no unsaved changes means the earlier save can be
                // reused.
                if (FileUtils.exists(saveManager.imagePath) && !modified) {
                    needSave = false;
                }
                // With no path from SaveUtil, a new name is built from the save folder plus
                // "PhotoCollageMaker_", ending in .png for transparent output and .jpg otherwise.
                if (TextUtils.isEmpty(saveManager.imagePath)) {
                    saveManager.imagePath = FileUtils.makeFileName(
                            PathJoiner.join(new StringBuilder(mirrorPresenter.getSaveFolder()), "/", "PhotoCollageMaker_"),
                            SaveUtil.isTransparentPng() ? ".png" : ".jpg");
                }
                Logger2.log("BodySaveManager", "mSavedImagePath:" + saveManager.imagePath);
                // The presenter learns whether a save task will follow before the work starts.
                mirrorPresenter.onSaveStarted(needSave);
                if (needSave) {
                    // The save runs asynchronously on the manager's executor, and the task is
                    // stored in saveTask.
                    ItemUtils.prepareSave();
                    (saveManager.saveTask = saveManager.new SaveTask(mirrorPresenter))
                            .executeOnExecutor(saveManager.executor, new Void[0]);
                    break;
                }
                // When the save is skipped, the result is reported at once: 263 if the file is
                // missing, otherwise 0. The shared manager instance is then cleared.
                mirrorPresenter.onSaveFinished(!FileUtils.exists(saveManager.imagePath) ? 263 : 0,
                        saveManager.imagePath);
                ImageSaveManager.sInstance = null;
                break;
            }
        }
    }

    @Override
    public void disableButtons() {
        mBtnMirror2D.setEnabled(false);
        mBtnMirror3D.setEnabled(false);
    }

    @Override
    public void setButtonsEnabled(boolean enabled) {
        if (!enabled){
            mBtnMirror2D.setEnabled(true);
            mBtnMirror3D.setEnabled(true);
        }
    }

    /**
     * If a ConfirmDiscardFragment is already on the stack, it switches to it. Otherwise a child in
     * its initial selection (selectedIndex 0 or -2) closes the mirror directly, and any other
     * selection opens the discard dialog in R.id.oa.
     */
    public void handleBackOrDiscard() {
        if (FragmentStackUtils.containsFragment(mActivity, ConfirmDiscardFragment.class)) {
            switchFragment(ConfirmDiscardFragment.class);
        } else {
            boolean hasInitText = false;
            if (mirrorMode == 3) {
                if (FragmentStackUtils.hasFragment(getChildFragmentManager(), Mirror3DFragment.class)) {
                    Mirror3DFragment contentFragment = null;
                    Fragment mBubbleFragment = getChildFragmentManager().findFragmentByTag(Mirror3DFragment.class.getName());
                    if (mBubbleFragment != null) {
                        contentFragment = (Mirror3DFragment) mBubbleFragment;
                    }
                    // -2 matches the default mirrorIndex used when no auto-show name was given.
                    if (contentFragment != null && (contentFragment.selectedIndex == 0 || contentFragment.selectedIndex == -2))
                        hasInitText = true;
                }
            } else {
                if (FragmentStackUtils.hasFragment(getChildFragmentManager(), Mirror2DFragment.class)) {
                    Mirror2DFragment contentFragment = null;
                    Fragment mBubbleFragment = getChildFragmentManager().findFragmentByTag(Mirror2DFragment.class.getName());
                    if (mBubbleFragment != null) {
                        contentFragment = (Mirror2DFragment) mBubbleFragment;
                    }
                    if (contentFragment != null && (contentFragment.selectedIndex == 0 || contentFragment.selectedIndex == -2))
                        hasInitText = true;
                }
            }

            if (hasInitText) {
                if (presenter != null) {
                    ((MirrorPresenter) presenter).closeMirror();
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("DISCARD_DIALOG_FROM_FRAGMENT", true);
                FragmentUtils.addFragmentAnimated(mActivity, ConfirmDiscardFragment.class, bundle, R.id.oa, true, true);
            }
        }
    }

    /**
     * Each mode button returns early when its child fragment is already present. Otherwise it
     * recolours both labels and swaps the selection indicators. It then creates the child with
     * mirrorIndex on first use, or shows it and posts a ShowFragmentRunnable (1 for 2D, 2 for 3D),
     * before hiding the other mode's child.
     */
    @OnClick(value = {R.id.wk, R.id.wl})
    public void onClickView(View view) {
        if (view == mBtnMirror2D) {
            Analytics.logEvent(mContext, "Click_Mirror", "2D");
            if (FragmentStackUtils.hasFragment(getChildFragmentManager(), Mirror2DFragment.class)) {
                return;
            }
            //点击mirror2Dbutton
            mBtnMirror2D.setTextColor(mContext.getResources().getColor(R.color.mr));
            mBtnMirror3D.setTextColor(mContext.getResources().getColor(R.color.lq));

            UiUtils.setViewVisible(mSelected2D, true);
            UiUtils.setViewVisible(mSelected3D, false);
            Mirror2DFragment mBubbleFragment = (Mirror2DFragment) getChildFragmentManager().findFragmentByTag(Mirror2DFragment.class.getName());
            if (mBubbleFragment == null) {
                BubbleShape.addFragment(getChildFragmentManager(),
                        new Mirror2DFragment(mirrorIndex), Mirror2DFragment.class, R.id.wm);
            } else {
                BubbleShape.showFragment(getChildFragmentManager(), Mirror2DFragment.class, true);
                mBtnMirror2D.post(new ShowFragmentRunnable(mBubbleFragment, 1));
            }

            BubbleShape.showFragment(getChildFragmentManager(), Mirror3DFragment.class, false);

            mirrorMode = 2;
        } else if (view == mBtnMirror3D) {
            Analytics.logEvent(mContext, "Click_Mirror", "3D");
            if (FragmentStackUtils.hasFragment(getChildFragmentManager(), Mirror3DFragment.class)) {
                return;
            }
            //点击mirror3dbutton
            mBtnMirror3D.setTextColor(mContext.getResources().getColor(R.color.mr));
            mBtnMirror2D.setTextColor(mContext.getResources().getColor(R.color.lq));

            UiUtils.setViewVisible(mSelected3D, true);
            UiUtils.setViewVisible(mSelected2D, false);
            Mirror3DFragment mBubbleFragment = (Mirror3DFragment) getChildFragmentManager().findFragmentByTag(Mirror3DFragment.class.getName());
            if (getChildFragmentManager().findFragmentByTag(Mirror3DFragment.class.getName()) == null) {
                BubbleShape.addFragment(getChildFragmentManager(),
                        new Mirror3DFragment(mirrorIndex), Mirror3DFragment.class, R.id.wm);
            } else {
                BubbleShape.showFragment(getChildFragmentManager(), Mirror3DFragment.class, true);
                mBtnMirror3D.post(new ShowFragmentRunnable(mBubbleFragment, 2));
            }

            BubbleShape.showFragment(getChildFragmentManager(), Mirror2DFragment.class, false);

            mirrorMode = 3;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(final Object event) {
        // Only ResetEvent is handled, and it closes the mirror. Any other posted event is ignored.
        if (event instanceof ResetEvent) {
            if (presenter != null) {
                ((MirrorPresenter) presenter).closeMirror();
            }
        }
    }

    @Override
    public Rect computeMaxDisplaySize(int canvasWidth, int canvasHeight) {
        // 180dp is reserved below the image. For example, a 1080x1920 canvas at density 3 gives a
        // height of 1920 - 540 = 1380.
        int maxHeight = canvasHeight - DensityUtils.dpToPx(mContext, 180);
        return new Rect(0, 0, canvasWidth, maxHeight);
    }

    @Override
    public Rect computeDisplayRect(float roteateDegree) {
        // The display rect is derived from the cached maximum size for the given rotation, passing
        // 0 as the last argument.
        return UiUtils.getRatioRectAdjusted(mMaxDisplaySize, roteateDegree, 0);
    }

    @Override
    public Rect getMaxDisplaySize() {
        return mMaxDisplaySize;
    }

    @Override
    public float getDisplayRatio() {
        return 1.0f;
    }

    @Override
    public String getScreenName() {
        return "ImageMirrorFragment";
    }
}
