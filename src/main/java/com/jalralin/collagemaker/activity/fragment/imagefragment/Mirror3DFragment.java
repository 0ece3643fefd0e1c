/*
 * Shows a horizontal strip of 3D mirror style buttons, each paired with a label, and forwards the
 * chosen style id to a Mirror3DPresenter built on the current item view. onViewCreated rebuilds
 * the parallel button and label lists, numbers the visible labels, decides which entries are
 * premium, then restores the selection and hands its style id to the presenter. onClickView does
 * one of two things. For a premium entry without pro status, it opens the subscription screen.
 * Otherwise it maps the clicked button to a style id, sends that id, stores the list position back
 * in selectedIndex and restyles the buttons and labels. selectedIndex survives recreation through
 * the saved instance state bundle.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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
import unnamed.AppFlags;
import unnamed.BaseMvpPresenter;
import unnamed.BillingState;
import unnamed.ClickUtils;
import unnamed.FileEntryTypeAdapter;
import unnamed.FragmentUtils;
import unnamed.Mirror2DRunnable;
import unnamed.Logger2;
import unnamed.Mirror3DPresenter;
import unnamed.Mirror3DView;
import unnamed.SharedHelper;

/**
 * Each bound field's numeric suffix matches its STYLE_IDS entry, while its list position comes
 * only from the order used in onViewCreated.
 */
public class Mirror3DFragment extends BaseImageAttachFragment<Mirror3DView, Mirror3DPresenter> implements Mirror3DView {
    @BindView(R.id.pn)
    public HorizontalScrollView mScrollList;
    /**
     * Buttons in list order. Position i pairs with textViews position i and with STYLE_IDS[i], so
     * all three must be reordered together.
     */
    public ArrayList<RoundedImageView> imageButtons = new ArrayList<>();
    /** Entries that need the pro subscription (marked with the pro badge when numbered). */
    public final java.util.Set<View> proButtons = new java.util.HashSet<>();
    public ArrayList<TextView> textViews = new ArrayList<>();
    @BindView(R.id.ri)
    public RoundedImageView mBtn3D_M0;
    @BindView(R.id.rj)
    public RoundedImageView mBtn3D_M1;
    @BindView(R.id.rx)
    public RoundedImageView mBtn3D_M3;
    @BindView(R.id.s5)
    public RoundedImageView mBtn3D_M5;
    @BindView(R.id.s6)
    public RoundedImageView mBtn3D_M7;
    @BindView(R.id.s7)
    public RoundedImageView mBtn3D_M9;
    @BindView(R.id.rk)
    public RoundedImageView mBtn3D_M11;

    @BindView(R.id.rl)
    public RoundedImageView mBtn3D_M13;
    @BindView(R.id.rm)
    public RoundedImageView mBtn3D_M15;
    @BindView(R.id.rn)
    public RoundedImageView mBtn3D_M17;
    @BindView(R.id.ro)
    public RoundedImageView mBtn3D_M19;
    @BindView(R.id.rp)
    public RoundedImageView mBtn3D_M21;
    @BindView(R.id.rq)
    public RoundedImageView mBtn3D_M22;

    @BindView(R.id.rr)
    public RoundedImageView mBtn3D_M24;
    @BindView(R.id.rs)
    public RoundedImageView mBtn3D_M25;
    @BindView(R.id.rt)
    public RoundedImageView mBtn3D_M26;
    @BindView(R.id.ru)
    public RoundedImageView mBtn3D_M27;
    @BindView(R.id.rv)
    public RoundedImageView mBtn3D_M28;
    @BindView(R.id.rw)
    public RoundedImageView mBtn3D_M29;
    @BindView(R.id.ry)
    public RoundedImageView mBtn3D_M30;
    @BindView(R.id.rz)
    public RoundedImageView mBtn3D_M31;
    @BindView(R.id.s0)
    public RoundedImageView mBtn3D_M32;
    @BindView(R.id.s1)
    public RoundedImageView mBtn3D_M33;
    @BindView(R.id.s2)
    public RoundedImageView mBtn3D_M34;
    @BindView(R.id.s3)
    public RoundedImageView mBtn3D_M35;
    @BindView(R.id.s4)
    public RoundedImageView mBtn3D_M36;

