/*
 * Shows a horizontal list of background choices for a free-layout collage and applies the one the
 * user taps. A tap can start a cloud download for a pack not yet on the device, start a color
 * pick, switch to blur, set white, open the store, launch a gallery picker for a custom image, or
 * open a detail fragment through showBackgroundFragment. CloudStoreManager download and status
 * callbacks reload the models from DrawableModelFactory and push them into the adapter.
 * downloadingIds tracks the packs requested from this list; when the most recent request finishes,
 * its item opens unless a detail view is already pending. Listeners are registered in
 * onViewCreated and dropped in onDestroyView, and downloadingIds survives state restore.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.collagemaker.activity.ImageFreeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.BackgroundBean;
import unnamed.BackgroundChangedEvent;
import unnamed.BackgroundListAdapter;
import unnamed.BaseFreeFragment;
import unnamed.BaseMvpPresenter;
import unnamed.BgListView;
import unnamed.CallbackHolder;
import unnamed.CloudStoreManager;
import unnamed.DensityUtils;
import unnamed.DrawableModelFactory;
import unnamed.FilterEditorState;
import unnamed.FilterNameUtils;
import unnamed.FragmentUtils;
import unnamed.FreeBackgroundPresenter;
import unnamed.FreeBorderItem;
import unnamed.FreeDataManager;
import unnamed.ItemTag;
import unnamed.ItemUtils;
import unnamed.ItemView2;
import unnamed.Logger2;
import unnamed.MathUtils;
import unnamed.NetworkUtils;
import unnamed.RecyclerItemClickListener;
import unnamed.LayoutUtils;
import unnamed.SdCardUtils;
import unnamed.SelectCallback;
import unnamed.SpaceItemDecoration2;
import unnamed.StoreGroupFragment;
import unnamed.ThreadUtils;
import unnamed.ToastCompat;
import unnamed.TransitionUtils;
import unnamed.UiUtils;
import unnamed.BackgroundImageLoader;
import unnamed.ViewLifecycleListener;

public class FreeBgListFragment extends BaseFreeFragment implements
        BgListView, CloudStoreManager.DownloadListener,
        CloudStoreManager.StatusListener,
        ViewLifecycleListener {
    /**
     * Zero serves as the toast duration, as the LinearLayoutManager orientation (horizontal) and
     * as "no drawable" resource ids in onPackageUnlocked.
     */
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.ds)
    public RecyclerView mRecyclerView;
    @BindView(R.id.di)
    public RelativeLayout mTitleLayout;
    @BindView(R.id.dh)
    public TextView mTvTitle;
    public BackgroundListAdapter bgAdapter;
    public boolean customBgPicked;
    /**
     * Set before the fragment removes itself, so a repeated close or confirm click does not remove
     * it twice; nothing in this class resets it.
     */
    public boolean isNavigating = false;
    public ItemView2 editView;
    /**
     * Replaced by DrawableModelFactory.bgModels on every reload, so bgAdapter.items must be
     * reassigned each time as well.
     */
    public List<ItemTag> bgItems = new ArrayList<>();
    /**
     * True from showBackgroundFragment until a changed BackgroundChangedEvent arrives; while it is
     * true, a finished download does not open another detail view.
     */
    public boolean isPendingSelect;
    /**
     * Window coordinates of the tapped row's border image, filled in onItemClick; the x value
     * offsets CENTRE_X in showBackgroundFragment.
     */
    public int[] itemLocation = new int[2];
    public LinearLayoutManager layoutManager;
    /**
     * Item tapped while offline; onStop2 starts its download.
     */
    public BackgroundBean pendingDownloadItem;
    /**
     * Package keys of downloads started from this list, in request order; the last entry decides
     * which finished download opens automatically.
     */
    public List<String> downloadingIds = TransitionUtils.newList();

    /**
     * Marks a position as selected and redraws every row; the click handler passes -1 to drop the
     * highlight from the color-pick entry.
     */
    public static void setBgMode(FreeBgListFragment freeBgListFragment, int position) {
        freeBgListFragment.bgAdapter.selectedIndex = position;
        freeBgListFragment.bgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart2() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.d5;
    }

    @Override
    public void onPackageProgress(String targetId, int progress) {
        // Progress text (the pro banner price text) is updated only for mPendingFilterPkg, and only when that id was not started
        // from this list.
        if (downloadingIds.contains(targetId) || !TextUtils.equals(targetId, mPendingFilterPkg)) {
            return;
        }
        // A progress of 42 shows as "42%".
        UiUtils.setTextIfNotEmpty(tvPrice, progress + "%");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.debug("TesterLog-Background", "选图做自定义背景");
        // Code 5 matches the request sent by onClickItemCustom; any other code, or a null result,
        // goes to the superclass.
        if (requestCode == 5 && data != null) {
            this.bgAdapter.setSelectedColor(-11184811);
            Uri uri = data.getData();
            if (uri != null) {
                Uri normalizeUri;
                try {
                    // If granting throws, the normalized uri is used instead.
                    getContext().grantUriPermission("photogridmaker.photocollage.photogrid", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    normalizeUri = uri;
                } catch (Exception e) {
                    e.printStackTrace();
                    normalizeUri = FilterNameUtils.normalizeUri(uri);
                }

                // Storing the uri on the shared background item lets getCurrentBgIndex keep
                // "Custom" instead of falling back to "Blur".
                FreeDataManager.getInstance().backgroundItem.customBlurUri = normalizeUri;
                this.customBgPicked = true;

                Logger2.debug("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
                ((ImageFreeActivity) this.mActivity).showLoading();
                new BackgroundImageLoader(this, normalizeUri).start();
                return;
            }
            // Reached when the result carries no uri; the duration 0 gives a short toast.
            AppUtils.showToast(getResources().getString(R.string.mf), DEFAULT_VALUE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends any color pick still running on the shared edit view.
        if (this.editView != null) {
            this.editView.clearPick();
        }
        hideProBanners();
        // CloudStoreManager and CallbackHolder are singletons, so without these removals they
        // would keep calling into a fragment whose views are gone.
        CloudStoreManager.getInstance().removeDownloadListener(this);
        CloudStoreManager.getInstance().listeners.remove(this);
        CallbackHolder.getInstance().listeners.listener = null;
    }

    @Override
    public BaseMvpPresenter createPresenter() {
        // The cast throws ClassCastException if getActivity() is not an ImageFreeActivity.
        return new FreeBackgroundPresenter((ImageFreeActivity) getActivity(), null);
    }

    /**
     * Searches by package key and opens the first match, with mode 32 for VIP-only items and 16
     * otherwise; no match does nothing.
     */
    public void selectBgById(String packageKey) {
        ItemTag itemTag = null;
        for (ItemTag candidate : this.bgItems) {
            if (candidate.item != null && TextUtils.equals(candidate.item.packageKey, packageKey)) {
                itemTag = candidate;
                break;
            }
        }
        if (itemTag != null) {
            showBackgroundFragment(itemTag, itemTag.item != null && itemTag.item.isVipOnly() ? 32 : 16);
        }
    }

    /**
     * When the host activity has an empty mItems list, position 3 is dimmed and a selection on it
     * moves to 4; a null list, a non-empty list or another host leaves the adapter as it is.
     */
    public void syncBgModeWithActivity() {
        if (getActivity() instanceof ImageFreeActivity) {
            ArrayList<FilterEditorState> items;
            ImageFreeActivity activity = (ImageFreeActivity) getActivity();
            if (activity != null && (items = activity.mItems) != null && items.size() == 0) {
                if (this.bgAdapter == null) {
                    return;
                }
                if (this.bgAdapter.selectedIndex == 3) {
                    this.bgAdapter.selectedIndex = 4;
                }
                this.bgAdapter.dimmedIndex = 3;
                this.bgAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDownloadFinished(String targetId) {
        // Only ids with the "bg_" prefix are handled; other completions are ignored.
        if (targetId.startsWith("bg_")) {
            if (TextUtils.equals(targetId, this.mPendingFilterPkg)) {
                hideProBanners();
            }

            // The models are reloaded because the finished pack changes what the list shows.
            DrawableModelFactory.loadBgModels();
            this.bgItems = DrawableModelFactory.bgModels;
            this.bgAdapter.items = this.bgItems;
            this.bgAdapter.notifyDataSetChanged();

            if (this.downloadingIds.size() > 0) {
                // The last id is read before removal so it reflects the newest request. With
                // [bg_a, bg_b], finishing bg_a only removes it, while finishing bg_b opens bg_b.
                String mLastDownloadId = this.downloadingIds.get(this.downloadingIds.size() - 1);

                this.downloadingIds.remove(targetId);

                if (!this.isPendingSelect && TextUtils.equals(mLastDownloadId, targetId)) {
                    for (ItemTag itemTag : this.bgItems) {
                        if (TextUtils.equals(itemTag.id, targetId)) {

                            showBackgroundFragment(itemTag, itemTag.item != null && itemTag.item.isVipOnly() ? 32 : 16);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the saved background id to an adapter position. "Select" returns 1, and sets the
     * adapter color, only when an adapter and background item exist with mode 1; otherwise it
     * returns -1. "Custom" without a stored uri is looked up as "Blur"; any other id returns the
     * first matching position, or -1.
     */
    public final int getCurrentBgIndex() {
        String emptyKeyString = AppPreferences.getFreeBgId();

        if ("Select".equals(emptyKeyString)) {
            if (!(this.bgAdapter == null || FreeDataManager.getInstance().backgroundItem == null || FreeDataManager.getInstance().backgroundItem.backgroundMode != 1)) {
                this.bgAdapter.setSelectedColor(FreeDataManager.getInstance().backgroundItem.bgColor);
                return 1;
            }

            return -1;
        }
        if ("Custom".equals(emptyKeyString) && !FreeDataManager.getInstance().backgroundItem.hasCustomBlurUri()) {
            emptyKeyString = "Blur";
        }

        for (int i = 0; i < this.bgItems.size(); i++) {
            if (TextUtils.equals(emptyKeyString, this.bgItems.get(i).id)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * isPendingSelect is set first so that download completions during the transition do not open
     * a second detail view. A null title falls back to the string resource titleRes. CENTRE_X is
     * 32.5dp in pixels plus the row's window x: at density 2 and x = 100 it is 165. CENTRE_Y is a
     * fixed 105.5dp.
     */
    public final void showBackgroundFragment(ItemTag itemTag, int bgMode) {
        this.isPendingSelect = true;
        Bundle bundle = new Bundle();
        bundle.putString("BG_ID", itemTag.id);
        bundle.putString("BG_LETTER", itemTag.letter);
        bundle.putString("BG_TITLE", itemTag.title == null ? getString(itemTag.titleRes) : itemTag.title);
        bundle.putInt("BG_MODE", bgMode);
        bundle.putInt("CENTRE_X", DensityUtils.dpToPx(this.mContext, 32.5F) + this.itemLocation[0]);
        bundle.putInt("CENTRE_Y", DensityUtils.dpToPx(this.mContext, 105.5F));
        FragmentUtils.addFragmentAnimated(this.mActivity, FreeBackgroundFragment.class, bundle, R.id.o0, true, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved only when downloads are in flight; onViewStateRestored reads the same key.
        if (outState != null && this.downloadingIds.size() > 0) {
            outState.putStringArray("mDownloadList", this.downloadingIds.toArray(new String[this.downloadingIds.size()]));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            getArguments().getInt("CENTRE_X");
            getArguments().getInt("CENTRE_Y");
        }

        super.onViewCreated(view, savedInstanceState);
        // The status listener is needed only while the cloud background list is empty;
        // onStatusChanged removes it after the first indexed load.
        if (CloudStoreManager.getInstance().bgs.size() == 0) {
            CloudStoreManager.getInstance().registerListener(this);
        }

        // Cleared again in onDestroyView.
        CallbackHolder.getInstance().listeners.listener = this;
        DrawableModelFactory.loadBgModels();
        this.bgItems = DrawableModelFactory.bgModels;
        this.mRecyclerView.setLayoutManager(this.layoutManager = new LinearLayoutManager(mContext, FreeBgListFragment.DEFAULT_VALUE, false));
        int space = DensityUtils.dpToPx(this.mContext, 10.0f);
        this.mRecyclerView.addItemDecoration(new SpaceItemDecoration2(space, space, space));
        this.bgAdapter = new BackgroundListAdapter(getActivity(), this.bgItems);
        // The adapter must exist before getCurrentBgIndex runs, because its "Select" branch writes
        // the selected color into bgAdapter.
        this.bgAdapter.selectedIndex = getCurrentBgIndex();
        this.mRecyclerView.setAdapter(this.bgAdapter);
        // Runs after the adapter is created, since it returns early when bgAdapter is null.
        syncBgModeWithActivity();
        if (this.getActivity() instanceof ImageFreeActivity) {
            ItemView2 mItemView = ((ImageFreeActivity) this.getActivity()).mItemView;
            if (mItemView != null) {
                this.editView = mItemView;
                if (mItemView != null) {
                    // updateSize is deferred through ThreadUtils.post rather than called inline.
                    ThreadUtils.post(mItemView::updateSize);
                }
            }
        }

        new RecyclerItemClickListener(this.mRecyclerView) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // The position dimmed by syncBgModeWithActivity ignores taps.
                if (position == bgAdapter.dimmedIndex) {
                    return;
                }

                if (holder.itemView.getTag() instanceof ItemTag) {
                    // Any holder whose row is tagged with an ItemTag is assumed to be a
                    // BatchViewHolder.
                    BackgroundListAdapter.BatchViewHolder other = (BackgroundListAdapter.BatchViewHolder) holder;

                    // The location is recorded before branching so that every path reaching
                    // showBackgroundFragment can use it.
                    other.borderImage.getLocationInWindow(itemLocation);

                    ItemTag itemTag = (ItemTag) holder.itemView.getTag();
                    hideProBanners();

                    // For a pack not on the device, an offline tap remembers the item for onStop2
                    // and shows a toast. An online tap records the key and downloads; opening the
                    // pack then waits for onDownloadFinished.
                    if (itemTag.item != null && !CloudStoreManager.isDownloaded(itemTag.item)) {
                        if (!NetworkUtils.isNetworkConnected(mContext)) {
                            pendingDownloadItem = itemTag.item;

                            ToastCompat.makeText(mContext, R.string.lo, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        downloadingIds.add(itemTag.item.packageKey);
                        CloudStoreManager.getInstance().downloadItem(itemTag.item, false);
                        return;
                    }


                    // Any active color pick is cancelled before the background changes.
                    editView.clearPick();
                    editView.invalidate();

                    // Mode values: "G1" gives 8, a second tap on "Blur" gives 2, "Color" keeps 1,
                    // other ids give 16, and VIP-only items always use 32.
                    int bgMode = 1;
                    // Built-in ids are string literals, so identity comparison is used here
                    if (itemTag.id != "Store" && itemTag.id != "Custom") {
                        bgAdapter.setSelectedColor(-11184811);
                        // Position 1 holds the "Select" entry in getCurrentBgIndex, so its
                        // highlight is cleared when another background is chosen.
                        if (bgAdapter.selectedIndex == 1) {
                            setBgMode(FreeBgListFragment.this, -1);
                        }
                    }

                    String mBgId = itemTag.id;
                    switch (mBgId) {
                        case "Select":
                            // The choice is stored both on the shared background item and in
                            // preferences, then the color pick starts; no detail view opens.
                            setBgMode(FreeBgListFragment.this, 1);
                            FreeDataManager.getInstance().backgroundItem.backgroundId = "Select";
                            AppPreferences.setFreeBgId("Select");
                            editView.startColorPick(new SelectCallback(FreeBgListFragment.this), false);
                            return;
                        case "G1":
                            bgMode = 8;
                            break;
                        case "Blur":
                            // The first tap on Blur applies it directly; a tap while its border is
                            // already selected opens the detail view with mode 2.
                            if (other.borderImage.isSelected()) {
                                bgMode = 2;
                                break;
                            }
                            setBgMode(FreeBgListFragment.this, position);
                            if (FreeDataManager.getInstance().backgroundItem != null) {
                                FreeBackgroundPresenter presenter = (FreeBackgroundPresenter) FreeBgListFragment.this.presenter;
                                // At least one free border item is required, because the first one
                                // becomes the collage item when none is set.
                                if (presenter.backgroundItem != null && ItemUtils.getFreeBorderItems().size() > 0) {
                                    presenter.backgroundItem.backgroundId = "Blur";
                                    AppPreferences.setFreeBgId("Blur");
                                    presenter.backgroundItem.backgroundMode = 2;
                                    AppPreferences.setFreeBgMode(2);
                                    if (presenter.backgroundItem.collageItem == null) {
                                        presenter.backgroundItem.setCollageItem((FreeBorderItem) ItemUtils.getFreeBorderItems().get(0));
                                    }

                                    presenter.backgroundItem.reloadRequired = true;
                                    // The blur level comes from the "FreeBlurLevel" preference,
                                    // with 1 as the default.
                                    presenter.setBackgroundMode(AppPreferences.getKv().getInt("FreeBlurLevel", 1));
                                    presenter.backgroundItem.saveState();
                                }
                            }

                            Logger2.debug("TesterLog-Blur BG", "点击切换到调节模糊等级");
                            return;
                        case "Color":
                            break;
                        case "Store":
                            // The "new" badge is hidden and the preference stops it returning.
                            if (UiUtils.isViewShown(other.badgeView)) {
                                UiUtils.setViewVisible(other.badgeView, false);
                                AppPreferences.setEnableMoreNew(false);
                            }

                            // The store fragment goes on the back stack so Back removes it;
                            // commitAllowingStateLoss avoids an exception if the state has already
                            // been saved.
                            androidx.fragment.app.FragmentTransaction transaction = TransitionUtils.beginTransaction(getActivity().getSupportFragmentManager(),
                                    R.anim.q,
                                    R.anim.r,
                                    R.anim.q,
                                    R.anim.r);
                            transaction.add(R.id.oe, new StoreGroupFragment(), StoreGroupFragment.class.getName());
                            transaction.addToBackStack(null);
                            transaction.commitAllowingStateLoss();
                            return;
                        case "White":
                            Logger2.debug("TesterLog-Background", "选取白色");
                            FreeBackgroundPresenter basePresenter = (FreeBackgroundPresenter) presenter;
                            if (basePresenter.hasBackgroundItem()) {
                                basePresenter.backgroundItem.backgroundId = "White";
                                AppPreferences.setFreeBgId("White");
                                // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
                                basePresenter.backgroundItem.bgColor = -1;
                                basePresenter.backgroundItem.reloadRequired = true;
                                basePresenter.backgroundItem.saveState();
                            }

                            setBgMode(FreeBgListFragment.this, position);
                            return;
                        case "Custom":
                            FreeBgListFragment.this.onClickItemCustom();
                            return;
                        default:
                            bgMode = 16;
                            break;
                    }

                    // A VIP-only item overrides the mode chosen above with 32.
                    showBackgroundFragment(itemTag, itemTag.item != null && itemTag.item.isVipOnly() ? 32 : bgMode);
                }
            }
        };
        CloudStoreManager.getInstance().addDownloadListener(this);
    }

    /**
     * Requires mounted storage and a usable storage directory. It tries ACTION_PICK first and then
     * ACTION_GET_CONTENT, both with request code 5; if neither resolves, nothing happens.
     */
    private void onClickItemCustom() {
        if (!SdCardUtils.isMounted()) {
            AppUtils.showToastOnUiThread(this.mActivity, getString(R.string.pp));

            Logger2.debug("TesterLog-Blur BG", "点击选取自定义背景时SD未挂载");

            return;
        }
        if (!AppUtils.ensureStorageDir(this.mActivity)) {
            Logger2.debug("TesterLog-Blur BG", "点击选取自定义背景时校验路径失败");

            return;
        }

        Intent createIntent = MathUtils.createIntent("android.intent.action.PICK", "image/*");
        if (createIntent.resolveActivity(this.mActivity.getPackageManager()) != null) {
            startActivityForResult(createIntent, 5, null);
            return;
        }

        createIntent = MathUtils.createIntent("android.intent.action.GET_CONTENT", "image/*");
        if (createIntent.resolveActivity(this.mActivity.getPackageManager()) != null) {
            startActivityForResult(createIntent, 5, null);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey("mDownloadList")) {
            String[] stringArray = savedInstanceState.getStringArray("mDownloadList");

            if (stringArray != null) {
                this.downloadingIds.clear();
                // The restored ids replace the current ones instead of being appended.
                this.downloadingIds.addAll(Arrays.asList(stringArray));
            }
        }
    }

    @Override
    public void onStop2() {
        // Starts the download that was deferred when the item was tapped offline;
        // pendingDownloadItem is cleared only once its download has started.
        if (this.pendingDownloadItem != null && !CloudStoreManager.isDownloaded(this.pendingDownloadItem)) {
            this.downloadingIds.add(this.pendingDownloadItem.packageKey);
            CloudStoreManager.getInstance().downloadItem(this.pendingDownloadItem, false);
            this.pendingDownloadItem = null;
        }
    }

    @OnClick
    public void onClick(View view) {
        // ey closes the list; f8 confirms the background first and then closes. The confirm still
        // runs even when a removal is already underway.
        switch (view.getId()) {
            case R.id.ey:
                if (this.isNavigating) {
                    return;
                }
                this.isNavigating = true;
                FragmentUtils.removeFragment(this.mActivity, FreeBgListFragment.class);
                return;
            case R.id.f8:
                ((FreeBackgroundPresenter) this.presenter).confirmBackground();
                if (this.isNavigating) {
                    return;
                }
                this.isNavigating = true;
                FragmentUtils.removeFragment(this.mActivity, FreeBgListFragment.class);
                return;
            default:
                return;
        }
    }

    @Override
    public void onEvent(Object event) {
        // A changed background clears the pending flag, recomputes the selection, scrolls to it
        // and redraws the list.
        if ((event instanceof BackgroundChangedEvent) && ((BackgroundChangedEvent) event).isChanged()) {
            this.isPendingSelect = false;
            if (this.bgAdapter != null) {
                this.bgAdapter.setSelectedColor(-11184811);
                int currentBgIndex = getCurrentBgIndex();
                this.bgAdapter.selectedIndex = currentBgIndex;
                if (this.layoutManager != null) {
                    LayoutUtils.scrollToPosition(this.mContext, 2, this.layoutManager, currentBgIndex);
                }

                this.bgAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPackageUnlocked(String targetId) {
        // Ids started from this list are selected in the adapter; otherwise the pro banner price
        // text loses its icons and padding.
        if (this.downloadingIds.contains(targetId)) {
            if (this.bgAdapter != null) {
                this.bgAdapter.selectByName(targetId);
            }
        } else if (TextUtils.equals(targetId, this.mPendingFilterPkg)) {
            this.tvPrice.setCompoundDrawablesWithIntrinsicBounds(FreeBgListFragment.DEFAULT_VALUE, FreeBgListFragment.DEFAULT_VALUE, FreeBgListFragment.DEFAULT_VALUE, FreeBgListFragment.DEFAULT_VALUE);
            this.tvPrice.setCompoundDrawablePadding(FreeBgListFragment.DEFAULT_VALUE);
        }
    }

    @Override
    public void onPackageDownloadFailed(String targetId) {
        // Dropping the id keeps it from counting as the latest request in onDownloadFinished.
        this.downloadingIds.remove(targetId);
        if (this.bgAdapter != null) {
            this.bgAdapter.selectByName(targetId);
        }
    }

    @Override
    public void onStatusChanged(int status, boolean isIndexed) {
        // One-shot reload: after status 3 with indexing done, the models are refreshed and this
        // listener unregisters itself.
        if (status == 3 && isIndexed) {
            DrawableModelFactory.loadBgModels();
            this.bgItems = DrawableModelFactory.bgModels;
            if (this.bgAdapter != null) {
                this.bgAdapter.items = this.bgItems;
                this.bgAdapter.notifyDataSetChanged();
            }

            CloudStoreManager.getInstance().listeners.remove(this);
        }
    }

    @Override
    public String getScreenName() {
        return "FreeBgListFragment";
    }
}
