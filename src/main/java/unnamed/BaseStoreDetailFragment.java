/*
 * Shows one store package in detail: a vertical list of preview images with a text block, and an
 * action area whose label, background and view id follow the package's download, lock and pro
 * state. The bean arrives through setup() or a subclass's initExtras, and onViewCreated resolves
 * its localized text, binds the views and registers with BillingState and CloudStoreManager. Those
 * callbacks all re-run refreshActionState for the matching package key, and onDestroyView removes
 * the registrations. onClick dispatches on the id that refreshActionState last gave the button.
 * When storage permission is missing, pendingAction holds the chosen action until
 * onRequestPermissionsResult resumes it after a grant.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;

import photogridmaker.photocollage.photogrid.R;

/**
 * Subclasses supply initExtras and onSubscribeClicked, and the adapter's layout depends on whether
 * the concrete subclass is StoreStickerDetailFragment or StoreFilterDetailFragment.
 */
public abstract class BaseStoreDetailFragment extends BaseFilterFragment
        implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener,
        CloudStoreManager.DownloadListener {
    public static final int DEFAULT_REQUEST_CODE = 0;
    /** Read (unused) by ClickHandler2's subscribe action. */
    public static final int STATE_FLAG = 0;

    /**
     * Set from storeBean.isVipOnly() in onViewCreated; it picks which pro layout is bound and, for
     * activeType 2, whether the subscription-only layout is shown.
     */
    public boolean isPaidPackage;
    /**
     * Null until onViewCreated, so refreshActionState does nothing before then; its view id is
     * rewritten by refreshActionState so that onClick's switch routes the tap to download, unlock
     * or subscribe.
     */
    public View actionButton;
    public ProgressBar progressBar;
    public TextView actionText;
    public RecyclerView recyclerView;
    /**
     * Set by setup() or by initExtras; every download and preference callback compares its
     * packageKey with the event's key before refreshing.
     */
    public RemoteResource storeBean;
    public View actionLayout;
    public View proLayout;

    /**
     * When true, onDownloadFinished removes this fragment once the package's download completes;
     * kept across recreation through the saved bundle.
     */
    public boolean closeWhenDownloadOk;
    public LocalizedText localizedText;
    /**
     * When true, onDestroy clears Glide's memory cache.
     */
    public boolean clearMemoryWhenDestroy = true;
    /**
     * Only appended to analytics messages; saved and restored under the key "from".
     */
    public String fromSource;
    // Action resumed once storage permission is granted: 1 download, 2 unlock, 3 purchase
    public int pendingAction;
    /**
     * Defaults to the sticker label and is replaced in setup() by the bean's type; it is only used
     * in analytics messages.
     */
    public String proType = "ProSticker";
    /**
     * Captured in requestStoragePermission before the system dialog opens; after a denial the
     * explanation dialog needs this, the current rationale flag and a stored earlier denial all to
     * be true.
     */
    public boolean shouldShowRationale;
    /**
     * Makes getStorageAccessFragment show its fragment at most once until requestStoragePermission
     * clears the flag again.
     */
    public boolean storageDialogShown;

    @Override
    public int getLayoutId() {
        return R.layout.ds;
    }

    /**
     * Called from onViewCreated with the saved bundle, which is null on first creation, after the
     * flags are restored; if storeBean is still null afterwards, no view is bound.
     */
    public abstract void initExtras(Bundle bundle);

    /**
     * Holder for the text item, which shows the title, a count subtitle and a divider.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView subtitleText;
        public final View divider;

        public TextViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.a5x);
            subtitleText = itemView.findViewById(R.id.a5u);
            divider = itemView.findViewById(R.id.a5c);
        }
    }

    /**
     * Holder for a preview image; the mask and lock views are passed to RetryImageTarget along
     * with the thumbnail.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public final View selectedMask;
        public final ImageView thumbnail;
        public final View lockIcon;

        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.a5m);
            selectedMask = itemView.findViewById(R.id.q8);
            lockIcon = itemView.findViewById(R.id.q9);
        }
    }

    /**
     * Filter pages list the previews first and end with one text item; other pages put an image at
     * 0 and text at 1. Sticker pages show the cover at 0 and previews from position 2, while the
     * rest show previews[0] at 0 and previews[1..] from position 2.
     */
    public class StoreDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public SalePage pageData;
        /**
         * 20dp for filter pages and 45dp otherwise; it is taken off the screen width and split
         * evenly into left and right margins.
         */
        public int itemSpacing;
        public final int headerCount;
        public boolean hasHeader, isSingleColumn;
        public int screenWidth;

        public StoreDetailAdapter(@NonNull SalePage pageData) {
            this.pageData = pageData;
            this.screenWidth = CollageMakerApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
            this.hasHeader = BaseStoreDetailFragment.this instanceof StoreStickerDetailFragment;
            this.isSingleColumn = BaseStoreDetailFragment.this instanceof StoreFilterDetailFragment;
            this.itemSpacing = DensityUtils.dp2px(getContext(), isSingleColumn ? 20 : 45);
            // Counts the non-preview items: text alone, or text plus the cover on sticker pages.
            this.headerCount = hasHeader ? 2 : 1;
        }

        @Override
        public int getItemCount() {
            if (pageData != null && pageData.previews != null) {
                return headerCount + pageData.previews.size();
            }
            return headerCount;
        }

        // Filter pages end with the text item; other pages use the position itself as view type
        @Override
        public int getItemViewType(int position) {
            if (isSingleColumn) {
                return position == getItemCount() - 1 ? 1 : 0;
            }
            // The position doubles as the view type, so 0 inflates the first image layout, 1 the
            // text layout and every later position the second image layout.
            return position;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new TextViewHolder(InflateUtils.inflate(parent,
                                R.layout.ff, parent, false));
            }
            if (viewType == 0) {
                return new ImageViewHolder(InflateUtils.inflate(parent,
                                R.layout.fh, parent, false));
            }
            return new ImageViewHolder(InflateUtils.inflate(parent,
                            R.layout.fi, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                     int position) {
            if (holder instanceof TextViewHolder) {
                // The text item stays empty when the bean or its localized text is missing.
                if (storeBean == null || localizedText == null) {
                    return;
                }

                TextViewHolder viewHolder = (TextViewHolder) holder;

                viewHolder.titleText.setText(UiUtils.capitalizeWords(localizedText.title));
                // Filter beans get padding, a visible divider tinted with themeColor, and a name
                // range in the subtitle; other beans hide the divider and show only a count.
                if (storeBean instanceof ItemBean) {
                    viewHolder.itemView.setPadding(
                            DensityUtils.dp2px(getContext(), 2.5f),
                            DensityUtils.dp2px(getContext(), 20),
                            DensityUtils.dp2px(getContext(), 2.5f),
                            0);

                    UiUtils.setViewVisible(viewHolder.divider, true);
                    // themeColor must be a string Color.parseColor accepts, such as "#RRGGBB",
                    // otherwise that call throws IllegalArgumentException.
                    if (storeBean != null && ((ItemBean) storeBean).themeColor != null && !TextUtils.isEmpty(((ItemBean) storeBean).themeColor)) {
                        viewHolder.divider.setBackgroundColor(Color.parseColor(((ItemBean) storeBean).themeColor));
                    }

                    // Example: with namePrefix "F" and count 12, the formatted count string is
                    // followed by two spaces and "F1-F12".
                    UiUtils.setTextIfNotEmpty(viewHolder.subtitleText, getString(R.string.fg, storeBean.count) + "  " + ((ItemBean) storeBean).namePrefix +
                            "1-" + ((ItemBean) storeBean).namePrefix + storeBean.count);
                } else {
                    UiUtils.setViewVisible(viewHolder.divider, false);
                    viewHolder.subtitleText.setText(getString(R.string.r8, storeBean.count));
                }

            } else {
                String previewURL;
                Size2 previewSize;

                // Maps the adapter position to a preview: filter pages use it directly, sticker
                // pages subtract the two header items, and other pages reuse previews[0] at
                // position 0 and subtract one after that.
                if (isSingleColumn) {
                    Pair<String, Size2> pair = pageData.previews.get(position);
                    previewURL = pair.first;
                    previewSize = pair.second;
                } else if (hasHeader) {
                    if (position == 0) {
                        previewURL = pageData.coverUrl;
                        previewSize = pageData.coverSize;
                    } else {
                        Pair<String, Size2> pair = pageData.previews.get(position - 2);
                        previewURL = pair.first;
                        previewSize = pair.second;
                    }
                } else {
                    if (position == 0) {
                        previewURL = pageData.previews.get(0).first;
                        previewSize = pageData.previews.get(0).second;
                    } else {
                        Pair<String, Size2> pair = pageData.previews.get(position - 1);
                        previewURL = pair.first;
                        previewSize = pair.second;
                    }
                }

                ImageViewHolder imageHolder = (ImageViewHolder) holder;
                // Each image fills the width minus the spacing and keeps the preview's aspect
                // ratio. Example: at 1080px width, 45dp at density 3 is 135px, so the width is 945
                // and a 600x400 preview is round(945*400/600) = 630 high, with 67px on each side.
                int targetWidth = screenWidth - itemSpacing;
                ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                lp.width = targetWidth;
                lp.height = Math.round((float) targetWidth * previewSize.height / previewSize.width);
                lp.leftMargin = itemSpacing / 2;
                lp.rightMargin = itemSpacing / 2;

                // Glide is tied to this fragment's lifecycle, shows a white placeholder while
                // loading, and delivers into a RetryImageTarget for the holder's views.
                com.bumptech.glide.Glide.with(BaseStoreDetailFragment.this)
                        .load(previewURL)
                        .placeholder(new ColorDrawable(Color.WHITE))
                        .into(new RetryImageTarget(imageHolder.thumbnail,
                                imageHolder.selectedMask, imageHolder.lockIcon, previewURL, null));
            }
        }
    }

    /**
     * Invoked from the subscribe-routed action button and from the pro layout's subscribe areas
     * set up in refreshActionState.
     */
    public abstract void onSubscribeClicked();

    /**
     * Returns this for chaining; font, filter and background beans replace the default proType and
     * any other bean keeps it. After recreation the bean instead comes back through initExtras
     * from the saved bundle.
     */
    public BaseStoreDetailFragment setup(@NonNull RemoteResource storeBean,
            boolean clearMemoryWhenDestroy, boolean closeWhenDownloadOk, String fromSource) {
        this.storeBean = storeBean;
        this.clearMemoryWhenDestroy = clearMemoryWhenDestroy;
        this.closeWhenDownloadOk = closeWhenDownloadOk;
        this.fromSource = fromSource;
        if (storeBean instanceof FontBean) {
            this.proType = "ProFont";
        } else if (storeBean instanceof ItemBean) {
            this.proType = "ProFilter";
        } else if (storeBean instanceof BackgroundBean) {
            this.proType = "ProBG";
        }
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when clearMemoryWhenDestroy is false or getActivity() returns null.
        if (clearMemoryWhenDestroy && getActivity() != null) {
            // Glide.get returns the process-wide Glide instance, so this clears cached bitmaps for
            // every screen, not only this one.
            com.bumptech.glide.Glide.get(getActivity()).clearMemory();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registrations made at the end of onViewCreated, so later events no longer
        // reach views that are being torn down.
        BillingState.unregisterListener(this);
        CloudStoreManager.getInstance().removeDownloadListener(this);
    }

    @Override
    public void onPackageProgress(String packageKey, int progress) {
        if (storeBean != null && TextUtils.equals(this.storeBean.packageKey, packageKey)) {
            refreshActionState();
        }
    }

    @Override
    public void onPackageUnlocked(String packageKey) {
        if (this.storeBean != null && TextUtils.equals(storeBean.packageKey, packageKey)) {
            refreshActionState();
        }
    }

    @Override
    public void onPackageDownloadFailed(String packageKey) {
        if (this.storeBean != null && TextUtils.equals(storeBean.packageKey, packageKey)) {
            refreshActionState();
        }
    }

    @Override
    public void onDownloadFinished(String packageKey) {
        if (this.storeBean != null && TextUtils.equals(storeBean.packageKey, packageKey)) {
            refreshActionState();

            if (closeWhenDownloadOk) {
                FragmentUtils.
                        removeFragment((AppCompatActivity) getActivity(), getClass());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Request code 2 is the one PermissionUtils.requestStoragePermission is handled under
        // here; other codes are ignored.
        if (requestCode == 2) { //请求写SDK权限结束
            if (PermissionUtils.isGranted(grantResults)) {
                // The store is reloaded asynchronously before the action chosen before the request
                // (download, unlock or purchase) is resumed.
                CloudStoreManager.getInstance().reloadAllAsync();

                if (pendingAction == 1) {
                    CloudStoreManager.getInstance().downloadItem(storeBean,
                            true);
                } else if (pendingAction == 2) {
                    FragmentUtils.showUnLockFragment(
                            (AppCompatActivity) getActivity(), storeBean, "商店详情");
                } else if (pendingAction == 3) {
                    CloudStoreManager.getInstance()
                            .purchase(getActivity(), storeBean.packageId);
                }

                Analytics.logEvent(getActivity(), "Permission",
                        "Storage/ture");
            } else {
                Analytics.logEvent(getActivity(), "Permission",
                        "Storage/false");
                // The explanation appears only after an earlier recorded denial, and only if the
                // system would still show a rationale both now and before the request.
                if (AppPreferences.hasDeniedStorageAccess()
                        && PermissionUtils.shouldShowRationale(getActivity(),
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                        && shouldShowRationale) {
                    // A null result means the fragment was already shown during this request, so
                    // the dialog opens directly instead.
                    AllowStorageAccessFragment fragment = getStorageAccessFragment();
                    if (fragment != null) {
                        fragment.listener = new AllowStorageAccessFragment.Listener() {
                            @Override
                            public void onConfirm() {
                                FragmentUtils.showDialogFragment(
                                        (AppCompatActivity) getActivity());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        };
                    } else {
                        FragmentUtils.showDialogFragment((AppCompatActivity) getActivity());
                    }

                }
                // The denial is recorded only after the check above, so a first denial never shows
                // the explanation.
                AppPreferences.setHasDeniedStorageAccess(true);
            }
        }
    }

    /**
     * Returns null on repeat calls until requestStoragePermission clears storageDialogShown;
     * otherwise it shows the fragment and returns it.
     */
    public final AllowStorageAccessFragment getStorageAccessFragment() {
        if (storageDialogShown) {
            return null;
        }
        storageDialogShown = true;
        return FragmentUtils.showAllowStorageAccessFragment((AppCompatActivity) getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (this.storeBean != null) {
            outState.putBoolean("closeWhenDownloadOK", this.closeWhenDownloadOk);
            outState.putBoolean("clearMemoryWhenDestroy", this.clearMemoryWhenDestroy);
            outState.putString("from", this.fromSource);
            outState.putString("mStoreBean", this.storeBean.jsonText);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Flags are restored before initExtras runs, so the subclass sees them already set.
        if (savedInstanceState != null) {
            this.closeWhenDownloadOk = savedInstanceState.getBoolean("closeWhenDownloadOK");
            this.clearMemoryWhenDestroy = savedInstanceState.getBoolean("clearMemoryWhenDestroy");
            this.fromSource = savedInstanceState.getString("from");
        }

        initExtras(savedInstanceState);

        if (storeBean == null) {
            return;
        }

        isPaidPackage = storeBean.isVipOnly();

        // Lookup order: the device language, then "en" when that entry is missing or has an empty
        // title, then the first map entry if "en" is missing too. An "en" entry with an empty
        // title is kept.
        this.localizedText =
                storeBean.salePage.localizedTexts.get(DensityUtils.getLanguage(getContext()));

        // not found, use english now
        if (this.localizedText == null
                || TextUtils.isEmpty(this.localizedText.title)) {
            this.localizedText =
                    storeBean.salePage.localizedTexts.get("en");
            if (this.localizedText == null && storeBean.salePage.localizedTexts.size() > 0) {
                this.localizedText =
                        storeBean.salePage.localizedTexts.values().iterator().next();
            }
        }

        this.actionButton = view.findViewById(R.id.a5e);
        this.actionText = view.findViewById(R.id.a5w);
        this.progressBar = view.findViewById(R.id.a5s);
        this.actionLayout = view.findViewById(R.id.ea);
        // Paid packages bind a different pro layout from the other packages; refreshActionState
        // toggles it against actionLayout.
        this.proLayout = view.findViewById(isPaidPackage ? R.id.e_ : R.id.e9);

        // Renders the button before any click listener is attached and before download events
        // arrive.
        refreshActionState();

        // This view is the close control, and onClick removes the fragment for it.
        view.findViewById(R.id.a5a)
                .setOnClickListener(this);

        this.recyclerView =
                view.findViewById(R.id.a0o);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(layoutManager);
        // Adds list spacing of 60dp and 90dp through SpaceItemDecoration.
        this.recyclerView.addItemDecoration(
                new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 60), DensityUtils.dp2px(getContext(), 90)));
        this.recyclerView.setAdapter(new StoreDetailAdapter(storeBean.salePage));

        // Registered last, after the views exist, since refreshActionState dereferences them;
        // onDestroyView unregisters both.
        BillingState.registerListener(this);

        CloudStoreManager.getInstance().addDownloadListener(this);

        View bottomView = getView();
        // Pads the root view's top by the stored notch height.
        UiUtils.addTopPadding(bottomView, AppPreferences.getNotchHeight());
    }

    @SuppressLint("DefaultLocale")
    public final void refreshActionState() {
        if (actionButton == null
                || storeBean == null) {
            return;
        }

        UiUtils.setViewVisible(this.actionLayout, true);
        UiUtils.setViewVisible(this.proLayout, false);

        actionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        actionText.setTextColor(
                mContext.getResources().getColor(R.color.mr));

        Integer progress = CloudStoreManager.getInstance()
                .getDownloadProgress(this.storeBean.packageKey);
        if (progress != null) {
            if (progress == -1) { // 下载失败
                progressBar.setVisibility(View.GONE);
                actionText.setText(R.string.oz);
                // Changing the view id reroutes the next tap: this id is handled as download in
                // onClick.
                actionButton.setId(R.id.a5j);
                actionButton.setBackgroundResource(R.drawable.g4);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
                // Example: progress 42 is shown as "42%" with the bar at 42.
                actionText.setText(String.format("%d%%", progress));
                actionText.setTextColor(
                        mContext.getResources().getColor(R.color.mr));

                actionButton.setBackgroundDrawable(null);
                actionButton.setOnClickListener(null);
                actionButton.setEnabled(false);

                // Returning here skips the listener and enabled reset at the end, so the button
                // stays inert until a later refresh.
                return;
            }
        } else {
            progressBar.setVisibility(View.GONE);

            // 还未下载，需要显示 下载 按钮或 免费/升级Pro 按钮
            if (BillingState
                    .isItemLocked(getContext(),
                            this.storeBean.packageKey)
                    && !BillingState.isPro(getContext())) {
                // activeType 2 shows a purchase or subscription layout, 1 shows an unlock button,
                // and any other value shows a download button.
                switch (this.storeBean.activeType) {
                    case 2:
                        // Paid packages have no single purchase: the whole pro layout opens the
                        // subscription flow.
                        if (isPaidPackage) {
                            if (storeBean != null) {
                                Analytics.logMessage(mContext, "付费商品详情页显示-无单包：" + proType + ", 来源：" + fromSource);
                            }
                            UiUtils.setViewVisible(this.actionLayout, false);
                            UiUtils.setViewVisible(this.proLayout, true);

                            TextView tv76 = proLayout.findViewById(R.id.a76);
                            if (tv76 != null) {
                                // Caps the text at the screen width minus 100dp.
                                tv76.setMaxWidth(DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 100f));
                            }

                            proLayout.setOnClickListener(view -> onSubscribeClicked());
                        } else {
                            if (storeBean != null) {
                                Analytics.logMessage(mContext, "付费商品详情页显示：" + proType + ", 来源：" + fromSource);
                            }

                            TextView tv88 = proLayout.findViewById(R.id.a88);
                            TextView kj = proLayout.findViewById(R.id.kj);
                            TextView zk = proLayout.findViewById(R.id.zk);
                            View gp = proLayout.findViewById(R.id.gp);
                            View view7 = proLayout.findViewById(R.id.f7);
                            // Both buttons in the purchase layout are forced to 52dp high.
                            gp.getLayoutParams().height = DensityUtils.dp2px(getContext(), 52f);
                            view7.getLayoutParams().height = DensityUtils.dp2px(getContext(), 52f);

                            UiUtils.setViewVisible(this.actionLayout, false);
                            UiUtils.setViewVisible(this.proLayout, true);

                            // The title and detail come from CategoryKeyUtil; for activeType 2 the
                            // detail is highlighted by CloudStoreManager using the packageId.
                            LocalizedText localizedText = CategoryKeyUtil.getLocalizedText(storeBean);
                            if (localizedText != null) {
                                tv88.setText(localizedText.title);
                                if (BillingState.isItemLocked(getContext(), storeBean.packageKey)) {
                                    if (storeBean.activeType == 2) {
                                        CharSequence charSequence = CloudStoreManager.getInstance().buildHighlightedTitle(storeBean.packageId, localizedText.detail, false);
                                        zk.setText(charSequence);
                                        zk.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                        zk.setCompoundDrawablePadding(0);
                                    } else if (storeBean.activeType == 1) {
                                        zk.setText(R.string.gf);
                                        zk.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tk, 0, 0, 0);
                                        zk.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 2f));
                                    }
                                } else {
                                    Integer integer = CloudStoreManager.getInstance().getDownloadProgress(storeBean.packageKey);
                                    if (integer == null) {
                                        zk.setText(R.string.gf);
                                    } else if (integer == -1) {
                                        zk.setText(R.string.oz);
                                    } else {
                                        zk.setText(String.format("%d%%", integer));
                                    }
                                    zk.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    zk.setCompoundDrawablePadding(0);
                                }
                            }

                            // Chooses the count text by bean type, with background and filter
                            // beans each getting their own string, and formats it with the bean's
                            // count.
                            int textRes = R.string.ra;
                            if (storeBean instanceof BackgroundBean) {
                                textRes = R.string.b9;
                            } else if (storeBean instanceof ItemBean) {
                                textRes = R.string.fg;
                            }
                            kj.setText(getString(textRes, storeBean.count));
                            proLayout.findViewById(R.id.gp).setOnClickListener(view ->
                                    onSubscribeClicked());
                            // Purchase needs storage permission first; without it the purchase is
                            // stored as pending action 3 and resumed after the grant.
                            proLayout.findViewById(R.id.f7).setOnClickListener(view -> {
                                if (storeBean != null) {
                                    Analytics.logMessage(mContext, "付费商品详情页点击购买：" + proType + ", 来源：" + fromSource);
                                }
                                if (PermissionUtils.hasStoragePermission(getContext())) {
                                    CloudStoreManager.getInstance().purchase(getActivity(), storeBean.packageId);
                                } else {
                                    pendingAction = 3;
                                    requestStoragePermission();
                                }
                            });
                        }
                        break;

                    // Unlock state: the button gets an icon, 10dp icon padding and the id onClick
                    // treats as unlock.
                    case 1:
                        actionText.setText(R.string.gf);
                        actionButton.setBackgroundResource(R.drawable.fq);
                        actionButton.setId(R.id.a5k);
                        actionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tk, 0, 0, 0);
                        actionText.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 10f));
                        break;
                    default:
                        actionText.setText(R.string.gg);
                        actionButton.setBackgroundResource(R.drawable.fq);
                        actionButton.setId(R.id.a5j);
                        break;
                }
            } else {
                // Unlocked or pro users get the subscribe-routed id once the package is
                // downloaded, and the download id before that.
                if (CloudStoreManager.isDownloaded(storeBean)) {
                    actionText.setText(R.string.t2);
                    actionText.setTextColor(
                            mContext.getResources().getColor(R.color.mr));
                    actionButton.setBackgroundResource(R.drawable.fq);
                    actionButton.setId(R.id.a5l); // subscribe button
                } else {
                    actionText.setText(R.string.gg);
                    actionButton.setBackgroundResource(R.drawable.fq);
                    actionButton.setId(R.id.a5j);  // download button
                }
            }
            progressBar.setVisibility(View.GONE);
        }

        // Restores the listener and enabled state that the in-progress branch removed.
        actionButton.setOnClickListener(this);
        actionButton.setEnabled(true);
    }

    /**
     * Clears the once-per-request guard and records whether a rationale is showable before asking.
     * After an earlier denial, the system request waits for the user to confirm the explanation
     * fragment; otherwise it is sent at once.
     */
    public final void requestStoragePermission() {
        storageDialogShown = false;
        shouldShowRationale =
                PermissionUtils
                        .shouldShowRationale(getActivity(),
                                "android.permission.WRITE_EXTERNAL_STORAGE");
        if (AppPreferences.hasDeniedStorageAccess()) {
            AllowStorageAccessFragment fragment = getStorageAccessFragment();
            if (fragment != null) {
                fragment.listener = new AllowStorageAccessFragment.Listener() {
                    @Override
                    public void onConfirm() {
                        PermissionUtils.requestStoragePermission(BaseStoreDetailFragment.this);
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

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        // Clicks are ignored while isAdded() is false, when the host is gone or finishing, or when no
        // bean is set.
        if (!isAdded())
            return;

        if (getActivity() == null || getActivity().isFinishing() || this.storeBean == null) {
            return;
        }

        // Case ids match the ids refreshActionState assigns to the action button, plus the close
        // control bound in onViewCreated.
        switch (v.getId()) {
            case R.id.a5a:
                FragmentUtils.
                        removeFragment((AppCompatActivity) getActivity(),
                                getClass());
                break;

            case R.id.a5i:
                if (PermissionUtils.hasStoragePermission(getContext())) {
                    CloudStoreManager.getInstance().purchase(getActivity(), storeBean.packageId);
                } else {
                    pendingAction = 3;
                    requestStoragePermission();
                }
                break;

            case R.id.a5j: // download
            {
                Analytics.logEvent(getActivity(),
                        "Click_Store_Detail", "Download");
                // Without a network connection a toast is shown and no download or permission
                // request starts.
                if (!NetworkUtils.isAvailable(CollageMakerApplication.getAppContext())) {
                    AppUtils.showToast(mContext.getString(R.string.lo), 0);
                    return;
                }

                // Without permission the download is stored as pending action 1 and resumed in
                // onRequestPermissionsResult.
                if (PermissionUtils.hasStoragePermission(getActivity())) {
                    CloudStoreManager.getInstance().downloadItem(storeBean, true);
                } else {
                    pendingAction = 1;
                    requestStoragePermission();
                }
            }
            break;

            case R.id.a5k: // unlock
                Analytics.logEvent(getActivity(),
                        "Click_Store_Detail", "Unlock");
                if (PermissionUtils.hasStoragePermission(getContext())) {
                    FragmentUtils.showUnLockFragment((AppCompatActivity) getActivity(), storeBean, "商店详情");
                } else {
                    // Pending action 2 makes onRequestPermissionsResult open the unlock fragment
                    // after the grant.
                    pendingAction = 2;
                    requestStoragePermission();
                }
                break;

            case R.id.a5l:
                onSubscribeClicked();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (TextUtils.equals(key, "SubscribePro")) {
            refreshActionState();
        } else if (TextUtils.equals(key, storeBean.packageKey)) {
            refreshActionState();
            if (!BillingState
                    .isItemLocked(mContext,
                            this.storeBean.packageKey)) {
                Analytics.logMessage(mContext, "付费商品详情页购买成功：" + proType + ", 来源：" + fromSource);
            }
        }
    }
}
