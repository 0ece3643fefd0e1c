/*
 * Shows one cloud sticker group and drives its single action button through download, unlock,
 * purchase, use and preview states. Sticker data is loaded off the main thread by loadStickerData,
 * and refreshStickerState rewrites the button's text, background and view id from download
 * progress and billing state; onClick then dispatches on that id. CloudStoreManager callbacks and
 * SharedPreferences changes for the group's package key either refresh the button or reload the
 * data. Views must be bound in onViewCreated before refreshStickerState does anything, and the
 * listeners are removed again in onDestroyView.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CloudStickerPanel extends BaseStickerPanel implements CloudStoreManager.DownloadListener,
    View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener,
    ViewLifecycleListener {
  public static final int DEFAULT_MODE = 0;
  /**
   * Entries looked up by adapter position in getStickerItem; starts empty.
   */
  public List<StickerItem> items = new ArrayList<>();
  public RecyclerView gridView;
  public StickerGroupItem sticker;
  /**
   * Sticker whose download was tapped while offline; onStop2 downloads it and clears the field.
   */
  public RemoteResource pendingSticker;
  public boolean isRefreshing;
  /**
   * Picks which promo layout onViewCreated binds and which promo branch refreshStickerState takes
   * for activeType 2; written to and read back from saved instance state.
   */
  public boolean isLocked;

  public ImageView previewImage;
  public View loadingView;
  public View emptyView;
  public View contentView;
  public View downloadView;
  public View actionButton;
  public TextView actionText;
  public ProgressBar progressBar;
  public View promoView;

  @Override
  public int getLayoutId() {
    return photogridmaker.photocollage.photogrid.R.layout.cw;
  }

  @Override
  public String getScreenName() {
    return "CloudStickerPanel";
  }

  @Override
  public String getStickerName(int position) {
    // Falls back to a fixed name while no sticker group is set.
    return sticker != null ? sticker.packageKey : "CloudSticker";
  }

  @Override
  public StickerItem getStickerItem(int position) {
    // Out-of-range positions, including -1, yield null instead of throwing.
    return position >= 0 && position < items.size() ? items.get(position) : null;
  }

  /**
   * Runs StickerLoadSource on an IO thread and delivers its result to StickerLoadConsumer on the
   * main thread, with errors going to LoadErrorHandler. onViewCreated passes the saved state; the
   * download and preference callbacks pass null.
   */
  @SuppressLint("CheckResult")
  public final void loadStickerData(Bundle savedInstanceState) {
    Observable.fromCallable(new StickerLoadSource(this, savedInstanceState, 0))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new StickerLoadConsumer(this), LoadErrorHandler.INSTANCE, LoadCompleteHandler.INSTANCE,
            Functions.emptyConsumer());
  }

  /**
   * Rebuilds the action button from current state. Download progress is checked first, then the
   * billing lock (non-pro users only), then whether the package is already downloaded. The view id
   * each branch assigns is what onClick switches on, so changing an id here changes what a later
   * tap does.
   */
  public final void refreshStickerState() {
    // Does nothing until onViewCreated has bound the views, a sticker group is set and the
    // fragment is attached, because the body reads resources and views.
    if (actionButton == null || sticker == null || !isAdded()) {
      return;
    }

    // Starts from the download view; only the activeType 2 branches swap it for the promo view.
    UiUtils.setViewVisible(downloadView, true);
    UiUtils.setViewVisible(promoView, false);

    // Clears any leading icon left over from an earlier unlock state.
    actionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    actionText.setTextColor(getResources().getColor(photogridmaker.photocollage.photogrid.R.color.mr));
    Integer progress = CloudStoreManager.getInstance().getDownloadProgress(sticker.packageKey);
    // Non-null progress is either -1 or a percentage; null falls through to the lock and
    // downloaded checks below.
    if (progress != null) {
      // A percentage is shown as text and bar, e.g. 42 gives "42%" and a bar at 42; the button is
      // disabled and the early return skips the re-enable at the end of the method.
      if (progress != -1) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        actionText.setText(progress + "%");
        actionText.setTextColor(getResources().getColor(photogridmaker.photocollage.photogrid.R.color.mr));
        actionButton.setBackgroundDrawable(null);
        actionButton.setOnClickListener(null);
        actionButton.setEnabled(false);
        return;
      } else {
        progressBar.setVisibility(View.GONE);
        actionText.setText(photogridmaker.photocollage.photogrid.R.string.oz);
        actionButton.setId(photogridmaker.photocollage.photogrid.R.id.a5j);
        actionButton.setBackgroundResource(photogridmaker.photocollage.photogrid.R.drawable.g4);
      }
    } else {
      progressBar.setVisibility(View.GONE);
      // Locked packages show unlock or purchase UI, but pro users skip straight to the downloaded
      // check.
      if (BillingState.isLocked(getContext(), sticker.packageKey) &&
          !BillingState.isPro(getContext())) {
        RemoteResource stickerGroupItem = sticker;
        int activeType = stickerGroupItem.activeType;
        // activeType 1 gets the unlock id a5k, which opens the unlock fragment, plus a leading
        // icon padded by 10 dp.
        if (activeType == 1) {
          actionText.setText(photogridmaker.photocollage.photogrid.R.string.gf);
          actionButton.setBackgroundResource(photogridmaker.photocollage.photogrid.R.drawable.fq);
          actionButton.setId(photogridmaker.photocollage.photogrid.R.id.a5k);
          actionText.setCompoundDrawablesWithIntrinsicBounds(
              photogridmaker.photocollage.photogrid.R.drawable.tk, 0, 0, 0);
          actionText.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 10.0f));
        } else if (activeType == 2) {
          // With isLocked the promo view only gets a click handler; otherwise its title, count,
          // price and purchase rows are filled in.
          if (isLocked) {
            if (stickerGroupItem != null) {
              Analytics.logPageEvent(mContext,
                  "");
              UiUtils.setViewVisible(downloadView, false);
              UiUtils.setViewVisible(promoView, true);

              promoView.setOnClickListener(new ClickHandler4(this, 1));
            }
          } else if (stickerGroupItem != null) {
            Analytics.logPageEvent(mContext,
                "");

            TextView title = promoView.findViewById(photogridmaker.photocollage.photogrid.R.id.a88);
            TextView subTitle = promoView.findViewById(photogridmaker.photocollage.photogrid.R.id.kj);
            TextView price = promoView.findViewById(photogridmaker.photocollage.photogrid.R.id.zk);
            View iapMonth = promoView.findViewById(photogridmaker.photocollage.photogrid.R.id.gp);
            View iapYear = promoView.findViewById(photogridmaker.photocollage.photogrid.R.id.f7);
            float promoItemHeight = 52f;
            // Both purchase rows are forced to 52 dp high.
            iapMonth.getLayoutParams().height = DensityUtils.dpToPx(mContext, promoItemHeight);
            promoItemHeight = 52f;
            iapYear.getLayoutParams().height = DensityUtils.dpToPx(mContext, promoItemHeight);

            UiUtils.setViewVisible(downloadView, false);
            UiUtils.setViewVisible(promoView, true);

            // Title and price are set only when localized text exists for this group; the count
            // subtitle and click handlers below are set either way.
            LocalizedText text = CategoryKeyUtil.getLocalizedText(stickerGroupItem);
            if (text != null) {
              title.setText(text.title);
              CharSequence priceText;
              // Re-checks the lock for the price line: still locked shows a highlighted price for
              // type 2 or the unlock label with icon for type 1, while unlocked shows the download
              // state instead.
              if (BillingState.isLocked(mContext,
                  stickerGroupItem.packageKey)) {
                if (stickerGroupItem.activeType == 2) {
                  priceText =
                      CloudStoreManager.getInstance().buildHighlightedTitle(
                          stickerGroupItem.packageId, text.detail, false);
                  price.setText(priceText);
                  price.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                  price.setCompoundDrawablePadding(0);
                } else if (stickerGroupItem.activeType == 1) {
                  price.setText(photogridmaker.photocollage.photogrid.R.string.gf);
                  price.setCompoundDrawablesWithIntrinsicBounds(
                      photogridmaker.photocollage.photogrid.R.drawable.tk, 0, 0, 0);
                  price.setCompoundDrawablePadding(DensityUtils.dpToPx(mContext, 2.0f));
                }
              } else {
                Integer progress2 =
                    CloudStoreManager.getInstance().getDownloadProgress(stickerGroupItem.packageKey);
                if (progress2 == null) {
                  price.setText(photogridmaker.photocollage.photogrid.R.string.gf);
                } else if (progress2 == -1) {
                  price.setText(photogridmaker.photocollage.photogrid.R.string.oz);
                } else {
                  String progressTitle = "";
                  priceText = String.format(progressTitle, progress2);
                  price.setText(priceText);
                }
                price.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                price.setCompoundDrawablePadding(0);
              }
            }

            subTitle.setText(getString(photogridmaker.photocollage.photogrid.R.string.ra,
                stickerGroupItem.count));
            // Binds ProPurchaseClickListener to the row held in iapMonth and
            // StickerPurchaseClickListener, carrying this group, to the row held in iapYear.
            promoView.findViewById(photogridmaker.photocollage.photogrid.R.id.gp)
                .setOnClickListener(new ProPurchaseClickListener(this, 1));
            promoView.findViewById(photogridmaker.photocollage.photogrid.R.id.f7)
                .setOnClickListener(
                    new StickerPurchaseClickListener(this, stickerGroupItem, 1));
          }
        } else {
          // Any other activeType falls back to the plain download button.
          actionText.setText(photogridmaker.photocollage.photogrid.R.string.gg);
          actionButton.setBackgroundResource(photogridmaker.photocollage.photogrid.R.drawable.fq);
          actionButton.setId(photogridmaker.photocollage.photogrid.R.id.a5j);
        }
      } else {
        // Unlocked or pro: an already downloaded package gets id a5l, otherwise the download id
        // a5j.
        if (CloudStoreManager.isDownloaded(sticker)) {
          actionText.setText(photogridmaker.photocollage.photogrid.R.string.t2);
          actionText.setTextColor(getResources().getColor(photogridmaker.photocollage.photogrid.R.color.mr));
          actionButton.setBackgroundResource(photogridmaker.photocollage.photogrid.R.drawable.fq);
          actionButton.setId(photogridmaker.photocollage.photogrid.R.id.a5l);
        } else {
          actionText.setText(photogridmaker.photocollage.photogrid.R.string.gg);
          actionButton.setBackgroundResource(photogridmaker.photocollage.photogrid.R.drawable.fq);
          actionButton.setId(photogridmaker.photocollage.photogrid.R.id.a5j);
        }
      }
    }

    // Every path reaching here re-attaches the click listener and re-enables the button, undoing
    // the disabled state set during a progress update.
    actionButton.setOnClickListener(this);
    actionButton.setEnabled(true);
  }

  @Override
  public void onStart2() { }

  @Override
  public void onStop2() {
    // Starts the download deferred by an offline tap, then clears it so it is requested once.
    if (pendingSticker != null) {
      CloudStoreManager.getInstance().downloadItem(pendingSticker, true);
      pendingSticker = null;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Detaches from the store, preference and callback-holder listeners so later callbacks do not
    // reach the destroyed views.
    CloudStoreManager.getInstance().removeDownloadListener(this);
    BillingState.unregisterPreferenceListener(this);
    CallbackHolder.getInstance().listeners.listener = null;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Without a sticker group nothing is saved; otherwise the group's JSON text and the isLocked
    // flag are stored.
    if (sticker != null) {
      outState.putString("mStoreStickerBean", sticker.jsonText);
      outState.putBoolean("", isLocked);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // isLocked must be settled before promoView is looked up below, since it picks between two
    // promo layouts; saved state wins over the group's VIP-only flag.
    if (savedInstanceState != null) {
      isLocked = savedInstanceState.getBoolean("");
    } else if (sticker != null) {
      boolean enabled = AppUtils.sEnabled;
      isLocked = sticker.isVipOnly();
    }

    gridView = view.findViewById(photogridmaker.photocollage.photogrid.R.id.a56);
    loadingView = view.findViewById(photogridmaker.photocollage.photogrid.R.id.u8);
    previewImage = view.findViewById(photogridmaker.photocollage.photogrid.R.id.a58);
    emptyView = view.findViewById(photogridmaker.photocollage.photogrid.R.id.q8);
    contentView = view.findViewById(photogridmaker.photocollage.photogrid.R.id.q9);
    downloadView = view.findViewById(photogridmaker.photocollage.photogrid.R.id.aci);
    actionButton = view.findViewById(photogridmaker.photocollage.photogrid.R.id.a5e);
    actionText = view.findViewById(photogridmaker.photocollage.photogrid.R.id.a5w);
    progressBar = view.findViewById(photogridmaker.photocollage.photogrid.R.id.a5s);
    promoView = view.findViewById(isLocked ? photogridmaker.photocollage.photogrid.R.id.ed
        : photogridmaker.photocollage.photogrid.R.id.ec);

    // Loading starts only after every view has been bound.
    loadStickerData(savedInstanceState);

    // Set here and cleared in onDestroyView.
    CallbackHolder.getInstance().listeners.listener = this;
  }

  @Override
  public void onPackageProgress(String packageKey, int progress) {
    // Each store callback acts only when the package key matches this group's.
    if (TextUtils.equals(sticker.packageKey, packageKey)) {
      refreshStickerState();
    }
  }

  @Override
  public void onDownloadFinished(String packageKey) {
    // A finished download reloads the sticker data rather than just refreshing the button.
    if (TextUtils.equals(sticker.packageKey, packageKey)) {
      loadStickerData(null);
    }
  }

  @Override
  public void onPackageDownloadFailed(String packageKey) {
    if (TextUtils.equals(sticker.packageKey, packageKey)) {
      // On failure the loading and download views are hidden, then the data is reloaded.
      UiUtils.setViewVisible(loadingView, false);
      UiUtils.setViewVisible(downloadView, false);
      loadStickerData(null);
    }
  }

  @Override
  public void onPackageUnlocked(String packageKey) {
    // An unlock only needs the button rebuilt, not a reload.
    if (TextUtils.equals(sticker.packageKey, packageKey)) {
      refreshStickerState();
    }
  }

  /**
   * Dispatches on the id refreshStickerState assigned to the action button, or on the preview
   * image's id.
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();
    switch (id) {
      case photogridmaker.photocollage.photogrid.R.id.a5i:
        if (activity != null && sticker != null) {
          CloudStoreManager.getInstance().purchase(activity, sticker.packageId);
        }
        break;
      case photogridmaker.photocollage.photogrid.R.id.a5j:
        Analytics.logEvent(mContext, "Click_Sticker", "Download");
        // Offline taps remember the sticker in pendingSticker and show a toast instead of
        // downloading; onStop2 later requests it.
        if (!NetworkUtils.isAvailable(CollageMakerApplication.getAppContext())) {
          pendingSticker = sticker;
          AppUtils.showToast(getString(photogridmaker.photocollage.photogrid.R.string.lo), 0);
          return;
        }
        if (sticker != null) {
          CloudStoreManager.getInstance().downloadItem(sticker, true);
        }
        break;
      case photogridmaker.photocollage.photogrid.R.id.a5k: {
        Analytics.logEvent(mContext, "Click_Sticker", "Unlock");
        StickerGroupItem stickerGroupItem = sticker;
        if (stickerGroupItem != null) {
          FragmentUtils.showUnLockFragment(activity, stickerGroupItem, "贴纸编辑页");
        }
        break;
      }
      case photogridmaker.photocollage.photogrid.R.id.a58:
        Analytics.logEvent(mContext, "Click_Sticker", "Preview");
        // Preview is ignored while a store detail or category fragment is already showing, or
        // while the parent StickerFragment is notifying its adapter, so a second detail fragment
        // is not stacked on top.
        if (FragmentStackUtils.isShowing(activity, StoreStickerDetailFragment.class)
            || FragmentStackUtils.isShowing(activity, StoreCategoryFragment.class)) {
          return;
        }

        androidx.fragment.app.Fragment fragment = getParentFragment();
        if (fragment instanceof StickerFragment &&
            ((StickerFragment) fragment).isNotifyingAdapter) {
          return;
        }

        // Adds the detail fragment over the container with the given enter and exit animations and
        // a back-stack entry; commitAllowingStateLoss lets the commit go through even after state
        // has been saved.
        BaseStoreDetailFragment nextFragment = new StoreStickerDetailFragment();
        nextFragment.setup(sticker, false, false, "");

        androidx.fragment.app.FragmentTransaction ft = TransitionUtils.beginTransaction(getActivity()
                .getSupportFragmentManager(), photogridmaker.photocollage.photogrid.R.anim.q,
            photogridmaker.photocollage.photogrid.R.anim.r,
            photogridmaker.photocollage.photogrid.R.anim.q,
            photogridmaker.photocollage.photogrid.R.anim.r);
        ft.add(photogridmaker.photocollage.photogrid.R.id.oe, nextFragment,
            StoreStickerDetailFragment.class.getName());
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        break;
    }
  }

  /**
   * A change under this group's package key hides all action views and reloads the data; a
   * SubscribePro change only rebuilds the button, and only when the download or promo view is
   * showing.
   */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    Logger2.logValue("onSharedPreferenceChanged, key = ", key, "CloudStickerPanel");
    if (sticker != null && getActivity() != null) {
      if (TextUtils.equals(key, sticker.packageKey)) {
        UiUtils.setViewVisible(loadingView, false);
        UiUtils.setViewVisible(downloadView, false);
        UiUtils.setViewVisible(promoView, false);
        loadStickerData(null);
      } else if (TextUtils.equals(key, "SubscribePro")) {
        if (UiUtils.isViewShown(downloadView)
            || UiUtils.isViewShown(promoView)) {
            refreshStickerState();
        }
      }
    }
  }
}
