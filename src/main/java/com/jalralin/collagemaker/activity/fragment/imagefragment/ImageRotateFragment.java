/*
 * Adjusts the selected grid image by rotation, zoom, nudging and 90-degree turns, driving
 * RotatePresenter from button clicks and the RotateScaleBar. On creation it locks the item view to
 * image-only editing, snapshots the selected item with saveState, and posts a UiActionRunnable
 * onto the scale bar. On teardown it cancels that runnable, clears every grid item's adjust fields
 * and unlocks the item view. The applied flag, set only by the apply button, decides whether the
 * activity is re-enabled or only its tools are disabled.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.collagemaker.activity.widget.RotateScaleBar;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppPreferences;
import unnamed.BackgroundItem2;
import unnamed.BaseImagePresenter;
import unnamed.BaseMvpPresenter;
import unnamed.DensityUtils;
import unnamed.FeatureFlags;
import unnamed.FragmentUtils;
import unnamed.GridImageItem;
import unnamed.ImageRotateListener;
import unnamed.ItemUtils;
import unnamed.LayoutCatalog;
import unnamed.Logger2;
import unnamed.RotatePresenter;
import unnamed.RotateView;
import unnamed.UiActionRunnable;
import unnamed.UiUtils;

public class ImageRotateFragment extends BaseImageAttachFragment implements RotateView {
    private static final String TAG = "ImageRotateFragment";

    @BindView(R.id.a1o)
    public RotateScaleBar mRotateScaleBar;
    @BindView(R.id.hw)
    public AppCompatImageView mBtnZoomIn;
    @BindView(R.id.hx)
    public AppCompatImageView mBtnZoomOut;
    @BindView(R.id.acb)
    public TextView mTvZoomIn;
    @BindView(R.id.acc)
    public TextView mTvZoomOut;
    @BindView(R.id.abg)
    public TextView mTvRotate90;

    public boolean applied = false;
    /**
     * Nudge distance in pixels, computed from 3dp and used for all four move directions.
     */
    public int rotateStep;

    public Runnable resetRunnable;
    public boolean changeid;

    @Override
    public int getLayoutId() {
        return R.layout.dq;
    }

    @Override
    public BaseMvpPresenter createPresenter() {
        return new RotatePresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These locks keep the item view to image-only, non-draggable editing while the fragment
        // is open; onDestroyView releases them.
        if (mItemView != null) {
            mItemView.setFreezed(true);
            mItemView.setForbidDoubleTap(true);
            mItemView.setDisableAdjustDrag(true);
            mItemView.setOnlyImageEnabled(true);
        }

        UiUtils.applyAvenirHeavy(mContext, mTvRotate90);

        rotateStep = DensityUtils.dpToPx(mContext, 3f);

        // The same instance is later removed in onDestroyView, so the posted action cannot run
        // after the view is gone.
        resetRunnable = new UiActionRunnable(this, 2);
        mRotateScaleBar.post(resetRunnable);

        mRotateScaleBar.setOnScrollListener(new ImageRotateListener(this));

        if (ItemUtils.getSelectedItem() != null) {
            ItemUtils.getSelectedItem().saveState();
        }
    }

    @Override
    public Rect computeMaxDisplaySize(int activityWidth, int activityHeight) {
        int margin = DensityUtils.dpToPx(mContext, 180F);
        return new Rect(0, 0, activityWidth, activityHeight - margin);
    }

    @OnClick
    public void onBtnClick(View view) {
        switch (view.getId()) {
            // Reset reverses the accumulated adjustments in turn: translation, then scale (current
            // scale divided by adjustScale, so 2.4 with adjustScale 1.2 gives 2.0), then rotation.
            // If a saved matrix exists, it then overwrites the matrix outright.
            case R.id.gu: {
                //恢复修改旋转和缩放
                RotatePresenter presenter = (RotatePresenter) ImageRotateFragment.this.presenter;
                GridImageItem item = ItemUtils.getSelectedImageItem();
                if (item != null) {
                    item.translate(-item.adjustTranslateX, -item.adjustTranslateY);
                    float currentScale = item.getScale();
                    float adjustScale = item.adjustScale;
                    item.scale = currentScale / adjustScale;
                    item.matrix.postScale(1.0F / adjustScale, 1.0F / adjustScale, item.getCenterX(), item.getCenterY());
                    item.rotate(-item.adjustRotation, item.getCenterX(), item.getCenterY());
                    float[] savedValues = item.savedMatrixValues;
                    if (savedValues != null) {
                        item.matrix.setValues(savedValues);
                    }
                    // The adjustments are zeroed so that a later reset or teardown starts from
                    // identity.
                    item.adjustTranslateX = 0.0F;
                    item.adjustTranslateY = 0.0F;
                    item.adjustRotation = 0.0F;
                    item.adjustScale = 1.0F;
                    item.savedMatrixValues = null;
                    item.updateMatrix();
                    item.changed = true;
                    // Points are recomputed from originalPoints with the restored matrix so they
                    // match the image again.
                    item.matrix.mapPoints(item.points, item.originalPoints);
                    BackgroundItem2 backgroundItem = presenter.sceneModel.backgroundItem;
                    // The background is re-tiled only when it is in image mode and takes its
                    // source from this item.
                    if (backgroundItem.isImageMode() && backgroundItem.sourceItem == item) {
                        backgroundItem.updateTileLayout();
                    }
                    presenter.mView.requestRender();
                }
                mRotateScaleBar.animateToValue(0);
                break;
            }
            // The binding treats fq as the move-down view. Positive y moves downward in view
            // coordinates, and hu, ga and gw step up, left and right the same way.
            case R.id.fq:
                ((RotatePresenter) ImageRotateFragment.this.presenter).moveBy(0, rotateStep);
                break;
            case R.id.hu:
                ((RotatePresenter) ImageRotateFragment.this.presenter).moveBy(0, -rotateStep);
                break;
            case R.id.ga:
                ((RotatePresenter) ImageRotateFragment.this.presenter).moveBy(-rotateStep, 0);
                break;
            case R.id.gw:
                ((RotatePresenter) ImageRotateFragment.this.presenter).moveBy(rotateStep, 0);
                break;
            case R.id.gy:
                ((RotatePresenter) ImageRotateFragment.this.presenter).rotate(90F);
                break;
            case R.id.hw:
                ((RotatePresenter) ImageRotateFragment.this.presenter).zoom(1.05F);
                break;
            case R.id.hx:
                ((RotatePresenter) ImageRotateFragment.this.presenter).zoom(0.952381F);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Logger2.debug(TAG, "onDestroyView");
        mRotateScaleBar.removeCallbacks(resetRunnable);

        BaseImagePresenter presenter = (RotatePresenter) ImageRotateFragment.this.presenter;
        Logger2.debug("ImageRotatePresenter", "destroy rotate presenter");
        // Each grid item's adjust fields are cleared only when the presenter reports a valid
        // model.
        if (presenter.hasValidModel()) {
            for (GridImageItem item : presenter.sceneModel.gridItems) {
                item.adjustTranslateX = 0.0F;
                item.adjustTranslateY = 0.0F;
                item.adjustRotation = 0.0F;
                item.adjustScale = 1.0F;
                item.savedMatrixValues = null;
            }
        }

        // The applied flag decides teardown: true re-enables the whole activity, while false calls
        // setActivityToolsEnabled(false).
        if (applied) {
            setActivityEnabled(true);
        } else {
            setActivityToolsEnabled(false);
        }

        if (mItemView != null) {
            mItemView.setFreezed(false);
            mItemView.setForbidDoubleTap(false);
            // The drag lock is recomputed from the template only when the feature flag is off;
            // otherwise it stays true, as set in onViewCreated.
            if (!FeatureFlags.isFeatureEnabled()) {
                mItemView.setDisableAdjustDrag(LayoutCatalog.containsNormal(
                    AppPreferences.getTemplateDrawableId(mContext, ItemUtils.getItemCount())));
            }
            mItemView.setOnlyImageEnabled(false);
        }
    }

    @OnClick
    public void onClickBtnApply(View v) {
        // The flag is set before removal so onDestroyView sees it.
        applied = true;
        FragmentUtils.removeFragment(activity, ImageRotateFragment.class);
        Logger2.debug("TesterLog-Filter", "点击应用滤镜按钮");
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public void setZoomInEnabled(boolean enabled) {
        // The null check covers calls that arrive after unbind, and the equality check skips
        // repaint when the state is unchanged. Disabled is grey 72 for both the icon and the text,
        // since 0x48 is 72.
        if (mBtnZoomIn == null || mBtnZoomIn.isEnabled() == enabled) {
            return;
        }
        mBtnZoomIn.setEnabled(enabled);
        int color = enabled ? 255 : 72;
        mBtnZoomIn.setColorFilter(Color.rgb(color, color, color));
        mTvZoomIn.setTextColor(enabled ? Color.WHITE : 0xFF484848);
    }

    @Override
    public void setZoomOutEnabled(boolean enabled) {
        if (mBtnZoomOut == null || mBtnZoomOut.isEnabled() == enabled) {
            return;
        }
        mBtnZoomOut.setEnabled(enabled);
        int color = enabled ? 255 : 72;
        mBtnZoomOut.setColorFilter(Color.rgb(color, color, color));
        mTvZoomOut.setTextColor(enabled ? Color.WHITE : 0xFF484848);
    }

}
