/*
 * Shared base for the filter and adjust editing panel, which edits one FilterProperty,
 * mFilterProperty, through several seek bars and a tint color panel. setupViews must run after
 * onAttach has set mActivity and after the activity holds the panel views. It finds those views,
 * fills the two tab layouts, the adjust tool list and the tint swatches, and hooks up the nested
 * listener classes. Each listener writes user input into mFilterProperty and then calls the
 * onEditStart or onEditReset hooks, which subclasses override. The update methods go the other
 * way, reading mFilterProperty back into the bars and swatches. loadFilterList merges the bundled
 * filter asset list with the cloud store's filter packs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

import org.json.JSONArray;
import org.json.JSONObject;

import photogridmaker.photocollage.photogrid.R;

/**
 * Subclasses supply the layout through getLayoutId and the logging tag through getScreenName, and
 * override the empty edit hooks to react to changes.
 */
public abstract class BaseFilterFragment extends Fragment {

    /**
     * Lower bound of every 0..100 seek bar range, and the swatch index that stands for "no tint".
     */
    public static final int ZERO_VALUE = 0;
    /** Whether the first save from each editor mode was already reported for a new user (once per process). */
    public static boolean sGridLogged;
    public static boolean sEditLogged;
    public static boolean sScrapbookLogged;
    public static boolean sPosterLogged;
    public static boolean sMirrorLogged;

