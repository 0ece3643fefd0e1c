/*
 * Shows a store tab: a RecyclerView of downloadable remote resources, each with a cover image and
 * an action button for download, use, unlock or purchase. Items come from the subclass's
 * getStoreItems, are filtered into storeItems, and StoreAdapter binds item i at position
 * headerCount + i after its header rows. Taps go through onClick, which dispatches on the id that
 * binding gave each button. When storage access is missing, the tap stores selectedItem and
 * pendingAction, and onRequestPermissionsResult carries out that action after the grant. Listeners
 * for EventBus, billing, CloudStoreManager and CallbackHolder are attached in onViewCreated and
 * detached in onDestroyView, where storeAdapter is set to null first so later callbacks skip
 * repainting.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ProCelebrateFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.store.StoreActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import photogridmaker.photocollage.photogrid.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseStoreFragment extends androidx.fragment.app.Fragment implements
        View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener,
        CloudStoreManager.DownloadListener, CloudStoreManager.StatusListener, ViewLifecycleListener {
    /**
     * Title view inside the top bar; set in onViewCreated.
     */
    public TextView topBarTitle;
    /**
     * Retry button (R.id.a5t); a tap hides the empty view, starts the spinner and asks the server
     * for all stores again.
     */
    public AppCompatImageView toolbarButton;
    /**
     * Rotating spinner shown while storeItems is empty and hidden once items arrive.
     */
    public AppCompatImageView downloadIcon;
    /**
     * Shown only when a status callback fails and there are still no items to list.
     */
    public View emptyView;
    /**
     * Set to true in onViewCreated; while true, rows with activeType 2 offer a subscription
     * instead of a price, and the free trial analytics are logged.
     */
    public boolean freeTrialEnabled;
    /**
     * Defaults to true; when arguments exist, STORE_SHOW_TOPBAR replaces it, falling back to
     * false. The adapter constructor also reads it to size the first item's top margin.
     */
    public boolean showTopBar = true;
    /**
     * Filtered copy of the subclass's items; entry i is drawn at adapter position headerCount + i,
     * so each position lookup subtracts headerCount.
     */
    public List<RemoteResource> storeItems = new ArrayList<>();
    /**
     * Null before onViewCreated and after onDestroyView; every user checks for null first.
     */
    public StoreAdapter storeAdapter;
    public RecyclerView recyclerView;
    /**
     * Item whose download was deferred because the device was offline; onStop2 starts it and
     * clears the field.
     */
    public RemoteResource pendingItem;
    /**
     * Action to resume after a storage grant: 1 download, 2 unlock fragment, 3 subscribe fragment,
     * 4 import fonts. It is set just before requestStoragePermission.
     */
    public int pendingAction;
    /**
     * The item last tapped; it is read again by onRequestPermissionsResult and
     * onSharedPreferenceChanged.
     */
    public RemoteResource selectedItem;
    /**
     * Guard that lets createStorageAccessFragment show its dialog once per
     * requestStoragePermission call, which resets it.
     */
    public boolean storagePermissionRequested;
    /**
     * Snapshot of the write-storage permission taken when a request starts;
     * onRequestPermissionsResult checks it on denial.
     */
    public boolean hasStoragePermission;

    /**
     * Fills the row's price text from the item's count; the adapter calls it on every full bind.
     */
    public abstract void bindPriceText(TextView textView, int i);

    /**
     * Supplies a fresh detail fragment for a row tap; onClick sets it up with the item and adds it
     * to R.id.oe.
     */
    public abstract BaseStoreDetailFragment getStoreDetailFragment();

    /**
     * Layout inflated for every row; it must contain the views that ItemViewHolder looks up.
     */
    public abstract int getItemLayoutId();

    /**
     * Source list for this tab; loadStoreItems and onStatusChanged filter it into storeItems.
     */
    public abstract List<RemoteResource> getStoreItems();

    /**
     * Used both for screen logging and as the suffix of the purchase analytics labels.
     */
    public abstract String getScreenName();

    /**
     * Read once, when StoreAdapter is built, into its headerCount.
     */
    public abstract int getHeaderItemCount();

    /**
     * Added to the header top margin so that the first real item clears the top bar.
     */
    public abstract int getHeaderOffset();

    /**
     * Top margin for ordinary rows; the last row also uses it as its bottom margin.
     */
    public abstract int getItemTopMargin();

    /**
     * Shows the store's items of this tab, or, while the store has none, asks the server again;
     * onStatusChanged then fills the tab.
     */
    public void loadStoreItems() {
        List<RemoteResource> items = getStoreItems();
        if (items.isEmpty()) {
            CloudStoreManager.getInstance().refreshAllStoresDebounced();
        } else {
            // This only refills storeItems and notifies no adapter.
            filterVisibleItems(items);
        }
    }

    /**
     * Empty hook for subclasses, run from the import fonts entry or after a storage grant with
     * pendingAction 4.
     */
    public void onImportFontsClick() {
    }

    public void onLoadStarted() {
    }

    @Override
    public void onPackageProgress(String productId, final int progress) {
        // Each download callback repaints only that product's rows, through the progress payload.
        refreshProgress(productId);
    }

    @Override
    public void onPackageDownloadFailed(String productId) {
        refreshProgress(productId);
    }

    @Override
    public void onPackageUnlocked(String productId) {
        refreshProgress(productId);
    }

    /**
     * Rereads billing state and redraws every row; it does nothing while the view is destroyed.
     */
    public void refreshAdapter() {
        if (storeAdapter != null) {
            storeAdapter.refreshState();
        }
    }

    /**
     * Clears first so repeated calls do not stack copies, then keeps every item whose activeType
     * is not -1. For example, activeTypes [0, -1, 2] leave two items.
     */
    public void filterVisibleItems(List<RemoteResource> items) {
        storeItems.clear();
        for (RemoteResource item : items) {
            if (item.activeType != -1) {
                storeItems.add(item);
            }
        }
    }

    /**
     * Scans storeItems for the product key and notifies each match with the "progress" payload, so
     * the three-argument onBindViewHolder touches only the action button. For example, with
     * headerCount 2 and a match at index 3, position 5 is notified.
     */
    public final void refreshProgress(String productId) {
        if (storeAdapter != null && storeItems != null) {
            for (int i = 0; i < storeItems.size(); i++) {
                if (TextUtils.equals(productId, storeItems.get(i).packageKey)) {
                    storeAdapter.notifyItemChanged(storeAdapter.headerCount + i, "progress");
                }
            }
        }
    }

    /**
     * Restarts the permission flow. If the user has declined before, an allow-storage-access
     * fragment is shown and its confirm triggers the system request; otherwise the request goes
     * out directly. The answer is handled in onRequestPermissionsResult, which acts on request
     * code 2.
     */
    public void requestStoragePermission() {
        if (getActivity() == null) {
            return;
        }
        // Cleared so that createStorageAccessFragment may show its dialog again for this new
        // request.
        storagePermissionRequested = false;
        hasStoragePermission = PermissionUtils.hasPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");

        getActivity();
        if (AppPreferences.hasDeniedStorageAccess()) {
            final AllowStorageAccessFragment fragment = createStorageAccessFragment();
            // Null means no dialog was shown, so no system request is made on this path.
            if (fragment != null) {
                fragment.listener = new AllowStorageAccessFragment.Listener() {
                    @Override
                    public void onConfirm() {
                        PermissionUtils.requestStoragePermission(BaseStoreFragment.this);
                    }

                    @Override
                    public void onDismiss() {

                    }
                };
            }
        } else {
            PermissionUtils.requestStoragePermission(this);
        }
    }

    /**
     * The first call after a reset shows the fragment and sets the guard; later calls return null
     * until requestStoragePermission clears it.
     */
    public AllowStorageAccessFragment createStorageAccessFragment() {
        if (storagePermissionRequested) {
            return null;
        }
        storagePermissionRequested = true;
        return FragmentUtils.showAllowStorageAccessFragment((androidx.appcompat.app.AppCompatActivity) getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds the top bar, the list, the scroll-to-top button and the empty and retry
        // views that onViewCreated looks up.
        return inflater.inflate(R.layout.dt, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registers onEvent for BackgroundChangedEvent; it is unregistered in onDestroyView.
        EventBus.getDefault().register(this);

        // When storeItems is null, the views and the listeners below are not wired, and onResume
        // then removes the fragment.
        if (storeItems == null) {
            return;
        }

        boolean enabled = AppUtils.sEnabled;
        freeTrialEnabled = true;
        if (getArguments() != null) {
            showTopBar = getArguments().getBoolean("STORE_SHOW_TOPBAR", false);
        }
        // The screen is logged unless the caller passed STORE_FROM as true.
        if (getArguments() == null || !getArguments().getBoolean("STORE_FROM", false)) {
            Logger2.logScreen(getScreenName(), "Screen");
        }

        View topBar = view.findViewById(R.id.a8e);
        topBar.setAlpha(0.9f);
        UiUtils.setViewVisible(topBar, showTopBar);
        topBarTitle = topBar.findViewById(R.id.hq);
        // R.id.f0 is handled in onClick by removing this fragment.
        topBar.findViewById(R.id.f0).setOnClickListener(this);
        // The title container is given the notch height stored in AppPreferences.
        View toolTitleContainer = topBar.findViewById(R.id.a8k);
        if (toolTitleContainer != null) {
            RelativeLayout.LayoutParams toolParams = (RelativeLayout.LayoutParams) toolTitleContainer.getLayoutParams();
            getActivity();
            toolParams.height = AppPreferences.getNotchHeight();
            toolTitleContainer.requestLayout();
        }

        // The adapter constructor reads showTopBar, so it has to run after the arguments above are
        // applied.
        recyclerView = view.findViewById(R.id.a0o);
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        storeAdapter = new StoreAdapter();
        recyclerView.setAdapter(storeAdapter);

        // The scroll-to-top button, which smooth-scrolls to position 0 in onClick.
        final View scrollTop = view.findViewById(R.id.hr);
        scrollTop.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The first child's position: the header rows 0-1 are laid out at height 0, so at rest it is 0.
                int firstVisibleItemPosition = layoutManager.getChildCount() > 0
                        ? layoutManager.getPosition(layoutManager.getChildAt(0)) : RecyclerView.NO_POSITION;
                // It stays hidden while the first laid-out row is a header at position 0.
                UiUtils.setViewVisible(scrollTop, firstVisibleItemPosition > 0);
            }
        });

        emptyView = view.findViewById(R.id.a5p);
        toolbarButton = view.findViewById(R.id.a5t);
        downloadIcon = view.findViewById(R.id.a5r);
        toolbarButton.setOnClickListener(this);

        // With nothing loaded yet the spinner runs; onStatusChanged or the retry button decides
        // what follows.
        if (storeItems == null || storeItems.isEmpty()) {
            UiUtils.setViewVisible(downloadIcon, true);
            UiUtils.startRotateAnimation(downloadIcon);
            UiUtils.setViewVisible(emptyView, false);
        } else {
            if (downloadIcon != null) {
                downloadIcon.clearAnimation();
            }
            UiUtils.setViewVisible(downloadIcon, false);
        }

        // Each registration here has a matching removal in onDestroyView.
        BillingState.addListener(this);
        CloudStoreManager.getInstance().addDownloadListener(this);
        CloudStoreManager.getInstance().registerListener(this);
        // CallbackHolder holds a single listener slot, so this fragment replaces whatever was
        // there; its onStop2 then drives deferred downloads.
        CallbackHolder.getInstance().listeners.listener = this;
    }

    @Override
    public void onStatusChanged(int state, boolean success) {
        // On success, the list is refiltered from the subclass and the whole adapter is refreshed.
        // On failure (or state -1, the server unreachable, which comes with success true), items
        // already shown are kept, and the empty view appears only when there are none.
        if (success && state != -1) {
            filterVisibleItems(getStoreItems());
            if (downloadIcon != null) {
                downloadIcon.clearAnimation();
            }
            UiUtils.setViewVisible(downloadIcon, false);
            UiUtils.setViewVisible(emptyView, false);
            if (storeAdapter != null) {
                // A full refresh is used because the refiltered list may differ in size from what
                // was shown.
                storeAdapter.notifyDataSetChanged();
            }
        } else if (storeItems == null || storeItems.isEmpty()) {
            UiUtils.setViewVisible(emptyView, true);
        }
    }

    @Override
    public void onDownloadFinished(String pkg) {
        // A finished download repaints its row, which now shows the use state when
        // CloudStoreManager reports the item as downloaded.
        refreshProgress(pkg);
    }

    @Override
    public void setUserVisibleHint(boolean isShowToUser) {
        super.setUserVisibleHint(isShowToUser);
        if (isShowToUser) {
            boolean isEmpty = storeItems == null || storeItems.isEmpty();
            Logger2.logScreen(getScreenName(), "Screen");
            if (!isEmpty) {
                if (downloadIcon != null) {
                    downloadIcon.clearAnimation();
                }
                UiUtils.setViewVisible(downloadIcon, false);
            } else {
                UiUtils.setViewVisible(downloadIcon, true);
                UiUtils.startRotateAnimation(downloadIcon);
                UiUtils.setViewVisible(emptyView, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            // Drops Glide's in-memory cover cache when the fragment goes away.
            com.bumptech.glide.Glide.get(getActivity()).clearMemory();
        }
    }

    @Override
    public void onDestroyView() {
        // Nulled before anything else, so that a pending refreshState runnable or a late progress
        // callback finds no adapter and does nothing.
        storeAdapter = null;
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        BillingState.removeListener(this);
        CloudStoreManager.getInstance().removeDownloadListener(this);
        CloudStoreManager.getInstance().unregisterListener(this);
        // Clears the shared CallbackHolder slot, ending onStart2 and onStop2 calls to this
        // fragment.
        CallbackHolder.getInstance().listeners.listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing to show without store data, so the fragment removes itself.
        if (storeItems == null && getActivity() != null) {
            androidx.fragment.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            if (!PermissionUtils.isGranted(grantResults)) {
                Analytics.logEvent(getActivity(), "Permission", "Storage/false");
                getActivity();
                // This runs only when the stored denial flag is set and both the current check and
                // the snapshot report the permission; a dialog is then offered whose confirm opens
                // app settings, or app settings open directly when no dialog is shown.
                if (AppPreferences.hasDeniedStorageAccess()
                        && PermissionUtils.hasPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")
                        && hasStoragePermission) {
                    AllowStorageAccessFragment fragment = createStorageAccessFragment();
                    if (fragment != null) {
                        fragment.listener = new AllowStorageAccessFragment.Listener() {
                            @Override
                            public void onConfirm() {
                                FragmentUtils.openAppSettings((androidx.appcompat.app.AppCompatActivity) getActivity());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        };
                    } else {
                        FragmentUtils.openAppSettings((androidx.appcompat.app.AppCompatActivity) getActivity());
                    }
                }
                getActivity();
                // Saved so that the next requestStoragePermission goes through the explaining
                // dialog first.
                AppPreferences.setHasDeniedStorageAccess(true);
                return;
            }

            // Storage is now available, so the local store data is reloaded before the pending
            // action runs.
            CloudStoreManager.getInstance().reloadAllAsync();

            refreshAdapter();
            if (pendingAction == 1) {
                if (!NetworkUtils.isConnected(CollageMakerApplication.getContext())) {
                    // While offline, the item is remembered so onStop2 (network back) can start the
                    // download later.
                    pendingItem = selectedItem;
                    AppUtils.showToast(CollageMakerApplication.getContext().getString(R.string.lo), 0);
                } else {
                    CloudStoreManager.getInstance().downloadItem(selectedItem, true);
                }
            } else if (pendingAction == 2) {
                // Same result as tapping R.id.a5k with storage already granted.
                FragmentUtils.showUnLockFragment((androidx.appcompat.app.AppCompatActivity) getActivity(), selectedItem, "商店");
            } else if (pendingAction == 3) {
                // After a grant from the price button, pendingAction 3 opens the subscribe
                // fragment rather than starting the single-item purchase.
                Bundle localBundle = FileEntryTypeAdapter.createBundle("PRO_FROM", "Store");
                FragmentUtils.addFragmentAnimated((androidx.appcompat.app.AppCompatActivity) getActivity(), SubscribeProFragment.class, localBundle, R.id.oc, true, true);
            } else if (pendingAction == 4) {
                onImportFontsClick();
            }
            Analytics.logEvent(getActivity(), "Permission", "Storage/true");
        }
    }

    @Override
    public void onStart2() {
    }

    /** The network is back (CallbackHolder's listener): retries the deferred download. */
    @Override
    public void onStop2() {
        if (pendingItem != null) {
            CloudStoreManager.getInstance().downloadItem(pendingItem, true);
            // Cleared so that each deferral starts at most one download.
            pendingItem = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (!ClickUtils.allowClick("sclick:button-click") || !isAdded() || getActivity() == null || getActivity().isFinishing() || storeItems == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.f0:
                FragmentUtils.removeFragment((androidx.appcompat.app.AppCompatActivity) getActivity(), getClass());
                break;
            case R.id.hr:
                recyclerView.smoothScrollToPosition(0);
                break;
            // Unlock button, bound for locked rows with activeType 1; the row's item is in the
            // tag.
            case R.id.a5k:
                selectedItem = (RemoteResource) view.getTag();
                if (PermissionUtils.isStorageGranted(getContext())) {
                    FragmentUtils.showUnLockFragment((androidx.appcompat.app.AppCompatActivity) getActivity(), selectedItem, "商店");
                    break;
                }
                pendingAction = 2;
                requestStoragePermission();
                break;
            // Whole-row tap, since every bound row gets this id. An item tag opens its detail
            // fragment on the back stack, while a String tag marks one of the special entries.
            case R.id.a5h:
                if (view.getTag() instanceof RemoteResource) {
                    Analytics.logEvent(getContext(), "Click_Store_Banner", ((RemoteResource) view.getTag()).packageKey);
                    BaseStoreDetailFragment detailFragment = getStoreDetailFragment();
                    detailFragment.setup((RemoteResource) view.getTag(), false, false, "商店");
                    androidx.fragment.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction fragmentTransaction = TransitionUtils.beginTransaction(fragmentManager, R.anim.q, R.anim.r, R.anim.q, R.anim.r);
                    fragmentTransaction.add(R.id.oe, detailFragment, detailFragment.getClass().getName());
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commitAllowingStateLoss();
                    break;
                } else if (view.getTag() instanceof String) {
                    // Remove-ads entry, shown on top of R.id.oe with the back stack.
                    if ("photogridmaker.photocollage.photogrid.removeads".equals(view.getTag())) {
                        Analytics.logEvent(getContext(), "Click_Store_Banner", "EntryRemoveAds");
                        androidx.fragment.app.FragmentManager ft = getActivity().getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction aft = ft.beginTransaction();
                        aft.setCustomAnimations(R.anim.q, R.anim.r);
                        aft.add(R.id.oe, new RemoveAdsDetailFragment(), null);
                        aft.addToBackStack(null);
                        aft.commitAllowingStateLoss();
                    } else if ("photogridmaker.photocollage.photogrid.pro".equals(view.getTag())) {
                        Analytics.logAction(getContext(), "商店里点击Pro Banner");
                        Bundle localBundle = new Bundle();
                        localBundle.putString("PRO_FROM", "Store");
                        androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) getActivity();
                        boolean enabled = AppUtils.sEnabled;
                        FragmentUtils.addFragmentAnimated(activity, SubscribeProFragment.class, localBundle, R.id.oc, true, true);
                    } else if ("ImportFonts".equals(view.getTag())) {
                        if (PermissionUtils.isStorageGranted(getContext())) {
                            onImportFontsClick();
                        } else {
                            pendingAction = 4;
                            requestStoragePermission();
                        }
                    }
                }
                break;
            // Price or subscribe button, bound for rows with activeType 2. In free trial mode the
            // tag is the pro key String, and only the remove-ads key (ignoring case) leads
            // straight to a purchase. An item tag buys that item's packageId, or first asks for
            // storage with pendingAction 3.
            case R.id.a5i:
                if (view.getTag() instanceof String) {
                    if (freeTrialEnabled) {
                        Analytics.logAction(getContext(), StringBuilders.of("无单包购买-商店FreeTrial点击-").append(getScreenName()).toString());
                    }
                    String id = (String) view.getTag();
                    if ("photogridmaker.photocollage.photogrid.removeads".equalsIgnoreCase(id)) {
                        CloudStoreManager.getInstance().purchase(getActivity(), id);
                    } else {
                        Bundle localBundle = FileEntryTypeAdapter.createBundle("PRO_FROM", "Store");
                        FragmentUtils.addFragmentAnimated((androidx.appcompat.app.AppCompatActivity) getActivity(), SubscribeProFragment.class, localBundle, R.id.oc, true, true);
                    }
                } else if (view.getTag() instanceof RemoteResource) {
                    Analytics.logAction(getContext(), StringBuilders.of("单包购买-商店价格点击-").append(getScreenName()).toString());
                    selectedItem = (RemoteResource) view.getTag();
                    if (!PermissionUtils.isStorageGranted(getContext())) {
                        pendingAction = 3;
                        requestStoragePermission();
                        break;
                    } else {
                        CloudStoreManager.getInstance().purchase(getActivity(), selectedItem.packageId);
                        break;
                    }
                }
                break;
            // Download button. Without storage, pendingAction 1 resumes the download after a
            // grant; without a network, the item waits for onStop2.
            case R.id.a5j:
                Analytics.logEvent(getContext(), "Click_Store", "Download");

                selectedItem = (RemoteResource) view.getTag();
                if (!PermissionUtils.isStorageGranted(getActivity())) {
                    pendingAction = 1;
                    requestStoragePermission();
                    break;
                } else {
                    if (!NetworkUtils.isConnected(CollageMakerApplication.getContext())) {
                        // Kept for onStop2 (network back), which starts the download once the device
                        // is back online.
                        pendingItem = (RemoteResource) view.getTag();
                        AppUtils.showToast(CollageMakerApplication.getContext().getString(R.string.lo), 0);
                    } else {
                        CloudStoreManager.getInstance().downloadItem(selectedItem, true);
                    }
                    break;
                }
            // Use button, bound once an item is downloaded; the subclass decides what using means.
            case R.id.a5l:
                Analytics.logEvent(getContext(), "Click_Store", "Use");
                useItem((RemoteResource) view.getTag());
                break;
            // Retry after a failed or empty load: the empty view is swapped for the spinner and a
            // debounced refresh of all stores starts.
            case R.id.a5t:
                UiUtils.setViewVisible(emptyView, false);
                UiUtils.setViewVisible(downloadIcon, true);
                UiUtils.startRotateAnimation(downloadIcon);
                CloudStoreManager.getInstance().refreshAllStoresDebounced();
                break;
        }
    }

    /**
     * Called with the row's item when its use button is tapped.
     */
    public abstract void useItem(RemoteResource remoteResource);

    @Subscribe
    public void onEvent(BackgroundChangedEvent event) {
        if (event.type == 2) {
            refreshAdapter();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {
        Logger2.logValue("onSharedPreferenceChanged key = ", key, "BaseStoreFragment");
        if (storeItems == null || storeAdapter == null || key == null) {
            return;
        }
        if (key.equals("photogridmaker.photocollage.photogrid.removeads")) {
            storeAdapter.refreshState();
        } else if (key.equals("SubscribePro")) {
            storeAdapter.refreshState();
            if (BillingState.isProUnlocked(getContext())) {
                Analytics.logAction(getContext(), StringBuilders.of("无单包购买-商店FreeTrial购买成功-").append(getScreenName()).toString());
                getContext();
                // The flag is turned off before the celebration is added, so it shows at most
                // once, and never while the subscribe fragment is still shown.
                if (AppPreferences.isEnableShowProCelebrate()) {
                    androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) getActivity();
                    boolean enabled = AppUtils.sEnabled;
                    if (!FragmentStackUtils.isFragmentShown(activity, SubscribeProFragment.class)) {
                        getContext();
                        AppPreferences.setEnableShowProCelebrate(false);
                        FragmentUtils.addFragmentAnimated((androidx.appcompat.app.AppCompatActivity) getActivity(), ProCelebrateFragment.class, null, R.id.oc, true, true);
                    }
                }
            }
        } else if (selectedItem != null
                && selectedItem.isVipOnly()
                && key.equals(selectedItem.packageKey)
                && !BillingState.isPurchased(getContext(), selectedItem.packageKey)) {
            Analytics.logAction(getContext(), StringBuilders.of("单包购买-商店购买成功-").append(getScreenName()).toString());
        }
    }

    /**
     * Looks the row's views up once per inflated row; findViewById returns null for any id missing
     * from the subclass layout.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView priceText;
        public final View colorBar;
        public final TextView actionButton;
        public final ImageView coverImage;
        public final View progressBar;
        public final View badgeView;
        public final View overlayView;

        ItemViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.a5x);
            priceText = itemView.findViewById(R.id.a5d);
            colorBar = itemView.findViewById(R.id.a5c);
            actionButton = itemView.findViewById(R.id.f7);
            coverImage = itemView.findViewById(R.id.a5b);
            progressBar = itemView.findViewById(R.id.q8);
            badgeView = itemView.findViewById(R.id.q9);
            overlayView = itemView.findViewById(R.id.u9);
        }
    }

    /**
     * Rows: positions below headerCount are headers, and the switch treats 0 and 1 as headers; the
     * rest map to storeItems[position - headerCount]. There is a single view type, so recycled
     * rows must be fully reset on every bind.
     */
    @SuppressLint({"DefaultLocale"})
    public class StoreAdapter extends RecyclerView.Adapter {
        // Left and right margin of each row, taken from a dimension resource.
        public int horizontalMargin;
        // Top margin of the first real item, which pushes it below the top bar.
        public int headerTopMargin;
        public int topMargin;
        public int itemWidth;
        public int iconPadding;
        // True only for the sticker store hosted in StoreActivity; there the first item does not
        // get the header margin while pro is locked.
        public boolean storeActivityMode;
        // True only for the font store outside StoreActivity; it turns header row 1 into the
        // import fonts entry.
        public boolean showImportFontsEntry;
        // Fixed at construction; getItemCount, refreshProgress and every position-to-index mapping
        // depend on it.
        public int headerCount = getHeaderItemCount();
        // Cached pro state, read when choosing margins and updated by refreshState.
        public boolean proUnlocked;

        StoreAdapter() {
            int screenWidth = CollageMakerApplication.getContext().getResources().getDisplayMetrics().widthPixels;
            horizontalMargin = CollageMakerApplication.getContext().getResources().getDimensionPixelSize(R.dimen.a2w);
            topMargin = getItemTopMargin();

            // For example, a header offset of 10px plus a 56dp bar at density 3 (168px) and a
            // notch of 0 gives a header top margin of 178px; without the top bar it is just 10px.
            int topMarginOfHeader = getHeaderOffset()
                    + (showTopBar ? DensityUtils.dp2px(CollageMakerApplication.getContext(), 56.0f) + AppPreferences.getNotchHeight() : 0);

            headerTopMargin = topMarginOfHeader;
            // The shift doubles the margin: a screen width of 1080 and a margin of 24 give an item
            // width of 1032.
            itemWidth = screenWidth - (horizontalMargin << 1);
            iconPadding = DensityUtils.dp2px(CollageMakerApplication.getContext(), 5.0f);
            BillingState.refresh(CollageMakerApplication.a());
            proUnlocked = BillingState.isProUnlocked(CollageMakerApplication.a());
            storeActivityMode = BaseStoreFragment.this instanceof StickerStoreFragment && getActivity() instanceof StoreActivity;
            showImportFontsEntry = BaseStoreFragment.this instanceof StoreFontFragment && !(getActivity() instanceof StoreActivity);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // With no activity or no items, the row keeps whatever an earlier bind left on it.
            if (getActivity() == null || getActivity().isFinishing() || storeItems.isEmpty()) {
                return;
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
            // Margins, height, visibility and id are reset first, because a recycled header row
            // may arrive here hidden at height 0.
            layoutParams.rightMargin = layoutParams.leftMargin = horizontalMargin;
            layoutParams.topMargin = topMargin;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.itemView.setVisibility(View.VISIBLE);
            // Every row starts with id a5h, so a tap on the row itself takes onClick's banner
            // branch.
            viewHolder.itemView.setId(R.id.a5h);

            // Clears padding, color and visibility left by earlier binds, such as the unlock icon
            // padding and the white subscribe text.
            viewHolder.actionButton.setCompoundDrawablePadding(0);
            viewHolder.actionButton.setTextColor(0xFF202020);
            UiUtils.setViewVisible(viewHolder.priceText, false);
            UiUtils.setViewVisible(viewHolder.overlayView, false);
            if (showImportFontsEntry) {
                UiUtils.setViewVisible(viewHolder.titleText, false);
                UiUtils.setViewVisible(viewHolder.actionButton, true);
            }
            switch (position) {
                case 1:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.badgeView.setVisibility(View.GONE);
                    if (showImportFontsEntry) {
                        viewHolder.itemView.setVisibility(View.VISIBLE);
                        layoutParams.topMargin = headerTopMargin;
                        // Banner height follows a 98:668 ratio; an item width of 1032 gives 151.4,
                        // which rounds to 151.
                        int entryHeight = Math.round(itemWidth * 98.0f / 668.0f);
                        viewHolder.coverImage.getLayoutParams().width = itemWidth;
                        viewHolder.coverImage.getLayoutParams().height = entryHeight;
                        com.bumptech.glide.Glide.with(BaseStoreFragment.this)
                                .load(R.drawable.ce)
                                .placeholder(new ColorDrawable(Color.WHITE))
                                .into(viewHolder.coverImage);

                        viewHolder.titleText.setText(getString(R.string.fr));
                        UiUtils.setViewVisible(viewHolder.titleText, true);
                        UiUtils.setViewVisible(viewHolder.actionButton, false);

                        viewHolder.itemView.setTag("ImportFonts");
                        viewHolder.itemView.setOnClickListener(BaseStoreFragment.this);
                        break;
                    }
                    // Without the import fonts entry this row stays hidden like row 0.
                case 0:
                    layoutParams.topMargin = 0;
                    layoutParams.height = 0;
                    viewHolder.itemView.setVisibility(View.GONE);
                    break;
                default:
                    // The first real item, at position 2, normally gets headerTopMargin to clear
                    // the top bar. With the import fonts entry, row 1 already takes that margin,
                    // and sticker stores in StoreActivity keep topMargin while pro is locked.
                    if (storeActivityMode && !proUnlocked && !showImportFontsEntry) {
                        layoutParams.topMargin = topMargin;
                    } else {
                        layoutParams.topMargin = position == 2 && !showImportFontsEntry ? headerTopMargin : topMargin;
                    }
                    final RemoteResource item = storeItems.get(position - headerCount);
                    viewHolder.actionButton.setOnClickListener(BaseStoreFragment.this);
                    viewHolder.actionButton.setTag(item);
                    int textColor;
                    // An empty title color falls back to dark grey; Color.parseColor throws
                    // IllegalArgumentException on a string it cannot parse.
                    if (TextUtils.isEmpty(item.salePage.titleColor)) {
                        textColor = 0xFF202020;
                    } else {
                        textColor = Color.parseColor(item.salePage.titleColor);
                    }
                    viewHolder.titleText.setTextColor(textColor);

                    final LocalizedText l = CategoryKeyUtil.getLocalizedText(item);
                    BaseStoreFragment.this.bindPriceText(viewHolder.priceText, item.count);
                    if (item instanceof ItemBean && !TextUtils.isEmpty(((ItemBean) item).barColor)) {
                        viewHolder.colorBar.setBackgroundColor(Color.parseColor(((ItemBean) item).barColor));
                        UiUtils.setViewVisible(viewHolder.colorBar, true);
                    } else {
                        UiUtils.setViewVisible(viewHolder.colorBar, false);
                    }

                    viewHolder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    if (l != null) {
                        viewHolder.titleText.setText(
                                UiUtils.toUpperCaseLocale(l.title, getContext()));
                    }

                    // A non-null progress means CloudStoreManager is tracking a download. A value
                    // of -1 shows a retry-styled button with id a5j, so a tap restarts the
                    // download, while any other value shows a percentage with clicks disabled.
                    final Integer progress = CloudStoreManager.getInstance().getDownloadProgress(item.packageKey);
                    if (progress != null) {
                        if (progress == -1) {
                            viewHolder.actionButton.setText(R.string.oz);
                            viewHolder.actionButton.setTextColor(getResources().getColor(R.color.mr));
                            viewHolder.actionButton.setBackgroundResource(R.drawable.g4);
                            viewHolder.actionButton.setId(R.id.a5j);
                            viewHolder.actionButton.setOnClickListener(BaseStoreFragment.this);
                        } else {
                            viewHolder.actionButton.setText(String.format("%d%%", progress));
                            viewHolder.actionButton.setBackgroundResource(R.drawable.fq);
                            viewHolder.actionButton.setOnClickListener(null);
                        }
                    } else {
                        Objects.requireNonNull(BaseStoreFragment.this);
                        // This is true only when pro is locked and BillingState.isPurchased
                        // reports true for the key. When it is false the row offers use or
                        // download; otherwise activeType picks the button.
                        boolean isPurchased = !BillingState.isProUnlocked(CollageMakerApplication.a())
                                && BillingState.isPurchased(CollageMakerApplication.a(), item.packageKey);
                        if (!isPurchased) {
                            if (CloudStoreManager.isDownloaded(item)) {
                                viewHolder.actionButton.setText(R.string.t2);
                                viewHolder.actionButton.setTextColor(getResources().getColor(R.color.mr));
                                viewHolder.actionButton.setBackgroundResource(R.drawable.fq);
                                viewHolder.actionButton.setId(R.id.a5l);
                            } else {
                                viewHolder.actionButton.setText(R.string.gf);
                                viewHolder.actionButton.setBackgroundResource(R.drawable.fx);
                                viewHolder.actionButton.setId(R.id.a5j);
                            }
                        } else {
                            // activeType 1 gives an unlock button with an icon (a5k), 2 a price or
                            // subscribe button (a5i), and any other value a plain download (a5j).
                            if (item.activeType == 1) {
                                viewHolder.actionButton.setText(R.string.gf);
                                viewHolder.actionButton.setId(R.id.a5k);
                                viewHolder.actionButton.setBackgroundResource(R.drawable.fx);
                                viewHolder.actionButton.setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.rq, 0, 0, 0);
                                viewHolder.actionButton.setCompoundDrawablePadding(iconPadding);
                            } else if (item.activeType == 2) {
                                if (freeTrialEnabled) {
                                    Analytics.logAction(getContext(), StringBuilders.of("无单包购买-商店FreeTrial显示-").append(getScreenName()).toString());
                                    if (AppUtils.isIndiaRegion()) {
                                        viewHolder.actionButton.setText(R.string.si);
                                    } else {
                                        viewHolder.actionButton.setText(R.string.bw);
                                    }
                                    viewHolder.actionButton.setTextColor(Color.WHITE);
                                    // Replacing the item tag with the pro key sends the tap down
                                    // onClick's String branch, which opens the subscribe fragment.
                                    viewHolder.actionButton.setTag("photogridmaker.photocollage.photogrid.pro");
                                    viewHolder.actionButton.setBackgroundResource(R.drawable.ej);
                                } else {
                                    Analytics.logAction(getContext(), StringBuilders.of("单包购买-商店价格显示-").append(getScreenName()).toString());
                                    if (l != null) {
                                        // The price label comes from CloudStoreManager using the
                                        // item's packageId and the localized price.
                                        viewHolder.actionButton.setText(CloudStoreManager.getInstance().buildHighlightedTitle(item.packageId, l.price, false));
                                    }
                                    viewHolder.actionButton.setTextColor(Color.parseColor("#202020"));
                                    viewHolder.actionButton.setBackgroundResource(R.drawable.fx);
                                }
                                viewHolder.actionButton.setId(R.id.a5i);
                            } else {
                                viewHolder.actionButton.setText(R.string.gf);
                                viewHolder.actionButton.setBackgroundResource(R.drawable.fx);
                                viewHolder.actionButton.setId(R.id.a5j);
                            }
                        }
                    }

                    //Background cover image.
                    final String coverUrl = item.salePage.coverUrl;
                    final Size2 coverSize = item.salePage.coverSize;
                    final int itemWidth = this.itemWidth;
                    // The height keeps the cover's aspect ratio at the full item width: a width of
                    // 1032 and a cover of 750x400 give 550.4, which rounds to 550.
                    final int coverHeight = Math.round((float) itemWidth * coverSize.height / coverSize.width);
                    viewHolder.coverImage.getLayoutParams().width = itemWidth;
                    viewHolder.coverImage.getLayoutParams().height = coverHeight;
                    // The row's tag is its item, which the a5h branch of onClick reads to open the
                    // detail fragment.
                    holder.itemView.setTag(item);
                    holder.itemView.setOnClickListener(BaseStoreFragment.this);

                    // Only the last item gets a bottom margin equal to its top margin; with 5
                    // items and headerCount 2 that is position 6.
                    if (position == (storeItems.size() - 1 + headerCount)) {
                        layoutParams.bottomMargin = layoutParams.topMargin;
                    } else {
                        layoutParams.bottomMargin = 0;
                    }

                    // Loads the cover at the computed size into a RetryImageTarget, which also
                    // receives the row's progress and badge views.
                    com.bumptech.glide.Glide.with(BaseStoreFragment.this)
                            .load(coverUrl)
                            .placeholder(new ColorDrawable(Color.WHITE))
                            .override(itemWidth, coverHeight)
                            .into(new RetryImageTarget(viewHolder.coverImage, viewHolder.progressBar, viewHolder.badgeView, coverUrl, null));
                    break;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            if (position > headerCount - 1 && !storeItems.isEmpty()) {
                final RemoteResource item = storeItems.get(position - headerCount);
                viewHolder.actionButton.setTextColor(0xFF202020);
                // Payloads from several notifications may be merged into one list, so this checks
                // for membership rather than looking at the first entry only.
                if (payloads.indexOf("progress") >= 0) {
                    viewHolder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    final Integer progress = CloudStoreManager.getInstance().getDownloadProgress(item.packageKey);
                    if (progress != null) {
                        if (progress == -1) {
                            viewHolder.actionButton.setText(R.string.oz);
                            viewHolder.actionButton.setTextColor(getResources().getColor(R.color.mr));
                            viewHolder.actionButton.setBackgroundResource(R.drawable.g4);
                            viewHolder.actionButton.setId(R.id.a5j);
                            viewHolder.actionButton.setTag(item);
                            viewHolder.actionButton.setOnClickListener(BaseStoreFragment.this);
                        } else {
                            viewHolder.actionButton.setText(String.format("%d%%", progress));
                            viewHolder.actionButton.setTextColor(getResources().getColor(R.color.mr));
                            viewHolder.actionButton.setBackgroundResource(R.drawable.fq);
                            viewHolder.actionButton.setTag(item);
                            viewHolder.actionButton.setOnClickListener(null);
                        }
                    } else {
                        if (CloudStoreManager.isDownloaded(item)) {
                            viewHolder.actionButton.setText(R.string.t2);
                            viewHolder.actionButton.setTextColor(getResources().getColor(R.color.mr));
                            viewHolder.actionButton.setBackgroundResource(R.drawable.fq);
                            viewHolder.actionButton.setTag(item);
                            viewHolder.actionButton.setId(R.id.a5l);
                        } else {
                            viewHolder.actionButton.setText(R.string.gf);
                            viewHolder.actionButton.setBackgroundResource(R.drawable.fx);
                            viewHolder.actionButton.setTag(item);
                            viewHolder.actionButton.setId(R.id.a5j);
                        }
                        viewHolder.actionButton.setOnClickListener(BaseStoreFragment.this);
                    }
                    return;
                }
            }
            // Header rows, empty lists and binds without a progress payload get the full bind.
            onBindViewHolder(holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The layout comes from the subclass and is the same for header and item rows.
            View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
            return new ItemViewHolder(view);
        }

        // Rereads billing state and updates the cached pro flag, then posts a full redraw to the
        // UI thread, since billing callbacks may arrive on another thread. The runnable checks
        // storeAdapter again, so a view destroyed in the meantime is not redrawn.
        public void refreshState() {
            BillingState.refresh(CollageMakerApplication.a());
            proUnlocked = BillingState.isProUnlocked(CollageMakerApplication.a());
            if (getActivity() == null) return;
            getActivity().runOnUiThread(
                    new Runnable() {
                        public void run() {
                            if (storeAdapter != null) {
                                storeAdapter.notifyDataSetChanged();
                            }
                        }
                    }
            );
        }

        @Override
        public int getItemCount() {
            if (storeItems == null || storeItems.isEmpty()) {
                return 0;
            }
            return storeItems.size() + headerCount;
        }
    }
}
