/*
 * Shows a layout-template picker: a horizontal list of templates matching the current photo count,
 * plus a ratio button that opens ImageRatioFragment. onViewCreated builds the list from the
 * built-in catalog and downloaded cloud layouts, then scrolls to the saved template. It also makes
 * this fragment the adapter's listener, so a tap flows to onTemplateSelected and on to
 * LayoutPresenter.applyTemplate. While a template is applied, onPrepareProgress hides the item,
 * doodle and background views, and onLoadComplete shows them again and resizes the edit layout.
 * Ratio clicks do nothing while PhotoManager reports gridLoading.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AdPolicy;
import unnamed.BundleBuilder;
import unnamed.BaseMvpPresenter;
import unnamed.CloudStoreManager;
import unnamed.DensityUtils;
import unnamed.ImageLayoutView;
import unnamed.ItemUtils;
import unnamed.LayoutCatalog;
import unnamed.LayoutPresenter;
import unnamed.LayoutTemplateAdapter;
import unnamed.Logger2;
import unnamed.PackageInfo2;
import unnamed.PhotoManager;
import unnamed.SpaceItemDecoration2;
import unnamed.AppPreferences;
import unnamed.FragmentUtils;
import unnamed.UiUtils;

public class LayoutFragment
    extends BaseImageAttachFragment<ImageLayoutView, LayoutPresenter>
    implements ImageLayoutView,
    LayoutTemplateAdapter.Listener,
    PhotoManager.LoadCallback,
    SharedPreferences.OnSharedPreferenceChangeListener {
  @BindView(R.id.a70)
  public RecyclerView mTemplatesRecyclerView;
  @BindView(R.id.ua)
  public RelativeLayout mBtnRatio;
  @BindView(R.id.ub)
  public TextView mTvRatio;
  @BindView(R.id.a6z)
  public View mViewLine;
  @BindView(R.id.a71)
  public AppCompatImageView mIvShadow;

  public LayoutTemplateAdapter mTemplateAdapter;
  public LinearLayoutManager mLayoutManager;
  public boolean mIsFirst = true;

  /**
   * Opens ImageRatioFragment over the main container with FROM_LAYOUT and the ratio button's
   * centre; while a grid load is running it only logs and returns.
   */
  public static void onRatioClick(LayoutFragment fragment, View view) {
    if (PhotoManager.getInstance(fragment.appContext).gridLoading) {
      Logger2.log("LayoutFragment", "Click when isLoading");
      return;
    }
    BundleBuilder builder = new BundleBuilder();
    ((Bundle) builder.bundle).putBoolean("FROM_LAYOUT", true);
    Bundle arguments = (Bundle) builder.bundle;
    // The centre is passed to ImageRatioFragment. For example, left 100 and width 200 give
    // CENTRE_X 100 + 200 / 2 = 200. CENTRE_Y is shifted down by a further 50dp.
    arguments.putInt("CENTRE_X", fragment.mBtnRatio.getLeft() + fragment.mBtnRatio.getWidth() / 2);
    arguments.putInt("CENTRE_Y", fragment.mBtnRatio.getTop() + fragment.mBtnRatio.getHeight() / 2 + DensityUtils.dpToPx(fragment.appContext, 50f));
    FragmentUtils.addFragmentToMainContainer(fragment.activity, ImageRatioFragment.class, arguments, false, true, false);
    // After the first click the flag is off, so later clicks skip this block unless the flag is
    // set again; the app version code is recorded alongside.
    if (AppPreferences.getKv().getBoolean("enabledShowAnimCircle", true)) {
      AppPreferences.setEnabledShowAnimCircle(false);
      AppPreferences.setShowAnimCircleVersion(DensityUtils.versionCode(fragment.appContext));
      fragment.showAnimCircle(false);
    }
    Logger2.log("TesterLog-Ratio", "点击图片Ratio菜单按钮");
  }

  @Override
  public int getLayoutId() {
    return R.layout.df;
  }

  /**
   * Stored in mIsFirst, which starts true.
   */
  @Override
  public void setShouldAnimate(boolean animate) {
    mIsFirst = animate;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pairs with AdPolicy.register in onViewCreated.
    AdPolicy.unregister(this);
  }

  @Override
  public LayoutPresenter createPresenter() {
    return new LayoutPresenter();
  }

  @Override
  public boolean isDisplaySizeChangeEnabled() {
    return false;
  }

  @Override
  public void onLoadComplete(boolean result) {
    UiUtils.setVisibilityIfChanged(mItemView, View.VISIBLE);
    UiUtils.setVisibilityIfChanged(mDoodleView, View.VISIBLE);
    UiUtils.setVisibilityIfChanged(mBackgroundView, View.VISIBLE);
    hideEditLayoutHint();
    if (mGridContainerItem.isGridShowing()) {
      mGridContainerItem.hideGrid();
    }
    refreshEditLayoutSize();
  }

  @Override
  public void onLayoutUpdate(boolean animate) {
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    AdPolicy.register(this);
    // Without an attached image-edit activity, the early return skips building the list, the
    // adapter and the ratio listener.
    if (!isImageEditActivityAttached()) {
      if (activity != null || PhotoManager.getInstance(appContext).gridLoading) {
        FragmentUtils.removeFragment(activity,
            ImageCollageFragment.class);
      }
      return;
    }

    UiUtils.applyRobotoRegular(appContext, mTvRatio);
    mLayoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
    mTemplatesRecyclerView.setLayoutManager(mLayoutManager);
    int pixel15 = DensityUtils.dpToPx(appContext, 15f);
    // Each item gets 15dp spacing on the three sides the decoration takes.
    mTemplatesRecyclerView.addItemDecoration(new SpaceItemDecoration2(pixel15, pixel15, pixel15));
    mTemplatesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // the line shows and the shadow hides while the list sits at position 0
        int lineVisibility = mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 ? View.VISIBLE : View.INVISIBLE;
        // The null checks cover calls after the binding has cleared these fields, and the
        // comparison skips setVisibility when nothing changes.
        if (mViewLine != null && mViewLine.getVisibility() != lineVisibility) {
          mViewLine.setVisibility(lineVisibility);
        }
        int shadowVisibility = mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 ? View.INVISIBLE : View.VISIBLE;
        if (mIvShadow != null && mIvShadow.getVisibility() != shadowVisibility) {
          mIvShadow.setVisibility(shadowVisibility);
        }
      }
    });

    // The template saved for the current photo count is the one to preselect, and its new mark is
    // turned off here.
    int layoutId = AppPreferences.getTemplateDrawableId(appContext, ItemUtils.getItemCount());
    updateRatioBtnClickable();
    AppPreferences.setEnableShowLayoutNewMark(layoutId, false);

    ArrayList<PackageInfo2> layouts = new ArrayList<>();
    // Built-in layouts are indexed by photo count, so a count at or beyond the array length gets
    // none and only cloud layouts remain. For example, with 3 photos the entries of
    // layoutsByCount[3] come first, each flagged by whether LayoutCatalog lists it as new.
    if (ItemUtils.getItemCount() < LayoutCatalog.layoutsByCount.length) {
      for (Integer layoutId1 : LayoutCatalog.layoutsByCount[ItemUtils.getItemCount()]) {
        layouts.add(new PackageInfo2(layoutId1, true, LayoutCatalog.containsNew(layoutId1)));
      }
    }
    // Cloud layouts follow only when their tile count equals the photo count; a package with null
    // tiles is skipped.
    for (PackageInfo2 packageInfo : CloudStoreManager.getInstance().layouts) {
      if (packageInfo.tiles != null && packageInfo.tiles.size() == ItemUtils.getItemCount()) {
        layouts.add(packageInfo);
      }
    }

    // With no break the last match wins, and with no match position stays 0; for example, ids 5,
    // 9, 12 and saved id 9 give position 1.
    int position = 0;
    for (int i = 0; i < layouts.size(); i++) {
      if (layoutId == layouts.get(i).layoutId) {
        position = i;
      }
    }

    mTemplateAdapter = new LayoutTemplateAdapter(appContext, ItemUtils.getItemCount(), layouts, position);
    mTemplatesRecyclerView.setAdapter(mTemplateAdapter);
    // Places the selected item 28dp from the list's start edge.
    mLayoutManager.scrollToPositionWithOffset(position, DensityUtils.dpToPx(appContext, 28f));
    // From here, taps on templates reach onTemplateSelected.
    mTemplateAdapter.listener = this;
    if (mBtnRatio != null) {
      // The lambda passes this fragment to the static handler, which reads the button's position
      // from it.
      mBtnRatio.setOnClickListener(v -> onRatioClick(this, v));
    }
  }

  /** A tapped template is applied to the photos through the presenter. */
  @Override
  public void onTemplateSelected(PackageInfo2 info, int position) {
    ((LayoutPresenter) presenter).applyTemplate(info, mMaxDisplaySize);
  }

  /**
   * The ratio button works only while the ratio can change: an active frame fixes the ratio
   * (ItemUtils.getTemplateRatio returns 1.0 for it). setEnabled is used because the click
   * listener set afterwards would make the button clickable again.
   */
  public void updateRatioBtnClickable() {
    if (mBtnRatio != null) {
      mBtnRatio.setEnabled(!ItemUtils.isFrameActive());
    }
  }

  @Override
  public void onStateChanged(boolean isShow, boolean animate) {
    // Enables or disables the tools menu items to match isShow.
    mToolsMenuLayout.setItemsEnabled(isShow, animate);
  }

  @Override
  public Rect computeMaxDisplaySize(int availableWidth, int availableHeight) {
    // Reserves 196dp at the bottom of the available area; if 196dp is 588px, a 1080 by 1920 area
    // yields the rectangle 0,0 to 1080,1332.
    return new Rect(0, 0, availableWidth,
        availableHeight - DensityUtils.dpToPx(appContext, 196f));
  }

  @Override
  public boolean supportsBorder() {
    return false;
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
  public void onPrepareProgress(int percentage) {
    // Deselects all items and hides three views while a template is applied; onLoadComplete sets
    // them back to VISIBLE.
    ItemUtils.deselectAll();
    UiUtils.setVisibilityIfChanged(mItemView, View.GONE);
    UiUtils.setVisibilityIfChanged(mDoodleView, View.GONE);
    UiUtils.setVisibilityIfChanged(mBackgroundView, View.GONE);
    updateEditLayout();
    // The tools menu is selected only at percentage 1 and visible only below 25: 1 gives selected
    // and visible, 10 gives unselected and visible, and 30 gives unselected and hidden.
    setToolsMenuSelected(percentage == 1);
    setToolsMenuVisible(percentage < 25);
  }

  @Override
  public void onProgress(int adapterPosition) {
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // Rebinds every template item when the SubscribePro key changes, so the items redraw with the
    // changed value.
    if (TextUtils.equals(key, "SubscribePro")) {
      mTemplateAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public String getScreenName() {
    return "LayoutFragment";
  }
}
