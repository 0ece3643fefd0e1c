/*
 * Runs the text-editing screen for the selected TextItem. A tab strip switches between the
 * keyboard and five panels (font, color, background, adjust, curve); each panel is a child
 * fragment added into mBottomChildLayout, and ImageTextPresenter owns the EditText and applies the
 * edits. onViewCreated reads the edit mode and an optional font key from the arguments, opens the
 * matching panel, registers the keyboard listeners and wires two activity buttons. The
 * enableRemove flag decides whether a closing soft keyboard removes the fragment: keyboard mode
 * sets it, panel modes clear it. onDestroy applies the edits, restores the item and detaches every
 * listener registered here.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import java.io.File;
import java.util.Iterator;

import photogridmaker.photocollage.photogrid.R;

import unnamed.ImageTextPresenter;
import unnamed.ImageTextView;
import unnamed.Logger2;
import unnamed.Analytics;
import unnamed.GraphicItemManager;
import unnamed.FontBean;
import unnamed.UiUtils;
import unnamed.FragmentUtils;
import unnamed.KeyboardTouchListener;
import unnamed.BundleUtils;
import unnamed.DeviceUtils;
import unnamed.CloudStoreManager;
import unnamed.SoftKeyboardLayoutListener;
import unnamed.ItemUtils;
import unnamed.DensityUtils;
import unnamed.BaseMvpPresenter;
import unnamed.BubbleShape;
import unnamed.SoftKeyboardHelper;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.BaseItem;
import unnamed.RemoteResource;
import unnamed.ClickHandler3;
import unnamed.ScrollTask;
import unnamed.TextItem;
import unnamed.LoadImageTask;
import unnamed.StoragePaths;

/**
 * Serves as the view the presenter drives and as the soft-keyboard callback. setCancelVisible,
 * onLayoutChanged and onSoftKeyboardChanged are the overridden entry points for those callers.
 */
public class ImageTextFragment extends BaseImageAttachFragment implements ImageTextView, SoftKeyboardHelper.Callback {
    /** Edit mode used when the arguments name none (4: no panel opened on entry). */
    public static final int DEFAULT_MODE = 4;
    /**
     * Container R.id.e4 that every panel fragment is added into. Its height is the keyboard height
     * in typing mode and 265 dp for panels, and KeyboardUtil.attach and recordKeyboardStatus also
     * work on it.
     */
    @BindView(R.id.e4)
    public KPSwitchFSPanelFrameLayout mBottomChildLayout;
    @BindView(R.id.fz)
    public AppCompatImageView   mBtnAdjust;
    @BindView(R.id.ey)
    public AppCompatImageView   mBtnApply;
    @BindView(R.id.f1)
    public AppCompatImageView   mBtnBackground;
    @BindView(R.id.fy)
    public AppCompatImageView   mBtnFont;
    @BindView(R.id.g0)
    public AppCompatImageView   mBtnFontColor;
    @BindView(R.id.g9)
    public AppCompatImageView   mBtnKeyboard;
    @BindView(R.id.fg)
    public ImageView  mBtnCurveText;
    @BindView(R.id.a4c)
    public View       mSpace;
    @BindView(R.id.a7p)
    public ViewGroup  mTextLayout;
    @BindView(R.id.a7s)
    public ViewGroup  mTextTabLayout;

    /**
     * Both views are looked up in the activity, not bound, so either can be null; every use checks
     * for null first.
     */
    public AppCompatImageView mCancelView;
    /**
     * Clicks on this view (R.id.f9) reach requestAction through clickListener.
     */
    public AppCompatImageView mApplyView;
    /**
     * Found inside mOverlayContainer by setupAlignOptions and given the same listener there;
     * onDestroy clears their listeners again.
     */
    public View alignOption1;
    public View alignOption2;
    public View alignOption3;
    @BindView(R.id.xu)
    public ImageView mNewMarkCurve;
    @BindView(R.id.a2e)
    public HorizontalScrollView scrollView;
    @BindView(R.id.a1d)
    public View           rlCurve;
    /**
     * Time in milliseconds of the last warpAction that got past its 2000 ms check. Used only to
     * suppress reopening a tab on rapid repeats.
     */
    public long lastClickTime;
    /**
     * When true, a closing soft keyboard removes this fragment. The keyboard panel and an opening
     * keyboard set it; every other panel clears it. It is saved and restored across recreation.
     */
    public boolean enableRemove = false;
    /**
     * Store package key taken from the "STORE_AUTOSHOW_NAME" argument. It is consumed once, either
     * by showKeyboardPanel as the preferred font or by warpAction to open the font panel. The
     * argument is removed both times so a recreated fragment does not repeat it.
     */
    public String autoShowName;

    public ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    /**
     * observing is set true in onViewCreated and false in onDestroy. The helper's own
     * layoutListener is removed from the decor view in onDestroy.
     */
    public SoftKeyboardHelper softKeyboardHelper = new SoftKeyboardHelper();

