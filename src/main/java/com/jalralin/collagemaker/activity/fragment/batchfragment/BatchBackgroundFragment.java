/*
 * Runs the batch editor's background panel, which changes the background of every card at once.
 * The "BG_MODE" argument (default 2) picks the panel: 1 shows the colour list, 8 the gradient
 * list, 16 and 32 the pattern list, and 2 the blur seek bar with a custom image. Item clicks and
 * seek moves write the choice into each BackgroundItem from GlItemUtils.getItems(), store it in
 * AppPreferences and ask for a redraw. Some colours and a changed locked background show a banner
 * instead of applying. Closing runs through applyBackground, and onDestroyView restores the mask
 * and menu views and posts a BackgroundChangedEvent.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import com.jalralin.collagemaker.activity.BatchEditActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.collagemaker.activity.widget.BGColorView;

import java.util.List;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppConfig;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.BackgroundChangedEvent;
import unnamed.BackgroundItem;
import unnamed.BaseFreeFragment;
import unnamed.BatchBackgroundPresenter;
import unnamed.BatchBackgroundView;
import unnamed.BillingState;
import unnamed.ColorAdapter;
import unnamed.ColorBackgroundItemFactory;
import unnamed.CloudStoreManager;
import unnamed.DensityUtils;
import unnamed.DrawableModel;
import unnamed.DrawableModelFactory;
import unnamed.DrawableUtils;
import unnamed.FilterNameUtils;
import unnamed.FragmentNavigator;
import unnamed.GlItemUtils;
import unnamed.LayoutUtils;
import unnamed.LoadBackgroundTask;
import unnamed.Logger2;
import unnamed.LocaleUtils;
import unnamed.PatternColorAdapter;
import unnamed.RecyclerItemClickListener;
import unnamed.RemoteResource;
import unnamed.SdCardUtils;
import unnamed.SpaceItemDecoration2;
import unnamed.Tracker;
import unnamed.UiUtils;
import org.greenrobot.eventbus.EventBus;

public class BatchBackgroundFragment extends BaseFreeFragment<BatchBackgroundView, BatchBackgroundPresenter>
        implements BatchBackgroundView, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Blur seek bar position used in mode 2 when there is no first card.
     */
    public static final int NO_FLAG = 0;
    @BindView(R.id.a2y)
    public ImageView selectCustomBgImage;
    public ColorAdapter colorAdapter;
    @BindView(R.id.zh)
    public ImageView mPreviewImage;
    public PatternColorAdapter patternAdapter;
    @BindView(R.id.q4)
    public ImageView imageDelete;
    @BindView(R.id.dw)
    public LinearLayout blurImage;
    @BindView(R.id.dx)
    public SeekBar mBlurLeverSeekBar;
    @BindView(R.id.n0)
    public RelativeLayout filterSelected;
    @BindView(R.id.j_)
    public RelativeLayout colorBarView;
    @BindView(R.id.jd)
    public RecyclerView mColorSelectorRv;
    @BindView(R.id.a_u)
    public TextView mTextCustom;
    @BindView(R.id.a88)
    public TextView mTvTitle;
    /**
     * 0 makes showCustomBgState show the pick placeholder; any other value shows the preview and
     * delete icon. The delete button sets it back to 0.
     */
    public int customBgState = 0;
    /**
     * Chooses both the panel built in onViewCreated and the branch taken by item clicks; 2 is kept
     * when no arguments are given.
     */
    public int bgMode = 2;
    /**
     * Centre point, read from the arguments, for both the enter and exit reveal animations.
     */
    public int centreX;
    public int centreY;
    public String bgId;
    public String bgTitle;
    public String bgLetter;
    public LinearLayoutManager colorLayoutManager;
    public SpaceItemDecoration2 colorItemDecoration;
    /**
     * Looked up from bgId only for users who are not subscribed, and used for the apply button's
     * banner text.
     */
    public RemoteResource currentItem;
    /**
     * Set in onViewCreated only when currentItem exists, so the apply branch that reads
     * currentItem.count always has it; cleared by onSharedPreferenceChanged.
     */
    public boolean isLockedBg;
    /**
     * Colour pack item built when a listed colour is blocked; its packageKey replaces bgId.
     */
    public RemoteResource pendingItem;
    /**
     * Set only by pattern clicks and kept across state saves under "mChanged"; together with
     * isLockedBg it turns the apply button into a banner.
     */
    public boolean hasChanged;
    /**
     * Makes applyBackground one-shot; nothing in this class resets it.
     */
    public boolean isRequested = false;
    /**
     * Activity-level view found by id in onViewCreated; hidden while a banner is up and made
     * visible again on close or unlock.
     */
    public View maskView;
    /** The batch editor's tools menu (R.id.dn), shown again when the panel closes. */
    public View mMenuView;

    @Override
    public int getLayoutId() {
        return R.layout.cc;
    }

    /**
     * Request code 5 is the gallery pick started from onClick. Only the data is checked, not
     * resultCode; any other request goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.log("TesterLog-Background", "选图做自定义背景");
        if (requestCode == 5 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                try {
                    // If granting read access to the app's package on the picked uri throws, the
                    // uri is swapped for FilterNameUtils.resolveUri(uri) and loading goes on with
                    // that.
                    getContext().grantUriPermission("photogridmaker.photocollage.photogrid", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                    uri = FilterNameUtils.resolveUri(uri);
                }
                Logger2.log("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
                new LoadBackgroundTask(this, uri).start();
            } else {
                // Picker returned data with no uri: only a toast, no state change.
                AppUtils.showToast(getResources().getString(R.string.mf), Toast.LENGTH_SHORT);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes what onViewCreated set up: shows the mask and tools menu again, recycles the
        // preview bitmap, posts event 1 and unregisters the billing listener bound at the end of
        // onViewCreated.
        super.onDestroyView();
        hideProBanners();
        UiUtils.setViewVisible(maskView, true);
        UiUtils.recycleImageViewBitmap(mPreviewImage);
        UiUtils.setViewVisible(mMenuView, true);
        EventBus.getDefault().post(new BackgroundChangedEvent(1));
        BillingState.unregisterListener(this);
    }

    @Override
    public BatchBackgroundPresenter createPresenter() {
        // The presenter gets bgId as it stands when this is called, default "A1".
        return new BatchBackgroundPresenter(bgId);
    }

    /**
     * Called by both the apply and reset buttons; a second call, for example from a fast double
     * tap, returns early so the exit animation starts only once.
     */
    public void applyBackground() {
        if (isRequested) {
            return;
        }
        isRequested = true;
        FragmentNavigator.startExitAnimation(mActivity, this, centreX, centreY);
    }


    /**
     * Empty custom-image state: pick icon shown, preview and delete hidden.
     */
    public final void showCustomBgPlaceholder() {
        selectCustomBgImage.setVisibility(View.VISIBLE);
        mPreviewImage.setVisibility(View.GONE);
        imageDelete.setVisibility(View.GONE);
        mTextCustom.setText(R.string.df);
    }

    /**
     * Custom-image panel replaces the colour bar; which controls are shown follows customBgState.
     */
    public final void showCustomBgState() {
        UiUtils.setViewVisible(colorBarView, false);
        UiUtils.setViewVisible(filterSelected, true);
        boolean state = customBgState == 0;
        if (state) {
            showCustomBgPlaceholder();
        } else {
            selectCustomBgImage.setVisibility(View.GONE);
            mPreviewImage.setVisibility(View.VISIBLE);
            imageDelete.setVisibility(View.VISIBLE);
            mTextCustom.setText(R.string.dl);
        }
    }

    /**
     * Opposite of showCustomBgState: the list bar is shown and the custom-image panel hidden.
     */
    public final void showColorPanel() {
        UiUtils.setViewVisible(colorBarView, true);
        UiUtils.setViewVisible(filterSelected, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only hasChanged is saved; onViewStateRestored reads it back.
        if (outState != null) {
            outState.putBoolean("mChanged", hasChanged);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Tracker.trackPage(mContext, "BG编辑页显示");
        Bundle bundle = getArguments();
        // Missing keys fall back to mode 2, id "A1" and centre 0,0; title and letter may stay
        // null.
        if (bundle != null) {
            bgMode = bundle.getInt("BG_MODE", 2);
            centreX = bundle.getInt("CENTRE_X");
            centreY = bundle.getInt("CENTRE_Y");
            bgTitle = bundle.getString("BG_TITLE");
            bgId = bundle.getString("BG_ID", "A1");
            bgLetter = bundle.getString("BG_LETTER");
        }
        // The lock check runs only for users without a subscription; isLockedBg becomes true when
        // currentItem exists and isUnlocked returns true for its packageKey.
        if (!BillingState.isSubscribed(mContext)) {
            currentItem = CloudStoreManager.getInstance().findBgById(bgId);
            if (currentItem != null && BillingState.isUnlocked(mContext, currentItem.packageKey)) {
                isLockedBg = true;
            }
        }

        super.onViewCreated(view, savedInstanceState);
        Logger2.log("BatchBackgroundFragment", "onViewCreated: savedInstanceState=" + savedInstanceState);
        // A clickable root takes touches, so taps on empty parts of the panel do not reach the
        // views beneath it.
        view.setClickable(true);

        // Both views belong to the activity layout, not this fragment's view.
        maskView = mActivity.findViewById(R.id.a8m);
        mMenuView = mActivity.findViewById(R.id.dn);
        mTextCustom.setTypeface(UiUtils.getAvenirHeavyTypeface(getContext()));

        String s = LocaleUtils.getLanguage(getContext());
        // Danish UI language gets an 8sp label.
        if (s.equalsIgnoreCase("Dansk")) {
            mTextCustom.setTextSize(8f);
        }

        // Five blur levels, 0 to 4. The start value is the saved "GlimageBgBlurLevel" (default 2),
        // which mode 2 later replaces with the first card's filterMode.
        mBlurLeverSeekBar.setMax(4);
        getContext();
        mBlurLeverSeekBar.setProgress(AppPreferences.getKv().getInt("GlimageBgBlurLevel", 2));
        this.colorLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        int spacing = DensityUtils.dpToPx(mContext, 10f);
        this.colorItemDecoration = new SpaceItemDecoration2(spacing, spacing, spacing);
        mColorSelectorRv.setLayoutManager(colorLayoutManager);
        mBlurLeverSeekBar.setOnSeekBarChangeListener(this);
        new RecyclerItemClickListener(mColorSelectorRv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, final int position) {
                // Click handling follows the same mode values as the panel setup below; other
                // modes ignore clicks.
                switch (bgMode) {
                    case 1:
                        ColorAdapter.ColorViewHolder colorHolder = (ColorAdapter.ColorViewHolder) holder;
                        if (colorHolder != null) {
                            BGColorView colorView = colorHolder.colorView;
                            if (colorView != null) {
                                boolean b;
                                int color = colorView.getColor();
                                // Colors of the morandi and trendy packs have to be unlocked unless subscribed
                                b = BillingState.isSubscribed(mContext) || (
                                        (!AppConfig.emptyIntegerList.contains(color) || !BillingState.isUnlocked(mContext, "color_morandi"))
                                                && (!AppConfig.emptyIntegerList2.contains(color) || !BillingState.isUnlocked(mContext, "color_trendy"))
                                );
                                // Worked case: not subscribed, and the colour is in
                                // emptyIntegerList while isUnlocked(..., "color_morandi") returns
                                // true. Then b is false, a morandi pendingItem is built, bgId
                                // becomes its packageKey and the banner shows count plus the
                                // colour title. The break then skips applying the colour and
                                // moving the selection.
                                if (!b) {
                                    if (AppConfig.emptyIntegerList.contains(color)) {
                                        pendingItem = ColorBackgroundItemFactory.createItem("color_morandi");
                                    } else if (AppConfig.emptyIntegerList2.contains(color)) {
                                        pendingItem = ColorBackgroundItemFactory.createItem("color_trendy");
                                    }
                                    if (pendingItem != null) {
                                        bgId = pendingItem.packageKey;
                                        showProBanner(pendingItem, pendingItem.count + getString(R.string.cd));
                                        break;
                                    }
                                }
                                // Allowed colour: any banner is removed and the presenter applies
                                // it with the current mode.
                                hideProBanners();
                                presenter.setBackgroundColor(bgMode, color);
                            }
                        }
                        // Selection moves even when the holder or its colour view is null, in
                        // which case no colour is applied.
                        colorAdapter.selectedPosition = position;
                        colorAdapter.notifyDataSetChanged();
                        break;
                    case 16:
                    case 32: {
                        // Only pattern modes mark the panel as changed, which is what the apply
                        // button's lock check tests.
                        hasChanged = true;
                        patternAdapter.selectedPosition = position;
                        patternAdapter.notifyDataSetChanged();
                        // The pattern uri comes from the clicked item view's tag. If it is null,
                        // the saved uri is left alone but every item still gets a null patternUri.
                        Uri patternUri = (Uri) holder.itemView.getTag();
                        List<BackgroundItem> items = GlItemUtils.getItems();
                        if (items != null && items.size() != 0) {
                            AppPreferences.setGlBackgroundMode(bgMode);
                            if (patternUri != null) {
                                AppPreferences.getKv().edit().putString("GlBGPatternUri", patternUri.toString());
                            }
                            // A pending background id is saved once and then cleared, so only the
                            // first change after it was set stores it. The gradient and blur paths
                            // do the same.
                            String pendingBgId = presenter.pendingBgId;
                            if (pendingBgId != null) {
                                AppPreferences.setGlBackgroundId(pendingBgId);
                                presenter.pendingBgId = null;
                            }
                            // Every card gets the mode and uri, and its tiling is recomputed
                            // before the single render request.
                            for (BackgroundItem item : items) {
                                item.setBackgroundType(bgMode);
                                item.patternUri = patternUri;
                                item.updateTiling();
                            }
                            presenter.mView.requestRender();
                        } else {
                            Logger2.log("BatchBackgroundPresenter", "change background failed, items is null");
                        }
                        break;
                    }
                    case 8: {
                        // The selection moves before the model is checked, so on failure the list
                        // highlights an item that was not applied.
                        patternAdapter.selectedPosition = position;
                        patternAdapter.notifyDataSetChanged();
                        // The adapter position is also the DrawableModelFactory index and the
                        // saved "GlPatternGradientPosition".
                        DrawableModel model = DrawableModelFactory.getModel(position);
                        String error;
                        if (model == null) {
                            error = "processSelectedDrawable failed: model == null";
                        } else {
                            Drawable drawable = DrawableUtils.createDrawable(model.orientation, model.colors);
                            if (drawable != null) {
                                AppPreferences.getKv().edit().putInt("GlPatternGradientPosition", position);
                                String pendingBgId = presenter.pendingBgId;
                                if (pendingBgId != null) {
                                    AppPreferences.setGlBackgroundId(pendingBgId);
                                    presenter.pendingBgId = null;
                                }
                                List<BackgroundItem> items = GlItemUtils.getItems();
                                // Unlike the pattern path, an empty list passes this check, and a
                                // render is requested even when items is null.
                                if (items != null) {
                                    for (BackgroundItem item : items) {
                                        item.setBackgroundType(8);
                                        item.gradientDrawable = drawable;
                                    }
                                }
                                presenter.mView.requestRender();
                                // Success leaves here; both failure cases fall through to the
                                // single log call below.
                                break;
                            }
                            error = "processSelectedDrawable failed: drawable == null";
                        }
                        Logger2.log("BatchBackgroundPresenter", error);
                        break;
                    }
                }
            }
        };
        switch (bgMode) {
            case 1:
                colorAdapter = new ColorAdapter(mContext, true);
                // Only the colour list turns on edge spacing in the shared 10dp decoration.
                colorItemDecoration.includeEdge = true;
                mColorSelectorRv.addItemDecoration(colorItemDecoration);
                mColorSelectorRv.setAdapter(colorAdapter);
                mTvTitle.setText(R.string.cd);
                UiUtils.applyAvenirHeavy(mContext, mTvTitle);
                showColorPanel();
                if (colorAdapter != null) {
                    // The saved colour is reselected only when the first card has type 1, using
                    // its index. With no card, type 4 is assumed and the selection becomes -1.
                    BackgroundItem item = GlItemUtils.getCard(0);
                    int cardType = item != null ? item.type : 4;
                    if (cardType == 1) {
                        BackgroundItem card = GlItemUtils.getCard(0);
                        colorAdapter.setSelectedPosition(card != null ? card.index : -1);
                        LayoutUtils.scrollToPosition(mContext, 2, colorLayoutManager, colorAdapter.selectedPosition);
                    } else {
                        colorAdapter.setSelectedPosition(-1);
                    }
                }
                Logger2.log("TesterLog-Blur BG", "点击切换到颜色背景");
                break;
            case 16:
            case 8:
            case 32: {
                Logger2.log("TesterLog-Collage", "点击切换到背景图案界面");
                // Gradient and pattern modes share this branch and its adapter; the adapter gets
                // bgId and bgLetter from the arguments.
                mColorSelectorRv.addItemDecoration(colorItemDecoration);
                BackgroundItem item1 = GlItemUtils.getCard(0);
                // A start uri is passed only when the first card is a pattern or overlay: the
                // saved "GlBGPatternUri" if non-empty, otherwise the pattern_basic_001 resource.
                // In all other cases the adapter gets null.
                boolean flag = item1 != null && (item1.isPatternType() || item1.isOverlayType());
                Uri uri = null;
                if (flag) {
                    Context context = getContext();
                    String colorPattern = AppPreferences.getKv().getString("GlBGPatternUri", "");
                    uri = DensityUtils.getResourceUri(context, R.drawable.pattern_basic_001);
                    if (!TextUtils.isEmpty(colorPattern)) {
                        uri = Uri.parse(colorPattern);
                    }
                }
                mTvTitle.setText(bgTitle);
                UiUtils.applyAvenirHeavy(mContext, mTvTitle);
                patternAdapter = new PatternColorAdapter(mContext, bgId, uri, bgLetter);
                mColorSelectorRv.setAdapter(patternAdapter);
                showColorPanel();
            }
            break;
            case 2:
                mTvTitle.setText(R.string.rt);
                UiUtils.applyAvenirHeavy(mContext, mTvTitle);
                BackgroundItem blurItem = GlItemUtils.getCard(0);
                // The seek bar shows the first card's filterMode, replacing the saved level set
                // above.
                mBlurLeverSeekBar.setProgress(blurItem != null ? blurItem.filterMode : NO_FLAG);
                BackgroundItem customItem = GlItemUtils.getCard(0);
                Uri uri = customItem != null ? customItem.maskUri : null;
                // A first card with a maskUri already holds a custom image, so its preview is
                // loaded again.
                if (uri != null) {
                    Logger2.log("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
                    new LoadBackgroundTask(this, uri).start();
                }
                showCustomBgState();
                Logger2.log("TesterLog-Blur BG", "点击切换到调节模糊等级");
                break;
        }

        // The enter animation uses the bottom inset. The billing listener bound here is released
        // in onDestroyView.
        int bottomInset = DensityUtils.getBottomInset(mContext);
        FragmentNavigator.startEnterAnimation(view, centreX, centreY, bottomInset);
        BillingState.bindListener(this);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the flag saved in onSaveInstanceState; missing means false.
            hasChanged = savedInstanceState.getBoolean("mChanged");
        }
    }

    @Override
    @OnClick({R.id.ey, R.id.f8, R.id.q4, R.id.a2y})
    public void onClick(View v) {
        // a2y picks a custom image, ey applies, f8 resets and closes, q4 deletes the custom image.
        switch (v.getId()) {
            case R.id.a2y:
                // Picking stops with a toast when storage is not mounted, and stops silently (log
                // only) when the storage directory check fails.
                if (!SdCardUtils.isMounted()) {
                    AppUtils.showToastOnUiThread(mActivity, getString(R.string.pp));
                    Logger2.log("TesterLog-Blur BG", "点击选取自定义背景时SD未挂载");
                    return;
                }
                if (!AppUtils.ensureStorageDir(mActivity)) {
                    Logger2.log("TesterLog-Blur BG", "点击选取自定义背景时校验路径失败");
                    return;
                }
                Tracker.log("ImageBackgroundFragment:selectFromGallery");
                // ACTION_PICK is tried first and ACTION_GET_CONTENT second. If neither resolves,
                // nothing happens. Request code 5 is what onActivityResult checks.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    startActivityForResult(intent, 5, null);
                } else {
                    Tracker.log("BlurBackgroundFragment:selectFromGallery");
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                        startActivityForResult(intent, 5, null);
                    }
                }
                break;
            case R.id.ey:
                // A locked background that was changed keeps the panel open behind a banner
                // showing currentItem's count, with the mask hidden. Any other case closes the
                // panel.
                if (isLockedBg && hasChanged) {
                    showProBanner(currentItem, getString(R.string.b9, currentItem.count));
                    UiUtils.setVisibilityIfChanged(maskView, View.INVISIBLE);
                } else {
                    applyBackground();
                }
                break;
            case R.id.f8:
                // The presenter reset runs before the exit animation starts.
                presenter.resetBackground();
                applyBackground();
                break;
            case R.id.q4:
                Logger2.log("TesterLog-Blur BG", "点击删除自定义的背景图片");
                // Clearing maskUri on every card removes the custom image. The placeholder, the
                // bitmap recycling and state 0 keep the panel in step, and requestRender refreshes
                // the card list.
                if (GlItemUtils.getItems() != null) {
                    for (BackgroundItem item : GlItemUtils.getItems()) {
                        item.maskUri = null;
                        item.updateTiling();
                    }
                }
                showCustomBgPlaceholder();
                UiUtils.recycleImageViewBitmap(mPreviewImage);
                customBgState = 0;
                requestRender();
                break;
        }
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, boolean fromUser) {
        // Programmatic setProgress calls, including the one below, pass fromUser false and so do
        // not run this block again.
        if (fromUser) {
            if (getActivity() != null) {
                List<BackgroundItem> items = GlItemUtils.getItems();
                if (items != null && items.size() != 0) {
                    AppPreferences.setGlimageBgBlurLevel(progress);
                    String pendingBgId = presenter.pendingBgId;
                    if (pendingBgId != null) {
                        AppPreferences.setGlBackgroundId(pendingBgId);
                        presenter.pendingBgId = null;
                    }
                    // Only when the first card uses custom blur is its mask image blurred again at
                    // the new level; every card's filterMode is updated either way.
                    if (GlItemUtils.getCard(0).isCustomBlur()) {
                        GlItemUtils.setBlurBackground(GlItemUtils.getCard(0).maskUri, progress);
                    }
                    for (BackgroundItem item : items) {
                        item.filterMode = progress;
                        item.updateTiling();
                    }
                    presenter.mView.requestRender();
                } else {
                    Logger2.log("BatchBackgroundPresenter", "change background failed, items is null");
                }
                if (progress != -1) {
                    mBlurLeverSeekBar.setProgress(progress);
                }
            }
            // Stored even when the fragment has no activity, so the chosen level is kept.
            AppPreferences.setGlimageBgBlurLevel(progress);
            Logger2.log("TesterLog-Blur BG", "调节模糊等级：" + progress);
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
        return "BatchBackgroundFragment";
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Watches the key equal to the current bgId, which in colour mode may be a blocked pack's
        // packageKey, and the "SubscribePro" key while subscribed. Either one unlocks and removes
        // the banner and mask.
        if (TextUtils.equals(key, bgId) || (TextUtils.equals(key, "SubscribePro") && BillingState.isSubscribed(mContext))) {
            isLockedBg = false;
            hideProBanners();
            UiUtils.setViewVisible(maskView, true);
        }
    }

    /** Redraws the batch editor's cards. */
    @Override
    public void requestRender() {
        // Works only inside BatchEditActivity and only when its card list has an adapter; the
        // whole card list is notified as changed.
        if (mActivity instanceof BatchEditActivity) {
            RecyclerView cards = ((BatchEditActivity) mActivity).mSpeedRecyclerView;
            if (cards != null && cards.getAdapter() != null) {
                cards.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