    @BindView(R.id.a9l)
    public TextView mTv3D_M0;
    @BindView(R.id.a9m)
    public TextView mTv3D_M1;
    @BindView(R.id.a_0)
    public TextView mTv3D_M3;
    @BindView(R.id.a_8)
    public TextView mTv3D_M5;
    @BindView(R.id.a_9)
    public TextView mTv3D_M7;
    @BindView(R.id.a__)
    public TextView mTv3D_M9;
    @BindView(R.id.a9n)
    public TextView mTv3D_M11;

    @BindView(R.id.a9o)
    public TextView mTv3D_M13;
    @BindView(R.id.a9p)
    public TextView mTv3D_M15;
    @BindView(R.id.a9q)
    public TextView mTv3D_M17;
    @BindView(R.id.a9r)
    public TextView mTv3D_M19;
    @BindView(R.id.a9s)
    public TextView mTv3D_M21;
    @BindView(R.id.a9t)
    public TextView mTv3D_M22;

    @BindView(R.id.a9u)
    public TextView mTv3D_M24;
    @BindView(R.id.a9v)
    public TextView mTv3D_M25;
    @BindView(R.id.a9w)
    public TextView mTv3D_M26;
    @BindView(R.id.a9x)
    public TextView mTv3D_M27;
    @BindView(R.id.a9y)
    public TextView mTv3D_M28;
    @BindView(R.id.a9z)
    public TextView mTv3D_M29;
    @BindView(R.id.a_1)
    public TextView mTv3D_M30;
    @BindView(R.id.a_2)
    public TextView mTv3D_M31;
    @BindView(R.id.a_3)
    public TextView mTv3D_M32;
    @BindView(R.id.a_4)
    public TextView mTv3D_M33;
    @BindView(R.id.a_5)
    public TextView mTv3D_M34;
    @BindView(R.id.a_6)
    public TextView mTv3D_M35;
    @BindView(R.id.a_7)
    public TextView mTv3D_M36;

    /**
     * -2 means no entry has been chosen yet. onViewCreated replaces it with 1 and posts the
     * Mirror2DRunnable (kind 2).
     */
    public int selectedIndex = -2;

    /** Mirror style id for each list position, in the same order as imageButtons. */
    public static final int[] STYLE_IDS = {0, 1, 24, 25, 26, 3, 5, 7, 9, 11,
            27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 13, 15, 17, 19, 21, 22};

    /**
     * Number of labels given a "3D-N" text in the last onViewCreated. Only entries whose parent is
     * visible are counted.
     */
    public int labelCount = 0;

    /**
     * Static, so every instance shares it. Holds the textViews position of the last clicked label
     * with non-empty text and is reset to 1 in onDestroy.
     */
    public static int lastTextIndex = 1;

    public Mirror3DFragment() {
    }

    /**
     * editPosition is used directly as a list position into imageButtons and STYLE_IDS. It must be
     * -2 (the default) or from 0 to 25, or onViewCreated throws IndexOutOfBoundsException.
     */
    public Mirror3DFragment(int editPosition) {
        selectedIndex = editPosition;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dj;
    }

    @Override
    public String getScreenName() {
        return "Mirror3DFragment";
    }

    @Override
    public void onDestroy() {
        // Resets both the instance selection and the shared static label index, so the next
        // fragment starts from the defaults.
        selectedIndex = -2;
        lastTextIndex = 1;
        super.onDestroy();
    }

    @Override
    public Mirror3DPresenter createPresenter() {
        return new Mirror3DPresenter(getItemView());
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
        // A saved value wins over the constructor argument. The key holds a list position, since
        // onClickView converts the clicked style back to a position before it is saved.
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("Mirror3DSelectedIndex", selectedIndex);
        }