    /**
     * Set in onAttach; setupViews and the banner methods look up views through it, so they need
     * the fragment to be attached.
     */
    public AppCompatActivity mActivity;
    public Unbinder mUnbinder;
    public LinearLayoutManager mFilterLayoutManager;
    /**
     * Half the screen width minus a 32dp item width. For example, on a 1080 px wide screen at
     * density 3 this is 540 - 96 = 444.
     */
    public int mItemOffset;
    public FrameLayout mTabContainer;
    /**
     * Mirrors the selected tab (0 filter list, 1 adjust tools); refreshSeekBar hides the alpha bar
     * while it is 0.
     */
    public int mEditMode = 0;
    public FrameLayout mFilterPanel;
    public FrameLayout mAdjustPanel;
    public FrameLayout mTintColorLayout;
    public LinearLayout mTintColorContainer;
    public RecyclerView mToolRecyclerView;
    public SeekBarWithTextView mAlphaSeekBar;
    public SeekBarWithTextView mAdjustSeekBar;
    public SeekBarWithTextView mTintSeekBar;
    public TextView tvPrice;
    public ImageView mCompareButton;
    /**
     * While this view is shown, updateFilterAdapter leaves the filter list untouched.
     */
    public View mRootOverlayView;
    public boolean mIsPro;
    /**
     * Package key of the last ad-unlockable pack (activeType 1) shown in the Pro banner.
     */
    public String mPendingFilterPkg;
    public boolean mIsInit;
    public FilterProperty mCurrentFilterProperty;
    /**
     * 0 edits the highlights tint, 1 the shadows tint. It selects which of the two color arrays
     * and which tint values the swatches and the tint bar use.
     */
    public int mTintColorMode = 0;
    /**
     * Parallel to mHighlightsTintColors: swatch i is tagged i and indexes both arrays, so the two
     * must keep the same length. Entry 0 is 0, which updateTintSeekBar treats as no tint and
     * disables the bar.
     */
    public final int[] mShadowsTintColors = {0, -45747, -753630, -13056, -8269183, -9321002, -16747844, -10080879};
    public final int[] mHighlightsTintColors = {0, -1076602, -1388894, -859780, -5968466, -7742235, -13726776, -3303195};
    /**
     * -1 means no tool picked yet; setupViews turns it into 0 before using it as a list position.
     */
    public int mSelectedAdjustIndex = -1;
    public int mSelectedTab = 0;
    /**
     * The single property that every bar and swatch reads and writes.
     */
    public FilterProperty mFilterProperty = new FilterProperty();
    public Context mContext = CollageMakerApplication.getAppContext();

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The cast fails with ClassCastException for a host that is not an AppCompatActivity.
        this.mActivity = (AppCompatActivity) context;
        Logger2.log(getScreenName(), "attach to ImageEditActivity");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setClickable(true);
        // Captured once per view creation; later changes to the item state are not picked up here.
        this.mIsPro = ItemUtils.isSingleItem();
        Logger2.log(getScreenName(), "Screen");
        Logger2.log(getScreenName(), "onViewCreated: savedInstanceState=" + savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is released in onDestroy.
        this.mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    public abstract int getLayoutId();

    /**
     * Builds the whole panel. It removes tabs and swatches before adding them again, so a repeated
     * call does not duplicate them. The order matters: the tint container must be filled before
     * updateTintSwatches, and mTintSeekBar must be assigned before updateTintSeekBar.
     */
    public void setupViews() {
        mTabContainer = mActivity.findViewById(R.id.my);
        int barItemWidth = DensityUtils.dp2px(mContext, 32.0F);
        int spaceWidth = DensityUtils.dp2px(mContext, 20.0F);
        int tabSpace = DensityUtils.dp2px(mContext, 12.0F);
        int imageWidth = DensityUtils.getScreenWidth(mContext);
        // Example: a 1080 px screen with 32dp = 96 px gives 540 - 96 = 444.
        mItemOffset = imageWidth / 2 - barItemWidth;
        mFilterPanel = mTabContainer.findViewById(R.id.mx);
        mToolRecyclerView = mFilterPanel.findViewById(R.id.mw);
        mFilterLayoutManager = new LinearLayoutManager(mContext);
        mFilterLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mToolRecyclerView.setLayoutManager(mFilterLayoutManager);
        mToolRecyclerView.addItemDecoration(new SpaceItemDecoration2(spaceWidth, spaceWidth, DensityUtils.dp2px(mContext, 2.0F)));
        mToolRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mToolRecyclerView.setItemAnimator(null);
        mAdjustPanel = mTabContainer.findViewById(R.id.mt);
        // Hidden first; the tab check below decides which of the two panels ends up visible.
        mAdjustPanel.setVisibility(View.GONE);
        RecyclerView recyclerView = mAdjustPanel.findViewById(R.id.a8g);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(tabSpace, true));
        recyclerView.setClipToPadding(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setItemAnimator(null);
        AdjustToolAdapter adapter = new AdjustToolAdapter(mContext);
        ArrayList<AdjustToolItem> list = new ArrayList<>();
        list.add(new AdjustToolItem(R.string.i0, R.drawable.qo));
        list.add(new AdjustToolItem(R.string.cx, R.drawable.ob));
        list.add(new AdjustToolItem(R.string.t6, R.drawable.ti));
        list.add(new AdjustToolItem(R.string.pi, R.drawable.sb));
        list.add(new AdjustToolItem(R.string.en, R.drawable.lt));
        list.add(new AdjustToolItem(R.string.h2, R.drawable.q7));
        list.add(new AdjustToolItem(R.string.qr, R.drawable.sg));
        list.add(new AdjustToolItem(R.string.sb, R.drawable.t7));
        list.add(new AdjustToolItem(R.string.h5, R.drawable.qf));
        list.add(new AdjustToolItem(R.string.t5, R.drawable.th));
        list.add(new AdjustToolItem(R.string.r2, R.drawable.sk));
        // The grain tool goes last, at position 11, matching case 11 of the adjust bar mapping;
        // leaving it out shortens the list to 11 entries.
        if (!isGrainRestricted()) {
            list.add(new AdjustToolItem(R.string.go, R.drawable.pw));
        }
        adapter.items = list;
        recyclerView.setAdapter(adapter);
        RecyclerViewScrollHelper.attach(recyclerView).onItemClickListener = new AdjustItemClickListener(this);

        mAdjustSeekBar = mAdjustPanel.findViewById(R.id.ck);
        mAdjustSeekBar.setOnSeekBarChangeListener(new AdjustSeekBarListener(this));
        // A saved selection survives re-running setupViews; only the first run falls back to tool
        // 0.
        if (mSelectedAdjustIndex == -1) {
            mSelectedAdjustIndex = 0;
        }
        // The adapter's selection and the bar's mapping both read mSelectedAdjustIndex, so they
        // stay in step.
        adapter.setSelectedPosition(mSelectedAdjustIndex);
        recyclerView.smoothScrollToPosition(mSelectedAdjustIndex);
        updateAdjustmentSeekBar();
        TabLayout.Tab tab;
        TabLayout layout = mTabContainer.findViewById(R.id.a6c);
        // Clears tabs left from an earlier setupViews call.
        layout.removeAllTabs();
        tab = layout.newTab();
        tab.setText(R.string.fe);
        layout.addTab(tab);
        tab = layout.newTab();
        tab.setText(R.string.ah);
        layout.addTab(tab);
        // Posted, so the tab is selected again after layout, in case selecting it now does not
        // take.
        layout.post(new FilterTabLayoutRunnable(this, layout, mSelectedTab));
        tab = layout.getTabAt(mSelectedTab);
        tab.select();
        // The panels are set by hand here because the tab listener is attached only afterwards (at
        // the setOnTabSelectedListener call), so this first select does not reach it. mEditMode is
        // not changed here.
        if (mSelectedTab == 0) {
            mFilterPanel.setVisibility(View.VISIBLE);
            mAdjustPanel.setVisibility(View.GONE);
        }
        else if (mSelectedTab == 1) {
            mFilterPanel.setVisibility(View.GONE);
            mAdjustPanel.setVisibility(View.VISIBLE);
        }
        layout.setOnTabSelectedListener(new FilterTabSelectedListener(this));
        mAlphaSeekBar = mActivity.findViewById(R.id.mu);
        mAlphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(this));
        mAlphaSeekBar.setRange(ZERO_VALUE, 100);
        // The stored alpha is 0..1; for example, 0.75 becomes progress 75.
        int seekBarProgress = DensityUtils.roundToInt(mFilterProperty.getAlpha() * 100.0F);
        mAlphaSeekBar.setSeekBarCurrent(seekBarProgress);
        // The alpha bar starts hidden; updateAlphaSeekBar or refreshSeekBar show it later.
        hideAlphaSeekBar();

        mTintColorLayout = mActivity.findViewById(R.id.a82);
        TabLayout tabLayout = mTintColorLayout.findViewById(R.id.a86);
        tabLayout.removeAllTabs();
        tab = tabLayout.newTab();
        tab.setText(R.string.h2);
        tabLayout.addTab(tab);
        tab = tabLayout.newTab();
        tab.setText(R.string.qr);
        tabLayout.addTab(tab);
        tabLayout.post(new TintTabLayoutRunnable(this, tabLayout, 0));
        tabLayout.setOnTabSelectedListener(new TintTabSelectedListener(this));
        mTintColorLayout.findViewById(R.id.a83).setOnClickListener(new TintPanelClickListener(this));
        mTintColorContainer = mTintColorLayout.findViewById(R.id.a84);
        // Walks backwards so that removing a child does not shift the children still to be
        // checked.
        for (int k = mTintColorContainer.getChildCount() - 1; k >= 0; k--) {
            if (mTintColorContainer.getChildAt(k) instanceof ColorSwatchView) {
                mTintColorContainer.removeViewAt(k);
            }
        }
        // One swatch per color index; the tag is the index that TintColorClickListener and
        // updateTintSwatches read back.
        for (int k = 0; k < mShadowsTintColors.length; k++) {
            ColorSwatchView tintColorView = new ColorSwatchView(getContext());
            tintColorView.setSize(DensityUtils.dpToPx(mContext, 20.0F));
            tintColorView.setTag(k);
            mTintColorContainer.addView(tintColorView, LayoutParamsUtils.createLinearParams(mContext, 36, 36));
            tintColorView.setOnClickListener(new TintColorClickListener(this, 0));
        }
        // Runs after the swatches exist; it checks the swatch matching the current color and
        // paints each swatch.
        updateTintSwatches(false);
        mTintSeekBar = mTintColorLayout.findViewById(R.id.a85);
        mTintSeekBar.setRange(ZERO_VALUE, 100);
        mTintSeekBar.setOnSeekBarChangeListener(new TintSeekBarListener(this));
        updateTintSeekBar();
        mCompareButton = mActivity.findViewById(R.id.jg);
        mRootOverlayView = mActivity.findViewById(R.id.vp);
        // The compare button may be absent from the activity layout, so it is only set up when
        // found.
        if (mCompareButton != null) {
            // Compare is only offered for a frozen grid whose item does not use the default filter everywhere
            boolean showCompare = false;
            if (ItemUtils.isSingleItem()) {
                GridContainerItem item = ItemUtils.getGridContainerItem();
                // A null grid item also shows the button; it is hidden only for an item whose
                // filters are all the default.
                showCompare = !(item != null && item.isAllDefaultFilter());
            }
            UiUtils.setViewVisible(mCompareButton, showCompare);
            mCompareButton.setOnTouchListener(new CompareTouchListener(this));
        }
    }

