/*
 * Lets the user pick an aspect ratio for the edited image or grid, either from a horizontal list
 * or from a custom-ratio dialog, and applies it live through ImageRatioPresenter. onViewCreated
 * records the current ratio, ratio text and position mode as "previous" values. Instance-state
 * save and restore carry those values across recreation. Cancel writes them back before closing,
 * while apply closes and keeps what was applied. Each choice is persisted through ItemUtils and
 * AppPreferences before the display rect is recomputed. When opened with FROM_LAYOUT, the fragment
 * animates in and out from a centre point and turns off several shared features.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.fragment.commonfragment.CustomRatioFragment;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppConfig;
import unnamed.AppPreferences;
import unnamed.BaseMvpPresenter;
import unnamed.DensityUtils;
import unnamed.FilterListAdapter;
import unnamed.FragmentNavigator;
import unnamed.FragmentUtils;
import unnamed.ImageRatioPresenter;
import unnamed.ItemUtils;
import unnamed.Logger2;
import unnamed.PhotoManager;
import unnamed.RatioBundleHelper;
import unnamed.RatioSelectListener;
import unnamed.SpaceItemDecoration2;
import unnamed.UiUtils;

public class ImageRatioFragment extends BaseImageAttachFragment implements RatioSelectListener, FilterListAdapter.FilterSelectListener, CustomRatioFragment.RatioListener {
    private static final String TAG = "ImageRatioFragment";
    private static final String KEY_PREVIOUS_POSITION_MODE = "KEY_PREVIOUS_POSITION_MODE";
    @BindView(R.id.a0h)
    public RecyclerView mRatioRecyclerView;
    @BindView(R.id.a0i)
    public TextView mRatioTitle;
    @BindView(R.id.cj)
    public View mApplyMenuView;
    public FilterListAdapter mRatioAdapter;
    /**
     * Stays false until onViewCreated reads the FROM_LAYOUT argument, so the support and
     * isAnimationEnabled overrides report true before that point.
     */
    public boolean fromLayout = false;
    public int centerx;
    public int cenerty;

    /**
     * A value of -1 means no baseline was recorded; onClickBtnCancel restores the ratio only when
     * this is not negative.
     */
    public float previousRatio = -1F;
    public String previousRatioText = "0:0";

    public int previousPositionMode = 0;
    /**
     * Set by applyAndClose and never cleared in this class, so repeated apply or cancel taps start
     * the exit only once.
     */
    public boolean applying = false;

    @Override
    public boolean supportsFrameBackground() {
        return !fromLayout;
    }

    @Override
    public boolean supportsBorder() {
        return !fromLayout;
    }

    @Override
    public boolean supportsCurveText() {
        return !fromLayout;
    }

    @Override
    public boolean supportsCurveTextLayout() {
        return !fromLayout;
    }

    @Override
    public boolean isAnimationEnabled() {
        return !fromLayout;
    }

    @Override
    public void onRatioChanged(float ratioX, float ratioY) {
        ItemUtils.setGridReady(true);
        ItemUtils.saveRatioString(mContext, ratioX, ratioY, ItemUtils.isSingleItem(), false);
        AppPreferences.setTemplateRatioXY(ItemUtils.isSingleItem(), AppConfig.customRatio);
        applyRatio(ratioX / ratioY);
        if (mRatioAdapter != null) {
            mRatioAdapter.selectedPosition = ItemUtils.isSingleItem() ? 1 : 0;
            mRatioAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dp;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public BaseMvpPresenter createPresenter() {
        return new ImageRatioPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When isImageEditActivityAttached reports false, the fragment removes itself and skips
        // all view setup below.
        if (!isImageEditActivityAttached()) {
            if (activity != null) {
                FragmentUtils.removeFragment(activity, ImageRatioFragment.class);
            }
            return;
        }

        Logger2.debug(TAG, "onViewCreated: savedInstanceState=" + savedInstanceState);
        Logger2.debug(TAG, "isGridContainerItemValid=" + (ItemUtils.getGridContainerItem() != null));

        UiUtils.applyAvenirHeavy(mContext, mRatioTitle);

        float savedRatio = ItemUtils.getTemplateRatio(mContext, ItemUtils.isSingleItem());

        mRatioRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        int spacing = DensityUtils.dpToPx(mContext, 15F);
        mRatioRecyclerView.addItemDecoration(new SpaceItemDecoration2(spacing, spacing, spacing));

        // For template type 7 with a single item, the list starts from ratio 0 and
        // previousRatioText keeps "0:0". Otherwise the current ratio text is captured as the
        // cancel baseline.
        if (ItemUtils.isTemplateType7() && ItemUtils.isSingleItem()) {
            savedRatio = 0F;
        } else {
            previousRatioText = ItemUtils.getRatioString(mContext, ItemUtils.isSingleItem(), false);
        }

        mRatioAdapter = new FilterListAdapter(mContext, savedRatio);
        mRatioRecyclerView.setAdapter(mRatioAdapter);
        int position = mRatioAdapter.selectedPosition;
        // Scrolls so that up to three entries show before the selected one: selected position 5
        // scrolls to 2, and positions 0 to 3 scroll to 0.
        mRatioRecyclerView.scrollToPosition(position > 3 ? position - 3 : 0);

        mRatioAdapter.listener = this;

        // This ratio is the baseline that onClickBtnCancel restores.
        previousRatio = savedRatio;

        previousPositionMode = AppPreferences.getImagePositionMode(ItemUtils.isSingleItem());

        if (getArguments() != null) {
            fromLayout = getArguments().getBoolean("FROM_LAYOUT", false);
            centerx = getArguments().getInt("CENTRE_X");
            cenerty = getArguments().getInt("CENTRE_Y");
        }

        if (fromLayout) {
            int navHeight = DensityUtils.getBottomInset(mContext);
            // The reveal animation starts from the CENTRE_X and CENTRE_Y arguments supplied by the
            // opener, and the bottom inset is passed along.
            FragmentNavigator.startEnterAnimation(view, centerx, cenerty, navHeight);//显示动画
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // onViewStateRestored runs after onViewCreated, so after recreation the saved baselines
        // override the ones freshly read from preferences.
        previousRatio = RatioBundleHelper.getPreviousRatio(savedInstanceState, previousRatio);
        if (savedInstanceState != null) {
            previousRatioText = savedInstanceState.getString("mSPreviousRatio", "0:0");
        }
        int prevMode = previousPositionMode;
        if (savedInstanceState != null) {
            prevMode = savedInstanceState.getInt(KEY_PREVIOUS_POSITION_MODE, prevMode);
        }
        Logger2.logValue("restorePreviousPositionModeValue=", prevMode, "ImageRatioBundle");
        previousPositionMode = prevMode;
    }

    @Override
    public boolean shouldShowBorderTools() {
        return true;
    }

    @Override
    public boolean shouldShowBorderBottom() {
        return true;
    }

    @Override
    public boolean isDisplaySizeChangeEnabled() {
        return !fromLayout;
    }

    @Override
    public Rect computeMaxDisplaySize(int activityWidth, int activityHeight) {
        // Keeps 196dp free below the preview. For example, if dpToPx returns 588 on a 1080x2000
        // activity, the rect is 0,0,1080,1412.
        int margin = DensityUtils.dpToPx(mContext, 196F);
        return new Rect(0, 0, activityWidth, activityHeight - margin);
    }

    @Override
    public void onRatioSelected(float ratioX, float ratioY) {
        // The pair (0, -1) selects the custom entry: it opens the dialog and returns without
        // saving anything, and the result later arrives in onRatioChanged.
        if (ratioX == 0 && ratioY == -1) {
            CustomRatioFragment customRatioDialog = (CustomRatioFragment) Fragment.instantiate(mContext,
                CustomRatioFragment.class.getName(), null);
            customRatioDialog.showDialog(activity.getSupportFragmentManager());
            customRatioDialog.ratioListener = this;
            return;
        }

        String photoRatio;
        // For a single item, (0, 0) is stored as AppConfig.originalRatio. Any other pair is
        // truncated to ints, so 4.0 and 3.0 become "4:3".
        if (ratioX == 0 && ratioY == 0 && ItemUtils.isSingleItem()) {
            photoRatio = AppConfig.originalRatio;
        } else {
            photoRatio = String.valueOf((int) ratioX) + ":" + (int) ratioY;
        }
        AppPreferences.setTemplateRatioXY(ItemUtils.isSingleItem(), photoRatio);
        ItemUtils.setGridReady(true);
        ItemUtils.saveRatioString(mContext, ratioX, ratioY, ItemUtils.isSingleItem(), false);

        // Ratio 0 is saved and handled by a mode 7 crop in the presenter rather than by
        // applyRatio, where 0 / 0 would give NaN.
        if (ratioX == 0 && ratioY == 0) {
            float ratio = 0;
            ItemUtils.saveTemplateRatio(mContext, ratio, ItemUtils.isSingleItem());
            ((ImageRatioPresenter) ImageRatioFragment.this.presenter).applyCropRatio(mMaxDisplaySize, 7);
            if (mToolsMenuLayout != null) {
                mToolsMenuLayout.setTitleForMode(1);
            }
        } else {
            applyRatio(ratioX / ratioY);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            outState.putString("mSPreviousRatio", previousRatioText);
        }
        // The numeric baseline goes through RatioBundleHelper, so onViewStateRestored must read it
        // back the same way.
        RatioBundleHelper.putPreviousRatio(outState, previousRatio);
        int positionMode = previousPositionMode;
        Logger2.debug("ImageRatioBundle", "savePreviousPositionModeValue=" + positionMode);
        outState.putInt("KEY_PREVIOUS_POSITION_MODE", positionMode);
    }

    @OnClick
    public void onClickBtnApply(View v) {
        applyAndClose();
    }

    @OnClick
    public void onClickBtnCancel(View v) {
        // Restore the position mode and ratio that were active when the fragment was opened
        ImageRatioPresenter presenter = (ImageRatioPresenter) ImageRatioFragment.this.presenter;
        int positionMode = previousPositionMode;
        float ratio = previousRatio;
        Rect displaySize = mMaxDisplaySize;
        // previousRatio still at -1 means no baseline exists, so the ratio and display rect are
        // left as they are.
        if (!(ratio < 0F)) {
            Logger2.debug("ImageRatioPresenter", "Restore position mode=" + positionMode + ", ratio=" + ratio);
            // Position mode 7 is restored only for a single item whose baseline mode was 7.
            if (ItemUtils.isSingleItem() && positionMode == 7) {
                presenter.setMode(7);
                AppPreferences.setImagePositionMode(7);
            }
            ItemUtils.saveTemplateRatio(presenter.mContext, ratio, ItemUtils.isSingleItem());
            // Uses the same 30dp-padded rect as applyRatio, but sends it straight to the touch
            // helper's listener and requests a render. It skips applyRect and updateRatioLayout.
            Rect rect = UiUtils.getRatioRectAdjusted(displaySize, ratio, DensityUtils.dpToPx(presenter.mContext, 30F));
            presenter.touchHelper.listener.onDisplayRectChanged(rect);
            presenter.mView.requestRender();
        }

        // The ratio text is restored even when the numeric ratio was skipped above.
        ItemUtils.saveTemplateRatioString(mContext, previousRatioText, ItemUtils.isSingleItem());

        applyAndClose();
    }

    public void applyAndClose() {
        // This guard stops a second tap from starting another exit animation or removal while the
        // first is under way.
        if (applying) {
            return;
        }
        applying = true;
        if (fromLayout) {
            FragmentNavigator.startExitAnimation(activity, this, centerx, cenerty);//隐藏动画
        } else {
            FragmentUtils.removeFragment(activity, ImageRatioFragment.class);
        }
    }

    /**
     * Saves the ratio, then fits a rect of that ratio inside mMaxDisplaySize with 30dp padding and
     * hands it to the presenter. Only when hosted by ImageEditActivity is the activity's ratio
     * layout refreshed.
     */
    public final void applyRatio(float ratio) {
        ItemUtils.saveTemplateRatio(mContext, ratio, ItemUtils.isSingleItem());
        int padding = DensityUtils.dpToPx(mContext, 30F);
        Rect rect = UiUtils.getRatioRectAdjusted(mMaxDisplaySize, ratio, padding);
        ((ImageRatioPresenter) ImageRatioFragment.this.presenter).applyRect(rect);
        if (activity instanceof ImageEditActivity) {
            ((ImageEditActivity) activity).updateRatioLayout();
        }
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public boolean isBorderFragment() {
        return true;
    }

}