    /**
     * Shared by the two activity buttons wired in onViewCreated. R.id.ez goes to warpAction,
     * R.id.f9 to requestAction, and any other id is ignored.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ez) {
                warpAction();
                return;
            }
            if (id != R.id.f9) {
                return;
            }
            requestAction();
        }
    };

    /**
     * Puts presenter.originalText back on the selected item, rebuilds its layout and applies it
     * through the presenter, then closes the screen. The keyboard is hidden via the presenter's
     * EditText even when no item is selected. Removing the fragment leads to onDestroy, which
     * calls apply once more.
     */
    private void requestAction() {
        ImageTextPresenter presenter = (ImageTextPresenter) ImageTextFragment.this.presenter;
        TextItem textItem = ItemUtils.getSelectedTextItem();
        if (textItem != null) {
            textItem.setText(presenter.originalText);
            textItem.rebuildLayout(true, true);
            presenter.apply();
        }
        EditText editText = presenter.editText;
        if (editText != null) {
            KeyboardUtil.hideKeyboard(editText);
        }
        FragmentUtils.removeFragment(activity, ImageTextFragment.class);
    }

    /**
     * Leaves typing mode and shows the tab strip. It clears the tab highlights and sets
     * enableRemove false, so the keyboard closing afterwards does not remove the fragment. It then
     * ends the editing session and may reopen the panel that matches the item's textBlend.
     */
    private void warpAction() {
        updateTabSelection(null);
        enableRemove = false;
        setupAlignOptions();
        // 60 dp is the overlay margin used when no 265 dp panel is shown; onDestroy uses the same
        // value.
        setBottomLayoutMargin(DensityUtils.dpToPx(appContext, 60f));
        ImageTextPresenter presenter = (ImageTextPresenter) ImageTextFragment.this.presenter;
        TextItem textItem = ItemUtils.getOrCreateTextItem(presenter.context);
        // The session is ended only when the presenter has both a view and an EditText with text.
        // The visibility changes below run in either case.
        if (presenter.mView != null && presenter.editText != null) {
            Editable editable = presenter.editText.getText();
            if (editable != null) {
                textItem.saveState();

                // Re-enables every TextItem in the shared manager list, not only the selected one.
                Iterator<BaseItem> iterator = GraphicItemManager.getInstance().items.iterator();

                while (iterator.hasNext()) {
                    BaseItem n = iterator.next();

                    if (n instanceof TextItem) {
                        n.enabled = true;
                    }
                }

                presenter.editText.clearFocus();
                KeyboardUtil.hideKeyboard(presenter.editText);
                // Detaching the watcher stops later changes to the EditText from reaching the
                // presenter.
                presenter.editText.removeTextChangedListener(presenter.textWatcher);
                presenter.mView.refreshView();
            }
        }

        setLeftPanelVisible(true);
        setSecondaryPanelVisible(true);
        setFreeViewsVisible(true);
        if (mBtnKeyboard != null) {
            mBtnKeyboard.setSelected(false);
        }
        if (mBtnFont != null) {
            mBtnFont.setSelected(false);
        }
        if (mBtnAdjust != null) {
            mBtnAdjust.setSelected(false);
        }

        // The tab strip (mTextLayout) is shown, and both the bottom container and the panel
        // container are hidden.
        UiUtils.setViewVisible(mSpace, true);
        UiUtils.setVisibilityIfChanged(mTextLayout, View.VISIBLE);
        UiUtils.setVisibilityIfChanged(mBottomContainer, View.GONE);
        UiUtils.setVisibilityIfChanged(mBottomChildLayout, View.GONE);
        // A pending font key takes precedence over the textBlend choice. It is cleared from the
        // field and the arguments, and the font panel is opened.
        if (autoShowName != null) {
            autoShowName = null;
            getArguments().remove("STORE_AUTOSHOW_NAME");
            showFontPanel();
        } else {
            // Taps within 2000 ms of the last accepted one return here, skipping both the
            // auto-open and updateCurveNewMark. For example, with lastClickTime 10000 and now
            // 11500, the difference of 1500 is below 2000, so the method returns.
            if (System.currentTimeMillis() - lastClickTime < 2000) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            textItem = ItemUtils.getSelectedTextItem();
            if (textItem != null) {
                // textBlend uses the same numbers the show methods pass to setEditMode: 0 font, 1
                // color, 2 adjust, 3 curve. Any other value opens no panel.
                switch (textItem.textBlend) {
                    case 0:
                        showFontTab();
                        Logger2.log("TesterLog-Text", "默认展开font");
                        break;
                    case 1:
                        showFontColorTab();
                        Logger2.log("TesterLog-Text", "默认展开字体颜色Tab");
                        break;
                    case 2:
                        showAdjustPanel();
                        Logger2.log("TesterLog-Text", "默认展开字体adjust");
                        break;
                    case 3:
                        setCurveText();
                        Logger2.log("TesterLog-Text", "默认展开弯曲文字");
                        break;
                }
            }
        }
        updateCurveNewMark();
    }

    /**
     * A non-null background on the tab is taken as already selected, so a repeat tap does nothing.
     * The color panel is opened and edit mode 1 is stored.
     */
    public final void showFontColorTab() {
        if (mBtnFontColor.getBackground() != null) {
            return;
        }
        updateTabSelection(mBtnFontColor);
        showColorPanel();
        ((ImageTextPresenter) ImageTextFragment.this.presenter).setEditMode(1);
    }

