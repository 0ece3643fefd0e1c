/*
 * Hosts a three-tab panel (background, border, ratio) that swaps child fragments inside container
 * p1 of its own child fragment manager. onViewCreated reads the FRAGMENT_TAG argument to choose
 * the starting tab. It sends that tab through onClickView, the same method the bound tab taps
 * reach, so the first tab opens exactly as a tap would open it. Each tab branch restyles the three
 * buttons and their indicator views, then creates or shows its own child and passes the other two
 * to showFragment with false. The done button removes this panel from the activity and clears any
 * colour pick left on the background list fragment's edit view.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.collagemaker.activity.ImageFreeActivity;

import photogridmaker.photocollage.photogrid.R;

import unnamed.BaseFreeFragment;
import unnamed.BaseMvpPresenter;
import unnamed.BubbleShape;
import unnamed.BundleStateUtils;
import unnamed.EditController;
import unnamed.FragmentStackUtils;
import unnamed.FragmentUtils;
import unnamed.GridContainerItem;
import unnamed.ItemUtils;
import unnamed.UiUtils;

public class FreeBgRatioBorderFragment extends BaseFreeFragment implements View.OnClickListener {
    /**
     * Title row, made visible only by the border branch of onClickView.
     */
    @BindView(R.id.nb)
    public View flTitle;
    @BindView(R.id.nw)
    public TextView mBtnBackground;
    @BindView(R.id.ny)
    public TextView mBtnBorder;
    @BindView(R.id.o5)
    public TextView mBtnRatio;
    /**
     * Indicator views under the tabs; each tab branch sets exactly one of the three visible and
     * the other two hidden.
     */
    @BindView(R.id.a34)
    public View mSelectedBackground;
    @BindView(R.id.a35)
    public View mSelectedBorder;
    @BindView(R.id.a3_)
    public View mSelectedRatio;
    /**
     * Tab to open first. It defaults to the background list and is overwritten by the FRAGMENT_TAG
     * argument whenever arguments exist.
     */
    public String fragmentTag;

    public FreeBgRatioBorderFragment() {
        this.fragmentTag = "FreeBgListFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.d7;
    }

    @Override
    public String getScreenName() {
        return "FreeBgRatioFreeBorderFragment";
    }

    @Override
    public BaseMvpPresenter createPresenter() {
        return new EditController((ImageFreeActivity) getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves ItemUtils.getItemCount() through putGridSpacing, and the current container's
        // selectedTemplate, falling back to 0 when there is no grid container item.
        BundleStateUtils.putGridSpacing(outState, ItemUtils.getItemCount());
        GridContainerItem gridContainerItem = ItemUtils.getGridContainerItem();
        BundleStateUtils.putSelectedTemplate(outState, gridContainerItem != null ? gridContainerItem.selectedTemplate : 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the root consume touches so they do not fall through to views beneath the panel.
        view.setClickable(true);
        UiUtils.setTextUpperCase(this.mBtnRatio, this.mContext);
        UiUtils.setTextUpperCase(this.mBtnBorder, this.mContext);
        UiUtils.setTextUpperCase(this.mBtnBackground, this.mContext);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // If arguments exist but lack FRAGMENT_TAG, getString returns null, which matches
            // neither tag below, so the background tab is chosen.
            this.fragmentTag = arguments.getString("FRAGMENT_TAG");
        }
        View targetButton = this.mBtnBackground;
        if (TextUtils.equals(this.fragmentTag, "FreeBorderFragment")) {
            targetButton = this.mBtnBorder;
        } else if (TextUtils.equals(this.fragmentTag, "FreeRatioFragment")) {
            targetButton = this.mBtnRatio;
        }
        // Going through the click handler gives the initial tab the same styling and child
        // fragment setup as a user tap.
        onClickView(targetButton);

        // The done button is looked up here rather than bound, and the null check allows a layout
        // without it.
        View doneButton = view.findViewById(R.id.nu);
        if (doneButton != null) {
            doneButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the done button is handled. The panel is removed from the activity, then the
        // background list's edit view has its pick cleared and is redrawn, if that fragment and
        // view exist.
        if (view.getId() == R.id.nu) {
            FragmentUtils.removeFragment(this.mActivity, FreeBgRatioBorderFragment.class);
            FreeBgListFragment freeBgListFragment = (FreeBgListFragment) BubbleShape.findFragment(this, FreeBgListFragment.class);
            if (freeBgListFragment != null && freeBgListFragment.editView != null) {
                freeBgListFragment.editView.clearPick();
                freeBgListFragment.editView.invalidate();
            }
        }
    }

    /**
     * All three tabs share this handler, and each branch follows the same steps with a different
     * active tab.
     */
    @OnClick({R.id.nw, R.id.ny, R.id.o5})
    public void onClickView(View view) {
        if (view == this.mBtnBackground) {
            // When the child manager check reports the background list for this tab, the tap does
            // nothing at all, so repeated taps do not restyle or re-add it.
            if (!FragmentStackUtils.isTopFragment(getChildFragmentManager(), FreeBgListFragment.class)) {
                // The active tab gets the Black typeface and alpha 1.0; inactive tabs get Heavy
                // and alpha 0.4.
                UiUtils.applyAvenirHeavy(this.mContext, this.mBtnRatio);
                UiUtils.applyAvenirHeavy(this.mContext, this.mBtnBorder);
                UiUtils.applyAvenirBlack(this.mContext, this.mBtnBackground);
                UiUtils.setViewVisible(this.mSelectedRatio, false);
                UiUtils.setViewVisible(this.mSelectedBorder, false);
                UiUtils.setViewVisible(this.mSelectedBackground, true);
                // The title row stays hidden for the background and ratio tabs.
                UiUtils.setViewVisible(this.flTitle, false);
                if (this.mBtnRatio != null) {
                    this.mBtnRatio.setAlpha(0.4F);
                }
                if (this.mBtnBorder != null) {
                    this.mBtnBorder.setAlpha(0.4F);
                }
                if (this.mBtnBackground != null) {
                    this.mBtnBackground.setAlpha(1.0F);
                }
                Bundle args = new Bundle();
                // FROM_LAYOUT is given only to a newly created background list; an existing
                // instance keeps the arguments it was created with.
                args.putBoolean("FROM_LAYOUT", true);
                // The child is found by its class name used as the tag. A new instance is added
                // into p1 only when none exists; otherwise the existing one is shown with true.
                if (getChildFragmentManager().findFragmentByTag(FreeBgListFragment.class.getName()) == null) {
                    FreeBgListFragment freeBgListFragment = new FreeBgListFragment();
                    freeBgListFragment.setArguments(args);
                    BubbleShape.addFragment(getChildFragmentManager(), freeBgListFragment, FreeBgListFragment.class, R.id.p1);
                } else {
                    BubbleShape.showFragment(getChildFragmentManager(), FreeBgListFragment.class, true);
                }
                // The two sibling children are passed false, whether or not they were ever added.
                BubbleShape.showFragment(getChildFragmentManager(), FreeBorderFragment.class, false);
                BubbleShape.showFragment(getChildFragmentManager(), FreeRatioFragment.class, false);
            }
        } else if (view == this.mBtnBorder) {
            // Border branch: the same steps as background, but the title row becomes visible and
            // FreeBorderFragment is created without arguments.
            if (!FragmentStackUtils.isTopFragment(getChildFragmentManager(), FreeBorderFragment.class)) {
                UiUtils.applyAvenirHeavy(this.mContext, this.mBtnRatio);
                UiUtils.applyAvenirHeavy(this.mContext, this.mBtnBackground);
                UiUtils.applyAvenirBlack(this.mContext, this.mBtnBorder);
                UiUtils.setViewVisible(this.mSelectedRatio, false);
                UiUtils.setViewVisible(this.mSelectedBackground, false);
                UiUtils.setViewVisible(this.mSelectedBorder, true);
                UiUtils.setViewVisible(this.flTitle, true);
                if (this.mBtnRatio != null) {
                    this.mBtnRatio.setAlpha(0.4F);
                }
                if (this.mBtnBorder != null) {
                    this.mBtnBorder.setAlpha(1.0F);
                }
                if (this.mBtnBackground != null) {
                    this.mBtnBackground.setAlpha(0.4F);
                }
                if (getChildFragmentManager().findFragmentByTag(FreeBorderFragment.class.getName()) == null) {
                    BubbleShape.addFragment(getChildFragmentManager(), new FreeBorderFragment(), FreeBorderFragment.class, R.id.p1);
                } else {
                    BubbleShape.showFragment(getChildFragmentManager(), FreeBorderFragment.class, true);
                }
                BubbleShape.showFragment(getChildFragmentManager(), FreeRatioFragment.class, false);
                BubbleShape.showFragment(getChildFragmentManager(), FreeBgListFragment.class, false);
            }
        } else if (view == this.mBtnRatio) {
            // Ratio branch: mirrors the others, with FreeRatioFragment as the active child and the
            // title row hidden.
            if (!FragmentStackUtils.isTopFragment(getChildFragmentManager(), FreeRatioFragment.class)) {
                UiUtils.applyAvenirBlack(this.mContext, this.mBtnRatio);
                UiUtils.applyAvenirHeavy(this.mContext, this.mBtnBorder);
                UiUtils.applyAvenirHeavy(this.mContext, this.mBtnBackground);
                UiUtils.setViewVisible(this.mSelectedRatio, true);
                UiUtils.setViewVisible(this.mSelectedBorder, false);
                UiUtils.setViewVisible(this.mSelectedBackground, false);
                UiUtils.setViewVisible(this.flTitle, false);
                if (this.mBtnRatio != null) {
                    this.mBtnRatio.setAlpha(1.0F);
                }
                if (this.mBtnBorder != null) {
                    this.mBtnBorder.setAlpha(0.4F);
                }
                if (this.mBtnBackground != null) {
                    this.mBtnBackground.setAlpha(0.4F);
                }
                if (getChildFragmentManager().findFragmentByTag(FreeRatioFragment.class.getName()) == null) {
                    BubbleShape.addFragment(getChildFragmentManager(), new FreeRatioFragment(), FreeRatioFragment.class, R.id.p1);
                } else {
                    BubbleShape.showFragment(getChildFragmentManager(), FreeRatioFragment.class, true);
                }
                BubbleShape.showFragment(getChildFragmentManager(), FreeBorderFragment.class, false);
                BubbleShape.showFragment(getChildFragmentManager(), FreeBgListFragment.class, false);
            }
        }
    }
}