        // The lists are fields that outlive the view. Without clearing them, a recreated view
        // would append a second set, and indexOf and the pro check would still match the stale
        // views.
        imageButtons.clear();
        textViews.clear();
        proButtons.clear();
        imageButtons.addAll(Arrays.asList(mBtn3D_M0, mBtn3D_M1,
                mBtn3D_M24, mBtn3D_M25, mBtn3D_M26, mBtn3D_M3, mBtn3D_M5, mBtn3D_M7, mBtn3D_M9, mBtn3D_M11,
                mBtn3D_M27, mBtn3D_M28, mBtn3D_M29, mBtn3D_M30, mBtn3D_M31, mBtn3D_M32, mBtn3D_M33, mBtn3D_M34, mBtn3D_M35, mBtn3D_M36,
                mBtn3D_M13, mBtn3D_M15, mBtn3D_M17,
                mBtn3D_M19, mBtn3D_M21, mBtn3D_M22));

        textViews.addAll(Arrays.asList(mTv3D_M0, mTv3D_M1,
                mTv3D_M24, mTv3D_M25, mTv3D_M26, mTv3D_M3, mTv3D_M5, mTv3D_M7, mTv3D_M9, mTv3D_M11,
                mTv3D_M27, mTv3D_M28, mTv3D_M29, mTv3D_M30, mTv3D_M31, mTv3D_M32, mTv3D_M33, mTv3D_M34, mTv3D_M35, mTv3D_M36,
                mTv3D_M13, mTv3D_M15, mTv3D_M17,
                mTv3D_M19, mTv3D_M21, mTv3D_M22));

        // Number the visible entries "3D-N" and mark the premium ones with a pro badge
        labelCount = 0;
        // Starts at 1, so position 0 keeps whatever text its layout gives it and is never premium.
        // An entry with a hidden parent is skipped and does not advance the count.
        for (int i = 1; i < textViews.size(); i++) {
            TextView textView = textViews.get(i);
            if (textView != null) {
                ViewParent parent = textView.getParent();
                if (parent != null) {
                    ViewGroup parent2 = (ViewGroup) parent;
                    if (parent2.getVisibility() == View.VISIBLE) {
                        labelCount++;
                        textView.setText(SharedHelper.newBuilder("3D-").append(labelCount).toString());
                        // The premium test uses the running count, not the position. With every
                        // entry visible, positions 4 and 5 get labels 3D-4 and 3D-5 and become
                        // premium. Hiding an earlier entry shifts which buttons match.
                        if (labelCount == 4 || labelCount == 5
                                || labelCount == 11 || labelCount == 13 || labelCount == 25 || labelCount == 17
                                || labelCount == 18 || labelCount == 22 || labelCount == 23) {
                            proButtons.add(imageButtons.get(i));
                        }
                    }
                }
            }
        }

        // Returns after the lists and badges are set up but before any selection is applied or
        // sent to the presenter.
        if (!isImageEditActivityAttached()) {
            Logger2.log("Mirror3DFragment", "initView return");
            return;
        }

        // First display with no constructor argument and no saved state. It defaults to position
        // 1, whose style id is also 1.
        if (selectedIndex == -2) {
            selectedIndex = 1;
            mBtn3D_M1.post(new Mirror2DRunnable(this, 2));
        }

        // selectedIndex is a list position here; the presenter receives the matching style id.
        imageButtons.get(selectedIndex).setSelected(true);
        // The selected label gets R.color.il; onClickView gives every other label R.color.ik.
        textViews.get(selectedIndex).setTextColor(appContext.getResources().getColor(
                R.color.il));

        if(presenter != null) {
            ((Mirror3DPresenter)presenter).setSelectedPosition(STYLE_IDS[selectedIndex]);
        }
        // Positions 0 to 3 post nothing to the scroll list. Higher positions post Mirror2DRunnable
        // kind 0 through post, which runs it later on the UI thread.
        if (selectedIndex > 3) {
            mScrollList.post(new Mirror2DRunnable(this, 0));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the list position, which onViewCreated reads back under the same key.
        outState.putInt("Mirror3DSelectedIndex", selectedIndex);
    }

    @Override
    public Rect computeMaxDisplaySize(int maxWidth, int maxHeight) {
        return null;
    }