    /**
     * Ends any color pick, highlights the adjust tab and gives the panel 265 dp. The overlay
     * margin is 325 dp, which is the 265 dp panel plus the 60 dp margin used without a panel. The
     * left and secondary panels are hidden, the adjust panel is added, the editor is released and
     * edit mode 2 is stored.
     */
    public final void showAdjustPanel() {
        if (mBtnAdjust.getBackground() != null) {
            return;
        }
        clearPickState();
        updateTabSelection(mBtnAdjust);
        setBottomChildHeight(DensityUtils.dpToPx(appContext, 265.0f));
        setBottomLayoutMargin(DensityUtils.dpToPx(appContext, 325.0f));

        enableRemove = false;
        setLeftPanelVisible(false);
        setSecondaryPanelVisible(false);

        UiUtils.selectChildView(mTextTabLayout, mBtnAdjust);
        UiUtils.setViewVisible(mBottomChildLayout, true);
        UiUtils.setViewVisible(mBottomContainer, false);
        UiUtils.setViewVisible(mSpace, false);
        UiUtils.setVisibilityIfChanged(getDoodleView(), View.GONE);

        TextAdjustPanel adjustPanel = new TextAdjustPanel();
        BubbleShape.addPanel(getChildFragmentManager(), adjustPanel,
                TextAdjustPanel.class, R.id.e4, false);
        ((ImageTextPresenter) ImageTextFragment.this.presenter).releaseEditor();

        ((ImageTextPresenter) ImageTextFragment.this.presenter).setEditMode(2);
    }

    /**
     * True only when enableRemove is set and mBottomContainer is not on screen. For example, in
     * keyboard mode with the container visible, the result is false.
     */
    private boolean requireEnableRemove() {
        if (!enableRemove) {
            return false;
        }
        if (mBottomContainer.isShown()) {
            return false;
        }
        return true;
    }

    /**
     * enableRemove is overwritten with the filtered value before saving. A fragment recreated
     * while the bottom container was showing therefore comes back with false.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        enableRemove = requireEnableRemove();
        Logger2.log("ImageTextBundle", "saveEnableRemove : " + enableRemove);
        outState.putBoolean("KEY_ENABLE_REMOVE", enableRemove);
    }

    /**
     * Always null here; no maximum display size is computed for this screen.
     */
    @Override
    public Rect computeMaxDisplaySize(int width, final int height) {
        return null;
    }

    /**
     * The presenter is built around the base class's mEditText. presenter.editText is what the
     * other methods hide the keyboard on and what onDestroy later detaches and clears.
     */
    @Override
    public BaseMvpPresenter createPresenter() {
        return new ImageTextPresenter(mEditText);
    }

    @Override
    public int getLayoutId() {
        return R.layout.e6;
    }

    @Override
    public String getScreenName() {
        return "ImageTextFragment";
    }

    @Override
    public boolean isBorderFragment() {
        return true;
    }

    @Override
    public boolean supportsBorder() {
        return false;
    }

    /**
     * True when there are no arguments or the stored mode is 4 (DEFAULT_MODE). For example, mode 1
     * gives false. Once onSoftKeyboardChanged removes the key, the result falls back to true.
     */
    @Override
    public boolean shouldShowBorderBottom() {
        int editMode = 4;
        if (getArguments() != null) {
            editMode = getArguments().getInt("EXTRA_KEY_EDIT_TEXT_MODE", 4);
        }
        return editMode == 4;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before any panel is opened, because showKeyboardPanel consumes it.
        autoShowName = getArguments() != null ? getArguments().getString("STORE_AUTOSHOW_NAME") : null;
        int editTextMode = 4;
        if (getArguments() != null) {
            editTextMode = getArguments().getInt("EXTRA_KEY_EDIT_TEXT_MODE", 4);
        }

        // Argument modes: 1 opens the keyboard, 2 the color panel and 3 the font panel. Mode 4 or
        // any other value opens none.
        if (editTextMode == 1) {
            showKeyboardPanel();
        } else if (editTextMode == 2) {
           showColorPanel();
        } else if (editTextMode == 3) {
            showFontPanel();
        }
        // In keyboard mode the curve "new" mark is not refreshed here.
        if (editTextMode != 1) {
            updateCurveNewMark();
        }

        final TextItem textItem = ItemUtils.getSelectedTextItem();

        // Without a selected item the fragment removes itself and returns before registering any
        // listener or wiring the buttons.
        if (textItem == null) {
            Logger2.log("ImageTextFragment", "ItemUtils.getSelectedTextItem() == null");
            FragmentUtils.removeFragment(activity, ImageTextFragment.class);
            return;
        }
        Logger2.logValue("editTextMode=", editTextMode, "ImageTextFragment");

        Logger2.log("SoftKeyboardUtils", "observeSoftKeyboard");
        View decorView = activity.getWindow().getDecorView();
        int statusBarHeight;
        // Status bar height is read from the platform's internal dimen resource
        try {
            // Reflection on the platform's internal dimen class. Any failure falls back to a
            // height of 0 for the listener.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            statusBarHeight = 0;
        }
        // Passing this as the callback routes keyboard open and close events to
        // onSoftKeyboardChanged.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new SoftKeyboardLayoutListener(softKeyboardHelper, decorView, statusBarHeight, this));

        softKeyboardHelper.observing = true;

        ItemUtils.getSelectedTextItem().showChooser = true;

        refreshView();

        // The listener is kept in keyboardLayoutListener so onDestroy can detach it from the
        // content view it is attached to.
        keyboardLayoutListener = KeyboardUtil.attach(activity, mBottomChildLayout);

        // On large screens, touches on the edit text go through a KeyboardTouchListener bound to
        // the panel container.
        if (DeviceUtils.isLargeScreen((Activity) mBottomChildLayout.getContext())) {
            mEditText.setOnTouchListener(new KeyboardTouchListener(mBottomChildLayout));
        }

        // Snapshots the item's state at entry; warpAction takes another snapshot when typing ends.
        TextItem selectedItem = ItemUtils.getSelectedTextItem();
        if (selectedItem != null) {
            selectedItem.saveState();
        }
        setupAlignOptions();

        mApplyView = activity.findViewById(R.id.f9);
        mCancelView = activity.findViewById(R.id.ez);
        if (mApplyView != null) {
            mApplyView.setOnClickListener(clickListener);
        }
        if (mCancelView != null) {
            mCancelView.setOnClickListener(clickListener);
        }
        // The R.id.ez view is shown only when the edit text holds text. A null EditText or null
        // text counts as "", so the view is hidden.
        UiUtils.setViewVisible(mCancelView, !TextUtils.isEmpty(mEditText != null && mEditText.getText() != null ? mEditText.getText().toString() : ""));
        mBtnKeyboard.setSelected(false);
        mBtnFont.setSelected(false);
        mBtnAdjust.setSelected(false);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A null bundle or a missing key yields false.
        enableRemove = savedInstanceState != null && savedInstanceState.getBoolean("KEY_ENABLE_REMOVE", false);
        Logger2.log("ImageTextBundle", "restoreEnableRemove : " + enableRemove);
    }

