/*
 * Panel with two sliders for the collage frame: one sets a border scale and the other an opacity,
 * each written to FrameAdjustPresenter's frameItem and followed by a render request. Start values
 * come from the grid container's frame item, or from the field defaults when there is no
 * container. A bar offset maps to a scale as offset/200 + 0.5, and a scale maps back as scale *
 * 200 - 100. The border value goes to maskScale when the item from ItemUtils has a valid frame
 * bitmap, and to frameScale when it does not.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import butterknife.BindView;

import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;

import photogridmaker.photocollage.photogrid.R;

import unnamed.BaseMvpPresenter;
import unnamed.BitmapUtils;
import unnamed.FrameAdjustPresenter;
import unnamed.FrameAdjustView;
import unnamed.FrameItem;
import unnamed.ItemUtils;

public class FrameAdjustFragment extends BaseImageAttachFragment<FrameAdjustView, FrameAdjustPresenter> implements FrameAdjustView, SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.a2r)
    public SeekBarWithTextView mSeekBarBorder;
    @BindView(R.id.a2u)
    public SeekBarWithTextView mSeekBarOpacity;
    /**
     * With no grid container these defaults are used: 0.75 places the border bar at 50, and the
     * opacity bar starts at 0.
     */
    public float borderRatio = 0.75f;
    public int opacity = 0;
    public FrameItem frameState;

    @Override
    public int getLayoutId() {
        return R.layout.d0;
    }

    @Override
    public FrameAdjustPresenter createPresenter() {
        return new FrameAdjustPresenter();
    }

    @Override
    public boolean isDisplaySizeChangeEnabled() {
        return false;
    }

    public boolean isAutoDismiss() {
        return false;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        if (mGridContainerItem != null) {
            FrameItem frameItem = mGridContainerItem.frameItem;
            // The start value comes from frameScale when maskShapeIndex is above 0 and from
            // maskScale otherwise.
            this.borderRatio = frameItem.maskShapeIndex > 0 ? frameItem.frameScale : frameItem.maskScale;
            opacity = frameItem.alpha;
        }

        // Seek bar centre (0) corresponds to a ratio of 0.5
        int borderOffset = (int) (this.borderRatio * 200.0f - 100.0f);
        this.mSeekBarBorder.setSeekBarCurrent(borderOffset);
        this.mSeekBarOpacity.setSeekBarCurrent(opacity);
        this.mSeekBarBorder.setOnSeekBarChangeListener(this);
        this.mSeekBarOpacity.setOnSeekBarChangeListener(this);
        // frameState stays null until this line, and onProgressChanged checks for that.
        frameState = ItemUtils.getFrameItem();
    }

    @Override
    public Rect computeMaxDisplaySize(int baseWidth, int baseHeight) {
        return null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (frameState != null) {
            // Any slider change marks the frame dirty, opacity included.
            frameState.isDirty = true;
        }
        if (seekBar == mSeekBarBorder.getSeekBar()) {
            // The inverse of the start mapping: progress 50 gives 0.75, and -100 gives 0.
            this.borderRatio = (float) progress * 1.0F / 200.0F + 0.5F;
            // A missing frameState or an invalid frameBitmap sends the value to frameScale; a
            // valid bitmap sends it to maskScale.
            if (this.frameState == null || !BitmapUtils.isBitmapValid(this.frameState.frameBitmap)) {
                FrameAdjustPresenter presenter = (FrameAdjustPresenter) this.presenter;
                presenter.frameItem.frameScale = this.borderRatio;
                presenter.mView.requestRender();
            } else {
                FrameAdjustPresenter presenter = (FrameAdjustPresenter) this.presenter;
                presenter.frameItem.maskScale = this.borderRatio;
                presenter.mView.requestRender();
            }
        } else if (seekBar == this.mSeekBarOpacity.getSeekBar()) {
            FrameAdjustPresenter presenter = (FrameAdjustPresenter) this.presenter;
            FrameItem frameItem = presenter.frameItem;
            frameItem.alpha = progress;
            // alpha and baseAlpha both take the raw progress value.
            frameItem.baseAlpha = progress;
            presenter.mView.requestRender();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public String getScreenName() {
        return "FrameAdjustFragment";
    }
}