    public void updateFilterAdapter() {
        // The filter list may not have an adapter yet, in which case nothing is refreshed.
        FilterAdapter adapter = (FilterAdapter) ((RecyclerView) mFilterPanel.findViewById(R.id.mw)).getAdapter();
        if (adapter == null) {
            return;
        }
        if (UiUtils.isViewShown(mRootOverlayView)) {
            return;
        }
        // Rebinds every row so the row matching mFilterProperty is drawn as selected.
        adapter.selectedProperty = mFilterProperty;
        adapter.notifyDataSetChanged();
    }

    /**
     * Index 0 hides the bar while any other index shows it. In both cases the progress is set from
     * the property's alpha, for example 0.5 becomes 50. A null bar or property makes this a no-op.
     */
    public void updateAlphaSeekBar(int index, FilterProperty property) {
        if (mAlphaSeekBar != null && property != null) {
            boolean visible = index != 0;
            UiUtils.setViewVisible(mAlphaSeekBar, visible);
            mAlphaSeekBar.setSeekBarCurrent(DensityUtils.roundToInt(property.getAlpha() * 100.0F));
        }
    }

    public void refreshSelectedItem() {
        RecyclerView recyclerView = mAdjustPanel.findViewById(R.id.a8g);
        recyclerView.smoothScrollToPosition(mSelectedAdjustIndex);
        AdjustToolAdapter adapter = (AdjustToolAdapter) recyclerView.getAdapter();
        adapter.setSelectedPosition(mSelectedAdjustIndex);
    }

    /**
     * With disable set, the bar is hidden without touching its progress. Otherwise
     * updateAlphaSeekBar sets it, and the visibility is reapplied with the same rule (hidden for
     * index 0).
     */
    public void refreshAlpha(int index, FilterProperty property, boolean disable) {
        if (!disable) {
            updateAlphaSeekBar(index, property);
        }

        boolean visible = index != 0 && !disable;
        UiUtils.setViewVisible(mAlphaSeekBar, visible);
    }

    /**
     * On the filter tab (mode 0) the alpha bar is hidden. On the adjust tab only its progress is
     * refreshed and its visibility is left as it was.
     */
    public void refreshSeekBar() {
        if (mEditMode == 0) {
            hideAlphaSeekBar();
        }
        else if (mAlphaSeekBar != null) {
            mAlphaSeekBar.setSeekBarCurrent(DensityUtils.roundToInt(mFilterProperty.getAlpha() * 100.0F));
        }
    }