    /**
     * Ends whichever color pick is active. The item view is checked first, and the doodle view
     * only when the item view has no pick listener or point. Each branch invalidates its view to
     * redraw without the pick marker.
     */
    public final void clearPickState() {
        if (mItemView != null && (mItemView.colorPickListener != null || mItemView.pickPoint != null)) {
            mItemView.clearColorPickState();
            mItemView.invalidate();
        } else if (mFreeDoodleView != null && mFreeDoodleView.isColorPicking()) {
            mFreeDoodleView.clearPick();
            mFreeDoodleView.invalidate();
        }
    }

    /**
     * Dispatches taps from the tab strip and the R.id.ey button. R.id.ey releases the editor,
     * clears focus and removes the fragment; the other ids open their tab.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ey: {
                ((ImageTextPresenter) ImageTextFragment.this.presenter).releaseEditor();
                EditText presenterEditText = ((ImageTextPresenter) ImageTextFragment.this.presenter).editText;
                if (presenterEditText != null) {
                    presenterEditText.clearFocus();
                }
                FragmentUtils.removeFragment(activity, ImageTextFragment.class);
                break;
            }
            case R.id.a1h:
                showFontColorTab();
                Logger2.log("TesterLog-Text", "点击改变字体颜色Tab");
                break;
            case R.id.a1d:
                setCurveText();
                Logger2.log("TesterLog-Text", "点击弯曲文字");
                break;
            case R.id.a1g:
                showFontTab();
                Logger2.log("TesterLog-Text", "点击字体样式Tab");
                break;
            // The keyboard tab makes its own already-selected check and clears any color pick
            // before switching.
            case R.id.a1j:
                if (mBtnKeyboard.getBackground() != null) {
                    return;
                }
                clearPickState();
                updateTabSelection(mBtnKeyboard);
                showKeyboardPanel();
                Logger2.log("TesterLog-Text", "点击打字键盘Tab");
                break;
            case R.id.a1b:
                showAdjustPanel();
                Logger2.log("TesterLog-Text", "点击字体adjust");
                break;
            // Unlike the other tabs, the background tab makes no already-selected check and does
            // not call clearPickState.
            case R.id.f1:
                showBackgroundPanel();
                Logger2.log("TesterLog-Text", "点击字体背景Tab");
                break;
        }
    }

    /**
     * Same 265 dp panel and 325 dp margin layout as the color and font panels. It highlights
     * mBtnBackground through selectChildView but stores no edit mode.
     */
    private void showBackgroundPanel() {
        setBottomChildHeight(DensityUtils.dpToPx(appContext, 265f));
        setBottomLayoutMargin(DensityUtils.dpToPx(appContext, 325f));

        enableRemove = false;
        setLeftPanelVisible(false);
        setSecondaryPanelVisible(false);

        UiUtils.selectChildView(mTextTabLayout, mBtnBackground);
        UiUtils.setViewVisible(mBottomChildLayout, true);
        UiUtils.setViewVisible(mBottomContainer, false);
        UiUtils.setViewVisible(mSpace, false);
        UiUtils.setVisibilityIfChanged(getDoodleView(), View.GONE);

        TextBackgroundPanel backgroundPanel = new TextBackgroundPanel();
        BubbleShape.addPanel(getChildFragmentManager(), backgroundPanel,
                TextBackgroundPanel.class, R.id.e4, false);
        ((ImageTextPresenter) ImageTextFragment.this.presenter).releaseEditor();
    }


