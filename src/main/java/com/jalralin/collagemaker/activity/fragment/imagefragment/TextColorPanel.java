/*
 * Lets the user colour the selected text item in one of three modes held in colorMode: the text
 * fill, the label behind it, or its border. The three tabs in onClick set colorMode, swap what the
 * two lists and three seek bars show, and call a restore method. Each restore method reads the
 * item's stored colour state back into the list selections. Taps on the main colour list go
 * through one click listener that branches on the tapped item's view type and writes colour,
 * pattern or gradient state into the current TextItem. The opacity, label and border bars are then
 * routed by the same colorMode. Every change ends with notifyLayoutChanged(1) so the item is
 * redrawn.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import unnamed.Logger2;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.collagemaker.activity.widget.ColorLinearLayoutManager;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

import java.util.List;

import photogridmaker.photocollage.photogrid.R;
import unnamed.AccessibilityHelper;
import unnamed.AppPreferences;
import unnamed.BaseEditFragment;
import unnamed.BaseMvpPresenter;
import unnamed.BasePresenter;
import unnamed.BillingState;
import unnamed.BitmapUtils;
import unnamed.ColorPalette;
import unnamed.ColorPickPreviewListener;
import unnamed.ColorPickSnapshotCallback;
import unnamed.ColorPickerAdapter;
import unnamed.ColorResourcesUtils;
import unnamed.ColorScrollListener;
import unnamed.DensityUtils;
import unnamed.DrawableUtils;
import unnamed.GradientBase;
import unnamed.GradientModel;
import unnamed.GradientPalette;
import unnamed.GraphicItemManager;
import unnamed.ImageSelectAdapter;
import unnamed.ItemUtils;
import unnamed.LabelGradients;
import unnamed.LabelImage;
import unnamed.LocaleUtils;
import unnamed.MultiColorClickListener;
import unnamed.RecyclerItemClickListener;
import unnamed.LayoutUtils;
import unnamed.SpaceItemDecoration;
import unnamed.SpaceItemDecoration2;
import unnamed.TextColorPresenter;
import unnamed.TextColorView;
import unnamed.TextItem;
import unnamed.UiUtils;

public class TextColorPanel extends BaseEditFragment
        implements TextColorView, SeekBar.OnSeekBarChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * First position of the colour list; the solid-colour tab scrolls back to it.
     */
    public static final int DEFAULT_POSITION = 0;
    /**
     * Within this class it is set only by the tab branches of onClick. The tap listener,
     * onProgressChanged, savePalette and syncBorderSeekbar all read it to decide which part of the
     * item they change.
     */
    public int colorMode = 1; //1:text , 2: label, 3: border
    @BindView(R.id.jd)
    public RecyclerView mColorSelectorRv;
    @BindView(R.id.abx)
    public TextView mTvTextColor; //Text color
    @BindView(R.id.aag)
    public TextView mFontLabel; //Label color
    @BindView(R.id.aad)
    public TextView mFontBorder; //Border color
    @BindView(R.id.v1)
    public LinearLayout llFontContainer;
    @BindView(R.id.aae)
    public TextView mFontColor; //Solid color
    @BindView(R.id.aaf)
    public TextView mFontGradient; //Gradient
    @BindView(R.id.zc)
    public View pointColor;
    @BindView(R.id.zd)
    public View pointGradient;
    @BindView(R.id.a1m)
    public RecyclerView mRlvMultiColors;
    @BindView(R.id.yk)
    public SeekBarWithTextView mOpacitySeekbar;
    @BindView(R.id.tr)
    public SeekBarWithTextView mLabelSeekbar;
    @BindView(R.id.e0)
    public SeekBarWithTextView mBorderSeekbar;
    @BindView(R.id.a_h)
    public TextView tvBorderAlpha;
    /**
     * Second, horizontal list. It shows ColorPalette entries in text mode and GradientPalette
     * entries in label mode, and it is hidden in border mode.
     */
    public ImageSelectAdapter multiColorAdapter;
    /**
     * Main colour list. Its selectedPosition, rotation, fillColor, hasHeader and
     * gradientStartPosition fields are read and written directly throughout this class.
     */
    public ColorPickerAdapter colorAdapter;
    /**
     * Layout manager of mColorSelectorRv, used for every scroll of the main colour list.
     */
    public LinearLayoutManager colorLayoutManagerLinear;
    /**
     * Layout manager of mRlvMultiColors, used to scroll the selected multi-colour entry into view.
     */
    public ColorLinearLayoutManager colorLayoutManager;
    @BindView(R.id.v9)
    public LinearLayout mTextAlphaLayout;
    @BindView(R.id.v5)
    public LinearLayout mLabelAlphaLayout;
    @BindView(R.id.uz)
    public LinearLayout mborderAlphaLayout;

    @Override
    public int getLayoutId() {
        return R.layout.e4;
    }

    @Override
    public BaseMvpPresenter createPresenter() {
        return new TextColorPresenter();
    }

    @Override
    public String getScreenName() {
        return "TextColorPanel";
    }

    @Override
    public boolean isAnimationEnabled() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers the panel with BillingState. onDestroy removes it again, and
        // onSharedPreferenceChanged redraws both lists when the subscription key changes.
        BillingState.addListener(this);

        AccessibilityManager am = (AccessibilityManager) getActivity()
                .getBaseContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        AccessibilityHelper.update(false, am);

        UiUtils.setTextUpperCase(mTvTextColor, appContext);
        UiUtils.applyRobotoMedium(appContext, mTvTextColor);

        UiUtils.setTextUpperCase(mFontLabel, appContext);
        UiUtils.applyRobotoMedium(appContext, mFontLabel);

        UiUtils.setTextUpperCase(mFontBorder, appContext);
        UiUtils.applyRobotoMedium(appContext, mFontBorder);

        UiUtils.applyRobotoMedium(appContext, mFontColor);
        UiUtils.applyRobotoMedium(appContext, mFontGradient);

        // The text tab starts selected, which matches the initial colorMode of 1.
        UiUtils.selectChildView(llFontContainer, mTvTextColor);

        UiUtils.setViewVisible(pointColor, true);

        // Under the two Chinese locales the border bar's caption becomes a thickness wording,
        // because in border mode that bar sets the stroke width level.
        if (LocaleUtils.isLanguage(appContext, "简体中文")) {
            UiUtils.setTextIfNotEmpty(tvBorderAlpha, "粗细");
        } else if (LocaleUtils.isLanguage(appContext, "繁體中文")) {
            UiUtils.setTextIfNotEmpty(tvBorderAlpha, "粗細");
        }

        colorLayoutManagerLinear = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
        mColorSelectorRv.setLayoutManager(colorLayoutManagerLinear);
        mColorSelectorRv.addItemDecoration(
                new SpaceItemDecoration2(DensityUtils.dpToPx(appContext, 15.0F), true));
        colorAdapter = new ColorPickerAdapter(appContext);
        mColorSelectorRv.setAdapter(colorAdapter);

        // The listener instance is not stored; it is given the list in its constructor and handles
        // every tap on a colour item.
        new RecyclerItemClickListener(mColorSelectorRv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                // Cancels any eyedropper pick still in progress, so a tap on any item ends a pick
                // started earlier.
                clearSelection();

                // View type 0 starts an eyedropper pick. The editor item view is used if present,
                // otherwise the doodle view. In label mode border snap is switched off first.
                if (colorAdapter.getItemViewType(position) == 0) {

                    if (colorMode == 2) {
                        setBorderSnap(false);
                    }

                    if (mItemView != null) {
                        mItemView.startColorPick(new ColorPickPreviewListener(TextColorPanel.this), true);
                    } else if (mFreeDoodleView != null) {
                        mFreeDoodleView.startColorPick(new ColorPickSnapshotCallback(TextColorPanel.this, 2), true);
                    }

                } else if (colorAdapter.getItemViewType(position) == 1) {
                    // View type 1 turns border snap on and only marks the item selected;
                    // applyColor is not called for it.
                    savePalette();
                    setBorderSnap(true);

                    colorAdapter.selectedPosition = position;
                    colorAdapter.notifyDataSetChanged();

                } else if (colorAdapter.getItemViewType(position) == -1) {

                    // View type -1 removes the colour of the current part.
                    if (colorMode == 2) {
                        setBorderSnap(false);
                    }

                    savePalette();

                    colorAdapter.selectedPosition = position;
                    colorAdapter.notifyDataSetChanged();

                    // -20 stands for "no color"
                    ((TextColorPresenter) TextColorPanel.this.presenter).applyColor(-20, colorMode, false);
                    // In border mode the width bar drops to 0 while the border has no colour. This
                    // matches how onViewCreated and restoreBorderColor show the bar when
                    // strokeColor is -20.
                    if (colorMode == 3) {
                        mBorderSeekbar.setSeekBarCurrent(0);
                    }

                } else if (colorAdapter.getItemViewType(position) == 2) {

                    // View type 2 is a plain colour taken from the adapter.
                    if (colorMode == 2) {
                        setBorderSnap(false);
                    }

                    savePalette();
                    // Called before applyColor, so strokeColor still holds the old value. Leaving
                    // "no color" puts the stored width back on the bar.
                    syncBorderSeekbar(TextColorPanel.this);

                    ((TextColorPresenter) TextColorPanel.this.presenter).applyColor(colorAdapter.getItemColor(position), colorMode, false);

                    // The selection is moved only after applyColor, so the list highlight follows
                    // the applied colour.
                    colorAdapter.selectedPosition = position;
                    colorAdapter.notifyDataSetChanged();

                } else if (colorAdapter.getItemViewType(position) == 3) {

                    // View type 3 is a pattern or gradient. For this type getItemColor yields a
                    // resource id rather than a colour: it is passed to getDrawable and
                    // getPatternResId below.
                    if (colorMode == 2) {
                        setBorderSnap(false);
                    }

                    savePalette();
                    syncBorderSeekbar(TextColorPanel.this);

                    int drawable = colorAdapter.getItemColor(position);
                    ColorPickerAdapter adapter = colorAdapter;
                    // Tapping the selected pattern again turns it by 90 degrees
                    if (adapter.selectedPosition != position || (adapter.rotation += 90.0F) >= 360.0F) {
                        // Reached when a different position is tapped, where short-circuit skips
                        // the +=, or when the sum reaches 360. Repeated taps on one pattern cycle
                        // 0, 90, 180, 270, then 270 + 90 = 360 resets to 0.
                        adapter.rotation = 0.0F;
                    }
                    adapter.selectedPosition = position;
                    adapter.notifyDataSetChanged();

                    // The presenter is used here only to reach its view for notifyLayoutChanged.
                    BasePresenter presenter = (TextColorPresenter) TextColorPanel.this.presenter;
                    float rotation = colorAdapter.rotation;
                    // The instanceof test also rejects a null current item, in which case nothing
                    // is applied.
                    TextItem item = GraphicItemManager.getInstance().getCurrentTextItem();
                    if (item instanceof TextItem) {
                        // Text mode stores the pattern id and angle on the item so that
                        // restoreTextColor can select them again. It then tiles a pattern bitmap
                        // sized to the layout width and text height.
                        if (colorMode == 1) {
                            item.gradientMode = drawable;
                            item.gradientAngle = rotation;
                            Bitmap bitmap = BitmapUtils.createPatternBitmap(item.context, item.layoutWidth,
                                    (int) item.getTextHeight(),
                                    ColorResourcesUtils.getPatternResId(item.context, drawable));
                            if (bitmap != null) {
                                BitmapShader shader;
                                // With no rotation the bitmap is used as is. Otherwise a rotated
                                // copy replaces it and the original is recycled. A 90-degree turn
                                // swaps the sides, for example 400x100 becomes 100x400, and MIRROR
                                // tiling fills the rest of the text area.
                                if (rotation == 0.0F) {
                                    shader = new BitmapShader(bitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                                } else {
                                    int width = bitmap.getWidth();
                                    int height = bitmap.getHeight();
                                    Matrix matrix = new Matrix();
                                    matrix.setRotate(rotation);
                                    Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                                            false);
                                    bitmap.recycle();
                                    shader = new BitmapShader(rotated, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                                }
                                item.textPaint.setShader(shader);
                                // Puts the item's own text alpha back on the paint alongside the
                                // new shader.
                                item.textPaint.setAlpha(item.textAlpha);
                            }
                            // A pattern replaces any multi-colour text. Clearing the bitmap,
                            // spanned flag and colors keeps restoreTextColor from choosing its
                            // multi-colour branch later.
                            Bitmap multiColorBitmap = item.multiColorBitmap;
                            if (multiColorBitmap != null) {
                                multiColorBitmap.recycle();
                                item.multiColorBitmap = null;
                            }
                            item.spanned = false;
                            item.colors = null;
                            item.multiColorIndex = 0;
                            ((TextColorView) presenter.mView).notifyLayoutChanged(1);
                        } else if (colorMode == 2) {
                            // Label mode: an item in centred mode is first moved to alignment mode
                            // 2 and laid out again before the background is set.
                            if (item.isCenteredMode()) {
                                AppPreferences.setTextStyle(2);
                                item.setAlignmentMode(2);
                                item.updateLayouts();
                            }
                            // The drawable is loaded only to confirm the resource exists; if it is
                            // null nothing changes and no redraw is requested. If no gradient
                            // model below matches this id, the loaded drawable itself becomes the
                            // background.
                            Drawable labelDrawable = ContextCompat.getDrawable(appContext, drawable);
                            if (labelDrawable == null) {
                                Logger2.e("TextColorPanelPresenter",
                                        "onSelectedGradientChanged failed: drawable == null");
                            } else {
                                // Looks for the gradient model with this drawable id. Its index is
                                // stored in imageState, which restoreGradientColor turns back into
                                // a list position.
                                List<GradientBase> gradients = LabelGradients.GRADIENTS;
                                for (int index = 0; index < gradients.size(); index++) {
                                    GradientModel model = (GradientModel) gradients.get(index);
                                    if (model == null || model.drawableId != drawable) {
                                        continue;
                                    }
                                    item.imageState = index;
                                    GradientDrawable.Orientation orientation = model.orientation;
                                    float baseAngle;
                                    // Converts the model's orientation to a clockwise angle, with
                                    // TOP_BOTTOM and any other value as 0. The tap rotation is
                                    // then added.
                                    switch (orientation) {
                                        case TR_BL:
                                            baseAngle = 45.0F;
                                            break;
                                        case RIGHT_LEFT:
                                            baseAngle = 90.0F;
                                            break;
                                        case BR_TL:
                                            baseAngle = 135.0F;
                                            break;
                                        case BOTTOM_TOP:
                                            baseAngle = 180.0F;
                                            break;
                                        case BL_TR:
                                            baseAngle = 225.0F;
                                            break;
                                        case LEFT_RIGHT:
                                            baseAngle = 270.0F;
                                            break;
                                        case TL_BR:
                                            baseAngle = 315.0F;
                                            break;
                                        default:
                                            baseAngle = 0.0F;
                                            break;
                                    }
                                    float angle = baseAngle + rotation;
                                    // The base is at most 315 and the tap cycle gives at most 270,
                                    // so one subtraction is enough. For example, LEFT_RIGHT 270
                                    // plus 180 gives 450, which becomes 90 and maps to RIGHT_LEFT.
                                    // An angle that is not a multiple of 45 keeps the model's own
                                    // orientation.
                                    if (angle >= 360.0F) {
                                        angle -= 360.0F;
                                    }
                                    if (angle == 0.0F) {
                                        orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                                    } else if (angle == 45.0F) {
                                        orientation = GradientDrawable.Orientation.TR_BL;
                                    } else if (angle == 90.0F) {
                                        orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                                    } else if (angle == 135.0F) {
                                        orientation = GradientDrawable.Orientation.BR_TL;
                                    } else if (angle == 180.0F) {
                                        orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                                    } else if (angle == 225.0F) {
                                        orientation = GradientDrawable.Orientation.BL_TR;
                                    } else if (angle == 270.0F) {
                                        orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                                    } else if (angle == 315.0F) {
                                        orientation = GradientDrawable.Orientation.TL_BR;
                                    }
                                    // A new gradient with the rotated orientation replaces the
                                    // loaded drawable. Shape 0 is GradientDrawable's rectangle,
                                    // rounded by the item's corner radius.
                                    labelDrawable = DrawableUtils.createGradient(orientation, model.colors);
                                    if (labelDrawable instanceof GradientDrawable) {
                                        GradientDrawable gradientDrawable = (GradientDrawable) labelDrawable;
                                        gradientDrawable.setShape(0);
                                        gradientDrawable.setCornerRadius(item.cornerRadius);
                                    }
                                    break;
                                }
                                item.setBackgroundDrawable(labelDrawable);
                                // Kept on the item so restoreGradientColor can put the same
                                // rotation back on the adapter.
                                item.labelRotation = rotation;
                                ((TextColorView) presenter.mView).notifyLayoutChanged(1);
                            }
                        } else {
                            // Border mode stores the pattern and angle on the item and builds the
                            // same pattern shader for the border paint. Unlike text mode, no alpha
                            // is applied to that paint.
                            if (colorMode == 3) {
                                item.borderPatternEnabled = true;
                                item.gradientType = drawable;
                                item.borderGradientAngle = rotation;
                                Bitmap bitmap = BitmapUtils.createPatternBitmap(item.context, item.layoutWidth,
                                        (int) item.getTextHeight(),
                                        ColorResourcesUtils.getPatternResId(item.context, drawable));
                                if (bitmap != null) {
                                    BitmapShader shader;
                                    if (rotation == 0.0F) {
                                        shader = new BitmapShader(bitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                                    } else {
                                        int width = bitmap.getWidth();
                                        int height = bitmap.getHeight();
                                        Matrix matrix = new Matrix();
                                        matrix.setRotate(rotation);
                                        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                                                matrix, false);
                                        bitmap.recycle();
                                        shader = new BitmapShader(rotated, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                                    }
                                    item.borderPaint.setShader(shader);
                                }
                            }
                            ((TextColorView) presenter.mView).notifyLayoutChanged(1);
                        }
                    }
                }
                // After every tap the multi-colour list loses its selection, including after an
                // eyedropper start, so only one list shows a choice.
                multiColorAdapter.setSelectedPosition(-1);
            }
        };

        // Loads the selected item's opacity, label alpha and border width into the bars. A border
        // with no colour (-20) is shown as width 0.
        TextItem textItem = ItemUtils.getSelectedTextItem();
        if (textItem != null) {
            int color = textItem.textAlpha;
            mOpacitySeekbar.setSeekBarCurrent(color);
            mLabelSeekbar.setSeekBarCurrent(textItem.strokeAlphaLevel);
            if (textItem.strokeColor == -20) {
                mBorderSeekbar.setSeekBarCurrent(0);
            } else {
                mBorderSeekbar.setSeekBarCurrent(textItem.strokeLevel);
            }
        }

        // The bar listeners are attached only after the initial values are set. onProgressChanged
        // also ignores changes that do not come from the user.
        mColorSelectorRv.addOnScrollListener(new ColorScrollListener(this));
        mOpacitySeekbar.setOnSeekBarChangeListener(this);
        mLabelSeekbar.setOnSeekBarChangeListener(this);
        mBorderSeekbar.setOnSeekBarChangeListener(this);
        //多色选择
        colorLayoutManager = new ColorLinearLayoutManager(appContext, 0, false);
        mRlvMultiColors.setLayoutManager(colorLayoutManager);
        // Spacing of 18 dp between multi-colour items and 15 dp of edge padding.
        int space = DensityUtils.dpToPx(appContext, 18.0F);
        int padding = DensityUtils.dpToPx(appContext, 15.0F);
        mRlvMultiColors.addItemDecoration(new SpaceItemDecoration(getContext(), space, padding, new Integer[]{20, 30}));
        // Starts with the text palette because text mode is the initial mode; the label tab swaps
        // in GradientPalette.
        multiColorAdapter = new ImageSelectAdapter(ColorPalette.PALETTE);
        mRlvMultiColors.setAdapter(multiColorAdapter);
        multiColorAdapter.onItemClickListener = new MultiColorClickListener(this);

        // Must run after both adapters exist, since restoreTextColor does nothing while either is
        // null.
        restoreTextColor();

    }

    /**
     * The three tab branches act only when the mode actually changes. Each cancels any pick and
     * resets fillColor to #2F3033, the same literal the restore methods compare the item's palette
     * colours against. The solid and gradient sub-tabs only move the highlight and scroll the
     * list.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aad:
                // Border mode has no multi-colour list and shows only the width bar. The adapter
                // is switched to a footer layout.
                if (colorMode != 3) {
                    clearSelection();

                    UiUtils.setViewVisible(mRlvMultiColors, false);
                    colorAdapter.fillColor = Color.parseColor("#2F3033");
                    colorMode = 3;
                    UiUtils.selectChildView(llFontContainer, mFontBorder);
                    UiUtils.setViewVisible(mTextAlphaLayout, false);
                    UiUtils.setViewVisible(mLabelAlphaLayout, false);
                    UiUtils.setViewVisible(mborderAlphaLayout, true);

                    colorAdapter.setHeaderFooter(false, true);

                    restoreBorderColor();
                }
                break;
            case R.id.aag:
                if (colorMode != 2) {
                    clearSelection();

                    // Label mode shows gradient entries in the second list. The label alpha bar is
                    // hidden when the item is in centred mode.
                    UiUtils.setViewVisible(mRlvMultiColors, true);
                    multiColorAdapter.setData(GradientPalette.PALETTE);
                    colorAdapter.fillColor = Color.parseColor("#2F3033");
                    UiUtils.selectChildView(llFontContainer, mFontLabel);
                    colorMode = 2;
                    UiUtils.setViewVisible(mTextAlphaLayout, false);
                    UiUtils.setViewVisible(mborderAlphaLayout, false);
                    TextItem item = ItemUtils.getSelectedTextItem();
                    if (item instanceof TextItem && item.isCenteredMode()) {
                        UiUtils.setViewVisible(mLabelAlphaLayout, false);
                    } else {
                        UiUtils.setViewVisible(mLabelAlphaLayout, true);
                    }

                    // Label mode shows three extra items before the colors
                    colorAdapter.hasHeader = true;
                    // The first gradient sits after the three leading items and all plain colours.
                    // With 40 colours it is at 43, which is where the gradient sub-tab scrolls to.
                    colorAdapter.gradientStartPosition = colorAdapter.colors.size() + 3;
                    colorAdapter.notifyDataSetChanged();

                    restoreGradientColor();
                }
                break;
            case R.id.abx:
                if (colorMode != 1) {
                    clearSelection();

                    UiUtils.setViewVisible(mRlvMultiColors, true);
                    multiColorAdapter.setData(ColorPalette.PALETTE);
                    colorAdapter.fillColor = Color.parseColor("#2F3033");
                    UiUtils.selectChildView(llFontContainer, mTvTextColor);
                    colorMode = 1;
                    // Text mode uses neither header nor footer items and shows only the opacity
                    // bar.
                    colorAdapter.setHeaderFooter(false, false);
                    UiUtils.setViewVisible(mTextAlphaLayout, true);
                    UiUtils.setViewVisible(mLabelAlphaLayout, false);
                    UiUtils.setViewVisible(mborderAlphaLayout, false);

                    restoreTextColor();

                    LayoutUtils.scrollToPosition(
                            appContext, 2, colorLayoutManagerLinear,
                            colorAdapter.getSelectedPosition());
                }
                break;
            // These sub-tabs change neither colorMode nor the item; they only jump the list to the
            // plain colours or to the gradients.
            case R.id.aae:
                UiUtils.setViewVisible(pointColor, true);
                UiUtils.setViewVisible(pointGradient, false);
                mFontColor.setTextColor(Color.WHITE);
                mFontGradient.setTextColor(getResources().getColor(R.color.cx));
                colorLayoutManagerLinear.scrollToPositionWithOffset(DEFAULT_POSITION, 0);
                break;
            case R.id.aaf:
                UiUtils.setViewVisible(pointColor, false);
                UiUtils.setViewVisible(pointGradient, true);
                mFontColor.setTextColor(getResources().getColor(R.color.cx));
                mFontGradient.setTextColor(Color.WHITE);
                colorLayoutManagerLinear.scrollToPositionWithOffset(
                        colorAdapter.gradientStartPosition, 0);
                break;
            default:
                break;
        }
    }

    /**
     * The bar that moved is not checked; colorMode decides the effect. Each tab switch makes only
     * the matching bar visible: text mode sets shadow alpha, label mode stroke alpha, border mode
     * stroke width level. If no text item is current, nothing happens.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            BasePresenter presenter = (TextColorPresenter) TextColorPanel.this.presenter;
            int mode = colorMode;
            TextItem item = GraphicItemManager.getInstance().getCurrentTextItem();
            if (item instanceof TextItem) {
                if (mode == 1) {
                    item.setShadowAlpha(progress);
                } else if (mode == 2) {
                    item.setStrokeAlpha(progress);
                } else if (mode == 3) {
                    item.setStrokeWidthLevel(progress);
                }
                ((TextColorView) presenter.mView).notifyLayoutChanged(1);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Ends any colour pick left on the item view or the doodle view, then unregisters from
     * BillingState.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mItemView != null) {
            mItemView.clearColorPick();
        } else if (mFreeDoodleView != null) {
            mFreeDoodleView.clearPick();
        }
        BillingState.removeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A change of the subscription key redraws both lists; other keys are ignored.
        if (TextUtils.equals(key, "SubscribePro")) {
            multiColorAdapter.notifyDataSetChanged();
            colorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called before a list choice is applied. It drops the custom palette colour for the current
     * mode by setting it to DEFAULT_COLOR, so the restore methods no longer take their
     * palette-colour branch. Text and border modes also write their palette flags to the
     * preferences; label mode only changes the item.
     */
    public void savePalette() {
        TextItem item = ItemUtils.getSelectedTextItem();
        if (item instanceof TextItem && colorAdapter != null) {
            if (colorMode == 1) {
                int color = item.paletteColorC = ColorPickerAdapter.DEFAULT_COLOR;
                AppPreferences.getKv().edit().putBoolean("isTextColorPalette", false);
                AppPreferences.getKv().edit().putInt("PaletteTextColor", color);
            } else if (colorMode == 2) {
                item.paletteColorB = ColorPickerAdapter.DEFAULT_COLOR;
            } else if (colorMode == 3) {
                int color = item.paletteColorA = ColorPickerAdapter.DEFAULT_COLOR;
                AppPreferences.getKv().edit().putBoolean("isTextBorderColorPalette", false);
                AppPreferences.getKv().edit().putInt("PaletteTextBorderColor", color);
            }
            colorAdapter.fillColor = ColorPickerAdapter.DEFAULT_COLOR;
        }
    }

    /**
     * Stores the snap flag even when no item is selected. With an item, snap means alignment mode
     * 1 with the label alpha bar hidden, and no snap means mode 2 with the bar shown. The layout
     * is rebuilt only when the mode changes, and the parent ImageTextFragment is refreshed.
     */
    public void setBorderSnap(boolean isSnap) {
        AppPreferences.getKv().edit().putBoolean("isTextBorderSnap", isSnap);
        TextItem item = ItemUtils.getSelectedTextItem();
        if (item != null) {
            int textMode;
            if (!isSnap) {
                UiUtils.setViewVisible(mLabelAlphaLayout, true);
                textMode = 2;
            } else {
                UiUtils.setViewVisible(mLabelAlphaLayout, false);
                textMode = 1;
            }
            AppPreferences.setTextStyle(2);

            if (item.textMode != textMode) {
                item.setAlignmentMode(textMode);
                item.updateLayouts();
            }
            if (mParentFragment != null && mParentFragment instanceof ImageTextFragment) {
                ((ImageTextFragment) mParentFragment).refreshView();
            }
            notifyLayoutChanged(1);

        }
    }

    @Override
    public boolean supportsCurveText() {
        return false;
    }

    @Override
    public boolean supportsBorder() {
        return false;
    }

    @Override
    public boolean supportsCurveTextLayout() {
        return false;
    }

    /**
     * Static and given the panel so the tap listener can call it. It acts only in border mode when
     * the border currently has no colour (-20): it puts the item's stored width back on the bar,
     * which was shown as 0 while the colour was off.
     */
    public static void syncBorderSeekbar(TextColorPanel panel) {
        TextItem textItem = ItemUtils.getSelectedTextItem();
        if (textItem != null && textItem.strokeColor == -20 && panel.colorMode == 3) {
            panel.mBorderSeekbar.setSeekBarCurrent(textItem.strokeLevel);
        }
    }

    /**
     * Clears an eyedropper pick on the item view if it has a listener or pick point, otherwise on
     * the doodle view if that is picking, and redraws the view that was cleared.
     */
    public final void clearSelection() {
        if (mItemView != null && (mItemView.colorPickListener != null || mItemView.pickPoint != null)) {
            mItemView.clearColorPickState();
            mItemView.invalidate();
        } else if (mFreeDoodleView != null && mFreeDoodleView.isColorPicking()) {
            mFreeDoodleView.resetPick();
            mFreeDoodleView.invalidate();
        }
    }

    /**
     * Chooses the border selection in priority order: a custom palette colour, then a pattern
     * (gradientType not 0), then a solid stroke colour, then no colour. The last case selects the
     * first item, zeroes the bar and writes -20 into the item's outline.
     */
    public final void restoreBorderColor() {
        TextItem item = ItemUtils.getSelectedTextItem();
        if (item instanceof TextItem && colorAdapter != null) {
            if (item.paletteColorA != Color.parseColor("#2F3033")) {
                colorAdapter.fillColor = item.paletteColorA;
                colorAdapter.setSelectedPosition(-1);
                multiColorAdapter.setSelectedPosition(-1);
            } else {
                if (item.gradientType != 0) {
                    colorAdapter.selectPattern(item.gradientType);
                    colorAdapter.rotation = item.borderGradientAngle;
                } else if (item.strokeColor != -20) {
                    colorAdapter.selectColor(item.strokeColor);
                    mBorderSeekbar.setSeekBarCurrent(item.strokeLevel);
                } else {
                    colorAdapter.setSelectedPosition(0);
                    mBorderSeekbar.setSeekBarCurrent(0);
                    item.setOutlineColor(-20);
                }
            }
            LayoutUtils.scrollToPosition(
                    appContext, 2,
                    colorLayoutManagerLinear, colorAdapter.getSelectedPosition());
            // Re-zeroes the width bar whenever the border still has no colour, whichever branch
            // ran above.
            if (item.strokeColor == -20) {
                mBorderSeekbar.setSeekBarCurrent(0);
            }
        }
    }


    /**
     * Chooses the text selection in priority order: a custom palette colour, then a pattern
     * (gradientMode not 0), then multi-colour spans, then the plain text colour. Each branch
     * leaves at most one of the two lists selected.
     */
    public void restoreTextColor() {
        TextItem item = ItemUtils.getSelectedTextItem();
        if (item instanceof TextItem && colorAdapter != null && multiColorAdapter != null) {
            if (item.paletteColorC != Color.parseColor("#2F3033")) {
                colorAdapter.fillColor = item.paletteColorC;
                colorAdapter.setSelectedPosition(-1);
                multiColorAdapter.setSelectedPosition(-1);
            } else {
                if (item.gradientMode != 0) {
                    int drawable = item.gradientMode;
                    colorAdapter.selectPattern(drawable);
                    colorAdapter.rotation = item.gradientAngle;

                    multiColorAdapter.setSelectedPosition(-1);

                } else {
                    // Multi-colour needs spanned text, the spanned flag and a non-empty colour
                    // array. The match below selects the first palette entry whose colour array is
                    // equal element by element and of the same length; a null entry ends the
                    // search.
                    if (item.spannedText != null && item.spanned && item.colors != null && item.colors.length > 0) {
                        colorAdapter.setSelectedPosition(-1);
                        ImageSelectAdapter adapter = multiColorAdapter;
                        int[] colors = item.colors;
                        if (colors != null && colors.length > 0) {
                            // Select the palette entry whose colors match the item's colors
                            for (int i = 0; i < adapter.data.size(); i++) {
                                ColorPalette.Item paletteItem = (ColorPalette.Item) adapter.data.get(i);
                                if (paletteItem == null) {
                                    break;
                                }
                                int[] paletteColors = paletteItem.colors;
                                boolean same = false;
                                if (colors.length == paletteColors.length) {
                                    same = true;
                                    for (int j = 0; j < colors.length; j++) {
                                        if (colors[j] != paletteColors[j]) {
                                            same = false;
                                            break;
                                        }
                                    }
                                }
                                if (same) {
                                    adapter.selectedPosition = i;
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        colorAdapter.selectColor(item.textColor);
                        multiColorAdapter.setSelectedPosition(-1);
                    }
                }
            }

            // A position of 0 or less, meaning the first entry or none, scrolls to the start.
            // Otherwise the entry's leading edge is placed half a screen in, for example 540 px on
            // a 1080 px-wide screen.
            int selectPosition = multiColorAdapter.selectedPosition;
            if (selectPosition <= 0) {
                mRlvMultiColors.scrollToPosition(0);
            } else {
                colorLayoutManager.scrollToPositionWithOffset(selectPosition,
                        DensityUtils.getScreenWidth(appContext) / 2);
            }

            // Same rule for the main list, with LayoutUtils doing the scroll.
            if (colorAdapter.getSelectedPosition() <= 0) {
                mColorSelectorRv.scrollToPosition(0);
            } else {
                LayoutUtils.scrollToPosition(
                        appContext, 2, colorLayoutManagerLinear,
                        colorAdapter.getSelectedPosition());
            }
        }
    }

    /**
     * Chooses the label selection in priority order: centred mode, then a custom palette colour,
     * then a gradient index in imageState, then a label image held in maskBitmap, then the
     * background colour or none. The label alpha bar is shown only outside centred mode.
     */
    public final void restoreGradientColor() {
        TextItem item = ItemUtils.getSelectedTextItem();
        if (item instanceof TextItem && colorAdapter != null && multiColorAdapter != null) {
            if (item.isCenteredMode()) {
                UiUtils.setViewVisible(mLabelAlphaLayout, false);
            } else {
                UiUtils.setViewVisible(mLabelAlphaLayout, true);
            }
            if (item.isCenteredMode()) {
                // A centred item always selects the item at position 2 of the list, whatever else
                // it stores.
                colorAdapter.setSelectedPosition(2);
                multiColorAdapter.setSelectedPosition(-1);
            } else {
                if (item.paletteColorB != Color.parseColor("#2F3033")) {
                    colorAdapter.fillColor = item.paletteColorB;
                    colorAdapter.setSelectedPosition(-1);
                    multiColorAdapter.setSelectedPosition(-1);
                } else {
                    int type = item.imageState;
                    if (type > -1) {
                        ColorPickerAdapter adapter = colorAdapter;
                        int position;
                        if (type > -1) {
                            // Gradients follow the leading items and the plain colors
                            if (adapter.hasHeader) {
                                type += 3;
                            } else if (adapter.hasFooter) {
                                type += 2;
                            } else {
                                type++;
                            }
                            position = adapter.colors.size() + type;
                        } else {
                            position = -1;
                        }
                        adapter.selectedPosition = position;
                        adapter.notifyDataSetChanged();
                        colorAdapter.rotation = item.labelRotation;
                        multiColorAdapter.setSelectedPosition(-1);
                    } else if (BitmapUtils.isBitmapValid(item.maskBitmap)) {
                        colorAdapter.setSelectedPosition(-1);
                        ImageSelectAdapter adapter = multiColorAdapter;
                        int imageId = item.labelImageId;
                        selectImage:
                        if (adapter.data != null && adapter.data.size() > 0) {
                            for (int i = 0; i < adapter.data.size(); i++) {
                                LabelImage image = (LabelImage) adapter.getItem(i);
                                if (image == null) {
                                    break selectImage;
                                }
                                if (imageId == image.id) {
                                    adapter.selectedPosition = i;
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A background of -20 means no label colour and selects the first item;
                        // any other colour is looked up in the list.
                        if (item.backgroundColor == -20) {
                            colorAdapter.setSelectedPosition(0);
                        } else {
                            colorAdapter.selectColor(item.backgroundColor);
                        }
                        multiColorAdapter.setSelectedPosition(-1);
                    }
                }
            }

            // Scrolls both lists to their selections by the same rules as restoreTextColor.
            int selectPosition = multiColorAdapter.selectedPosition;
            if (selectPosition <= 0) {
                mRlvMultiColors.scrollToPosition(0);
            } else {
                colorLayoutManager.scrollToPositionWithOffset(selectPosition,
                        DensityUtils.getScreenWidth(appContext) / 2);
            }

            if (colorAdapter.getSelectedPosition() <= 0) {
                mColorSelectorRv.scrollToPosition(0);
            } else {
                LayoutUtils.scrollToPosition(
                        appContext, 2, colorLayoutManagerLinear,
                        colorAdapter.getSelectedPosition());
            }
        }
    }
}
