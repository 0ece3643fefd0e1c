/*
 * Border panel of the free layout editor. Two seekbars set corner radius and border spacing for
 * every FreeBorderItem, and a horizontal colour list sets their background colour or gradient.
 * Each control writes its value under a key through AppPreferences.getKv(), updates all items from
 * ItemUtils.getFreeBorderItems(), and asks the presenter's view to render again. onViewCreated
 * restores the seekbars and the colour selection from the same keys and registers with
 * BillingState, so a change to SubscribePro rebinds the colour list; onDestroyView unregisters it.
 * Colour items of view type 0 open a subscription screen for users who are not subscribed.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppFlags;
import unnamed.AppPreferences;
import unnamed.BaseFreeFragment;
import unnamed.BaseMvpPresenter;
import unnamed.BillingState;
import unnamed.ColorPickCallback;
import unnamed.ColorPickerAdapter;
import unnamed.DensityUtils;
import unnamed.FileEntryTypeAdapter;
import unnamed.FragmentUtils;
import unnamed.FreeBorderItem;
import unnamed.FreeBorderPresenter;
import unnamed.ItemUtils;
import unnamed.RecyclerItemClickListener;
import unnamed.LayoutUtils;
import unnamed.SpaceItemDecoration2;
import unnamed.UiUtils;

public class FreeBorderFragment extends BaseFreeFragment implements SeekBar.OnSeekBarChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {
    public static final int ZERO_VALUE = 0;
    @BindView(R.id.dz)
    public LinearLayout mBorderLayout;
    @BindView(R.id.e1)
    public TextView mBorderLevel;
    @BindView(R.id.e0)
    public SeekBar mBorderSeekbar;
    @BindView(R.id.jd)
    public RecyclerView mColorSelectorRv;
    @BindView(R.id.a4i)
    public TextView mSpaceLevel;
    @BindView(R.id.a4g)
    public AppCompatImageView mSpaceIcon;
    @BindView(R.id.a4h)
    public SeekBar mSpaceSeekbar;
    /**
     * Created in onViewCreated. Its fillColor and selectedPosition are written directly by the
     * click listener and by the restore code.
     */
    public ColorPickerAdapter colorAdapter;
    public LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.d6;
    }

    @Override
    public String getScreenName() {
        return "FreeBorderFragment";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A colour pick started from the list is cancelled when the view is destroyed, so the item
        // view is not left in pick mode.
        if (this.mItemView != null && this.mItemView.isColorPicking()) {
            this.mItemView.clearPick();
            this.mItemView.invalidate();
        }

        // Pairs with addListener in onViewCreated.
        BillingState.removeListener(this);
    }

    @Override
    public BaseMvpPresenter createPresenter() {
        return new FreeBorderPresenter((ImageFreeActivity) getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Refreshes when the panel is shown again, since the number of border items may have
        // changed while it was hidden.
        if (!hidden) {
            updateBorderControls();
        }
    }

    /**
     * The spacing seekbar is enabled only when at least one FreeBorderItem exists. With none, the
     * icon is tinted rgb(174,174,174) and the seekbar is disabled; otherwise the tint is
     * rgb(255,255,255).
     */
    public final void updateBorderControls() {
        UiUtils.setViewVisible(this.mBorderLayout, true);

        boolean hasSticker = ItemUtils.getFreeBorderItems().size() > 0;
        int color = hasSticker ? 255 : 174;
        this.mSpaceIcon.setColorFilter(Color.rgb(color, color, color));
        this.mSpaceSeekbar.setEnabled(hasSticker);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BillingState.addListener(this);

        UiUtils.applyAvenirHeavy(this.mContext, this.mBorderLevel);
        UiUtils.applyAvenirHeavy(this.mContext, this.mSpaceLevel);

        // Spacing defaults to 20 when never stored; radius comes from
        // AppPreferences.getFreeBorderRadius.
        int freeBorderProgress = AppPreferences.getKv().getInt("FreeBorderProgress", 20);
        this.mSpaceSeekbar.setProgress(freeBorderProgress);
        this.mBorderSeekbar.setProgress(AppPreferences.getFreeBorderRadius());
        this.mSpaceLevel.setText(String.valueOf(freeBorderProgress));
        this.mBorderLevel.setText(String.valueOf(AppPreferences.getFreeBorderRadius()));
        updateBorderControls();

        // Listeners are attached after the initial setProgress calls, so restoring values does not
        // fire onProgressChanged and rewrite the items.
        this.mBorderSeekbar.setOnSeekBarChangeListener(this);
        this.mSpaceSeekbar.setOnSeekBarChangeListener(this);

        this.layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        this.mColorSelectorRv.setLayoutManager(this.layoutManager);
        // 15 dp gap between colour items.
        this.mColorSelectorRv.addItemDecoration(new SpaceItemDecoration2(DensityUtils.dpToPx(this.mContext, 15.0f), true));

        this.colorAdapter = new ColorPickerAdapter(mContext, true);
        this.colorAdapter.setHeaderFooter(false, true);
        this.mColorSelectorRv.setAdapter(this.colorAdapter);

        new RecyclerItemClickListener(this.mColorSelectorRv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, final int position) {
                // A type 0 item for an unsubscribed user opens SubscribeProFragment in container
                // oc with PRO_FROM set to ProColorPicker, then returns, leaving the selection
                // unchanged.
                if (FreeBorderFragment.this.colorAdapter.getItemViewType(position) == 0 && !BillingState.isSubscribed(FreeBorderFragment.this.mContext)) {
                    Bundle bundle = FileEntryTypeAdapter.createBundle("PRO_FROM", "ProColorPicker");
                    boolean flagEnabled = AppFlags.enabled;
                    FragmentUtils.addFragmentAnimated(FreeBorderFragment.this.mActivity, SubscribeProFragment.class, bundle, R.id.oc, true, true);
                    return;
                }

                // Any pick already in progress is cancelled before a new choice is applied.
                if (FreeBorderFragment.this.mItemView != null && FreeBorderFragment.this.mItemView.isColorPicking()) {
                    FreeBorderFragment.this.mItemView.clearPick();
                    FreeBorderFragment.this.mItemView.invalidate();
                }

                // Resets the adapter's fillColor to DEFAULT_COLOR and writes that same value under
                // FreeBorderBgPaletteColor, which the restore code below reads as no palette
                // colour chosen.
                AppPreferences.getKv().edit().putInt("FreeBorderBgPaletteColor", FreeBorderFragment.this.colorAdapter.fillColor = ColorPickerAdapter.DEFAULT_COLOR);

                if (FreeBorderFragment.this.colorAdapter.getItemViewType(position) == 0) {
                    if (FreeBorderFragment.this.mItemView != null) {
                        // Type 0 starts a colour pick on the item view, with this fragment wrapped
                        // in the callback.
                        FreeBorderFragment.this.mItemView.startColorPick(new ColorPickCallback(FreeBorderFragment.this), true);
                    }
                } else if (FreeBorderFragment.this.colorAdapter.getItemViewType(position) != 1) {
                    if (FreeBorderFragment.this.colorAdapter.getItemViewType(position) == -1) {
                        ((FreeBorderPresenter) FreeBorderFragment.this.presenter).setBgColor(0);
                        FreeBorderFragment.this.colorAdapter.setSelectedPosition(0);
                        return;
                    } else if (FreeBorderFragment.this.colorAdapter.getItemViewType(position) == 2) {
                        ((FreeBorderPresenter) FreeBorderFragment.this.presenter).setBgColor(FreeBorderFragment.this.colorAdapter.getItemColor(position));
                    } else if (FreeBorderFragment.this.colorAdapter.getItemViewType(position) == 3) {
                        // Type 3 is a gradient: the gradient flag is set if not already, the
                        // colour is written under FreeBorderGradientBgColor, and it is applied to
                        // every border item.
                        int color = FreeBorderFragment.this.colorAdapter.getItemColor(position);
                        FreeBorderPresenter presenter = (FreeBorderPresenter) FreeBorderFragment.this.presenter;
                        // Nothing is written or applied while the activity is finishing.
                        if (!presenter.mActivity.isFinishing()) {
                            if (!AppPreferences.isGradientFreeBorderBgColor()) {
                                AppPreferences.getKv().edit().putBoolean("isGradientFreeBorderBgColor", true);
                            }
                            AppPreferences.getKv().edit().putInt("FreeBorderGradientBgColor", color);

                            for (FreeBorderItem freeBorderItem : ItemUtils.getFreeBorderItems()) {
                                freeBorderItem.setGradientBackground(color);
                            }
                            presenter.mView.requestRender();
                        }
                    }
                }

                // Every path that did not return moves the selection to the tapped position and
                // rebinds the whole list.
                ColorPickerAdapter adapter = FreeBorderFragment.this.colorAdapter;
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
            }
        };

        // Restores the selection. A stored palette colour other than DEFAULT_COLOR selects
        // position 1 with that fill. Otherwise a gradient selects its pattern (default -1), a
        // background colour of 0 selects position 0, and any other colour is selected by value.
        boolean isGradientBg = AppPreferences.isGradientFreeBorderBgColor();
        if (this.colorAdapter != null) {
            if (AppPreferences.getKv().getInt("FreeBorderBgPaletteColor", ColorPickerAdapter.DEFAULT_COLOR) == ColorPickerAdapter.DEFAULT_COLOR) {
                if (isGradientBg) {
                    this.colorAdapter.selectPattern(AppPreferences.getKv().getInt("FreeBorderGradientBgColor", -1));
                } else if (AppPreferences.getFreeBorderBgColor() == 0) {
                    this.colorAdapter.setSelectedPosition(0);
                } else {
                    this.colorAdapter.selectColor(AppPreferences.getFreeBorderBgColor());
                }
            } else {
                this.colorAdapter.setSelectedPosition(1);
                this.colorAdapter.fillColor = AppPreferences.getKv().getInt("FreeBorderBgPaletteColor", ColorPickerAdapter.DEFAULT_COLOR);
            }
            // The position is read after restoring, so the scroll targets whichever branch above
            // set it.
            LayoutUtils.scrollToPosition(this.mContext, 2, this.layoutManager, this.colorAdapter.getSelectedPosition());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == this.mBorderSeekbar) {
            // Radius: the label shows the raw progress, which is written under FreeBorderRadius
            // and copied unchanged into each item's cornerRadius.
            this.mBorderLevel.setText(String.valueOf(progress));

            FreeBorderPresenter presenter = (FreeBorderPresenter) this.presenter;
            // Once the activity is finishing, only the label updates.
            if (!presenter.mActivity.isFinishing()) {
                AppPreferences.getKv().edit().putInt("FreeBorderRadius", progress);

                for (FreeBorderItem freeBorderItem : ItemUtils.getFreeBorderItems()) {
                    freeBorderItem.cornerRadius = progress;
                }
                presenter.mView.requestRender();
            }
        } else if (seekBar == this.mSpaceSeekbar) {
            this.mSpaceLevel.setText(String.valueOf(progress));

            FreeBorderPresenter presenter = (FreeBorderPresenter) this.presenter;
            if (!presenter.mActivity.isFinishing()) {
                AppPreferences.getKv().edit().putInt("FreeBorderProgress", progress);
                // Spacing is scaled to a fraction: progress 20 gives 0.2 with hasBorder true, and
                // progress 0 gives 0.0, which turns hasBorder off for every item.
                float progressValue = progress / 100.0F;
                for (FreeBorderItem freeBorderItem : ItemUtils.getFreeBorderItems()) {
                    freeBorderItem.borderProgress = progressValue;
                    freeBorderItem.hasBorder = progressValue != 0.0f;
                }
                presenter.mView.requestRender();
            }
        }
    }

    /**
     * Tracking callbacks are left empty; all work happens on each progress change.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Only the SubscribePro key is acted on, and it rebinds every colour item under the new
        // subscription state.
        if (TextUtils.equals(key, "SubscribePro")) {
            this.colorAdapter.notifyDataSetChanged();
        }
    }
}