    /**
     * Typing mode: the panel container is sized to the stored keyboard height and enableRemove is
     * set, so closing the keyboard removes the fragment. The overlay, tab strip and doodle view
     * are hidden, and the font, color, background and adjust panels are removed before the
     * presenter opens the keyboard.
     */
    public void showKeyboardPanel() {
        setBottomChildHeight(KeyboardUtil.getKeyboardHeight(appContext));
        enableRemove = true;
        setLeftPanelVisible(false);
        setSecondaryPanelVisible(false);

        UiUtils.setViewVisible(mBottomChildLayout, true);
        UiUtils.setViewVisible(mBottomContainer, true);
        UiUtils.setViewVisible(mSpace, false);
        UiUtils.selectChildView(mTextTabLayout, mBtnKeyboard);
        UiUtils.setVisibilityIfChanged(mOverlayContainer, View.GONE);
        UiUtils.setVisibilityIfChanged(mTextLayout, View.GONE);
        UiUtils.setVisibilityIfChanged(getDoodleView(), View.GONE);

        BubbleShape.removePanel(getChildFragmentManager(), TextFontPanel.class);
        BubbleShape.removePanel(getChildFragmentManager(), TextColorPanel.class);
        BubbleShape.removePanel(getChildFragmentManager(), TextBackgroundPanel.class);
        BubbleShape.removePanel(getChildFragmentManager(), TextAdjustPanel.class);

        // Looks up the first FontBean in CloudStoreManager.allFonts whose packageKey matches
        // autoShowName, ignoring case. The stored font path is the package's font folder, a
        // separator and the bean's file name. With no match, null is stored.
        if (autoShowName != null) {
            String fontPath = null;
            if (!(autoShowName == null || autoShowName.isEmpty())) {
                FontBean fontBean = null;
                for (RemoteResource baseStoreResource : CloudStoreManager.getInstance().allFonts) {
                    if (baseStoreResource.packageKey.equalsIgnoreCase(autoShowName) && (baseStoreResource instanceof FontBean)) {
                        fontBean = (FontBean) baseStoreResource;
                        break;
                    }
                }
                if (fontBean != null) {
                    fontPath = StoragePaths.getFontPath(fontBean.packageKey) + File.separator + fontBean.getFileName();
                }
            }
            AppPreferences.setKeyTextFont(fontPath);
            // Only the argument is removed here; the autoShowName field keeps its value.
            getArguments().remove("STORE_AUTOSHOW_NAME");
        }
        ((ImageTextPresenter) ImageTextFragment.this.presenter).openKeyboard();
    }

    /**
     * Sets the panel layout, hides the side panels, highlights mBtnFontColor, adds the color panel
     * and releases the editor. Callers such as showFontColorTab store the edit mode themselves.
     */
    public void showColorPanel() {
        setBottomChildHeight(DensityUtils.dpToPx(appContext, 265.0f));
        setBottomLayoutMargin(DensityUtils.dpToPx(appContext, 325.0f));

        enableRemove = false;
        setLeftPanelVisible(false);
        setSecondaryPanelVisible(false);

        UiUtils.selectChildView(mTextTabLayout, mBtnFontColor);
        UiUtils.setViewVisible(mBottomChildLayout, true);
        UiUtils.setViewVisible(mBottomContainer, false);
        UiUtils.setViewVisible(mSpace, false);
        UiUtils.setVisibilityIfChanged(getDoodleView(), View.GONE);

        TextColorPanel colorPanel = new TextColorPanel();
        BubbleShape.addPanel(getChildFragmentManager(), colorPanel,
                TextColorPanel.class, R.id.e4, false);
        ((ImageTextPresenter) ImageTextFragment.this.presenter).releaseEditor();
    }

    /**
     * Same layout steps as showColorPanel, but with the font panel and the mBtnFont highlight.
     */
    public void showFontPanel() {
        setBottomChildHeight(DensityUtils.dpToPx(appContext, 265.0f));
        setBottomLayoutMargin(DensityUtils.dpToPx(appContext, 325.0f));

        enableRemove = false;
        setLeftPanelVisible(false);
        setSecondaryPanelVisible(false);

        UiUtils.selectChildView(mTextTabLayout, mBtnFont);
        UiUtils.setViewVisible(mBottomChildLayout, true);
        UiUtils.setViewVisible(mBottomContainer, false);
        UiUtils.setViewVisible(mSpace, false);
        UiUtils.setVisibilityIfChanged(getDoodleView(), View.GONE);

        TextFontPanel textFontPanel = new TextFontPanel();
        BubbleShape.addPanel(getChildFragmentManager(), textFontPanel,
                TextFontPanel.class, R.id.e4, false);
        ((ImageTextPresenter) ImageTextFragment.this.presenter).releaseEditor();
    }

    /**
     * Skipped when the fragment is not added or has no activity. One ClickHandler3 instance serves
     * all three alignment views. The current alignment is passed for icon state only when the item
     * has at least 2 lines; for example, 1 line passes null.
     */
    public void setupAlignOptions() {
        if (!isAdded() || activity == null) {
            return;
        }
        alignOption1 = UiUtils.findChildViewSafe(mOverlayContainer, R.id.ev);
        alignOption2 = UiUtils.findChildViewSafe(mOverlayContainer, R.id.eu);
        alignOption3 = UiUtils.findChildViewSafe(mOverlayContainer, R.id.ew);
        ClickHandler3 alignListener = new ClickHandler3(this, 2);

        if (alignOption1 != null) {
            alignOption1.setOnClickListener(alignListener);
        }
        if (alignOption2 != null) {
            alignOption2.setOnClickListener(alignListener);
        }
        if (alignOption3 != null) {
            alignOption3.setOnClickListener(alignListener);
        }

        TextItem textItem = ItemUtils.getSelectedTextItem();
        boolean shouldShowAlignment = textItem != null && textItem.getLineCount() >= 2;

        // The alignment container stays hidden; only its icons are refreshed
        UiUtils.setViewVisible(mOverlayContainer, false);
        Layout.Alignment currentAlignment = (textItem != null && shouldShowAlignment) ? textItem.alignment : null;
        UiUtils.updateAlignmentIcons(mOverlayContainer, currentAlignment);
    }

