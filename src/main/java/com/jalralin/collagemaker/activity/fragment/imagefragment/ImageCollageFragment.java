/*
 * Hosts the collage editing panel: a bar of three tabs (layout, border, background) that swap
 * child fragments inside the R.id.p1 container, plus two save controls that close the panel.
 * onViewCreated first checks that the fragment sits in the image edit activity. It then reads
 * FRAGMENT_TAG and STORE_AUTOSHOW_NAME from the arguments to choose the opening tab, and wires
 * both save controls to onClick. onClickView keeps the tabs exclusive: it marks one tab, adds or
 * shows that tab's fragment, and hides the other two. ImageCollageFragment_ViewBinding routes tab
 * clicks to onClickView, and onDestroy detaches the save listeners that onViewCreated set.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.baseutils.widget.AnimCircleView;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppPreferences;
import unnamed.BaseMvpPresenter;
import unnamed.BundleStateUtils;
import unnamed.DensityUtils;
import unnamed.FragmentStackUtils;
import unnamed.BubbleShape;
import unnamed.FragmentUtils;
import unnamed.GridContainerItem;
import unnamed.ImageCollagePresenter;
import unnamed.ItemUtils;
import unnamed.Logger2;
import unnamed.PhotoManager;
import unnamed.UiUtils;

public class ImageCollageFragment extends BaseImageAttachFragment implements View.OnClickListener {
    /**
     * This is the default tab. If the arguments bundle exists but has no FRAGMENT_TAG,
     * onViewCreated keeps this value.
     */
    public String fragmentTag = "LayoutFragment";
    @BindView(R.id.oz)
    public TextView mBtnBackground;
    @BindView(R.id.p0)
    public TextView mBtnBorder;
    @BindView(R.id.p2)
    public TextView mBtnLayout;
    /**
     * Looked up in the activity rather than in this fragment's view, so it is null when the
     * activity layout has no R.id.is; every use checks for null first.
     */
    public AnimCircleView mBtnAnimSave;
    public View mBtnSave;
    @BindView(R.id.a33)
    public View mSelectedBackground;
    @BindView(R.id.a35)
    public View mSelectedBorder;
    @BindView(R.id.a37)
    public View mSelectedLayout;
    /**
     * Read from the arguments in onViewCreated and handed unchanged to ImageBgListFragment when
     * the background tab creates it; it stays null when there are no arguments or no such key.
     */
    public String storeAutoShowName;

    @Override
    public int getLayoutId() {
        return R.layout.dc;
    }

    @Override
    public BaseMvpPresenter createPresenter() {
        return new ImageCollagePresenter();
    }

    @Override
    public boolean isDisplaySizeChangeEnabled() {
        return false;
    }

    @Override
    public String getScreenName() {
        return "ImageCollageFragment";
    }

    @Override
    public boolean supportsBorder() {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stores ItemUtils.getItemCount() under the grid-spacing key and the current template,
        // with 0 as the template when no grid container item exists.
        BundleStateUtils.putGridSpacing(bundle, ItemUtils.getItemCount());
        GridContainerItem currentGridItem = ItemUtils.getGridContainerItem();
        BundleStateUtils.putSelectedTemplate(bundle, currentGridItem != null ? currentGridItem.selectedTemplate : 0);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Outside the image edit activity the fragment removes itself and returns, so none of the
        // setup below runs; with no activity it just returns.
        if (!isImageEditActivityAttached()) {
            AppCompatActivity appCompatActivity = this.activity;
            if (appCompatActivity != null) {
                FragmentUtils.removeFragment(appCompatActivity, ImageCollageFragment.class);
                return;
            }
            return;
        }
        // Only a screen width of exactly 480, as DensityUtils reports it, shrinks the three labels
        // to 12 sp; every other width, larger or smaller, keeps the layout's size.
        if (DensityUtils.getScreenWidth(this.appContext) == 480) {
            this.mBtnLayout.setTextSize(12.0f);
            this.mBtnBorder.setTextSize(12.0f);
            this.mBtnBackground.setTextSize(12.0f);
        }
        UiUtils.setTextUpperCase(this.mBtnLayout, this.appContext);
        UiUtils.setTextUpperCase(this.mBtnBorder, this.appContext);
        UiUtils.setTextUpperCase(this.mBtnBackground, this.appContext);
        if (getArguments() != null) {
            this.fragmentTag = getArguments().getString("FRAGMENT_TAG", this.fragmentTag);
            this.storeAutoShowName = getArguments().getString("STORE_AUTOSHOW_NAME");
        }
        // Picks the opening tab from fragmentTag. "BorderFragment" selects the border tab.
        // "ImageRatioFragment" adds ImageRatioFragment into R.id.p1 with no tab marked. An unknown
        // tag does nothing, so no child fragment is shown. These calls reach onClickView directly
        // rather than through the binding's listeners.
        if (TextUtils.equals(this.fragmentTag, "ImageBgListFragment")) {
            onClickView(this.mBtnBackground);
        } else if (TextUtils.equals(this.fragmentTag, "BorderFragment")) {
            onClickView(this.mBtnBorder);
        } else if (!TextUtils.equals(this.fragmentTag, "LayoutFragment")) {
            if (TextUtils.equals(this.fragmentTag, "ImageRatioFragment")) {
                BubbleShape.addFragment(getFragmentManager(), new ImageRatioFragment(), ImageRatioFragment.class, R.id.p1);
            }
        } else {
            onClickView(this.mBtnLayout);
        }
        // The plain save control comes from this fragment's view and the animated one from the
        // activity; both send clicks to onClick, which treats the two ids the same way.
        this.mBtnSave = view.findViewById(R.id.oy);
        this.mBtnAnimSave = (AnimCircleView) this.activity.findViewById(R.id.is);
        View btnSave = this.mBtnSave;
        if (btnSave != null) {
            btnSave.setOnClickListener(this);
        }
        AnimCircleView animCircleView = this.mBtnAnimSave;
        if (animCircleView != null) {
            animCircleView.setOnClickListener(this);
        }
    }

    @Override
    public Rect computeMaxDisplaySize(int maxWidth, int maxHeight) {
        // Keeps the full width and takes 196 dp, converted to pixels, off the height; at a density
        // of 3 that is 588 px, so a 2000 px tall area becomes 1412 px.
        return new Rect(0, 0, maxWidth, maxHeight - DensityUtils.dpToPx(this.appContext, 196.0f));
    }

    @Override
    public boolean isBorderFragment() {
        return true;
    }

    @Override
    public boolean shouldShowBorderTools() {
        return true;
    }

    @Override
    public boolean shouldShowBorderBottom() {
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both save ids lead to the same steps. A tap while PhotoManager reports gridLoading is
        // only logged, so the panel stays open until loading has finished.
        if (id == R.id.is || id == R.id.oy) {
            if (PhotoManager.getInstance(this.appContext).gridLoading) {
                Logger2.logDebug("ImageCollageFragment", "Click when isLoading");
                return;
            }
            // Before removing the fragment, turns the animated circle off in preferences and
            // records the current app version code next to that setting.
            AppPreferences.setEnabledShowAnimCircle(false);
            AppPreferences.setShowAnimCircleVersion(DensityUtils.getAppVersionCode(this.appContext));
            FragmentUtils.removeFragment(this.activity, ImageCollageFragment.class);
        }
    }

    /**
     * Each branch runs the same steps in order. It returns at once if that tab's fragment is
     * already showing, so repeated taps change nothing. It then marks the tab with its indicator
     * and full alpha and dims the other two to 0.4. Next it adds the fragment on first use or
     * shows the existing one, and finally hides the other two. Views other than the three tab
     * buttons are ignored.
     */
    @OnClick({R.id.p2, R.id.p0, R.id.oz})
    public void onClickView(View view) {
        if (view == this.mBtnLayout) {
            if (FragmentStackUtils.isFragmentShowing(getFragmentManager(), LayoutFragment.class)) {
                return;
            }
            UiUtils.setViewVisible(this.mSelectedLayout, true);
            UiUtils.setViewVisible(this.mSelectedBorder, false);
            UiUtils.setViewVisible(this.mSelectedBackground, false);
            View btnLayout = this.mBtnLayout;
            if (btnLayout != null) {
                btnLayout.setAlpha(1.0f);
            }
            View btnBorder = this.mBtnBorder;
            if (btnBorder != null) {
                btnBorder.setAlpha(0.4f);
            }
            View btnBackground = this.mBtnBackground;
            if (btnBackground != null) {
                btnBackground.setAlpha(0.4f);
            }
            // A null lookup creates and adds a new LayoutFragment; otherwise the existing instance
            // is shown again and reused rather than recreated.
            if (getFragmentManager().findFragmentByTag(LayoutFragment.class.getName()) == null) {
                BubbleShape.addFragment(getFragmentManager(), new LayoutFragment(), LayoutFragment.class, R.id.p1);
            } else {
                BubbleShape.showFragment(getFragmentManager(), LayoutFragment.class, true);
            }
            BubbleShape.showFragment(getFragmentManager(), BorderFragment.class, false);
            BubbleShape.showFragment(getFragmentManager(), ImageBgListFragment.class, false);
        } else if (view == this.mBtnBorder) {
            if (FragmentStackUtils.isFragmentShowing(getFragmentManager(), BorderFragment.class)) {
                return;
            }
            UiUtils.setViewVisible(this.mSelectedLayout, false);
            UiUtils.setViewVisible(this.mSelectedBorder, true);
            UiUtils.setViewVisible(this.mSelectedBackground, false);
            View btnLayout = this.mBtnLayout;
            if (btnLayout != null) {
                btnLayout.setAlpha(0.4f);
            }
            View btnBorder = this.mBtnBorder;
            if (btnBorder != null) {
                btnBorder.setAlpha(1.0f);
            }
            View btnBackground = this.mBtnBackground;
            if (btnBackground != null) {
                btnBackground.setAlpha(0.4f);
            }
            if (getFragmentManager().findFragmentByTag(BorderFragment.class.getName()) == null) {
                BubbleShape.addFragment(getFragmentManager(), new BorderFragment(), BorderFragment.class, R.id.p1);
            } else {
                BubbleShape.showFragment(getFragmentManager(), BorderFragment.class, true);
            }
            BubbleShape.showFragment(getFragmentManager(), LayoutFragment.class, false);
            BubbleShape.showFragment(getFragmentManager(), ImageBgListFragment.class, false);
        } else if (view == this.mBtnBackground) {
            if (FragmentStackUtils.isFragmentShowing(getFragmentManager(), ImageBgListFragment.class)) {
                return;
            }
            UiUtils.setViewVisible(this.mSelectedLayout, false);
            UiUtils.setViewVisible(this.mSelectedBorder, false);
            UiUtils.setViewVisible(this.mSelectedBackground, true);
            View btnLayout = this.mBtnLayout;
            if (btnLayout != null) {
                btnLayout.setAlpha(0.4f);
            }
            View btnBorder = this.mBtnBorder;
            if (btnBorder != null) {
                btnBorder.setAlpha(0.4f);
            }
            View btnBackground = this.mBtnBackground;
            if (btnBackground != null) {
                btnBackground.setAlpha(1.0f);
            }
            // These arguments reach ImageBgListFragment only when it is created here; an instance
            // that was already added keeps the arguments it received the first time.
            Bundle bundle = new Bundle();
            bundle.putBoolean("FROM_LAYOUT", true);
            bundle.putString("STORE_AUTOSHOW_NAME", this.storeAutoShowName);
            if (getFragmentManager().findFragmentByTag(ImageBgListFragment.class.getName()) == null) {
                Fragment imageBgListFragment = new ImageBgListFragment();
                imageBgListFragment.setArguments(bundle);
                BubbleShape.addFragment(getFragmentManager(), imageBgListFragment, ImageBgListFragment.class, R.id.p1);
            } else {
                BubbleShape.showFragment(getFragmentManager(), ImageBgListFragment.class, true);
            }
            BubbleShape.showFragment(getFragmentManager(), BorderFragment.class, false);
            BubbleShape.showFragment(getFragmentManager(), LayoutFragment.class, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listeners are cleared because the animated save control belongs to the activity and
        // would otherwise keep referring to this destroyed fragment.
        showAnimCircle(false);
        View btnSave = this.mBtnSave;
        if (btnSave != null) {
            btnSave.setOnClickListener(null);
        }
        AnimCircleView animCircleView = this.mBtnAnimSave;
        if (animCircleView != null) {
            animCircleView.setOnClickListener(null);
        }
    }
}
