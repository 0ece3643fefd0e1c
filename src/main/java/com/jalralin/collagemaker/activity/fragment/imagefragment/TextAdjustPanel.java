/*
 * Edits the typographic settings of the currently selected text item: alignment, one of four case
 * modes, four style toggles and four slider values. onViewCreated first copies the item's state
 * into the icons and sliders through updateViews, and only then attaches the slider listener. The
 * click and slider handlers each re-read the selected item from ItemHolder, write straight into
 * it, and then ask for a redraw. In every click case the icon is set from the same value that is
 * written to the item, so the panel and the item stay in step. When no text item is selected, the
 * handlers change nothing.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.Objects;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DispatchRunnable;
import unnamed.BaseEditFragment;
import unnamed.ItemHolder;
import unnamed.BasePresenter;
import unnamed.UiUtils;
import unnamed.ItemUtils;
import unnamed.BaseMvpPresenter;
import unnamed.TextItem;
import unnamed.TextAdjustPresenter;
import unnamed.TextAdjustView;

public class TextAdjustPanel extends BaseEditFragment
        implements TextAdjustView, SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.a7i)
    public LinearLayout mTextCaseLayout;
    @BindView(R.id.a7d)
    public LinearLayout mTextAlignLayout;
    @BindView(R.id.tv)
    public LinearLayout mTextAdjustLayout;

    @BindView(R.id.a7k)
    public ImageView mTextCaseNormal;
    @BindView(R.id.a7l)
    public ImageView mTextCaseUpper;
    @BindView(R.id.a7h)
    public ImageView mTextCaseFirstUpper;
    @BindView(R.id.a7j)
    public ImageView mTextCaseLower;

    @BindView(R.id.eu)
    public ImageView mBtnAlignLeft;
    @BindView(R.id.ev)
    public ImageView mBtnAlignMiddle;
    @BindView(R.id.ew)
    public ImageView mBtnAlignRight;

    @BindView(R.id.f3)
    public ImageView btn_blod;
    @BindView(R.id.g8)
    public ImageView btn_italic;
    @BindView(R.id.hs)
    public ImageView btn_underscore;
    @BindView(R.id.f_)
    public ImageView btn_centerline;

    @BindView(R.id.a3l)
    public SeekBar mShadowSeekBar;
    @BindView(R.id.kf)
    public SeekBar mDegreeSeekBar;
    @BindView(R.id.ih)
    public SeekBar mCharacterSeekBar;
    @BindView(R.id.us)
    public SeekBar mLineSeekBar;

    @BindView(R.id.ig)
    public LinearLayout mCharacterContainer;
    @BindView(R.id.v6)
    public LinearLayout ll_menu;

    @Override
    public int getLayoutId() {
        return R.layout.e2;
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
    public boolean needShowAd() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // a7e is looked up in the hosting activity, not in this panel's layout. It is hidden on
        // every resume, and its alignment icons are refreshed only if it is a ViewGroup.
        View view = UiUtils.findActivityView(mActivity, R.id.a7e);
        TextItem textItem = ItemUtils.getSelectedTextItem();
        // Alignment is only shown for text of two or more lines. For a single line or no
        // selection, the icons get a null alignment; for example, a one-line item with
        // ALIGN_CENTER set still passes null.
        boolean showIcon = textItem != null && textItem.getLineCount() >= 2;
        UiUtils.setViewVisible(view, false);

        Layout.Alignment alignment = null;
        if(textItem != null && showIcon) {
            alignment = textItem.alignment;
        }

        if (view instanceof ViewGroup) {
            UiUtils.updateAlignmentIcons((ViewGroup) view, alignment);
        }
    }

    @Override
    public BaseMvpPresenter createPresenter() {
        return new TextAdjustPresenter();
    }

    @Override
    public boolean needDismiss() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All three alignment buttons start with the same grey filter; updateViews then marks the
        // item's actual alignment through updateAlignmentIcons.
        mBtnAlignLeft.setColorFilter(Color.parseColor("#7A7A7A"));
        mBtnAlignMiddle.setColorFilter(Color.parseColor("#7A7A7A"));
        mBtnAlignRight.setColorFilter(Color.parseColor("#7A7A7A"));

        // Runs before the slider listeners are attached below, so the setProgress calls inside
        // updateViews do not feed back into onProgressChanged and rewrite the item.
        updateViews(ItemUtils.getSelectedTextItem());

        mShadowSeekBar.setOnSeekBarChangeListener(this);
        mDegreeSeekBar.setOnSeekBarChangeListener(this);
        mCharacterSeekBar.setOnSeekBarChangeListener(this);
        mLineSeekBar.setOnSeekBarChangeListener(this);
    }

    @OnClick({R.id.eu, R.id.ev, R.id.ew, R.id.a7k, R.id.a7l, R.id.a7h, R.id.a7j,
            R.id.f3, R.id.g8, R.id.hs, R.id.f_})
    public void onClick(View v) {
        TextItem textItem = ItemHolder.getInstance().getSelectedTextItem();
        // instanceof is false for null, so a click with no selected text item does nothing, not
        // even the icon update or notifyLayoutChanged.
        if (!(textItem instanceof TextItem))
            return;

        switch (v.getId()) {
            case R.id.eu:
                // Each alignment case updates the icons first and then the item. ALIGN_NORMAL and
                // ALIGN_OPPOSITE follow the text direction rather than a fixed left and right.
                UiUtils.updateAlignmentIcons(mTextAlignLayout, Layout.Alignment.ALIGN_NORMAL);
                textItem.setAlignment(Layout.Alignment.ALIGN_NORMAL);
                break;

            case R.id.ev:
                UiUtils.updateAlignmentIcons(mTextAlignLayout, Layout.Alignment.ALIGN_CENTER);
                textItem.setAlignment(Layout.Alignment.ALIGN_CENTER);
                break;

            case R.id.ew:
                UiUtils.updateAlignmentIcons(mTextAlignLayout, Layout.Alignment.ALIGN_OPPOSITE);
                textItem.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                break;

            case R.id.a7k:
                // The indicator index and the case value are the same number, 1 to 4. updateViews
                // relies on this when it passes textItem.textCase back to updateSelectedIndicator.
                UiUtils.updateSelectedIndicator(mTextCaseLayout, 1);
                textItem.setTextCase(1);
                break;
            case R.id.a7l:
                UiUtils.updateSelectedIndicator(mTextCaseLayout, 2);
                textItem.setTextCase(2);
                break;
            case R.id.a7h:
                UiUtils.updateSelectedIndicator(mTextCaseLayout, 3);
                textItem.setTextCase(3);
                break;
            case R.id.a7j:
                UiUtils.updateSelectedIndicator(mTextCaseLayout, 4);
                textItem.setTextCase(4);
                break;

            case R.id.f3:
                // Each toggle sets the icon from the negated current flag before flipping the
                // flag, so icon and flag end up equal. For example, bold false gives an icon set
                // for true, the flag becomes true, and then applyBold reapplies it.
                UiUtils.setImageColorFilter(btn_blod, !textItem.boldEnabled);
                textItem.boldEnabled = !textItem.boldEnabled;
                textItem.applyBold();
                break;
            case R.id.g8:
                UiUtils.setImageColorFilter(btn_italic, !textItem.italicEnabled);
                textItem.italicEnabled = !textItem.italicEnabled;
                textItem.refreshSkew();
                break;
            case R.id.hs:
                UiUtils.setImageColorFilter(btn_underscore, !textItem.underlineEnabled);
                textItem.underlineEnabled = !textItem.underlineEnabled;
                textItem.applyUnderline();
                break;
            case R.id.f_:
                // This button toggles the autoWidth flag, and its new value becomes the
                // strike-through setting of the five paints below.
                UiUtils.setImageColorFilter(btn_centerline, !textItem.autoWidth);
                textItem.autoWidth = !textItem.autoWidth;
                // Only the strike-through flag of each paint is changed; the italic, bold and
                // underline settings are applied again below.
                textItem.textPaint.setStrikeThruText(textItem.autoWidth);
                textItem.strokePaint.setStrikeThruText(textItem.autoWidth);
                textItem.outlinePaint.setStrikeThruText(textItem.autoWidth);
                textItem.shapePaint.setStrikeThruText(textItem.autoWidth);
                textItem.glowPaint.setStrikeThruText(textItem.autoWidth);
                textItem.refreshSkew();
                textItem.applyBold();
                textItem.applyUnderline();
                break;
        }
        // Reached for every click that passed the selection check, whichever case ran.
        notifyLayoutChanged(1);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The presenter is cast to TextAdjustPresenter, so a presenter of another type fails with
        // ClassCastException. A null presenter fails at requireNonNull before any item is touched.
        BasePresenter presenter = (TextAdjustPresenter) TextAdjustPanel.this.presenter;
        int id = seekBar.getId();
        Objects.requireNonNull(presenter);
        TextItem textItem = ItemHolder.getInstance().getSelectedTextItem();
        // Progress is applied whether or not fromUser is set, so any setProgress call on these
        // bars while they are listening also writes into the item. The id mapping is: ih to
        // spacing, kf to blur radius, us to scale, a3l to fill alpha.
        if (textItem instanceof TextItem) {
            switch (id) {
                case R.id.ih:
                    textItem.setSpacing(progress);
                    break;
                case R.id.kf:
                    textItem.setBlurRadius(progress);
                    break;
                case R.id.us:
                    textItem.setScale(progress);
                    break;
                case R.id.a3l:
                    textItem.setFillAlpha(progress);
                    break;
                default:
                    break;
            }
            ((TextAdjustView) presenter.mView).requestRender();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public final void updateViews(TextItem textItem) {
        // The character container is shown with or without a selected item.
        UiUtils.setViewVisible(mCharacterContainer, true);

        if (textItem != null) {
            // For a null item, the icons and bars keep whatever state they had; only the
            // visibility calls and the posted task below still run.
            UiUtils.setImageColorFilter(btn_blod, textItem.boldEnabled);
            UiUtils.setImageColorFilter(btn_italic, textItem.italicEnabled);
            UiUtils.setImageColorFilter(btn_underscore, textItem.underlineEnabled);
            UiUtils.setImageColorFilter(btn_centerline, textItem.autoWidth);

            UiUtils.updateAlignmentIcons(mTextAlignLayout, textItem.alignment);
            UiUtils.updateSelectedIndicator(mTextCaseLayout, textItem.textCase);

            // Each bar is set from the level the item keeps for it: fillLevel for fill alpha,
            // blurLevel for blur, spacingLevel for spacing and lineSpacingLevel for scale. These
            // match the ids used in onProgressChanged.
            mShadowSeekBar.setProgress(textItem.fillLevel);
            mDegreeSeekBar.setProgress(textItem.blurLevel);
            mCharacterSeekBar.setProgress(textItem.spacingLevel);
            mLineSeekBar.setProgress(textItem.lineSpacingLevel);
        }

        UiUtils.setViewVisible(UiUtils.findActivityView(mActivity, R.id.a7e), false);

        // ll_menu is null once the bindings are cleared. The DispatchRunnable is queued on the
        // view's message queue, so it runs after the current UI work rather than inside this call.
        if (ll_menu != null) {
            ll_menu.post(new DispatchRunnable(this, 2));
        }
    }

    @Override
    public String getScreenName() {
        return "TextAdjustPanel";
    }
}
