/*
 * Lets the user pick one of 25 2D mirror layouts from a horizontally scrolling row of image
 * buttons, each with a text label, and passes the chosen mode number to a Mirror2DPresenter.
 * selectedIndex holds the current mode. onViewCreated gathers the bound buttons and labels into
 * two lists whose positions equal the mode numbers, then restores or defaults the selection,
 * highlights it and sends it to the presenter. onClickView maps a clicked view id to a mode, may
 * divert to the subscription screen, then updates the presenter, the highlight and the label
 * colors. The selection is kept across recreation through the saved-state bundle and is reset in
 * onDestroy.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Arrays;

import photogridmaker.photocollage.photogrid.R;

import unnamed.Mirror2DRunnable;
import unnamed.BillingState;
import unnamed.ActionRunnable;
import unnamed.FileEntryTypeAdapter;
import unnamed.Logger2;
import unnamed.Mirror2DPresenter;
import unnamed.Mirror2DView;
import unnamed.FragmentUtils;
import unnamed.ClickUtils;

public class Mirror2DFragment extends BaseImageAttachFragment<Mirror2DView,Mirror2DPresenter>
        implements Mirror2DView {
    /**
     * The number after M is the mode this button stands for, but the view ids do not follow that
     * order (M2 is r6), so the switch in onClickView must pair each id with the same number as its
     * field here.
     */
    @BindView(R.id.qu)
    public RoundedImageView mBtn2D_M0;
    @BindView(R.id.qv)
    public RoundedImageView mBtn2D_M1;
    @BindView(R.id.r6)
    public RoundedImageView mBtn2D_M2;
    @BindView(R.id.rb)
    public RoundedImageView mBtn2D_M3;
    @BindView(R.id.rc)
    public RoundedImageView mBtn2D_M4;
    @BindView(R.id.rd)
    public RoundedImageView mBtn2D_M5;
    @BindView(R.id.re)
    public RoundedImageView mBtn2D_M6;
    @BindView(R.id.rf)
    public RoundedImageView mBtn2D_M7;
    @BindView(R.id.rg)
    public RoundedImageView mBtn2D_M8;
    @BindView(R.id.rh)
    public RoundedImageView mBtn2D_M9;
    @BindView(R.id.qw)
    public RoundedImageView mBtn2D_M10;
    @BindView(R.id.qx)
    public RoundedImageView mBtn2D_M11;
    @BindView(R.id.qy)
    public RoundedImageView mBtn2D_M12;
    @BindView(R.id.qz)
    public RoundedImageView mBtn2D_M13;
    @BindView(R.id.r0)
    public RoundedImageView mBtn2D_M14;
    @BindView(R.id.r1)
    public RoundedImageView mBtn2D_M15;
    @BindView(R.id.r2)
    public RoundedImageView mBtn2D_M16;
    @BindView(R.id.r3)
    public RoundedImageView mBtn2D_M17;
    @BindView(R.id.r4)
    public RoundedImageView mBtn2D_M18;
    @BindView(R.id.r5)
    public RoundedImageView mBtn2D_M19;
    @BindView(R.id.r7)
    public RoundedImageView mBtn2D_M20;
    @BindView(R.id.r8)
    public RoundedImageView mBtn2D_M21;
    @BindView(R.id.r9)
    public RoundedImageView mBtn2D_M22;
    @BindView(R.id.r_)
    public RoundedImageView mBtn2D_M23;
    @BindView(R.id.ra)
    public RoundedImageView mBtn2D_M24;
    @BindView(R.id.pn)
    public HorizontalScrollView mScrollList;
    /**
     * Label for the button with the same suffix; the selected label is drawn in color il and every
     * other label in lq.
     */
    @BindView(R.id.a8x)
    public TextView mTv2D_M0;
    @BindView(R.id.a8y)
    public TextView mTv2D_M1;
    @BindView(R.id.a99)
    public TextView mTv2D_M2;
    @BindView(R.id.a9e)
    public TextView mTv2D_M3;
    @BindView(R.id.a9f)
    public TextView mTv2D_M4;
    @BindView(R.id.a9g)
    public TextView mTv2D_M5;
    @BindView(R.id.a9h)
    public TextView mTv2D_M6;
    @BindView(R.id.a9i)
    public TextView mTv2D_M7;
    @BindView(R.id.a9j)
    public TextView mTv2D_M8;
    @BindView(R.id.a9k)
    public TextView mTv2D_M9;
    @BindView(R.id.a8z)
    public TextView mTv2D_M10;
    @BindView(R.id.a90)
    public TextView mTv2D_M11;
    @BindView(R.id.a91)
    public TextView mTv2D_M12;
    @BindView(R.id.a92)
    public TextView mTv2D_M13;
    @BindView(R.id.a93)
    public TextView mTv2D_M14;
    @BindView(R.id.a94)
    public TextView mTv2D_M15;
    @BindView(R.id.a95)
    public TextView mTv2D_M16;
    @BindView(R.id.a96)
    public TextView mTv2D_M17;
    @BindView(R.id.a97)
    public TextView mTv2D_M18;
    @BindView(R.id.a98)
    public TextView mTv2D_M19;
    @BindView(R.id.a9_)
    public TextView mTv2D_M20;
    @BindView(R.id.a9a)
    public TextView mTv2D_M21;
    @BindView(R.id.a9b)
    public TextView mTv2D_M22;
    @BindView(R.id.a9c)
    public TextView mTv2D_M23;
    @BindView(R.id.a9d)
    public TextView mTv2D_M24;

    /**
     * Static, so every instance shares it; it holds the list position of the last selected label
     * whose text is non-empty, starts at 1 and goes back to 1 in onDestroy.
     */
    public static int lastSelectedTextIndex = 1;
    /**
     * Current mode and list position, where -2 means none chosen yet and onViewCreated turns it
     * into 1. Any other value must lie in 0..24, because it is used as an index into buttonViews
     * and textViews.
     */
    public int selectedIndex = -2;
    /**
     * Filled in onViewCreated in suffix order, so position n holds mBtn2D_Mn; textViews follows
     * the same rule for the labels.
     */
    public ArrayList<RoundedImageView> buttonViews = new ArrayList<>();
    /** Layouts that need the pro subscription; none of the 2D layouts is marked in this build. */
    public final java.util.Set<View> proButtons = new java.util.HashSet<>();
    public ArrayList<TextView> textViews = new ArrayList<>();

    public Mirror2DFragment() {
    }

    /**
     * Preselects the given mode instead of the -2 sentinel; the value must be in 0..24 or the list
     * lookups in onViewCreated throw.
     */
    public Mirror2DFragment(int direct) {
        selectedIndex = direct;
    }

    @Override
    public int getLayoutId() {
        return R.layout.di;
    }

    @Override
    public void onDestroy() {
        // If this instance is shown again, onViewCreated treats it as unselected and picks mode 1;
        // the static label index is reset as well because other instances read it.
        selectedIndex = -2;
        lastSelectedTextIndex = 1;
        super.onDestroy();
    }

    @Override
    public Mirror2DPresenter createPresenter() {
        return new Mirror2DPresenter(getItemView());
    }

    @Override
    public boolean supportsBorder() {
        return false;
    }

    @Override
    public boolean isDisplaySizeChangeEnabled() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // A saved mode takes priority over the constructor value, and a missing key keeps the
            // current value.
            selectedIndex = savedInstanceState.getInt("Mirror2DSelectedIndex", selectedIndex);
        }
        // Cleared first because onViewCreated can run again when the view is recreated, and
        // appending twice would break the rule that a list position equals its mode number.
        buttonViews.clear();
        textViews.clear();
        buttonViews.addAll(Arrays.asList(mBtn2D_M0, mBtn2D_M1, mBtn2D_M2, mBtn2D_M3,
                mBtn2D_M4, mBtn2D_M5, mBtn2D_M6, mBtn2D_M7, mBtn2D_M8, mBtn2D_M9, mBtn2D_M10,
                mBtn2D_M11, mBtn2D_M12, mBtn2D_M13, mBtn2D_M14, mBtn2D_M15, mBtn2D_M16, mBtn2D_M17,
                mBtn2D_M18, mBtn2D_M19, mBtn2D_M20, mBtn2D_M21, mBtn2D_M22, mBtn2D_M23, mBtn2D_M24));
        textViews.addAll(Arrays.asList(mTv2D_M0, mTv2D_M1, mTv2D_M2, mTv2D_M3, mTv2D_M4,
                mTv2D_M5, mTv2D_M6, mTv2D_M7, mTv2D_M8, mTv2D_M9, mTv2D_M10, mTv2D_M11, mTv2D_M12,
                mTv2D_M13, mTv2D_M14, mTv2D_M15, mTv2D_M16, mTv2D_M17, mTv2D_M18, mTv2D_M19,
                mTv2D_M20, mTv2D_M21, mTv2D_M22, mTv2D_M23, mTv2D_M24));
        // When the image edit activity is not attached, the lists are still filled but no
        // selection is shown or sent to the presenter.
        if (!isImageEditActivityAttached()) {
            Logger2.log("Mirror2DFragment", "initView return");
            return;
        }
        // First show with nothing preset selects mode 1 and posts an ActionRunnable for mode 1 on
        // that button, so it runs later on the UI thread, after this method has returned.
        if (selectedIndex == -2) {
            selectedIndex = 1;
            mBtn2D_M1.post(new ActionRunnable(this, 1));
        }

        buttonViews.get(selectedIndex).setSelected(true);
        textViews.get(selectedIndex).setTextColor(appContext.getResources().getColor(R.color.il));
        // presenter may be null here; in that case the selection is only shown, not applied.
        if (presenter != null) {
            presenter.setMirrorMode(selectedIndex);
        }
        // Only for modes above 3 is a Mirror2DRunnable posted on the scroll row; it is queued to
        // run after this method rather than immediately.
        if (selectedIndex > 3) {
            mScrollList.post(new Mirror2DRunnable(this, 0));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onViewCreated reads; the value can still be -2 if the
        // view was never set up.
        outState.putInt("Mirror2DSelectedIndex", selectedIndex);
    }

    @Override
    public Rect computeMaxDisplaySize(int width, int height) {
        return null;
    }

    @OnClick
    public void onClickView(View view) {
        // The tap is ignored when checkClick rejects it, while a layout is being edited, or once
        // the fragment is no longer added.
        if (ClickUtils.checkClick("sclick:button-click")
                && !isLayoutEditing() && isAdded()) {
            if (view instanceof RoundedImageView) {
                RoundedImageView buttonView = (RoundedImageView)view;
                // A pro layout tapped without a purchase opens SubscribeProFragment with PRO_FROM
                // set to ProMirror, and the current mode, highlight and presenter stay unchanged.
                if (buttonView != null && proButtons.contains(buttonView) && !BillingState.isPurchased(appContext)) {
                    Bundle bundle = FileEntryTypeAdapter.createBundle("PRO_FROM", "ProMirror");
                    FragmentUtils.addFragmentAnimated(this.activity, SubscribeProFragment.class, bundle, R.id.oc,true, true);
                    return;
                }
            }

            // Both start at 1, so a view id not listed in the switch selects mode 1.
            int direction = 1;
            int buttonIndex = 1;
            // Cases are ordered by id, not by number; each id must give the suffix of the field
            // bound to it, for example r6 is bound to mBtn2D_M2 and gives 2.
            switch (view.getId()) {
                case R.id.qu:
                    direction = 0;
                    buttonIndex = 0;
                    break;
                case R.id.qv:
                    direction = 1;
                    buttonIndex = 1;
                    break;
                case R.id.qw:
                    direction = 10;
                    buttonIndex = 10;
                    break;
                case R.id.qx:
                    direction = 11;
                    buttonIndex = 11;
                    break;
                case R.id.qy:
                    direction = 12;
                    buttonIndex = 12;
                    break;
                case R.id.qz:
                    direction = 13;
                    buttonIndex = 13;
                    break;
                case R.id.r0:
                    direction = 14;
                    buttonIndex = 14;
                    break;
                case R.id.r1:
                    direction = 15;
                    buttonIndex = 15;
                    break;
                case R.id.r2:
                    direction = 16;
                    buttonIndex = 16;
                    break;
                case R.id.r3:
                    direction = 17;
                    buttonIndex = 17;
                    break;
                case R.id.r4:
                    direction = 18;
                    buttonIndex = 18;
                    break;
                case R.id.r5:
                    direction = 19;
                    buttonIndex = 19;
                    break;
                case R.id.r6:
                    direction = 2;
                    buttonIndex = 2;
                    break;
                case R.id.r7:
                    direction = 20;
                    buttonIndex = 20;
                    break;
                case R.id.r8:
                    direction = 21;
                    buttonIndex = 21;
                    break;
                case R.id.r9:
                    direction = 22;
                    buttonIndex = 22;
                    break;
                case R.id.r_:
                    direction = 23;
                    buttonIndex = 23;
                    break;
                case R.id.ra:
                    direction = 24;
                    buttonIndex = 24;
                    break;
                case R.id.rb:
                    direction = 3;
                    buttonIndex = 3;
                    break;
                case R.id.rc:
                    direction = 4;
                    buttonIndex = 4;
                    break;
                case R.id.rd:
                    direction = 5;
                    buttonIndex = 5;
                    break;
                case R.id.re:
                    direction = 6;
                    buttonIndex = 6;
                    break;
                case R.id.rf:
                    direction = 7;
                    buttonIndex = 7;
                    break;
                case R.id.rg:
                    direction = 8;
                    buttonIndex = 8;
                    break;
                case R.id.rh:
                    direction = 9;
                    buttonIndex = 9;
                    break;
            }
            // direction and buttonIndex are equal on every path, so the mode sent to the presenter
            // and the highlighted list position always agree.
            selectedIndex = direction;
            if (presenter != null) {
                presenter.setMirrorMode(direction);
            }

            View selectedView = buttonViews.get(buttonIndex);
            // The loop compares each entry with the button at buttonIndex, so the previous
            // highlight is cleared and exactly one button ends up selected.
            for (ImageView imageView : buttonViews) {
                imageView.setSelected(imageView == selectedView);
            }

            // Each label is recolored on every tap, not just the old and new ones, so no earlier
            // highlight color can remain.
            View selectedTextView = textViews.get(buttonIndex);
            for(TextView textView: textViews) {
                int colorResId = -1;
                Resources res = appContext.getResources();
                if(textView == selectedTextView) {
                    colorResId = R.color.il;
                    textView.setTextColor(res.getColor(colorResId));
                    // only labelled modes are remembered
                    String txt = textView.getText().toString();
                    // For example, tapping a mode whose label is empty leaves
                    // lastSelectedTextIndex at its old value, while tapping mode 7 with text sets
                    // it to 7.
                    if(!TextUtils.isEmpty(txt))
                        lastSelectedTextIndex = textViews.indexOf(textView);
                }
                else {
                    colorResId = R.color.lq;
                    textView.setTextColor(res.getColor(colorResId));
                }
            }
        }
    }

    @Override
    public String getScreenName() {
        return "Mirror2DFragment";
    }
}
