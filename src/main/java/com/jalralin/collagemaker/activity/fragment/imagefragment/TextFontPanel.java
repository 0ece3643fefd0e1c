/*
 * Lets the user pick the typeface of the selected text item from two lists: a vertical list of
 * regular fonts backed by the static FontAdapter.fonts, and a horizontal list of special fonts
 * parsed from the asset res/artfont. Tapping a regular font either applies it by path, shows an
 * unlock screen for locked items, queues it while offline, or starts a CloudStoreManager download.
 * mDownloadingFonts records the ids this panel requested, so that CloudStoreManager callbacks act
 * only on those. When a requested font finishes and still equals mCurrentFontName, it is applied.
 * syncFontSelection mirrors the text item's current font into both lists, and listeners added
 * during view setup are removed in onDestroyView.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import photogridmaker.photocollage.photogrid.R;
import unnamed.AccessibilityHelper;
import unnamed.BaseEditFragment;
import unnamed.BillingState;
import unnamed.Analytics;
import unnamed.FontUtils;
import unnamed.FontSyncTask;
import unnamed.GraphicItemManager;
import unnamed.FontBean;
import unnamed.FragmentUtils;
import unnamed.BaseMvpPresenter;
import unnamed.CallbackHolder;
import unnamed.CloudStoreManager;
import unnamed.NetworkUtils;
import unnamed.RecyclerItemClickListener;
import unnamed.PosterBean;
import unnamed.ParcelWriter;
import unnamed.FontAdapter;
import unnamed.FontItem;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.TextFontPresenter;
import unnamed.StoreFontFragment;
import unnamed.TextFontView;
import unnamed.TextItem;
import unnamed.SpecialFontAdapter;
import unnamed.ViewLifecycleListener;
import unnamed.TransitionUtils;
import unnamed.CategoryKeyUtil;

public class TextFontPanel extends BaseEditFragment<TextFontView, TextFontPresenter>
    implements TextFontView, CloudStoreManager.DownloadListener, SharedPreferences.OnSharedPreferenceChangeListener, ViewLifecycleListener {
  private static final String TAG = "TextFontPanel";
  @BindView(R.id.ni)
  public RecyclerView mRecyclerView;
  @BindView(R.id.a4l)
  public RecyclerView mSpecialFontRecyclerView;
  public LinearLayoutManager mSpecialLayoutManager;
  public LinearLayoutManager mLayoutManager;
  public FontAdapter mFontAdapter;
  public SpecialFontAdapter mSpecialFontAdapter;
  /**
   * Locked special fonts the user tapped. onSharedPreferenceChanged matches changed preference
   * keys against their packageIds so that a font can be applied once it is unlocked.
   */
  public List<PosterBean> mPurchasedFonts = new ArrayList<>();
  /**
   * Special fonts shown in mSpecialFontAdapter. Adapter position 0 is the "None" entry, so a
   * position p maps to index p - 1 in this list.
   */
  public List<PosterBean> mSpecialFonts;
  /**
   * Font tapped while offline. onStop2() starts its download later.
   */
  public FontBean mPendingFont;
  /**
   * Id whose download completion should be applied to the text item. It holds productId for locked
   * taps and packageId for downloads, and is set to null when the store opens.
   */
  public String mCurrentFontName;
  /**
   * Ids of downloads started from this panel. onDownloadFinished and onPackageDownloadFailed
   * ignore any other ids.
   */
  public List<String> mDownloadingFonts = TransitionUtils.newList();

  @Override
  public String getScreenName() {
    return TAG;
  }

  @Override
  public boolean supportsCurveTextLayout() {
    return false;
  }

  @Override
  public boolean supportsBorder() {
    return false;
  }

  @Override
  public boolean supportsCurveText() {
    return false;
  }

  @Override
  public TextFontPresenter createPresenter() {
    return new TextFontPresenter();
  }

  @Override
  public boolean isAnimationEnabled() {
    return false;
  }

  @Override
  public int getLayoutId() {
    return photogridmaker.photocollage.photogrid.R.layout.e5;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    AccessibilityHelper.update(false, (AccessibilityManager) getActivity().getBaseContext().getSystemService(Context.ACCESSIBILITY_SERVICE));
    // This takes the single listener slot in CallbackHolder and replaces any earlier holder.
    // onDestroyView sets it back to null.
    CallbackHolder.getInstance().listeners.listener = this;
    mFontAdapter = new FontAdapter(mContext);
    mLayoutManager = new LinearLayoutManager(mContext);
    mRecyclerView.setAdapter(mFontAdapter);
    mRecyclerView.setLayoutManager(mLayoutManager);
    // load the art fonts bundled in the assets
    TextFontPresenter presenter = TextFontPanel.this.presenter;
    Context context = mContext;
    ArrayList<PosterBean> specialFonts = new ArrayList<>();
    // Any exception here, such as a missing asset or malformed JSON, is only printed.
    // onSpecialFontsLoaded is then never called, so mSpecialFontAdapter stays null and both
    // branches of syncFontSelection do nothing.
    try {
      String json = ParcelWriter.readAssetFile(context.getAssets(), "res/artfont");
      JSONArray jsonArray = new JSONObject(json).getJSONArray("items");
      for (int i = 0, length = jsonArray.length(); i < length; i++) {
        JSONObject object = jsonArray.optJSONObject(i);
        // Entries of items that are not JSON objects make optJSONObject return null and are
        // skipped.
        if (object != null) {
          specialFonts.add(new PosterBean(object));
        }
      }
      ((TextFontView) presenter.mView).onSpecialFontsLoaded(specialFonts);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Runs before the special list exists. It has effect only if the presenter callback above
    // already created mSpecialFontAdapter.
    syncFontSelection();
    new RecyclerItemClickListener(mRecyclerView) {
      @Override
      public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        TextItem textItem = GraphicItemManager.getInstance().getSelectedTextItem();
        FontItem item = (FontItem) FontAdapter.fonts.get(Math.min(position, FontAdapter.fonts.size()));
        if (textItem != null && item != null) {
          // Type 4 rows are cloud fonts carrying a fontBean that must be unlocked or downloaded.
          // All other types are applied directly from item.path.
          if (item.type == 4) {
            final FontBean font = item.fontBean;
            // A locked item for a non-pro user acts only when state is 1: its package is recorded
            // and the unlock screen is shown. Any other state makes the tap do nothing.
            if (BillingState.isItemLocked(mContext, item.productId) && !BillingState.isProUser(mContext)) {
              if (item.state == 1) {
                if (!mDownloadingFonts.contains(font.packageId)) {
                  mDownloadingFonts.add(font.packageId);
                }
                mCurrentFontName = item.productId;
                FragmentUtils.showUnLockFragment(mActivity, item.fontBean, "字体编辑页");
              }
            } else {
              // Offline taps are parked in mPendingFont, overwriting any earlier one, and onStop2
              // downloads it later. Online taps record the packageId so onDownloadFinished will
              // apply it.
              if (!NetworkUtils.isNetworkAvailable(mContext)) {
                mPendingFont = font;
                AppUtils.showToast(getString(photogridmaker.photocollage.photogrid.R.string.lo), 0);
              } else {
                mCurrentFontName = font.packageId;
                if (!mDownloadingFonts.contains(mCurrentFontName)) {
                  mDownloadingFonts.add(font.packageId);
                }
                CloudStoreManager.getInstance().downloadItem(font, true);
              }
            }
          } else {
            // Picking a regular font deselects the special list (-1), saves the path as the
            // preferred text font, and clears isSpecialFont.
            if (mSpecialFontAdapter != null) {
              mSpecialFontAdapter.setSelectedPosition(-1);
            }
            mFontAdapter.selectedPosition = position;
            mFontAdapter.notifyDataSetChanged();
            AppPreferences.setKeyTextFont(item.path);
            textItem.setTypeface(FontUtils.getTypeface(mContext, item.path));
            textItem.setFontName(item.path);
            textItem.isSpecialFont = false;
            if (mParentFragment instanceof ImageTextFragment) {
              ((ImageTextFragment) mParentFragment).updateAlignOptions(textItem);
            }
            refreshView();
          }
        }
      }
    };

    CloudStoreManager.getInstance().addDownloadListener(this);
  }

  /**
   * Called through the listener registered with BillingState in onSpecialFontsLoaded. An empty or
   * null key matches nothing. Otherwise the first remembered locked font whose packageId equals
   * the key, ignoring case, is selected and applied, and the loop stops, so duplicate entries are
   * applied once.
   */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    for (PosterBean bean : mPurchasedFonts) {
      if (!TextUtils.isEmpty(key) && key.equalsIgnoreCase(bean.packageId)) {
        mSpecialFontAdapter.setSelectedFont(bean.getFontPath());
        TextFontPanel.this.presenter.applySpecialFont(bean, mSpecialFontAdapter.selectedPosition);
        break;
      }
    }
  }

  @Override
  public void onSpecialFontsLoaded(List<PosterBean> items) {
    // With an empty list no adapter or preference listener is created, so mSpecialFontAdapter
    // stays null.
    if (items.size() == 0) {
      return;
    }
    BillingState.setPreferenceListener(this);
    mSpecialFonts = items;
    mSpecialLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
    mSpecialFontRecyclerView.setLayoutManager(mSpecialLayoutManager);
    mSpecialFontAdapter = new SpecialFontAdapter(mContext, mSpecialFonts);
    mSpecialFontRecyclerView.setAdapter(mSpecialFontAdapter);
    // Repeats the sync now that the special adapter exists, so a text item already using a special
    // font shows it as selected.
    syncFontSelection();
    new RecyclerItemClickListener(mSpecialFontRecyclerView) {
      @Override
      public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        // A tap on the special list always clears the regular selection first, whichever branch
        // follows.
        mFontAdapter.setSelectedPosition(-1);
        // The None entry removes the special font, sets alignment mode 2 and rebuilds the layout.
        // It does nothing further if no text item is selected.
        if (position == 0) { //None
          mSpecialFontAdapter.setSelectedPosition(0);
          TextFontPresenter presenter = TextFontPanel.this.presenter;
          TextItem textItem = GraphicItemManager.getInstance().getSelectedTextItem();
          if (textItem != null) {
            textItem.clearSpecialFont();
            textItem.isSpecialFont = false;
            textItem.setAlignmentMode(2);
            textItem.rebuildLayout(true, true);
            ((TextFontView) presenter.mView).refreshView();
          }
        } else {
          // Position is shifted past None. For example, a tap at position 3 uses items.get(2).
          final PosterBean bean1 = items.get(position - 1);
          // 如果点击的位置是未购买状态的font，跳转到商店购买
          if (bean1.activeType == 1 && ((!BillingState.isProUser(CollageMakerApplication.getAppContext()) && BillingState.isItemLocked(CollageMakerApplication.getAppContext(), bean1.packageId)))) {
            // Remembered so a later preference change for this packageId applies it. Repeated taps
            // add the bean again.
            mPurchasedFonts.add(bean1);
            FragmentUtils.showUnLockFragment((AppCompatActivity) getActivity(), bean1, "商店");
          } else {
            mSpecialFontAdapter.selectedPosition = position;
            mSpecialFontAdapter.notifyDataSetChanged();
            TextFontPanel.this.presenter.applySpecialFont(items.get(position - 1), position);
          }
        }
      }
    };
  }

  /**
   * position uses adapter indexing, so 0 (None) and negative values are ignored. For position 2
   * the downloading marker is cleared, row 2 is selected and mSpecialFonts.get(1) is applied.
   */
  @Override
  public void onSpecialFontDownloaded(int position) {
    if (mSpecialFontAdapter != null && mSpecialFonts != null) {
      if (position > 0) {
        mSpecialFontAdapter.downloadingPosition = -1;
        mSpecialFontAdapter.notifyDataSetChanged();
        mSpecialFontAdapter.selectedPosition = position;
        mSpecialFontAdapter.notifyDataSetChanged();
        if (mFontAdapter != null) {
          mFontAdapter.setSelectedPosition(-1);
        }
        TextFontPanel.this.presenter.applySpecialFont(mSpecialFonts.get(position - 1), position);
      }
    }
  }

  @Override
  public void onSpecialFontDownloadStart(int position) {
    if (mSpecialFontAdapter != null) {
      mSpecialFontAdapter.downloadingPosition = position;
      mSpecialFontAdapter.notifyDataSetChanged();
    }
  }

  @OnClick
  public void onClick(View view) {
    switch (view.getId()) {
      case photogridmaker.photocollage.photogrid.R.id.hg: {
        Analytics.logEvent(mContext, "Click_Image_Text", "Store");
        // Does nothing if the activity is gone or finishing, or if isAdded() is false.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
          return;
        }
        // clear current font name
        mCurrentFontName = null;
        StoreFontFragment storeFragment = new StoreFontFragment();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(photogridmaker.photocollage.photogrid.R.anim.q, photogridmaker.photocollage.photogrid.R.anim.r,
            photogridmaker.photocollage.photogrid.R.anim.q, photogridmaker.photocollage.photogrid.R.anim.r);
        ft.add(photogridmaker.photocollage.photogrid.R.id.oe, storeFragment, StoreFontFragment.class.getName());
        // On the back stack, so Back removes the store fragment again.
        ft.addToBackStack(null);
        // Unlike commit, this does not throw when the activity has already saved its state; the
        // transaction may then be lost on restore.
        ft.commitAllowingStateLoss();
        break;
      }
    }
  }

  @Override
  public void onPackageUnlocked(String path) {
  }

  /**
   * The new font is prepended to the shared static list, so it becomes index 0, is marked
   * selected, and is then applied to the text item.
   */
  public void insertCustomFont(String path) {
    TextItem textItem = GraphicItemManager.getInstance().getSelectedTextItem();
    if (textItem != null) {
      textItem.isSpecialFont = false;
    }
    List<FontItem> fontItem = FontAdapter.fonts;
    String fontName = CategoryKeyUtil.getNameFromPath(path);
    fontItem.add(0, new FontItem(fontName, path));
    mFontAdapter.selectedPosition = 0;
    mFontAdapter.notifyDataSetChanged();
    applyFont(path);
    syncFontSelection();
  }

  public void applyCurrentFont(String font) {
    TextItem textItem = GraphicItemManager.getInstance().getSelectedTextItem();
    if (textItem != null) {
      textItem.isSpecialFont = false;
    }
    applyFont(font);
    syncFontSelection();
  }

  /**
   * Reloads the font list first, so a font whose download just finished has a row before it is
   * applied and synced.
   */
  public void applyFontName(String fontName) {
    if (mFontAdapter != null) {
      mFontAdapter.loadFonts();
      mFontAdapter.notifyDataSetChanged();
    }
    TextItem textItem = GraphicItemManager.getInstance().getSelectedTextItem();
    if (textItem != null) {
      textItem.isSpecialFont = false;
    }
    applyFont(fontName);
    syncFontSelection();
  }

  /**
   * Every row whose productId equals fontName is rebound with the "progress" payload, allowing a
   * partial update. Nothing happens while mFontAdapter is null.
   */
  private void updateFontProgress(String fontName) {
    if (mFontAdapter != null) {
      for (int i = 0, size = FontAdapter.fonts.size(); i < size; i++) {
        FontItem fontItem = FontAdapter.fonts.get(i);
        if (TextUtils.equals(fontName, fontItem.productId)) {
          mFontAdapter.notifyItemChanged(i, "progress");
        }
      }
    }
  }

  @Override
  public void onPackageProgress(String font, int progress) {
    updateFontProgress(font);
  }

  /**
   * Only ids from mDownloadingFonts are handled, and only ids starting with "font_" reload the
   * list. If the id equals mCurrentFontName, the loop takes the path of the last row whose
   * productId or name matches. For example, finishing "font_x" applies that row's path through
   * applyFontName, and no match leaves the current font as it is.
   */
  @Override
  public void onDownloadFinished(String font) {
    if (mDownloadingFonts.contains(font)) {
      mDownloadingFonts.remove(font);
      if (font.startsWith("font_") && mFontAdapter != null) {
        mFontAdapter.loadFonts();
        mFontAdapter.notifyDataSetChanged();
        if (TextUtils.equals(mCurrentFontName, font)) {
          String fontName = "";
          for (int i = 0, size = FontAdapter.fonts.size(); i < size; i++) {
            FontItem fontItem = FontAdapter.fonts.get(i);
            if (font.equals(fontItem.productId) || font.equals(fontItem.name)) {
              fontName = fontItem.path;
            }
          }
          if (!TextUtils.isEmpty(fontName)) {
            applyFontName(fontName);
          }
        }
      }
    }
  }

  /**
   * The row is still refreshed, even for ids this panel did not request, so its progress display
   * updates after the failure.
   */
  @Override
  public void onPackageDownloadFailed(String name) {
    if (mDownloadingFonts.contains(name)) {
      mDownloadingFonts.remove(name);
    }
    updateFontProgress(name);
  }

  @Override
  public void onStop2() {
    // mPendingFont is cleared once started, so a later retry does not download the same font again.
    if (mPendingFont != null) {
      mCurrentFontName = mPendingFont.packageId;
      if (!mDownloadingFonts.contains(mCurrentFontName)) {
        mDownloadingFonts.add(mPendingFont.packageId);
      }
      CloudStoreManager.getInstance().downloadItem(mPendingFont, true);
      mPendingFont = null;
    }
  }

  /**
   * Both branches act only when mSpecialFontAdapter exists. For a special font, the special list
   * selects by name and scrolls to it while the regular list is deselected and scrolled to the
   * top. Otherwise the first regular row whose path ends with the text item's fontName is
   * selected; with no match the previous selectedPosition stays. A FontSyncTask is then posted to
   * mRecyclerView and the special list scrolls back to its start.
   */
  public void syncFontSelection() {
    TextItem textItem = GraphicItemManager.getInstance().getSelectedTextItem();
    if (textItem != null) {

      final String currFontName = textItem.fontName;

      if (textItem.isSpecialFont) {
        if (mSpecialFontAdapter != null) {
          mSpecialFontAdapter.setSelectedFont(currFontName);
          mFontAdapter.setSelectedPosition(-1);
          mLayoutManager.scrollToPositionWithOffset(0, 0);
          mSpecialLayoutManager.scrollToPositionWithOffset(mSpecialFontAdapter.selectedPosition, 0);
        }
      } else {
        if (mSpecialFontAdapter != null) {
          mSpecialFontAdapter.setSelectedPosition(-1);
          for (int i = 0; i < FontAdapter.fonts.size(); i++) {
            if (FontAdapter.fonts.get(i).path.endsWith(currFontName)) {
              mFontAdapter.selectedPosition = i;
              mFontAdapter.notifyDataSetChanged();
              break;
            }
          }
          mRecyclerView.post(new FontSyncTask(this, 3));
          mSpecialLayoutManager.scrollToPositionWithOffset(0, 0);
        }
      }
    }
  }

  /**
   * With no selected text item nothing happens, including the preference write. Otherwise the font
   * is saved as preferred, set on the item, and the layout is rebuilt before the parent and view
   * refresh.
   */
  private void applyFont(String fontName) {
    TextItem textItem = GraphicItemManager.getInstance().getSelectedTextItem();
    if (textItem != null) {
      AppPreferences.setKeyTextFont(fontName);
      textItem.setTypeface(FontUtils.getTypeface(mContext, fontName));
      textItem.fontName = fontName;
      textItem.rebuildLayout(true, true);
      if (mParentFragment instanceof ImageTextFragment) {
        ((ImageTextFragment) mParentFragment).updateAlignOptions(textItem);
      }
      refreshView();
    }
  }

  /**
   * Undoes the registrations made in onViewCreated and onSpecialFontsLoaded, so CloudStoreManager,
   * BillingState and CallbackHolder stop calling into this destroyed view.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    BillingState.setPreferenceListener(null);
    CloudStoreManager.getInstance().removeDownloadListener(this);
    mPurchasedFonts.clear();
    if (mSpecialFonts != null) {
      mSpecialFonts.clear();
    }
    CallbackHolder.getInstance().listeners.listener = null;
  }

  @Override
  public void onStart2() {
  }
}