    /**
     * Called with the new line count. For example, 3 lines pass layoutAlignment to the icons,
     * while 1 line passes null.
     */
    @Override
    public void onLayoutChanged(int lineCount, Layout.Alignment layoutAlignment) {
        boolean shouldShow = lineCount >= 2;
        UiUtils.updateAlignmentIcons(mOverlayContainer, shouldShow ? layoutAlignment : null);
    }

    /**
     * Same two-line rule as setupAlignOptions. In addition, the alignment is dropped to null
     * whenever a fragment tagged with TextAdjustPanel's class name is present.
     */
    public void updateAlignOptions(TextItem textItem) {
        boolean shouldShowAlignment = textItem != null
            && textItem.getLineCount() >= 2;

        Fragment adjustPanel =
            getChildFragmentManager().findFragmentByTag(TextAdjustPanel.class.getName());
        if ((adjustPanel == null ? null : adjustPanel) != null) {
            shouldShowAlignment = false;
        }

        UiUtils.setViewVisible(mOverlayContainer, false);
        Layout.Alignment currentAlignment = (textItem != null && shouldShowAlignment) ? textItem.alignment : null;
        UiUtils.updateAlignmentIcons(mOverlayContainer, currentAlignment);
    }

    /**
     * Pushes the item's current values into each panel fragment that exists, found by class-name
     * tag. Panels not present are skipped, and a null item skips the per-panel updates except the
     * background opacity toggle.
     */
    public void syncPanelsWithItem(TextItem textItem) {
        mBtnKeyboard.setSelected(false);
        mBtnFont.setSelected(false);
        mBtnAdjust.setSelected(false);

        Fragment colorFragment = getChildFragmentManager()
            .findFragmentByTag(TextColorPanel.class.getName()); // 颜色选择面板
        TextColorPanel colorPanel = ((TextColorPanel) (colorFragment == null ? null : colorFragment));
        if (colorPanel != null && textItem != null) {
            // Color mode 1 restores the text color, 2 the gradient and 3 the border; any other
            // mode restores nothing.
            int colorMode = colorPanel.colorMode;
            if (colorMode == 1) {
                colorPanel.restoreTextColor();
            } else if (colorMode == 2) {
                colorPanel.restoreGradientColor();
            } else if (colorMode == 3) {
                colorPanel.restoreBorderColor();
            }

            colorPanel.mOpacitySeekbar.setSeekBarCurrent(textItem.opacityLevel);
            colorPanel.mLabelSeekbar.setSeekBarCurrent(textItem.strokeAlphaLevel);

            // A strokeColor of -20 resets the border seekbar to 0; otherwise it shows strokeLevel.
            if (textItem.strokeColor == -20) {
                colorPanel.mBorderSeekbar.setSeekBarCurrent(0);
            } else {
                colorPanel.mBorderSeekbar.setSeekBarCurrent(textItem.strokeLevel);
            }
        }

        Fragment backgroundFragment = getChildFragmentManager()
            .findFragmentByTag(TextBackgroundPanel.class.getName()); // 字体背景面板
        TextBackgroundPanel backgroundPanel = ((TextBackgroundPanel) (backgroundFragment == null ? null : backgroundFragment));
        if (backgroundPanel != null) {
            if (textItem != null) {
                backgroundPanel.mBackgroundColor = textItem.backgroundColor;
                backgroundPanel.mGradientPosition = textItem.imageState;

                int alphaVal = textItem.strokeAlphaLevel;
                // In centered mode the background color becomes -20, the gradient position -1 and
                // the alpha 0. The label then reads "100%"; otherwise, for example, an alpha of 30
                // shows "70%".
                if (textItem.isCenteredMode()) {
                    backgroundPanel.mBackgroundColor = -20;
                    backgroundPanel.mGradientPosition = -1;
                    alphaVal = 0;
                }

                backgroundPanel.mOpacitySeekbar.setProgress(alphaVal);
                backgroundPanel.mTvOpacity.setText(String.format("%s%%", String.valueOf(100 - alphaVal)));
            }
            // Opacity is enabled only for a gradient position of 0 or more, so centered mode (-1)
            // disables it. This runs even with a null item, using the panel's previous position.
            backgroundPanel.setOpacityEnabled(backgroundPanel.mGradientPosition >= 0);
        }

        Fragment adjustFragment = getChildFragmentManager()
            .findFragmentByTag(TextAdjustPanel.class.getName()); // 调整面板
        TextAdjustPanel textAdjustPanel = ((TextAdjustPanel) (adjustFragment == null ? null : adjustFragment));
        if (textAdjustPanel != null && textItem != null) {
            textAdjustPanel.updateViews(textItem);
        }

        Fragment fontFragment = getChildFragmentManager()
            .findFragmentByTag(TextFontPanel.class.getName()); // 字体面板
        TextFontPanel textFontPanel = ((TextFontPanel) (fontFragment == null ? null : fontFragment));
        // The font panel is synced only when the item has a non-empty font name.
        if (textFontPanel != null && textItem != null && !TextUtils.isEmpty(textItem.fontName)) {
            textFontPanel.syncFontSelection();
        }

        Fragment curveFragment = getChildFragmentManager()
            .findFragmentByTag(CurveTextPanel.class.getName()); // 弯曲面板
        CurveTextPanel curveTextPanel = ((CurveTextPanel) (curveFragment == null ? null : curveFragment));
        if (curveTextPanel != null && textItem != null) {
            // Centered mode with curve 0 resets the bar to 0. Otherwise the curve is re-applied
            // and enabled only above magnitude 20, and the bar shows curve / 20 with integer
            // division. For example, 70 gives 3 and enabled, 15 gives 0 and disabled, and -45
            // gives -2 and enabled.
            int curveValue = textItem.curve;
            if (textItem.isCenteredMode() && curveValue == 0) {
                curveTextPanel.sbCurve.setProgress(0);
            } else {
                textItem.setCurve(curveValue);
                textItem.setCurveEnabled(Math.abs(curveValue) > 20);
                curveTextPanel.sbCurve.setProgress(curveValue / 20);
            }
        }
    }

