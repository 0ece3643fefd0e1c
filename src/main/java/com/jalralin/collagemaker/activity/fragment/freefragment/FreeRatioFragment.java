/*
 * Bottom panel that sets the canvas ratio in free mode, from a horizontal ratio list or from a
 * custom width and height dialog. Each pick marks the grid ready, saves the ratio string through
 * ItemUtils, stores either a "w:h" label or a marker through AppPreferences, and passes width
 * divided by height to FreeRatioPresenter.applyRatio. savedRatio holds the ratio in effect when
 * the view was built (0 for the default ratio) and survives recreation through the instance state.
 * Apply keeps the current ratio, cancel re-applies savedRatio, and both leave through an exit
 * animation that starts from centreX and centreY.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.commonfragment.CustomRatioFragment;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppPreferences;
import unnamed.BaseFreeFragment;
import unnamed.BaseMvpPresenter;
import unnamed.Constants2;
import unnamed.DensityUtils;
import unnamed.FilterListAdapter;
import unnamed.FragmentNavigator;
import unnamed.FreeDataManager;
import unnamed.FreeRatioPresenter;
import unnamed.ItemUtils;
import unnamed.Logger2;
import unnamed.RatioStateUtils;
import unnamed.SpaceItemDecoration2;
import unnamed.UiUtils;

/**
 * Bottom panel for choosing the canvas ratio in free mode. It takes picks from the ratio list
 * (onRatioSelected) and from the custom ratio dialog (onCustomRatioPicked).
 */
public class FreeRatioFragment extends BaseFreeFragment
        implements FilterListAdapter.FilterSelectListener, CustomRatioFragment.RatioPickListener {
    @BindView(R.id.a0h)
    public RecyclerView mRatioRecyclerView;
    @BindView(R.id.a0i)
    public TextView mRatioTitle;
    @BindView(R.id.cj)
    public RelativeLayout mTitleBar;
    /**
     * Set in onViewCreated, so onCustomRatioPicked only updates the list highlight once the view
     * exists.
     */
    public FilterListAdapter ratioAdapter;
    public int centreY;
    public int centreX;
    /**
     * -1 until onViewCreated fills it in. onViewStateRestored runs after onViewCreated and may
     * then replace it with the value from the saved Bundle.
     */
    public float savedRatio = -1f;
    /**
     * Never reset in this class, so after the first apply or cancel every later click skips the
     * exit animation.
     */
    public boolean isApplying = false;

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
        return new FreeRatioPresenter((ImageFreeActivity) getActivity());
    }

    @Override
    public void onCustomRatioPicked(float width, float height) {
        ItemUtils.setGridReady(true);
        ItemUtils.saveRatioString(mContext, width, height, ItemUtils.isSingleItem(), true);
        // Stores the custom marker rather than a "w:h" string, unlike the list path in
        // onRatioSelected.
        AppPreferences.setFreeRatioXY(Constants2.CUSTOM_RATIO);
        // Float division, so 3 by 4 gives 0.75; a height of 0 gives Infinity (or NaN for 0/0)
        // instead of throwing.
        float newRatio = width / height;
        AppPreferences.getKv().edit().putFloat("FreeRatio", newRatio);
        ((FreeRatioPresenter) presenter).applyRatio(newRatio);
        if (ratioAdapter != null) {
            // Highlights list position 1 and rebinds every row so the changed selection is drawn.
            ratioAdapter.selectedPosition = 1;
            ratioAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        RatioStateUtils.save(outState, savedRatio);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        Logger2.log("FreeRatioFragment", "onViewCreated: savedInstanceState=" + savedInstanceState);
        UiUtils.setViewVisible(mTitleBar, false);
        UiUtils.applyAvenirHeavy(mContext, mRatioTitle);
        // The cast needs the RecyclerView's parent to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRatioRecyclerView.getLayoutParams();
        layoutParams.height = DensityUtils.dp(mContext, 89f);
        layoutParams.bottomMargin = DensityUtils.dp(mContext, 20f);
        mRatioRecyclerView.setLayoutParams(layoutParams);
        float ratio = AppPreferences.getFreeRatio();
        // The default-ratio flag overrides the stored ratio with 0, the same value a 0:1 pick
        // yields in onRatioSelected.
        if (FreeDataManager.getInstance().isDefaultRatio) {
            ratio = 0.0f;
        }
        mRatioRecyclerView.setLayoutManager(new LinearLayoutManager(this.mContext, RecyclerView.HORIZONTAL, false));
        int space = DensityUtils.dp(mContext, 15f);
        mRatioRecyclerView.addItemDecoration(new SpaceItemDecoration2(space, space, space));
        ratioAdapter = new FilterListAdapter(mContext, ratio, true, (ImageFreeActivity) mActivity);
        mRatioRecyclerView.setAdapter(ratioAdapter);

        // Scrolls so that up to three items show before the selection: selectedPosition 7 scrolls
        // to 4, and 2 scrolls to 0.
        mRatioRecyclerView.scrollToPosition(ratioAdapter.selectedPosition > 3 ? ratioAdapter.selectedPosition - 3 : 0);
        ratioAdapter.listener = this;

        // This is the value that cancel restores, unless onViewStateRestored replaces it from the
        // saved state.
        this.savedRatio = ratio;
        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key, so without these arguments the exit
            // animation is centred at 0,0.
            this.centreX = getArguments().getInt("CENTRE_X");
            this.centreY = getArguments().getInt("CENTRE_Y");
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        this.savedRatio = RatioStateUtils.restore(savedInstanceState, this.savedRatio);
    }

    @Override
    public String getScreenName() {
        return "FreeRatioFragment";
    }

    @Override
    public void onRatioSelected(float rx, float ry) {
        // A 0:-1 item stands for "custom" and opens the ratio input dialog
        if (rx == 0 && ry == -1) {
            // The size the user enters comes back through onCustomRatioPicked, reached through
            // ratioPickListener.
            CustomRatioFragment customRatioFragment = (CustomRatioFragment) Fragment.instantiate(mContext, CustomRatioFragment.class.getName(), null);
            customRatioFragment.showDialog(mActivity.getSupportFragmentManager());
            customRatioFragment.ratioPickListener = this;
        } else {
            ItemUtils.setGridReady(true);
            ItemUtils.saveRatioString(mContext, rx, ry, ItemUtils.isSingleItem(), true);
            // 0:1 stores the full-ratio marker. Other pairs are cast to int, so 16 and 9 give
            // "16:9" and any fraction is dropped.
            AppPreferences.setFreeRatioXY(rx == 0 && ry == 1 ? Constants2.FULL_RATIO : ((int) rx) + ":" + ((int) ry));
            // For example 16 / 9 is about 1.778, and 0:1 gives 0.
            float newRatio = rx / ry;
            AppPreferences.getKv().edit().putFloat("FreeRatio", newRatio);
            ((FreeRatioPresenter) presenter).applyRatio(newRatio);
        }
    }

    @OnClick
    public void onClickBtnApply(View view) {
        // Blocks a second exit animation if apply is clicked again while the panel is closing.
        if (!this.isApplying) {
            this.isApplying = true;
            FragmentNavigator.startExitAnimation(mActivity, this, this.centreX, this.centreY);
        }
    }

    @OnClick
    public void onClickBtnCancel(View view) {
        ((FreeRatioPresenter) this.presenter).applyRatio(this.savedRatio);
        if (!this.isApplying) {
            this.isApplying = true;
            FragmentNavigator.startExitAnimation(mActivity, this, this.centreX, this.centreY);
        }
    }
}