    @OnClick
    public void onClickView(View v) {
        // Drops the click when ClickUtils rejects it under the shared key, during layout editing,
        // or when no image edit activity is attached. In each of these cases nothing else changes.
        if (!ClickUtils.checkClick("sclick:button-click") || isLayoutEditing()
                || !isImageEditActivityAttached()) {
            return;
        }

        if (v instanceof RoundedImageView) {
            RoundedImageView button = (RoundedImageView) v;
            // A premium button without pro status opens SubscribeProFragment in container R.id.oc,
            // with PRO_FROM set to ProMirror, and returns. The current selection, highlights and
            // presenter state stay as they were.
            if (button != null && proButtons.contains(button) && !BillingState.isPro(appContext)) {
                Bundle bundle = FileEntryTypeAdapter.createBundle("PRO_FROM", "ProMirror");
                boolean flag = AppFlags.enabled;
                FragmentUtils.addFragmentAnimated(activity,
                        SubscribeProFragment.class, bundle, R.id.oc, true, true);
                return;
            }
        }
        // Map the clicked button to its mirror style id
        selectedIndex = 1;
        // Here selectedIndex briefly holds a style id, not a list position. An id that is not
        // listed keeps the default of 1. For example, R.id.rr gives style 24.
        switch (v.getId()) {
            case R.id.ri:
                selectedIndex = 0;
                break;
            case R.id.rj:
                selectedIndex = 1;
                break;
            case R.id.rk:
                selectedIndex = 11;
                break;
            case R.id.rl:
                selectedIndex = 13;
                break;
            case R.id.rm:
                selectedIndex = 15;
                break;
            case R.id.rn:
                selectedIndex = 17;
                break;
            case R.id.ro:
                selectedIndex = 19;
                break;
            case R.id.rp:
                selectedIndex = 21;
                break;
            case R.id.rq:
                selectedIndex = 22;
                break;
            case R.id.rr:
                selectedIndex = 24;
                break;
            case R.id.rs:
                selectedIndex = 25;
                break;
            case R.id.rt:
                selectedIndex = 26;
                break;
            case R.id.ru:
                selectedIndex = 27;
                break;
            case R.id.rv:
                selectedIndex = 28;
                break;
            case R.id.rw:
                selectedIndex = 29;
                break;
            case R.id.rx:
                selectedIndex = 3;
                break;
            case R.id.ry:
                selectedIndex = 30;
                break;
            case R.id.rz:
                selectedIndex = 31;
                break;
            case R.id.s0:
                selectedIndex = 32;
                break;
            case R.id.s1:
                selectedIndex = 33;
                break;
            case R.id.s2:
                selectedIndex = 34;
                break;
            case R.id.s3:
                selectedIndex = 35;
                break;
            case R.id.s4:
                selectedIndex = 36;
                break;
            case R.id.s5:
                selectedIndex = 5;
                break;
            case R.id.s6:
                selectedIndex = 7;
                break;
            case R.id.s7:
                selectedIndex = 9;
                break;
        }
        // The presenter receives the style id, matching what onViewCreated sends through
        // STYLE_IDS.
        if(presenter != null) {
            ((Mirror3DPresenter)presenter).setSelectedPosition(selectedIndex);
        }
        // Keep selectedIndex as the clicked button's list position for later view creation.
        int position = imageButtons.indexOf(v);
        // For R.id.rr the position is 2 and STYLE_IDS[2] is 24, so a recreated view restores the
        // same style. If the view is not in imageButtons, selectedIndex keeps the style id.
        if (position >= 0) {
            selectedIndex = position;
        }

        // When v is in the list, exactly one button ends up selected; otherwise every button is
        // cleared.
        for (ImageView button : imageButtons) {
            button.setSelected(button == v);
        }

        // The label is taken to be the second child of the button's parent. If the parent has
        // fewer than two children or that child is not a TextView, label colours and lastTextIndex
        // stay unchanged.
        final ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null && parent.getChildCount() >= 2) {
            View child = parent.getChildAt(1);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                for (final TextView textView1 : textViews) {
                    final Resources res = appContext.getResources();
                    // Identity comparison, so only the exact label view beside the clicked button
                    // is highlighted.
                    if (textView1 == textView) {
                        textView.setTextColor(res.getColor(R.color.il));
                        // A label with empty text does not update lastTextIndex, so the previous
                        // value is kept.
                        if (!TextUtils.isEmpty(textView1.getText().toString())) {
                            lastTextIndex =
                                    textViews.indexOf(textView1);
                        }
                    } else {
                        textView1.setTextColor(res.getColor(R.color.ik));
                    }
                }
            }
        }
    }
}