    /**
     * Layout params are reassigned only when the height changes, which avoids a layout request
     * when it already matches. A missing container is skipped.
     */
    public final void setBottomChildHeight(int height) {
        if (mBottomChildLayout != null) {
            ViewGroup.LayoutParams lp = mBottomChildLayout.getLayoutParams();
            if (lp.height != height) {
                lp.height = height;
                mBottomChildLayout.setLayoutParams(lp);
            }
        }
    }

    /**
     * Same change-only update for the overlay's bottom margin. The cast requires the overlay's
     * parent to supply MarginLayoutParams.
     */
    public final void setBottomLayoutMargin(int margin) {
        if (mOverlayContainer != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mOverlayContainer.getLayoutParams();
            if (lp.bottomMargin != margin) {
                lp.bottomMargin = margin;
                mOverlayContainer.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = activity.getWindow();
        // Remembers the focused view while the keyboard is showing, then drops the focus
        mBottomChildLayout.recordKeyboardStatus(window);
        // After the focus state is recorded, the keyboard is hidden so the screen starts without
        // it.
        KeyboardUtil.hideKeyboard(mEditText);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Enables canvas dragging while the fragment is resumed; onDestroy disables it.
        enableDragCanvas();
    }

    /**
     * Ignored when the fragment is not added. Opening the keyboard switches to typing mode and
     * sets enableRemove. When the keyboard closes, the fragment is removed if enableRemove is set.
     * Otherwise, with the bottom container showing, the panel is hidden, enableRemove is set and
     * the keyboard is shown again.
     */
    @Override
    public void onSoftKeyboardChanged(int softKeyboardHeight, boolean isOpen) {
        if (!isAdded()) {
            return;
        }

        Logger2.log("ImageTextFragment", "Soft keyboard status: isOpen=" + isOpen + ", " +
                "softKeyboardHeight = " + softKeyboardHeight);
        if (isOpen) {
            Logger2.log("ImageTextFragment", "软键盘打开");
            ((ImageTextPresenter) ImageTextFragment.this.presenter).openKeyboard();
            setBottomChildHeight(KeyboardUtil.getKeyboardHeight(appContext));
            UiUtils.setViewVisible(mTextLayout, false);
            UiUtils.setViewVisible(mBottomContainer, true);
            UiUtils.setViewVisible(mBottomChildLayout, true);
            UiUtils.setViewVisible(mOverlayContainer, false);
            UiUtils.setViewVisible(mSpace, false);
            UiUtils.setViewVisible(getDoodleView(), false);

            enableRemove = true;

            if (getArguments() != null) {
                setSecondaryPanelVisible(false);
                setLeftPanelVisible(false);
                // Removing the mode key makes later shouldShowBorderBottom calls fall back to mode
                // 4.
                getArguments().remove("EXTRA_KEY_EDIT_TEXT_MODE");
            }
        } else {
            Logger2.log("ImageTextFragment", "软键盘关闭");
            if (enableRemove) {
                FragmentUtils.removeFragment(activity, ImageTextFragment.class);
            } else {
                if (UiUtils.isViewShown(mBottomContainer)) {
                    UiUtils.setViewVisible(mBottomChildLayout, false);
                    enableRemove = true;
                    KeyboardUtil.showKeyboard(mEditText);
                }
            }
        }
    }

    /**
     * Returns when the scroll view, mark or curve tab is missing. With the "EnableCurveNewMark"
     * preference on and isNewUserVersion false, a LoadImageTask is posted and the mark is shown;
     * otherwise a ScrollTask is posted and the mark is hidden.
     */
    public final void updateCurveNewMark() {
        boolean enableNewMark = false;
        if (scrollView == null || mNewMarkCurve == null || rlCurve == null) {
            return;
        }
        if (AppPreferences.getKv().getBoolean("EnableCurveNewMark", false)
                && !AppUtils.isNewUserVersion(appContext)) {
            scrollView.post(new LoadImageTask(this, 2));
            enableNewMark = true;
        } else {
            scrollView.post(new ScrollTask(this, 2));
        }
        UiUtils.setViewVisible(mNewMarkCurve, enableNewMark);
    }

    /**
     * The first tap turns the "EnableCurveNewMark" preference off for good. The curve panel opens
     * only when the selected item has non-empty text, but edit mode 3 is stored in either case.
     */
    public final void setCurveText() {
        if (mBtnCurveText.getBackground() != null) {
            return;
        }
        clearPickState();
        UiUtils.setViewVisible(mNewMarkCurve, false);
        updateTabSelection(mBtnCurveText);
        Analytics.logEvent(getContext(), "TextClick", "Curve");
        if (AppPreferences.getKv().getBoolean("EnableCurveNewMark", false)) {
            AppPreferences.getKv().putBoolean("EnableCurveNewMark", false);
        }
        TextItem textItem = ItemUtils.getSelectedTextItem();
        if (textItem != null && !TextUtils.isEmpty(textItem.text)) {
            setBottomChildHeight(DensityUtils.dpToPx(appContext, 265.0f));
            setBottomLayoutMargin(DensityUtils.dpToPx(appContext, 325.0f));

            enableRemove = false;
            setLeftPanelVisible(false);
            setSecondaryPanelVisible(false);

            UiUtils.setViewVisible(mBottomChildLayout, true);
            UiUtils.setViewVisible(mBottomContainer, false);
            UiUtils.setViewVisible(mSpace, false);
            UiUtils.setVisibilityIfChanged(getDoodleView(), View.GONE);

            CurveTextPanel curveTextPanel = new CurveTextPanel();
            BubbleShape.addPanel(getChildFragmentManager(), curveTextPanel, CurveTextPanel.class, R.id.e4, false);
            ((ImageTextPresenter) ImageTextFragment.this.presenter).releaseEditor();
        }
        ((ImageTextPresenter) ImageTextFragment.this.presenter).setEditMode(3);
    }

    /**
     * Exactly one of the five tabs gets the selected background, or none when null is passed.
     * mBtnBackground is not part of this set.
     */
    public final void updateTabSelection(View selectedView) {
        UiUtils.setSelectedBackground(mBtnKeyboard, mBtnKeyboard == selectedView);
        UiUtils.setSelectedBackground(mBtnAdjust, mBtnAdjust == selectedView);
        UiUtils.setSelectedBackground(mBtnCurveText, mBtnCurveText == selectedView);
        UiUtils.setSelectedBackground(mBtnFont, mBtnFont == selectedView);
        UiUtils.setSelectedBackground(mBtnFontColor, mBtnFontColor == selectedView);
    }

    @Override
    public void setCancelVisible(boolean cancelVisible) {
        UiUtils.setViewVisible(mCancelView, cancelVisible);
    }

    /**
     * Same already-selected check as the other tabs. It ends any color pick, opens the font panel
     * and stores edit mode 0.
     */
    public final void showFontTab() {
        if (mBtnFont.getBackground() != null) {
            return;
        }
        clearPickState();
        updateTabSelection(mBtnFont);
        showFontPanel();
        ((ImageTextPresenter) ImageTextFragment.this.presenter).setEditMode(0);
    }

    /**
     * Applies pending edits first. It then re-sets the selected item's text and its savedTextStyle
     * alignment, and rebuilds the layout. Afterwards it releases the editor and detaches every
     * listener from the EditText. presenter.editText is nulled, so the null checks in the other
     * methods see no editor.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageTextPresenter presenter = (ImageTextPresenter) ImageTextFragment.this.presenter;
        presenter.apply();
        BaseItem selectedItem = GraphicItemManager.getInstance().getSelectedItem();
        if (selectedItem instanceof TextItem && presenter.mView != null) {
            TextItem textItem = (TextItem) selectedItem;
            textItem.setText(textItem.text);
            textItem.setAlignmentMode(textItem.savedTextStyle);
            textItem.rebuildLayout(true, true);
            presenter.mView.refreshView();
        }
        presenter.releaseEditor();
        if (presenter.editText != null) {
            presenter.editText.setOnKeyListener(null);
            presenter.editText.setOnTouchListener(null);
            presenter.editText.setOnEditorActionListener(null);
            presenter.editText.removeTextChangedListener(presenter.textWatcher);
            presenter.editText = null;
            presenter.editTextLayout = null;
        }
        updateTabSelection(null);
        // Puts the overlay margin back to the 60 dp used without a panel.
        setBottomLayoutMargin(DensityUtils.dpToPx(appContext, 60f));
        disableDragCanvas();
        ((ViewGroup) activity.findViewById(android.R.id.content)).getViewTreeObserver()
                .removeOnGlobalLayoutListener(keyboardLayoutListener);
        Logger2.log("SoftKeyboardUtils", "removeGlobalOnLayoutListener");
        View decorView = activity.getWindow().getDecorView();
        if (softKeyboardHelper.layoutListener != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(softKeyboardHelper.layoutListener);
        }
        softKeyboardHelper.observing = false;

        // The activity-owned buttons and alignment views outlive this fragment, so their click
        // listeners are cleared to stop them calling into it. The doodle view made hidden by the
        // panels is made visible again.
        UiUtils.setViewVisible(UiUtils.findActivityView(activity, R.id.a7e), false);
        UiUtils.setVisibilityIfChanged(getDoodleView(), View.VISIBLE);
        UiUtils.setVisibilityIfChanged(mBottomContainer, View.GONE);

        if (mApplyView != null) {
            mApplyView.setOnClickListener(null);
        }
        if (mCancelView != null) {
            mCancelView.setOnClickListener(null);
        }
        if (alignOption1 != null) {
            alignOption1.setOnClickListener(null);
        }
        if (alignOption2 != null) {
            alignOption2.setOnClickListener(null);
        }
        if (alignOption3 != null) {
            alignOption3.setOnClickListener(null);
        }
        refreshView();
    }
}
