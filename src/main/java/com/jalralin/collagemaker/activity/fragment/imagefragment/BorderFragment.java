/*
 * Panel with two seek bars that adjust the collage grid through BorderPresenter's
 * GridContainerItem. The top bar sets the corner radius as progress/100. The space bar has two
 * modes: when LayoutCatalog has the current template cached it sets an "abnormality" of 1 -
 * progress/200, and otherwise it sets a border of progress/100 times mBorderScale. Each change
 * updates the label, saves the value in AppPreferences unless the grid holds a single item, calls
 * adjustItemsBorder with the other two values unchanged, and requests a render. updateSeekBars
 * reverses these formulas to place the bars from the saved values.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.collagemaker.CollageMakerApplication;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppPreferences;
import unnamed.BaseMvpPresenter;
import unnamed.BorderPresenter;
import unnamed.BorderView;
import unnamed.DensityUtils;
import unnamed.FragmentUtils;
import unnamed.GridContainerItem;
import unnamed.ItemUtils;
import unnamed.LayoutCatalog;
import unnamed.Logger2;
import unnamed.PhotoManager;
import unnamed.UiUtils;

public class BorderFragment extends BaseImageAttachFragment implements BorderView, SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.e1)
    public TextView mBorderLevel;
    @BindView(R.id.e0)
    public SeekBar mBorderSeekbar;
    @BindView(R.id.a4i)
    public TextView mSpaceLevel;
    @BindView(R.id.a4h)
    public SeekBar mSpaceSeekbar;
    @BindView(R.id.dz)
    public LinearLayout mBorderLayout;
    /**
     * Maps space progress to a border and back: progress 30 gives 3.0, and updateSeekBars turns
     * 3.0 back into 30.
     */
    public float mBorderScale = 10f;

    @Override
    public int getLayoutId() {
        return R.layout.cg;
    }

    @Override
    public BaseMvpPresenter createPresenter() {
        return new BorderPresenter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            updateSeekBars();
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // When the host is not the image edit activity, setup stops here: the seek bars get no
        // listeners, and ImageCollageFragment is removed if mActivity is set or the grid is still
        // loading.
        if (!this.isImageEditActivityAttached()) {
            if (this.mActivity != null || PhotoManager.getInstance(this.mContext).gridLoading) {
                FragmentUtils.removeFragment(this.mActivity, ImageCollageFragment.class);
            }

            return;
        }

        UiUtils.applyAvenirHeavy(mContext, mBorderLevel);
        UiUtils.applyAvenirHeavy(mContext, mSpaceLevel);
        // Runs before the listeners are attached, so filling in the saved positions does not call
        // onProgressChanged and write them back.
        updateSeekBars();
        mBorderSeekbar.setOnSeekBarChangeListener(this);
        mSpaceSeekbar.setOnSeekBarChangeListener(this);
    }

    @Override
    public Rect computeMaxDisplaySize(int baseWidth, int baseHeight) {
        // Leaves the width unchanged and takes DensityUtils.dp(mContext, 196f) off the height.
        baseHeight -= DensityUtils.dp(mContext, 196f);
        return new Rect(0, 0, baseWidth, baseHeight);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == mBorderSeekbar) {
            mBorderLevel.setText(String.valueOf(progress));
            BorderPresenter presenter = (BorderPresenter) BorderFragment.this.presenter;
            // Progress 35 gives a radius of 0.35.
            float radius = progress / 100.0f;
            // If the grid is not ready, only the label changes: nothing is saved or rendered.
            if (presenter.isGridReady()) {
                if (!presenter.gridItem.isSingleItem()) {
                    CollageMakerApplication.getAppContext();
                    AppPreferences.getKv().edit().putFloat("CollagePercentageRadius", radius);
                }
                GridContainerItem gridItem = presenter.gridItem;
                // Only the radius changes; the current limit and abnormality are passed back
                // unchanged.
                gridItem.adjustItemsBorder(gridItem.getPercentageLimit(), radius, presenter.gridItem.getAbnormalPercentage());
                presenter.mView.requestRender();
                Logger2.log("TesterLog-Collage", "\u8c03\u8282\u5706\u89d2\u5927\u5c0f\uff1a" + radius);
            }
        } else if (seekBar == mSpaceSeekbar) {
            // The mode is decided again on every change, from the template id for the current item
            // count.
            if (LayoutCatalog.isCached(AppPreferences.getTemplateDrawableId(mContext, ItemUtils.getItemCount()))) {
                mSpaceLevel.setText(String.valueOf(progress));
                BorderPresenter presenter = (BorderPresenter) BorderFragment.this.presenter;
                // Progress 0 gives 1.0, 50 gives 0.75, and 200 gives 0.
                float abnormality = 1.0f - progress / 200.0f;
                if (presenter.isGridReady()) {
                    if (!presenter.gridItem.isSingleItem()) {
                        CollageMakerApplication.getAppContext();
                        AppPreferences.getKv().edit().putFloat("CollagePercentageAbnormuty", abnormality);
                    }
                    GridContainerItem gridItem = presenter.gridItem;
                    // Keeps the current radius and replaces only the abnormality.
                    gridItem.adjustItemsBorder(gridItem.getPercentageLimit(), presenter.gridItem.getCollageRadius(), abnormality);
                    presenter.mView.requestRender();
                    Logger2.log("TesterLog-Collage", "\u8c03\u8282\u5f02\u5f62\u5e03\u5c40\u5927\u5c0f\uff1a" + abnormality);
                }
            } else {
                mSpaceLevel.setText(String.valueOf(progress));
                BorderPresenter presenter = (BorderPresenter) BorderFragment.this.presenter;
                float scale = this.mBorderScale;
                if (presenter.isGridReady()) {
                    // With mBorderScale at 10, progress 30 gives a border of 3.0.
                    float border = progress / 100.0f * scale;
                    if (!presenter.gridItem.isSingleItem()) {
                        CollageMakerApplication.getAppContext();
                        AppPreferences.getKv().edit().putFloat("CollagePercentageBorder", border);
                    }
                    GridContainerItem gridItem = presenter.gridItem;
                    // In border mode the abnormality is fixed at 1.0, the same value progress 0
                    // gives in the other mode.
                    gridItem.adjustItemsBorder(border, presenter.gridItem.getCollageRadius(), 1.0f);
                    presenter.mView.requestRender();
                    Logger2.log("TesterLog-Collage", "\u8c03\u8282\u8fb9\u6846\u5927\u5c0f\uff1a" + border);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void updateSeekBars() {
        int spacingId = AppPreferences.getTemplateDrawableId(mContext, ItemUtils.getItemCount());
        // The border row is hidden for layouts LayoutCatalog treats as defaults, and their radius
        // bar is left as it was.
        boolean isTemplate = LayoutCatalog.containsDefault(spacingId);

        UiUtils.setViewVisible(mBorderLayout, !isTemplate);
        if (!isTemplate) {
            // A saved radius of 0.35 becomes progress 35.
            int collageRadius = DensityUtils.round(ItemUtils.getCollagePercentageRadius(mContext) * 100);
            mBorderSeekbar.setProgress(collageRadius);
            mBorderLevel.setText(String.valueOf(collageRadius));
        }
        int border;
        if (LayoutCatalog.isCached(spacingId)) {
            // Inverse of the abnormality formula: 0.75 gives 200 - 150 = 50.
            border = 200 - DensityUtils.round(ItemUtils.getCollagePercentageAbnormuty(mContext) * 200);
        } else {
            // Inverse of the border formula: 3.0 gives round(300) / 10 = 30.
            border = (int) (DensityUtils.round(AppPreferences.getCollagePercentageBorder() * 100) / mBorderScale);
        }

        mSpaceSeekbar.setProgress(border);
        mSpaceLevel.setText(String.valueOf(border));
    }

    @Override
    public String getScreenName() {
        return "BorderFragment";
    }
}
