/*
 * Lets the user set the background of the selected text item from a row of plain-colour swatches
 * or a row of gradient swatches, and set that background's opacity with a slider. onViewCreated
 * builds both rows, reads the item's colour, gradient index and opacity level, and then marks the
 * matching swatch through updateSwatches. Swatch clicks go to ColorClickListener and
 * GradientClickListener, which receive this panel. The slider writes the opacity straight into the
 * item and asks the presenter's view to redraw. The percentage label always shows 100 minus the
 * slider level.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import photogridmaker.photocollage.photogrid.R;

import unnamed.ColorSwatchView;
import unnamed.ColorClickListener;
import unnamed.BaseEditFragment;
import unnamed.GradientClickListener;
import unnamed.Logger2;
import unnamed.TextBackgroundPresenter;
import unnamed.DrawableUtils;
import unnamed.TextBackgroundView;
import unnamed.GradientBase;
import unnamed.ItemHolder;
import unnamed.BasePresenter;
import unnamed.UiUtils;
import unnamed.ItemUtils;
import unnamed.DrawableModel;
import unnamed.DensityUtils;
import unnamed.DrawableModelFactory;
import unnamed.LayoutParamsUtils;
import unnamed.BaseMvpPresenter;
import unnamed.TextItem;

public class TextBackgroundPanel extends BaseEditFragment
        implements TextBackgroundView, SeekBar.OnSeekBarChangeListener {
    /**
     * Each entry becomes one swatch tagged with its int value. -20 is also what onViewCreated
     * forces for a centered-mode item, so in that mode the first swatch is the one marked.
     */
    public static final int[] TEXT_BG_COLORS = new int[]{
            -20, -1, -16777216,
            -11645362, -4473925, -3465694,
            -42401, -47730, -169707, -20818,
            -17664, -6863, -3183, -10687283,
            -13119775, -13935696, -14526465, -7693057,
            -8181525, -1818113, -13618544, -7781889,
            -6148449, -9293282
    };

    @BindView(R.id.gs)
    public TextView mTvOpacity;
    @BindView(R.id.hn)
    public TextView mTvTextBg;
    @BindView(R.id.ho)
    public TextView mTvTextOpacity;
    @BindView(R.id.km)
    public SeekBar mOpacitySeekbar;

    @BindView(R.id.j6)
    public LinearLayout mColorLayout;
    @BindView(R.id.j7)
    public LinearLayout mGradientLayout;
    /**
     * -1 means no gradient is chosen; otherwise this is an index into
     * DrawableModelFactory.gradients. updateSwatches resets it to -1 after each use.
     */
    public int mGradientPosition = -1;
    /**
     * Compared with the Integer tags of the colour swatches when no gradient is marked.
     */
    public int mBackgroundColor;
    /**
     * Compared by reference, not by equality, with the Drawable tags of the gradient swatches.
     */
    public Drawable mBackgroundDrawable;


    @Override
    public int getLayoutId() {
        return R.layout.e3;
    }

    @Override
    public boolean needTopBar() {
        return false;
    }

    @Override
    public boolean needShowBottomBar() {
        return false;
    }

    @Override
    public BaseMvpPresenter createPresenter() {
        return new TextBackgroundPresenter();
    }

    @Override
    public boolean needShowAd() {
        return false;
    }

    @Override
    public boolean needDismiss() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UiUtils.setTextUpperCase(mTvTextBg, mContext);
        UiUtils.setTextUpperCase(mTvTextOpacity, mContext);
        UiUtils.applyRobotoMedium(mContext, mTvTextBg);
        UiUtils.applyRobotoMedium(mContext, mTvTextOpacity);

        mOpacitySeekbar.setOnSeekBarChangeListener(this);
        // Starts at 100%, the text for level 0, until an item's level is read below.
        mTvOpacity.setText(String.format("%s%%", String.valueOf(100)));

        // Colour swatches are tagged with the boxed colour, so updateSwatches can unbox and
        // compare it later.
        for (int color : TEXT_BG_COLORS) {
            ColorSwatchView colorSwatchView = new ColorSwatchView(getContext());
            colorSwatchView.setTag(color);
            colorSwatchView.setSize(DensityUtils.dp2px(mContext, 47.0f));
            mColorLayout.addView(colorSwatchView, LayoutParamsUtils.createLayoutParams(mContext, 58, 48));
            colorSwatchView.setOnClickListener(new ColorClickListener(this));
        }

        // The shared list is cast to ArrayList, and each entry is cast to DrawableModel below; an
        // entry of another type makes that cast throw.
        List<GradientBase> gradients = (ArrayList<GradientBase>) DrawableModelFactory.gradients;
        for (int i = 0; i < gradients.size(); i++) {
            DrawableModel currentConfig = (DrawableModel) gradients.get(i);
            // A null entry is skipped but still uses up its index, so gradient positions can have
            // gaps. For example, with a null at index 2 the swatches carry 0, 1 and 3.
            if (currentConfig == null)
                continue;
            // The pattern_gradient_14 entry is drawn left to right regardless of its stored
            // orientation; every other entry keeps its own.
            Drawable drawable = DrawableUtils.createGradientDrawable(
                    (currentConfig.resId == R.drawable.pattern_gradient_14) ?
                            GradientDrawable.Orientation.LEFT_RIGHT : currentConfig.orientation,
                    currentConfig.colors);
            // If no drawable could be built, no swatch is added for that index.
            if (drawable != null) {
                ColorSwatchView colorSwatchView = new ColorSwatchView(getContext());
                colorSwatchView.setTag(drawable);
                colorSwatchView.setGradientPosition(i);
                colorSwatchView.setSize(DensityUtils.dp2px(mContext, 47.0f));
                mGradientLayout.addView(colorSwatchView, LayoutParamsUtils.createLayoutParams(mContext, 58, 48));
                colorSwatchView.setOnClickListener(new GradientClickListener(this));
            }
        }

        TextItem textItem = ItemUtils.getSelectedTextItem();
        if (textItem != null) {
            mBackgroundColor = textItem.backgroundColor;
            // imageState is read as the gradient index; a value of 0 or more makes the gradient
            // row the marked one.
            mGradientPosition = textItem.imageState;
            int level = textItem.strokeAlphaLevel;
            // Centered mode ignores the stored values: colour -20, no gradient and level 0, which
            // is shown as 100%.
            if (textItem.isCenteredMode()) {
                mBackgroundColor = -20;
                mGradientPosition = -1;
                level = 0;
            }
            mOpacitySeekbar.setProgress(level);
            // The label shows 100 minus the level; for example, level 30 reads 70%.
            mTvOpacity.setText(String.format("%s%%", String.valueOf(100 - level)));
        }

        // Marks the gradient row when an index was read, else the colour row. With no selected
        // item, mBackgroundColor keeps its default of 0, which matches no entry of TEXT_BG_COLORS,
        // so nothing is marked.
        updateSwatches(mGradientPosition >= 0);
    }

    /** The opacity bar and its labels only apply to a gradient label (not to a plain colour). */
    public void setOpacityEnabled(boolean enabled) {
        // Each view is checked for null on its own, so the call skips any view that is not bound.
        if (mOpacitySeekbar != null) {
            mOpacitySeekbar.setEnabled(enabled);
        }
        if (mTvOpacity != null) {
            mTvOpacity.setEnabled(enabled);
        }
        if (mTvTextOpacity != null) {
            mTvTextOpacity.setEnabled(enabled);
        }
    }

    @Override
    public void refreshOpacity() {
        TextItem textItem = ItemUtils.getSelectedTextItem();
        // Only the bar is null-checked; mTvOpacity is used as soon as the bar exists.
        if (mOpacitySeekbar != null && textItem != null) {
            // Follows the same rule as onViewCreated: centered mode shows level 0.
            int level = textItem.isCenteredMode() ? 0 : textItem.strokeAlphaLevel;

            mOpacitySeekbar.setProgress(level);
            mTvOpacity.setText(String.format("%s%%", String.valueOf(100 - level)));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags write to the item. setProgress from onViewCreated and refreshOpacity
        // arrives here with fromUser false and is ignored, since those callers set the label
        // themselves.
        if (fromUser) {
            // The label changes even when no text item is selected.
            mTvOpacity.setText(String.format("%s%%", String.valueOf(100 - progress)));
            // A presenter that is not a TextBackgroundPresenter fails this cast, and a null one
            // fails at requireNonNull.
            BasePresenter presenter = (TextBackgroundPresenter) TextBackgroundPanel.this.presenter;
            Objects.requireNonNull(presenter);
            TextItem textItem = ItemHolder.getInstance().getSelectedTextItem();
            if (textItem instanceof TextItem) {
                textItem.setStrokeAlpha(progress);
                ((TextBackgroundView) presenter.mView).requestRender();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Logger2.log("TextBackgroundPanel", "change bg opacity end : " + seekBar.getProgress());
    }

    public final void updateSwatches(boolean checkGradient) {
        // Every colour swatch is rechecked and repainted from its tag. Since the table has no
        // repeated value, at most one is checked, and none when checkGradient is true.
        for (int i = 0; i < mColorLayout.getChildCount(); i++) {
            View view = mColorLayout.getChildAt(i);
            if (null != view && view instanceof ColorSwatchView) {
                ColorSwatchView colorSwatchView = (ColorSwatchView) view;
                colorSwatchView.setChecked(!checkGradient && (((int) colorSwatchView.getTag()) == mBackgroundColor));
                colorSwatchView.setColor((int) colorSwatchView.getTag());
            }
        }

        for (int i = 0; i < mGradientLayout.getChildCount(); i++) {
            View view = mGradientLayout.getChildAt(i);
            if (null != view && view instanceof ColorSwatchView) {
                ColorSwatchView colorSwatchView = (ColorSwatchView) view;
                // A gradient swatch counts as chosen if its tag is the same Drawable object as
                // mBackgroundDrawable, or if its stored position equals mGradientPosition.
                colorSwatchView.setChecked(checkGradient && ((colorSwatchView.getTag() == mBackgroundDrawable)
                        || (colorSwatchView.getGradientPosition() == mGradientPosition)));
                colorSwatchView.setDrawable((Drawable) colorSwatchView.getTag());
            }
        }
        // After this reset, a later call matches gradients only by drawable. For example, opening
        // with index 3 marks swatch 3 once, and the next call ignores position 3.
        mGradientPosition = -1;
    }
}