    public void onEditStart() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onEditReset() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger2.log(getScreenName(), "onDestroyView");
        // Drops the touch listener, which holds this fragment, when the view goes away.
        if (mCompareButton != null) {
            mCompareButton.setOnTouchListener(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreateView never ran.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        Logger2.log(getScreenName(), "onDestroy");
    }

    /**
     * Checks the swatch whose color equals the current mode's tint color and paints each swatch
     * with its color from that mode's array. The enable argument is not read.
     */
    public final void updateTintSwatches(boolean enable) {
        int childCount = mTintColorContainer.getChildCount();
        for (int j = 0; j < childCount; ++j) {
            View childAt = mTintColorContainer.getChildAt(j);
            if (childAt instanceof ColorSwatchView) {
                ColorSwatchView view = (ColorSwatchView) childAt;
                boolean isSelected = true;
                int curIndex = (Integer) view.getTag();
                if (mTintColorMode == 0) {
                    isSelected = mFilterProperty.getHighlightsTintColor() == mHighlightsTintColors[curIndex];
                }
                else {
                    isSelected = mFilterProperty.getShadowsTintColor() == mShadowsTintColors[curIndex];
                }

                // Only changes the checked state when it differs, which avoids redundant updates.
                if (isSelected != view.isChecked()) {
                    view.setChecked(isSelected);
                }

                // Swatch 0 has color 0 in both arrays; it is painted with -1 instead.
                if (curIndex == ZERO_VALUE) {
                    view.setColor(-1);
                }
                else if (mTintColorMode == 1) {
                    view.setColor(mShadowsTintColors[curIndex]);
                }
                else {
                    view.setColor(mHighlightsTintColors[curIndex]);
                }
            }
        }
    }

    /**
     * Shows the current mode's tint strength (0..1 stored, 0..100 shown) and enables the bar only
     * when that mode has a tint color. With color 0 it falls through to the disabled state at 0. A
     * mode other than 0 or 1 returns without touching the bar.
     */
    public final void updateTintSeekBar() {
        if (mTintColorMode != 0) {
            if (mTintColorMode != 1) {
                return;
            }
            boolean enable = mFilterProperty.getShadowsTintColor() != 0;
            if (enable) {
                mTintSeekBar.setEnable(true);
                mTintSeekBar.setSeekBarCurrent(DensityUtils.roundToInt(mFilterProperty.getShadowsTint() * 100.0F));
                return;
            }
        }
        else {
            boolean enable = mFilterProperty.getHighlightsTintColor() != 0;
            if (enable) {
                mTintSeekBar.setEnable(true);
                mTintSeekBar.setSeekBarCurrent(DensityUtils.roundToInt(mFilterProperty.getHighlightsTint() * 100.0F));
                return;
            }
        }

        mTintSeekBar.setEnable(false);
        mTintSeekBar.setSeekBarCurrent(0);
    }

    /**
     * Maps the selected tool's property value to bar progress; AdjustSeekBarListener applies the
     * inverse. Index 7 has no case because that position opens the tint panel instead, and any
     * index without a case leaves the bar unchanged.
     */
    public void updateAdjustmentSeekBar() {
        int progress;
        switch (mSelectedAdjustIndex) {
            case 0:
                mAdjustSeekBar.setRange(-50, 50);
                // Brightness -1..1 maps to -50..50; for example, 0.2 gives 10.
                progress = Math.round(mFilterProperty.getBrightness() * 50.0F);
                mAdjustSeekBar.setSeekBarCurrent(progress);
                break;
            case 1:
                // Contrast is centered on 1 with a span of 0.3 per half range; for example, 1.15
                // gives 0.15 * 50 / 0.3 = 25.
                progress = Math.round((mFilterProperty.getContrast() - 1.0F) * 50.0F / 0.3F);
                mAdjustSeekBar.setRange(-50, 50);
                mAdjustSeekBar.setSeekBarCurrent(progress);
                break;
            case 2:
                mAdjustSeekBar.setRange(-50, 50);
                progress = Math.round(mFilterProperty.getWarmth() * 50.0F);
                mAdjustSeekBar.setSeekBarCurrent(progress);
                break;
            case 3:
                mAdjustSeekBar.setRange(-50, 50);
                float saturation = mFilterProperty.getSaturation() - 1.0F;
                // Positive saturation is scaled down by 1.05 and negative saturation is not. So
                // saturation 2.05 gives 1.05 / 1.05 = 1, which is 50, while 0 gives -1, which is
                // -50.
                if (saturation > 0.0F) {
                    float middleValue = 1.05F;
                    saturation /= middleValue;
                }

                float centerProgress = saturation * 50.0F;
                mAdjustSeekBar.setSeekBarCurrent(Math.round(centerProgress));
                break;
            case 4:
                mAdjustSeekBar.setRange(ZERO_VALUE, 100);
                progress = Math.round(mFilterProperty.getFade() * 100.0F);
                mAdjustSeekBar.setSeekBarCurrent(progress);
                break;
            case 5:
                mAdjustSeekBar.setRange(-50, 50);
                // Highlights 1 ± 0.75 spans the bar; for example, 1.75 gives 50 and 0.25 gives
                // -50.
                progress = Math.round((mFilterProperty.getHighlights() - 1.0F) * 50.0F / 0.75F);
                mAdjustSeekBar.setSeekBarCurrent(progress);
                break;
            case 6:
                mAdjustSeekBar.setRange(-50, 50);
                // Shadows 1 ± 0.55 spans the bar; for example, 1.55 gives 50.
                progress = Math.round((mFilterProperty.getShadows() - 1.0F) * 50.0F / 0.55F);
                mAdjustSeekBar.setSeekBarCurrent(progress);
                break;
            case 8:
                mAdjustSeekBar.setRange(-50, 50);
                // Hue -10..10 maps to -50..50; for example, 4 gives 20.
                progress = Math.round(mFilterProperty.getHue() * 5.0F);
                mAdjustSeekBar.setSeekBarCurrent(progress);
                break;
            case 9:
                mAdjustSeekBar.setRange(ZERO_VALUE, 100);
                progress = Math.round(mFilterProperty.getVignette() * 100.0F);
                mAdjustSeekBar.setSeekBarCurrent(progress);
                break;
            case 10:
                mAdjustSeekBar.setRange(ZERO_VALUE, 100);
                // Sharpen 0.11..0.71 maps to 0..100; for example, 0.41 gives 0.3 * 100 / 0.6 = 50.
                progress = Math.round((mFilterProperty.getSharpen() - 0.11F) * 100.0F / 0.6F);
                mAdjustSeekBar.setSeekBarCurrent(progress);
                break;
            case 11:
                mAdjustSeekBar.setRange(ZERO_VALUE, 100);
                // Grain 0..0.04 maps to 0..100; for example, 0.02 gives 50.
                progress = Math.round(mFilterProperty.getGrain() * 100.0F / 0.04F);
                mAdjustSeekBar.setSeekBarCurrent(progress);
                break;
            default:
                break;
        }

    }

    /**
     * True while either the Pro banner or the VIP banner is shown.
     */
    public boolean isProPanelVisible() {
        boolean visible = UiUtils.isViewShown(mActivity.findViewById(R.id.lv));
        visible = visible || UiUtils.isViewShown(mActivity.findViewById(R.id.lw));
        return visible;
    }

    public void hideProBanners() {
        UiUtils.setViewVisible(mActivity.findViewById(R.id.lw), false);
        UiUtils.setViewVisible(mActivity.findViewById(R.id.lv), false);
    }

    /**
     * A VIP-only resource shows the VIP banner; anything else shows the Pro banner, with a title,
     * a price or status line, and an action button. Both banners cap their texts at the screen
     * width minus 80dp and slide in with the same animation. The title string also serves as the
     * analytics tag and as the "from" value passed to the subscription page.
     */
    public void showProBanner(RemoteResource resource, String type) {
        boolean enabled = AppUtils.sEnabled;
        if (resource.isVipOnly()) {
            String title;
            if (resource instanceof BackgroundBean) {
                title = "BG";
            }
            else {
                title = "Filter";
            }

            Analytics.logEvent(mContext, "\u65e0\u5355\u5305-" + title + "\u7f16\u8f91\u9875Pro\u663e\u793a");
            View view = mActivity.findViewById(R.id.lw);
            view.setVisibility(View.VISIBLE);
            TextView titleView = view.findViewById(R.id.a88);
            TextView subtitle = view.findViewById(R.id.kj);
            int maxWidth = DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 80.0F);
            titleView.setMaxWidth(maxWidth);
            subtitle.setMaxWidth(maxWidth);
            // The VIP banner only gets the Pro button; it has no action button.
            view.findViewById(R.id.gp).setOnClickListener(new VipBannerClickListener(this, title));
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.ap));
        }
        else {
            String title;
            if (resource instanceof BackgroundBean) {
                title = "ProBG";
            }
            else {
                title = "ProFilter";
            }

            Analytics.logEvent(mContext, title + "\u7f16\u8f91\u9875Pro\u663e\u793a");
            View view = mActivity.findViewById(R.id.lv);
            view.setVisibility(View.VISIBLE);
            TextView titleView = view.findViewById(R.id.a88);
            TextView subtitle = view.findViewById(R.id.kj);
            tvPrice = view.findViewById(R.id.zk);
            LocalizedText text = CategoryKeyUtil.getLocalizedText(resource);
            // Without localized text, the title and price line are left as they were.
            if (text != null) {
                titleView.setText(text.title);
                boolean locked = BillingState.isLocked(mContext, resource.packageKey);
                // An unlocked pack shows its download state: no progress entry gives one label, -1
                // gives another, and otherwise the percent is shown, for example "40%".
                if (!locked) {
                    Integer progress = CloudStoreManager.getInstance().getDownloadProgress(resource.packageKey);
                    if (progress == null) {
                        tvPrice.setText(R.string.gf);
                    }
                    else if (progress.intValue() == -1) {
                        tvPrice.setText(R.string.oz);
                    }
                    else {
                        tvPrice.setText(progress + "%");
                    }

                    tvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvPrice.setCompoundDrawablePadding(0);
                }
                else {
                    // A locked pack with activeType 2 shows its price. With activeType 1 it
                    // remembers the pack key and shows a label with an icon. Any other type leaves
                    // the price line as it was.
                    if (resource.activeType == 2) {
                        tvPrice.setText(CloudStoreManager.getInstance().buildHighlightedTitle(resource.packageId, text.price, false));
                        tvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tvPrice.setCompoundDrawablePadding(0);
                    }
                    else if (resource.activeType == 1) {
                        mPendingFilterPkg = resource.packageKey;
                        tvPrice.setText(R.string.gf);
                        tvPrice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tk, 0, 0, 0);
                        tvPrice.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 2.0F));
                    }
                }
            }

            subtitle.setText(type);
            view.findViewById(R.id.gp).setOnClickListener(new ProBannerClickListener(this, title));
            view.findViewById(R.id.f7).setOnClickListener(new ProBannerActionListener(this, resource, title, 0));
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.ap));
        }

    }

    /**
     * Returns the bundled filters followed by the cloud packs' filters. A missing or empty asset
     * list, or any exception while parsing it, drops only the bundled part. When both parts are
     * empty, the fragment removes itself and an empty list is still returned.
     */
    public List<FilterItem2> loadFilterList() {
        Context context = this.mContext;
        ArrayList<FilterItem2> allList = new ArrayList<>();
        ArrayList<FilterItem2> list;
        try {
            JSONArray array = new JSONArray(ParcelWriter.readAssetText(context.getAssets(), "res/filters"));
            if (array.length() > 0) {
                list = new ArrayList<>(array.length());
                // One resource shared by all bundled sketch filters
                ItemBean sketchBean = new ItemBean();
                sketchBean.activeType = 2;
                sketchBean.count = 4;
                sketchBean.noSuffix = true;
                sketchBean.isBuiltIn = true;
                sketchBean.downloadUrl = AppConfig.storeBaseUrl + "incollage/filter/sketch/sketch";
                sketchBean.salePage = new SalePage();
                sketchBean.salePage.localizedTexts = new HashMap<>();
                LocalizedText sketchText = new LocalizedText();
                sketchText.title = "Sketch";
                sketchText.price = "$0.99";
                sketchBean.salePage.localizedTexts.put("en", sketchText);
                String sketchPath = StoragePaths.getFilterPath("filter_sketch");
                for (int i = 0; i < array.length(); i++) {
                    FilterItem2 item = parseFilterItem(array.getJSONObject(i));
                    if (item != null) {
                        if (item.name.startsWith("SK-")) {
                            sketchBean.packageId = item.packageId;
                            // The key is the text after the last dot of the packageId, or the
                            // whole id when it has no dot. For example, "a.b.sketch" gives
                            // "sketch".
                            int lastIndexOf = sketchBean.packageId.lastIndexOf(".");
                            if (lastIndexOf >= 0) {
                                sketchBean.packageKey = sketchBean.packageId.substring(lastIndexOf + 1);
                            }
                            else {
                                sketchBean.packageKey = sketchBean.packageId;
                            }
                            String name = item.name;
                            // The index is the name's last character, so "SK-3" gives 3 and the
                            // path ".../filter_sketch3". A non-digit there throws, and the catch
                            // below then drops the whole bundled list.
                            item.index = Integer.parseInt(name.substring(name.length() - 1));
                            item.property.setSkPath(sketchPath + "/filter_sketch" + item.index);
                            item.packageName = sketchBean.packageKey;
                            item.property.setPackageName(item.packageName);
                            item.resource = sketchBean;
                        }
                        list.add(item);
                    }
                }
            }
            else {
                list = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            list = null;
        }

        // Iterates over a copy of the store's filter list.
        List<RemoteResource> cloudList = new ArrayList<>(CloudStoreManager.getInstance().filters);
        List<FilterItem2> cloudItems = new ArrayList<>();
        for (RemoteResource resource : cloudList) {
            if (resource instanceof ItemBean) {
                String base = StoragePaths.getFilterPath(resource.packageKey);
                // Each pack yields count items numbered from 1. For example, key "retro", count 2
                // and noSuffix false give thumbs "thumb1.jpg" and "thumb2.jpg", lookups
                // "retro1.png" and "retro2.png", and names prefix-1 and prefix-2.
                for (int k = 1; k <= resource.count; k++) {
                    FilterItem2 item = new FilterItem2();
                    ItemBean bean = (ItemBean) resource;
                    // A colorHex that Color.parseColor rejects leaves the item's default color.
                    try {
                        item.color = Color.parseColor(bean.colorHex);
                    }
                    catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    item.setName(bean.filterPrefix + "-" + k);
                    item.packageName = resource.packageKey;
                    item.property.setPackageName(item.packageName);
                    item.packageId = resource.packageId;
                    // Only items that carry a packageId are flagged as new.
                    if (item.packageId != null) {
                        item.property.setNew(true);
                    }

                    item.index = k;
                    item.fileName = String.valueOf(k);
                    item.thumbPath = base + "/thumb" + k + (resource.noSuffix ? "" : ".jpg");
                    item.property.setLookupImagePath(base + "/" + resource.packageKey + k + (resource.noSuffix ? "" : ".png"));
                    item.property.setLookupEncryptType(bean.encryptType);
                    item.resource = resource;
                    cloudItems.add(item);
                }

            }
        }

        if (list != null && list.size() > 0) {
            allList.addAll(list);
        }

        if (cloudItems.size() > 0) {
            allList.addAll(cloudItems);
        }

        // An empty result closes this fragment through FragmentUtils instead of showing an empty
        // panel.
        if (allList.size() == 0) {
            Logger2.log(getScreenName(), "getFilters null");
            FragmentUtils.removeFragment(mActivity, this.getClass());
        }

        return allList;
    }

    public abstract String getScreenName();

    public void hideAlphaSeekBar() {
        UiUtils.setViewVisible(mAlphaSeekBar, false);
    }

    /**
     * Whether the grain tool is left out of the adjust list. No device or config restriction is
     * known in the app, so every tool is offered.
     */
    private static boolean isGrainRestricted() {
        return false;
    }

    /**
     * One bundled filter of the "res/filters" asset list: name, optional packageId, label color,
     * thumbnail, filter id and lookup image. Returns null for an entry without a name.
     */
    public static FilterItem2 parseFilterItem(JSONObject object) {
        // A missing "name" reads as an empty string, and such an entry is skipped by returning
        // null.
        String name = object.optString("name", "");
        if (name.isEmpty()) {
            return null;
        }
        FilterItem2 item = new FilterItem2();
        item.setName(name);
        item.isBuiltIn = true;
        item.packageId = object.optString("packageId", null);
        String color = object.optString("color", null);
        if (color != null) {
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, which
            // ends loadFilterList's parsing of the whole asset list.
            item.color = Color.parseColor(color);
        }
        item.thumbPath = object.optString("thumb", null);
        // A missing filterId becomes 0.
        item.property.setFilterId(object.optInt("filterId", 0));
        String lookup = object.optString("lookup", null);
        if (lookup != null) {
            item.property.setLookupImagePath(lookup);
        }
        return item;
    }

    /** Row of adjust tools (icon over label); the selected tool is drawn selected. */
    public static class AdjustToolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Used to build the row views and to convert dp for their spacing.
         */
        public final Context context;
        public List<AdjustToolItem> items = new ArrayList<>();
        public int selectedPosition = -1;

        public AdjustToolAdapter(Context context) {
            this.context = context;
        }

        /**
         * Redraws only the old and the new rows; an old value of -1 (nothing selected) is skipped.
         */
        public void setSelectedPosition(int position) {
            int old = selectedPosition;
            selectedPosition = position;
            if (old >= 0) {
                notifyItemChanged(old);
            }
            notifyItemChanged(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are plain TextViews built in code, with the icon drawn above the label.
            TextView view = new TextView(context);
            view.setGravity(android.view.Gravity.CENTER);
            view.setTextSize(11.0F);
            view.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4.0F));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AdjustToolItem item = items.get(position);
            TextView view = (TextView) holder.itemView;
            view.setText(item.nameRes);
            view.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
            view.setSelected(position == selectedPosition);
            // Unselected tools are drawn at 60 % opacity.
            view.setAlpha(position == selectedPosition ? 1.0F : 0.6F);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /** Index of the tint tool in the adjust list: it opens the tint color panel instead of the bar. */
    public static final int TINT_TOOL_INDEX = 7;

    /** Selects an adjust tool: the tint tool opens the tint panel, the others load the bar. */
    public static class AdjustItemClickListener implements RecyclerViewScrollHelper.OnItemClickListener {
        public final BaseFilterFragment fragment;

        public AdjustItemClickListener(BaseFilterFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, RecyclerView.ViewHolder holder, int position, View view) {
            // Negative positions, which are not list rows, are ignored.
            if (position < 0) {
                return;
            }
            // The tint tool leaves mSelectedAdjustIndex unchanged, so the adjust bar keeps showing
            // the previously selected tool.
            if (position == TINT_TOOL_INDEX) {
                fragment.mTintColorLayout.setVisibility(View.VISIBLE);
                fragment.updateTintSwatches(false);
                fragment.updateTintSeekBar();
                return;
            }
            // The index is stored first because refreshSelectedItem and updateAdjustmentSeekBar
            // both read it.
            fragment.mSelectedAdjustIndex = position;
            fragment.refreshSelectedItem();
            fragment.updateAdjustmentSeekBar();
        }
    }

    /** The filter fragment's bars: touching one starts an edit (onEditStart); letting go does nothing more. */
    public abstract static class FilterSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
        public final BaseFilterFragment fragment;

        public FilterSeekBarListener(BaseFilterFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
            fragment.onEditStart();
        }

        @Override
        public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
        }
    }

    /** Writes the adjust bar's value back into the selected tool's property (inverse of updateAdjustmentSeekBar). */
    public static class AdjustSeekBarListener extends FilterSeekBarListener {
        public AdjustSeekBarListener(BaseFilterFragment fragment) {
            super(fragment);
        }

        @Override
        public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
            // Only user-made changes are written, so progress reported with fromUser false leaves
            // the property alone.
            if (!fromUser) {
                return;
            }
            FilterProperty property = fragment.mFilterProperty;
            switch (fragment.mSelectedAdjustIndex) {
                case 0:
                    property.setBrightness(progress / 50.0F);
                    break;
                case 1:
                    // For example, progress 25 gives 1 + 25 * 0.3 / 50 = 1.15.
                    property.setContrast(1.0F + progress * 0.3F / 50.0F);
                    break;
                case 2:
                    property.setWarmth(progress / 50.0F);
                    break;
                case 3:
                    // Positive values are stretched by 1.05, so progress 50 gives saturation 2.05
                    // and -50 gives 0.
                    float saturation = progress / 50.0F;
                    if (saturation > 0.0F) {
                        saturation *= 1.05F;
                    }
                    property.setSaturation(1.0F + saturation);
                    break;
                case 4:
                    property.setFade(progress / 100.0F);
                    break;
                case 5:
                    property.setHighlights(1.0F + progress * 0.75F / 50.0F);
                    break;
                case 6:
                    property.setShadows(1.0F + progress * 0.55F / 50.0F);
                    break;
                case 8:
                    property.setHue(progress / 5.0F);
                    break;
                case 9:
                    property.setVignette(progress / 100.0F);
                    break;
                case 10:
                    // Progress 0 gives 0.11 and 100 gives 0.71.
                    property.setSharpen(0.11F + progress * 0.6F / 100.0F);
                    break;
                case 11:
                    // Progress 100 gives 0.04.
                    property.setGrain(progress * 0.04F / 100.0F);
                    break;
                default:
                    // Index 7 and any unmapped index return here, before onEditReset, so no change
                    // is reported.
                    return;
            }
            fragment.onEditReset();
        }
    }

    /** Filter strength (0..100 shown, 0..1 stored). */
    public static class AlphaSeekBarListener extends FilterSeekBarListener {
        public AlphaSeekBarListener(BaseFilterFragment fragment) {
            super(fragment);
        }

        @Override
        public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // For example, progress 75 gives alpha 0.75.
                fragment.mFilterProperty.setAlpha(progress / 100.0F);
                fragment.onEditReset();
            }
        }
    }

    /** Tint strength of the current tint mode (0 highlights, 1 shadows). */
    public static class TintSeekBarListener extends FilterSeekBarListener {
        public TintSeekBarListener(BaseFilterFragment fragment) {
            super(fragment);
        }

        @Override
        public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            // Any mode other than 0 writes the shadows tint.
            if (fragment.mTintColorMode == 0) {
                fragment.mFilterProperty.setHighlightsTint(progress / 100.0F);
            }
            else {
                fragment.mFilterProperty.setShadowsTint(progress / 100.0F);
            }
            fragment.onEditReset();
        }
    }

    /** Selects the tab of a freshly filled tab layout once it has been laid out. */
    public static class FilterTabLayoutRunnable implements Runnable {
        public final BaseFilterFragment fragment;
        public final TabLayout layout;
        public final int position;

        public FilterTabLayoutRunnable(BaseFilterFragment fragment, TabLayout layout, int position) {
            this.fragment = fragment;
            this.layout = layout;
            this.position = position;
        }

        @Override
        public void run() {
            TabLayout.Tab tab = layout.getTabAt(position);
            // Selects the tab only if it exists and is not selected yet, so the selected listener
            // does not fire again.
            if (tab != null && !tab.isSelected()) {
                tab.select();
            }
        }
    }

    /** Tint tabs: the same as FilterTabLayoutRunnable for the tint panel's tab layout. */
    public static class TintTabLayoutRunnable extends FilterTabLayoutRunnable {
        public TintTabLayoutRunnable(BaseFilterFragment fragment, TabLayout layout, int position) {
            super(fragment, layout, position);
        }
    }

    /** Tab 0 shows the filter list, tab 1 the adjust tools. */
    public static class FilterTabSelectedListener implements TabLayout.OnTabSelectedListener {
        public final BaseFilterFragment fragment;

        public FilterTabSelectedListener(BaseFilterFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The tab position drives both the visible panel and mEditMode, which refreshSeekBar
            // reads.
            fragment.mSelectedTab = tab.getPosition();
            fragment.mEditMode = fragment.mSelectedTab;
            boolean filter = fragment.mSelectedTab == 0;
            fragment.mFilterPanel.setVisibility(filter ? View.VISIBLE : View.GONE);
            fragment.mAdjustPanel.setVisibility(filter ? View.GONE : View.VISIBLE);
            fragment.refreshSeekBar();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    /** Tab 0 edits the highlights tint, tab 1 the shadows tint (the filter tabs' listener but for selection). */
    public static class TintTabSelectedListener extends FilterTabSelectedListener {
        public TintTabSelectedListener(BaseFilterFragment fragment) {
            super(fragment);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Overrides the whole method, so the filter and adjust panels and mSelectedTab are not
            // touched from the tint tabs.
            fragment.mTintColorMode = tab.getPosition();
            fragment.updateTintSwatches(false);
            fragment.updateTintSeekBar();
        }
    }

    /** The tint panel's close button. */
    public static class TintPanelClickListener implements View.OnClickListener {
        public final BaseFilterFragment fragment;

        public TintPanelClickListener(BaseFilterFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.mTintColorLayout.setVisibility(View.GONE);
        }
    }

    /** A tint swatch (tagged with its index): sets the tint color of the current tint mode. */
    public static class TintColorClickListener implements View.OnClickListener {
        public final BaseFilterFragment fragment;
        public final int kind;

        public TintColorClickListener(BaseFilterFragment fragment, int kind) {
            this.fragment = fragment;
            this.kind = kind;
        }

        @Override
        public void onClick(View v) {
            // The tag set in setupViews is the index into both color arrays.
            int index = (Integer) v.getTag();
            if (fragment.mTintColorMode == 0) {
                fragment.mFilterProperty.setHighlightsTintColor(fragment.mHighlightsTintColors[index]);
            }
            else {
                fragment.mFilterProperty.setShadowsTintColor(fragment.mShadowsTintColors[index]);
            }
            // Refreshes the swatches first, then the bar, because choosing color 0 disables the
            // bar.
            fragment.updateTintSwatches(false);
            fragment.updateTintSeekBar();
            fragment.onEditReset();
        }
    }

    /** Holding the compare button shows the original picture; releasing it shows the result. */
    public static class CompareTouchListener implements View.OnTouchListener {
        public final BaseFilterFragment fragment;

        public CompareTouchListener(BaseFilterFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            // The masked action ignores the pointer index, so multi-touch events are classified by
            // their action alone.
            int action = event.getActionMasked();
            boolean showOriginal;
            if (action == android.view.MotionEvent.ACTION_DOWN) {
                showOriginal = true;
            }
            else if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
                showOriginal = false;
            }
            else {
                // Other events, such as moves, are consumed without changing the view.
                return true;
            }
            v.setPressed(showOriginal);
            if (fragment instanceof ImageFilterView) {
                ((ImageFilterView) fragment).onSelectionChanged(showOriginal);
            }
            else if (fragment instanceof FilterView) {
                ((FilterView) fragment).onSelectionChanged(showOriginal);
            }
            // Consuming every event keeps the rest of the gesture, including the release, coming
            // to this listener.
            return true;
        }
    }

    /** The VIP banner's Pro button: opens the subscription page. */
    public static class VipBannerClickListener implements View.OnClickListener {
        public final BaseFilterFragment fragment;
        public final String from;

        public VipBannerClickListener(BaseFilterFragment fragment, String from) {
            this.fragment = fragment;
            this.from = from;
        }

        @Override
        public void onClick(View v) {
            // The resource's title ("BG", "Filter", "ProBG" or "ProFilter") is passed under
            // "PRO_FROM".
            FragmentUtils.addFragmentAnimated(fragment.mActivity, SubscribeProFragment.class,
                    FileEntryTypeAdapter.createBundle("PRO_FROM", from), R.id.oc, true, true);
        }
    }

    /** The Pro banner's Pro button: the same as the VIP banner's. */
    public static class ProBannerClickListener extends VipBannerClickListener {
        public ProBannerClickListener(BaseFilterFragment fragment, String from) {
            super(fragment, from);
        }
    }

    /**
     * The Pro banner's action button: downloads an unlocked pack, opens the unlock dialog for a
     * pack unlocked by ad (activeType 1), starts the purchase of a paid pack (activeType 2).
     */
    public static class ProBannerActionListener implements View.OnClickListener {
        public final BaseFilterFragment fragment;
        public final RemoteResource resource;
        public final String from;
        public final int kind;

        public ProBannerActionListener(BaseFilterFragment fragment, RemoteResource resource, String from, int kind) {
            this.fragment = fragment;
            this.resource = resource;
            this.from = from;
            this.kind = kind;
        }

        @Override
        public void onClick(View v) {
            // The lock state is read again at click time, not taken from when the banner was
            // shown. A locked pack whose activeType is neither 1 nor 2 does nothing.
            if (!BillingState.isLocked(fragment.mContext, resource.packageKey)) {
                CloudStoreManager.getInstance().downloadItem(resource, false);
            }
            else if (resource.activeType == 1) {
                FragmentUtils.showUnLockFragment(fragment.mActivity, resource, from);
            }
            else if (resource.activeType == 2) {
                CloudStoreManager.getInstance().purchase(fragment.mActivity, resource.packageId);
            }
        }
    }
}
