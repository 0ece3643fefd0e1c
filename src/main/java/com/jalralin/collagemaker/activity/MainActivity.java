package com.jalralin.collagemaker.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.facebook.ads;
import com.bumptech.glide.Glide;
import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.UnLockFragment;
import com.jalralin.collagemaker.activity.widget.InterceptRecycleView;
import com.jalralin.collagemaker.store.StoreActivity;
import com.jalralin.collagemaker.store.StoreTemplateFragment;
import com.google.ads.consent.ConsentStatus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import photogridmaker.photocollage.photogrid.R;

import unnamed.ActionRunnable2;
import unnamed.AdPolicy;
import unnamed.AdType;
import unnamed.Analytics;
import unnamed.AppConfig;
import unnamed.AppExitHelper;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.BackgroundBean;
import unnamed.BackgroundDetailFragment;
import unnamed.BannerAd;
import unnamed.BaseActivity3;
import unnamed.BaseListAdapter;
import unnamed.BasePresenter;
import unnamed.BaseStoreDetailFragment;
import unnamed.BundleUtils;
import unnamed.CallbackHolder;
import unnamed.CloudStoreManager;
import unnamed.ConsentButtonListener;
import unnamed.ConsentCancelListener;
import unnamed.ConsumerAction;
import unnamed.InstanceStateUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import unnamed.DataUpdateListener;
import unnamed.DensityUtils;
import unnamed.ExitTaskRunnable;
import unnamed.FeatureFlags;
import unnamed.FileEntryTypeAdapter;
import unnamed.FileUtils;
import unnamed.FilterDeviceConfig;
import unnamed.FontBean;
import unnamed.FontDetailFragment;
import unnamed.FragmentStackUtils;
import unnamed.FragmentUtils;
import unnamed.FullAdManager;
import unnamed.GpuDeviceList;
import unnamed.GpuTestView;
import unnamed.ImageItem;
import unnamed.ImageMainPresenter;
import unnamed.ImageMainView;
import unnamed.ItemBean;
import unnamed.ItemClickListener;
import unnamed.JsonUtils;
import unnamed.LocaleUtils;
import unnamed.LocalizedText;
import unnamed.Logger2;
import unnamed.LottieEndListener;
import unnamed.MainUpdateListener;
import unnamed.LayoutUtils;
import unnamed.MathUtils;
import unnamed.MediaPreloader;
import unnamed.MessageFormatter;
import unnamed.NewUserClicks;
import unnamed.PendingTask;
import unnamed.PermissionUtils;
import unnamed.ProPurchaseEvent;
import unnamed.RemoteConfigUtils;
import unnamed.RemoteResource;
import unnamed.RemoveAdsDetailFragment;
import unnamed.RetryClickListener;
import unnamed.RetryImageTarget;
import unnamed.SalePage;
import unnamed.SecondEnterRunnable;
import unnamed.SharedHelper;
import unnamed.ShowDialogRunnable;
import unnamed.Size2;
import unnamed.StickerGroupItem;
import unnamed.StickerPackage;
import unnamed.StoreFilterDetailFragment;
import unnamed.StoreStickerDetailFragment;
import unnamed.StringHelper;
import unnamed.TaskStartedRunnable;
import unnamed.TemplateListAdapter;
import unnamed.ThreadUtils;
import unnamed.Tracker;
import unnamed.TransitionUtils;
import unnamed.UiUtils;
import unnamed.UpdateDataRunnable;
import unnamed.ViewLifecycleListener;
import unnamed.WhatsNewRunnable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Home screen. One header row holds the feature cards and the circle list, and store rows follow
 * it. Most actions need storage permission; the chosen action or feature is stored in a field and
 * completed in onRequestPermissionsResult.
 */
public class MainActivity extends BaseActivity3 implements ImageMainView,
        CloudStoreManager.DownloadListener, View.OnClickListener, CloudStoreManager.ActivityHolder, CloudStoreManager.StatusListener, ViewLifecycleListener {

    public boolean isPermissionDialogShowing;
    public boolean showStorageRationale;

    /**
     * Holds the activity only weakly, so messages still queued after it is destroyed do not keep
     * it in memory. Once the activity is collected, every message does nothing.
     */
    public static class MainHandler extends Handler {

        public final WeakReference<MainActivity> mActivity;

        public MainHandler(MainActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = mActivity.get();
            Logger2.debug("MainActivity", "HandleMessage Activity=" + activity);
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Message 8 is the value onCreate gives the GPU test view (resultWhat = 8). The
                // view itself comes as obj so it can be removed here after it has rendered.
                case 8:
                    // Result of the GPU test view
                    if (msg.obj != null) {
                        GpuTestView gpuView = (GpuTestView) msg.obj;
                        String version = gpuView.getGPUModel();
                        Logger2.logValue("HandleMessage gpuModel=", version, "MainActivity");
                        if (version != null && !version.equals("")) {
                            AppPreferences.getKv().edit().putString("gpuModel", version);
                            Logger2.debug("MainActivity", "HandleMessage set gpuModel");
                        }

                        ViewGroup mainLayout = (ViewGroup) activity.findViewById(R.id.vm);
                        Logger2.debug("MainActivity", "HandleMessage mainLayout=" + mainLayout);
                        if (mainLayout != null) {
                            try {
                                // A failure to detach the test view is only logged, so it never
                                // crashes the handler.
                                mainLayout.removeView(gpuView);
                            } catch (Exception e) {
                                Logger2.debug("MainActivity", "HandleMessage removeView failed");
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                // Message 9 and the header bind both try to reveal the root layout. Whichever runs
                // second sees the other's flag (isListBound here, isReady in the bind) and shows
                // it, so their order does not matter.
                case 9:
                    // Cleared so FullAdManager no longer holds a listener into this activity.
                    FullAdManager.listener = null;
                    activity.isReady = true;
                    if (activity.isListBound) {
                        if (activity.mRootLayout != null) {
                            activity.mRootLayout.setVisibility(View.VISIBLE);
                            activity.mRootLayout.setClickable(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView settingButton;
        public final ImageView bannerImage;
        public final TextView gridLabel;
        public final TextView editLabel;
        public final TextView scrapbookLabel;
        public final TextView mirrorLabel;
        public final TextView storeLabel;
        public LinearLayout gridLayout;
        public LinearLayout editLayout;
        public LinearLayout scrapbookLayout;
        public LinearLayout mirrorLayout;
        public LinearLayout posterLayout;
        public final View storeButton;
        public final AppCompatImageView proButton;
        public RecyclerView circleRecycler;

        public HeaderHolder(View view) {
            super(view);
            settingButton = (AppCompatImageView) view.findViewById(R.id.h2);
            bannerImage = (ImageView) view.findViewById(R.id.vn);
            gridLabel = (TextView) view.findViewById(R.id.aak);
            editLabel = (TextView) view.findViewById(R.id.aa6);
            scrapbookLabel = (TextView) view.findViewById(R.id.aai);
            mirrorLabel = (TextView) view.findViewById(R.id.aax);
            storeLabel = (TextView) view.findViewById(R.id.abv);
            gridLayout = (LinearLayout) view.findViewById(R.id.pf);
            editLayout = (LinearLayout) view.findViewById(R.id.pg);
            scrapbookLayout = (LinearLayout) view.findViewById(R.id.ph);
            mirrorLayout = (LinearLayout) view.findViewById(R.id.pi);
            posterLayout = (LinearLayout) view.findViewById(R.id.pk);
            storeButton = view.findViewById(R.id.h5);
            proButton = (AppCompatImageView) view.findViewById(R.id.gp);
            circleRecycler = (RecyclerView) view.findViewById(R.id.a1z);
        }
    }

    public class TextHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public TextHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.h6);
        }
    }

    public class FrameHolder extends RecyclerView.ViewHolder {
        public FrameLayout containerLayout;

        public FrameHolder(View itemView) {
            super(itemView);
            containerLayout = (FrameLayout) itemView.findViewById(R.id.co);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView detailText;
        public final TextView actionButton;
        public final ImageView coverImage;
        public final View checkView;
        public final View lockView;

        public ItemHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.a5d);
            detailText = (TextView) itemView.findViewById(R.id.a5x);
            actionButton = (TextView) itemView.findViewById(R.id.f7);
            coverImage = (ImageView) itemView.findViewById(R.id.a5b);
            checkView = itemView.findViewById(R.id.q8);
            lockView = itemView.findViewById(R.id.q9);
        }
    }

    /**
     * Row 0 is always the header and every later row n shows itemList.get(n - 1). Adapter
     * positions and list indexes therefore differ by one everywhere in this class.
     */
    public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public int screenWidth = CollageMakerApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
        public int itemMargin = (int) (screenWidth * 0.05);
        public int bottomMargin = DensityUtils.dp2px(MainActivity.this, 15.0F);
        public String localeTag = DensityUtils.getLocaleTag(MainActivity.this);

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the header. Type 4 picks the font row layout and type 0 the general store
            // row layout in onCreateViewHolder.
            if (position == 0) {
                return 1;
            }
            if (position == 1) {
                return itemList.get(0) instanceof FontBean ? 4 : 0;
            }

            return itemList.get(position - 1) instanceof FontBean ? 4 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderHolder) {
                // The header fills exactly the area above a visible banner: a 2000 px screen with
                // a 160 px banner gives a 1840 px header. With the banner hidden it takes the full
                // height.
                int bannerHeight = UiUtils.isViewShown(mBannerAdContainer) ? mBannerAdContainer.getLayoutParams().height : 0;
                holder.itemView.getLayoutParams().height = DensityUtils.getScreenHeight(MainActivity.this) - bannerHeight;
                HeaderHolder header = (HeaderHolder) holder;
                UiUtils.applyRobotoMedium(MainActivity.this, header.gridLabel);
                UiUtils.applyRobotoMedium(MainActivity.this, header.editLabel);
                UiUtils.applyRobotoMedium(MainActivity.this, header.scrapbookLabel);
                UiUtils.applyRobotoMedium(MainActivity.this, header.mirrorLabel);
                UiUtils.applyRobotoMedium(MainActivity.this, header.storeLabel);
                UiUtils.applyTextScale(header.gridLabel, MainActivity.this);
                UiUtils.applyTextScale(header.editLabel, MainActivity.this);
                UiUtils.applyTextScale(header.scrapbookLabel, MainActivity.this);
                UiUtils.applyTextScale(header.mirrorLabel, MainActivity.this);
                UiUtils.applyTextScale(header.storeLabel, MainActivity.this);
                UiUtils.applyTextScale(header.storeLabel, MainActivity.this);
                // Japanese labels get a fixed 14 sp, which overrides whatever applyTextScale set
                // just before.
                if (LocaleUtils.isLanguage(MainActivity.this, "日本語")) {
                    header.gridLabel.setTextSize(14);
                    header.editLabel.setTextSize(14);
                    header.scrapbookLabel.setTextSize(14);
                    header.storeLabel.setTextSize(14);
                    header.mirrorLabel.setTextSize(14);
                }
                header.bannerImage.setImageResource(AdPolicy.isPro(MainActivity.this) ? R.drawable.qg : R.drawable.qp);
                header.bannerImage.setOnClickListener(MainActivity.this);
                header.gridLayout.setOnClickListener(MainActivity.this);
                header.editLayout.setOnClickListener(MainActivity.this);
                header.scrapbookLayout.setOnClickListener(MainActivity.this);
                header.mirrorLayout.setOnClickListener(MainActivity.this);
                header.posterLayout.setOnClickListener(MainActivity.this);
                header.storeButton.setOnClickListener(MainActivity.this);
                header.settingButton.setOnClickListener(MainActivity.this);
                // Pro users never see the pro button, and it gets no click listener in that state.
                if (AdPolicy.isPro(MainActivity.this)) {
                    header.proButton.setVisibility(View.GONE);
                } else {
                    header.proButton.setVisibility(View.VISIBLE);
                    header.proButton.setOnClickListener(MainActivity.this);
                }

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) header.storeButton.getLayoutParams();
                // The store button is inset from the trailing edge: the left margin in
                // right-to-left layouts, the right one otherwise. itemMargin is 5% of the screen
                // width, e.g. 54 px on a 1080 px wide screen.
                if (DensityUtils.isRtl(MainActivity.this)) {
                    params.leftMargin = itemMargin;
                } else {
                    params.rightMargin = itemMargin;
                }
                header.storeButton.setLayoutParams(params);
                // See MainHandler message 9: the root becomes visible only once readiness and the
                // first header bind have both happened.
                if (isReady && MainActivity.this.mRootLayout.getVisibility() != View.VISIBLE) {
                    MainActivity.this.mRootLayout.setVisibility(View.VISIBLE);
                    MainActivity.this.mRootLayout.setClickable(true);
                }
                // Lets a later message 9 reveal the root layout directly.
                isListBound = true;

                // A new adapter and click listener are made on every header bind, so the circle
                // row always reflects the current static circleList.
                header.circleRecycler.setLayoutManager(new LinearLayoutManager(MainActivity.this, 0, false));
                TemplateListAdapter templateAdapter = new TemplateListAdapter(circleList);
                header.circleRecycler.setAdapter(templateAdapter);
                templateAdapter.onItemClickListener = new ItemClickListener() {
                    @Override
                    public void onItemClick(BaseListAdapter<?, ?> adapter, View view, int position) {
                        long currentTime = System.currentTimeMillis();
                        // Ignore repeated taps within the open delay
                        if (currentTime - lastClickTime < 1666) {
                            return;
                        }
                        // The time is stored only for taps that pass the check, so constant
                        // tapping still lets one tap through every 1666 ms.
                        lastClickTime = System.currentTimeMillis();

                        // An entry with an empty icon path cannot be opened and only shows a
                        // toast.
                        if (!TextUtils.isEmpty(circleList.get(position).iconPath)) {
                            if (PermissionUtils.hasStoragePermission(MainActivity.this)) {
                                templateAdapter.selectionEnabled = true;
                                templateAdapter.selectedPosition = position;
                                templateAdapter.notifyDataSetChanged();
                                // Each image URL of the chosen entry is handed to Glide before
                                // DiversityActivity opens.
                                for (ImageItem item : circleList.get(position).items) {
                                    Glide.with(MainActivity.this).load(item.path).preload();
                                }
                                // The chosen entry stays highlighted for 1666 ms. Then
                                // DiversityActivity opens with the list index and the highlight is
                                // cleared.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (position < circleList.size()) {
                                            Analytics.logEvent(MainActivity.this, "CircleClick", circleList.get(position).getEnglishTitle());
                                        }
                                        Intent intent = new Intent(MainActivity.this, DiversityActivity.class);
                                        intent.putExtra("index", position);
                                        startActivity(intent);
                                        templateAdapter.selectionEnabled = false;
                                        templateAdapter.selectedPosition = -1;
                                        templateAdapter.notifyDataSetChanged();
                                    }
                                }, 1666);
                            } else {
                                for (ImageItem item : circleList.get(position).items) {
                                    Glide.with(MainActivity.this).load(item.path).preload();
                                }
                                // 0x800 is 2048, the value onRequestPermissionsResult checks to
                                // open DiversityActivity at pendingCircleIndex once storage access
                                // is granted.
                                pendingFeatureType = 0x00000800;
                                pendingCircleIndex = position;
                                requestStoragePermission();
                            }
                        } else {
                            AppUtils.showToast(getString(R.string.lo), Toast.LENGTH_SHORT);
                        }
                    }
                };
                return;
            }
            if (holder instanceof ItemHolder) {
                // Position 0 is the header, so item rows read one index back.
                RemoteResource item = itemList.get(position - 1);
                // A null entry leaves the recycled views as they were last bound.
                if (item == null) {
                    return;
                }
                ItemHolder itemHolder = (ItemHolder) holder;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                params.rightMargin = params.leftMargin = itemMargin;
                params.bottomMargin = position == -1 ? 0 : bottomMargin;
                if (item.type == -1) {
                    // Placeholder item shown while the store list is empty
                    int w = (int) (screenWidth * 0.9);
                    // The type -1 entry draws a fixed 483:221 cover at 90% of the screen width.
                    // With integer math a 1080 px screen gives w = 972 and h = 221 * 972 / 483 =
                    // 444.
                    int h = 221 * w / 483;
                    ViewGroup.LayoutParams coverParams = itemHolder.coverImage.getLayoutParams();
                    coverParams.height = h;
                    coverParams.width = w;
                    itemHolder.coverImage.setLayoutParams(coverParams);
                    itemHolder.coverImage.setImageResource(R.drawable.cn);
                    itemHolder.lockView.setOnClickListener(new RetryClickListener(this, itemHolder));
                    boolean storageEnable = SharedHelper.isNetworkAvailable(MainActivity.this);
                    // Exactly one of checkView and lockView is visible. checkView shows when the
                    // list is not busy and the network is available; lockView, which retries on
                    // click, shows in every other case.
                    UiUtils.setViewVisible(itemHolder.checkView, !isBusy && storageEnable);
                    UiUtils.setViewVisible(itemHolder.lockView, ((isBusy || (!storageEnable))));
                    UiUtils.setViewVisible(itemHolder.actionButton, false);
                    UiUtils.setViewVisible(itemHolder.detailText, false);
                    return;
                }
                SalePage salePage = item.salePage;
                // The text lookup falls back from the current locale tag to "en", then to any
                // entry of the map. A locale entry with empty text also falls back, but an "en"
                // entry is kept even if its text is empty. With an empty map localizedText stays
                // null.
                LocalizedText localizedText = salePage.localizedTexts.get(localeTag);
                if (localizedText == null || TextUtils.isEmpty(localizedText.text)) {
                    localizedText = salePage.localizedTexts.get("en");
                    if (localizedText == null && salePage.localizedTexts.size() > 0) {
                        localizedText = (LocalizedText) ((Map.Entry) salePage.localizedTexts.entrySet().iterator().next()).getValue();
                    }
                }
                UiUtils.setViewVisible(itemHolder.checkView, false);
                UiUtils.setViewVisible(itemHolder.lockView, false);
                UiUtils.setViewVisible(itemHolder.actionButton, true);
                if (!(item instanceof FontBean)) {
                    UiUtils.setViewVisible(itemHolder.detailText, true);
                    UiUtils.setViewVisible(itemHolder.nameText, true);
                    // The name label differs by item class and is formatted with item.count.
                    int nameResId = item instanceof BackgroundBean ? R.string.b9 : item instanceof ItemBean ? R.string.fg : R.string.ra;
                    UiUtils.setTextIfNotEmpty(itemHolder.nameText, MainActivity.this.getString(nameResId, item.count));
                    String colorString = salePage.titleColor;
                    // An empty textColor gives opaque dark grey 0xff202020. A non-empty value must
                    // be a string Color.parseColor accepts, such as "#RRGGBB", or it throws.
                    itemHolder.detailText.setTextColor(TextUtils.isEmpty(colorString) ? 0xff202020 : Color.parseColor(colorString));
                    if (localizedText != null) {
                        itemHolder.detailText.setText(UiUtils.formatText(localizedText.text, MainActivity.this));
                    }
                } else {
                    UiUtils.setViewVisible(itemHolder.detailText, false);
                    UiUtils.setViewVisible(itemHolder.nameText, false);
                }
                // Rows are recycled, so the drawable and text colour are reset before each state
                // sets its own.
                itemHolder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                itemHolder.actionButton.setTextColor(0xff202020);
                // Progress values: null means no download for this package, and -1 means a failed
                // download, shown as a retry that downloads again. Any other value is a
                // percentage, shown without a click listener.
                Integer progress = CloudStoreManager.getInstance().getDownloadProgress(item.packageKey);
                if (progress != null) {
                    if (progress != -1) {
                        itemHolder.actionButton.setText(String.valueOf(progress + "%"));
                        itemHolder.actionButton.setTextColor(MainActivity.this.getResources().getColor(R.color.mr));
                        itemHolder.actionButton.setBackgroundResource(R.drawable.fq);
                        itemHolder.actionButton.setOnClickListener(null);
                    } else {
                        itemHolder.actionButton.setText(R.string.oz);
                        itemHolder.actionButton.setBackgroundResource(R.drawable.g4);
                        // The button's id is overwritten for each state so that onClick's switch
                        // on view id runs the matching action. The tag set below carries the item.
                        itemHolder.actionButton.setId(R.id.a5j);
                        itemHolder.actionButton.setOnClickListener(MainActivity.this);
                    }
                } else {
                    // Free or already unlocked packages, and any package for pro users, either
                    // open the store (when isDownloaded) or download. Locked packages depend
                    // on activeType: 1 opens the unlock dialog, 2 shows the price and goes to the
                    // a5i case in onClick, and other values download.
                    if (!AdPolicy.isPackageLocked(MainActivity.this, item.packageKey) || AdPolicy.isPro(MainActivity.this)) {
                        if (CloudStoreManager.isDownloaded(item)) {
                            itemHolder.actionButton.setText(R.string.t2);
                            itemHolder.actionButton.setTextColor(MainActivity.this.getResources().getColor(R.color.mr));
                            itemHolder.actionButton.setBackgroundResource(R.drawable.fq);
                            itemHolder.actionButton.setId(R.id.a5l);
                        } else {
                            itemHolder.actionButton.setText(R.string.gf);
                            itemHolder.actionButton.setBackgroundResource(R.drawable.fx);
                            itemHolder.actionButton.setId(R.id.a5j);
                        }
                    } else if (item.activeType == 1) {
                        itemHolder.actionButton.setText(R.string.gf);
                        itemHolder.actionButton.setId(R.id.a5k);
                        itemHolder.actionButton.setBackgroundResource(R.drawable.fx);
                        itemHolder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rq, 0, 0, 0);
                    } else if (item.activeType == 2) {
                        itemHolder.actionButton.setId(R.id.a5i);
                        itemHolder.actionButton.setBackgroundResource(R.drawable.fx);
                        CharSequence priceString = localizedText != null ? CloudStoreManager.getInstance().buildHighlightedTitle(item.packageId, localizedText.price, true) : "";
                        itemHolder.actionButton.setText(priceString);
                    } else {
                        itemHolder.actionButton.setText(R.string.gf);
                        itemHolder.actionButton.setBackgroundResource(R.drawable.fx);
                        itemHolder.actionButton.setId(R.id.a5j);
                    }
                    itemHolder.actionButton.setOnClickListener(MainActivity.this);
                }
                itemHolder.actionButton.setTag(item);
                SalePage coverPage = item.salePage;
                String coverUrl = coverPage.coverUrl;
                Size2 sizeTemp = coverPage.coverSize;
                int w = (int) (screenWidth * 0.9);
                // The cover keeps its aspect ratio at 90% of the screen width. For example, w =
                // 972 and a 600 × 300 cover give round(972 * 300 / 600) = 486.
                int h = Math.round((float) w * sizeTemp.height / sizeTemp.width);
                itemHolder.coverImage.getLayoutParams().width = w;
                itemHolder.coverImage.getLayoutParams().height = h;
                itemHolder.itemView.setTag(item);
                // Clicking anywhere on the row opens the item's detail page (the a5h case in
                // onClick).
                itemHolder.itemView.setId(R.id.a5h);
                itemHolder.itemView.setOnClickListener(MainActivity.this);
                com.bumptech.glide.Glide.with(MainActivity.this).load(coverUrl).placeholder(R.drawable.cn)
                        .into(new RetryImageTarget(itemHolder.coverImage, itemHolder.checkView, itemHolder.lockView, coverUrl, null));
            } else if (holder instanceof TextHolder) {
                ((TextHolder) holder).titleView.setOnClickListener(MainActivity.this);
            }
        }

        @Override
        public int getItemCount() {
            return itemList.size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // Only the download state changes for a "progress" payload
            if (position <= 1 || itemList.isEmpty() || !(holder instanceof ItemHolder) || !payloads.contains("progress")) {
                onBindViewHolder(holder, position);
                return;
            }
            // This path rewrites only the action button; cover, texts and visibility stay as last
            // fully bound.
            ItemHolder itemHolder = (ItemHolder) holder;
            RemoteResource item = itemList.get(position - 1);
            itemHolder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            itemHolder.actionButton.setTextColor(0xff202020);
            Integer progress = CloudStoreManager.getInstance().getDownloadProgress(item.packageKey);
            if (progress != null) {
                if (progress != -1) {
                    itemHolder.actionButton.setText(progress + "%");
                    itemHolder.actionButton.setTextColor(MainActivity.this.getResources().getColor(R.color.mr));
                    itemHolder.actionButton.setBackgroundResource(R.drawable.fq);
                    itemHolder.actionButton.setTag(item);
                    itemHolder.actionButton.setOnClickListener(null);
                } else {
                    itemHolder.actionButton.setText(R.string.oz);
                    itemHolder.actionButton.setBackgroundResource(R.drawable.g4);
                    itemHolder.actionButton.setId(R.id.a5j);
                    itemHolder.actionButton.setTag(item);
                    itemHolder.actionButton.setOnClickListener(MainActivity.this);
                }
            } else {
                if (CloudStoreManager.isDownloaded(item)) {
                    itemHolder.actionButton.setText(R.string.t2);
                    itemHolder.actionButton.setTextColor(MainActivity.this.getResources().getColor(R.color.mr));
                    itemHolder.actionButton.setBackgroundResource(R.drawable.fq);
                    itemHolder.actionButton.setTag(item);
                    itemHolder.actionButton.setId(R.id.a5l);
                } else {
                    itemHolder.actionButton.setText(R.string.gf);
                    itemHolder.actionButton.setBackgroundResource(R.drawable.fx);
                    itemHolder.actionButton.setTag(item);
                    itemHolder.actionButton.setId(R.id.a5j);
                }
                itemHolder.actionButton.setOnClickListener(MainActivity.this);

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new HeaderHolder(LayoutUtils.inflate(parent, R.layout.fr, parent, false));
            }
            if (viewType == 2) {
                return new TextHolder(LayoutUtils.inflate(parent, R.layout.fq, parent, false));
            }
            if (viewType == 3) {
                return new FrameHolder(LayoutUtils.inflate(parent, R.layout.ee, parent, false));
            }
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(viewType == 4 ? R.layout.fg : R.layout.fe, parent, false));
        }
    }

    public boolean fromShareActivity;
    /**
     * -1 means no feature is waiting for storage permission. Otherwise this is the feature to open
     * after a grant: 1 edit, 2 grid, 32 scrapbook, 64 template store, 128 mirror, 2048 circle
     * entry.
     */
    public int pendingFeatureType = -1;
    public int pendingCircleIndex = -1;
    /**
     * The action waiting for storage permission: 1 downloads selectedItem, 2 shows its unlock
     * dialog, 3 opens the pro page. It is set to 0 after a denial or a dismissed tip.
     */
    public int pendingClickAction = -1;
    public boolean hasReportedFeedback = false;
    public boolean showPermissionToast = false;
    public Handler handler;
    public DataUpdateListener updateListener;
    public List<RemoteResource> itemList = new ArrayList<>();
    public RemoteResource selectedItem;
    public PendingTask pendingTask;
    public boolean showAds = false;
    public long totalFileSize = 0L;
    /** Size of the data being moved, copied from totalFileSize by the move task. */
    public long movedFileSize = 0L;
    public long lastCheckTime = 0L;
    public long lastSyncTime = 0L;
    public List<String> pendingStickerNames = new ArrayList<>();
    /**
     * Static, so the list outlives this activity and is shared by every instance;
     * DiversityActivity receives only an index into it.
     */
    public static List<StickerPackage> circleList = new ArrayList<>();
    /**
     * Time of the last accepted circle tap, used for the 1666 ms tap filter.
     */
    public long lastClickTime;

    public Uri cameraImageUri;
    @BindView(R.id.zp)
    public View mProgressView;
    @BindView(R.id.a4n)
    public LottieAnimationView mGifImageView;
    @BindView(R.id.vj)
    public View mLottieLayout;

    @BindView(R.id.vo)
    public InterceptRecycleView mRecyclerView;
    @BindView(R.id.bp)
    public ViewGroup mBannerAdContainer;
    @BindView(R.id.c5)
    public ViewGroup mBannerAdLayout;

    public MainAdapter adapter;
    @BindView(R.id.vm)
    public View mRootLayout;
    @BindView(R.id.hr)
    public View mToTop;

    public boolean isReady;
    public boolean isBusy;
    public boolean isListBound;

    /**
     * Storing PlayLottieAnimation here makes onCreate keep the animation hidden on every later
     * start.
     */
    public static void onLaunchAnimationEnd(MainActivity mainActivity) {
        if (!SharedHelper.isNetworkAvailable(mainActivity)) {
            AppUtils.showToast(mainActivity.getString(R.string.lo), Toast.LENGTH_SHORT);
        }
        AppPreferences.getKv().edit().putBoolean("PlayLottieAnimation", true);
        UiUtils.setViewVisible(mainActivity.mLottieLayout, false);

        String policyUrl = AppConfig.policyUrl;
        // Region 0 uses the privacy policy URL. It is the only region where the consent dialog can
        // appear, and only while consent is still UNKNOWN.
        if (RemoteConfigUtils.getConsentRegion(mainActivity) == 0) {
            policyUrl = AppConfig.privacyPolicyUrl;
        }

        try {
            if (RemoteConfigUtils.getConsentRegion(mainActivity) == 0) {
                if (RemoteConfigUtils.getConsentStatus(mainActivity) == ConsentStatus.UNKNOWN) {
                    AlertDialog dialog = (new AlertDialog.Builder(mainActivity)).create();
                    // The dialog is shown before its window content is replaced. AlertDialog
                    // builds its own content when first shown and would overwrite a view set
                    // earlier.
                    dialog.show();

                    View dialogView = LayoutInflater.from(mainActivity).inflate(R.layout.ae, null);
                    dialog.getWindow().setContentView(dialogView);
                    dialog.getWindow().setBackgroundDrawableResource(R.color.a3);

                    TextView resultText = dialogView.findViewById(R.id.bm);
                    // The "#" in the string resource is replaced with the policy URL.
                    resultText.setText(mainActivity.getString(R.string.a8).replace("#", policyUrl));
                    // Dividing by fontScale cancels the system font scale, so the text looks like
                    // 14 sp. At fontScale 1.3 the size set is about 10.8 sp.
                    resultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 / mainActivity.getResources().getConfiguration().fontScale);

                    dialogView.findViewById(R.id.bl).setOnClickListener(new ConsentButtonListener(mainActivity, dialog));
                    dialog.setOnCancelListener(new ConsentCancelListener(mainActivity));
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);

                    Tracker.getInstance().log(mainActivity, "Consent:show dialog");
                } else {
                    Tracker.getInstance().log(mainActivity, "Consent: Do not show dialog");
                }
            } else {
                Tracker.getInstance().log(mainActivity, "Consent: Do not show dialog");
            }
        } catch (Throwable th) {
            Tracker.getInstance().logException(mainActivity, th);
            Tracker.getInstance().log(mainActivity, "Consent: Do not show dialog");
        }

        // At most one follow-up runs per start. The first start after a fresh install only clears
        // isFirstEnter. Otherwise SecondEnterRunnable is posted once, if exit is enabled and the
        // user is not pro. Failing that, a pending what's-new is shown only to users flagged
        // isWhatsNewShowUser.
        if (AppUtils.isNewUserVersion(mainActivity) && AppPreferences.getKv().getBoolean("isFirstEnter", true)) {
            AppPreferences.getKv().edit().putBoolean("isFirstEnter", false);
        } else if (AppPreferences.getKv().getBoolean("isSecondEnter", true) && AppExitHelper.exitEnabled && !AdPolicy.isPro(mainActivity)) {
            AppPreferences.getKv().edit().putBoolean("isSecondEnter", false);
            mainActivity.handler.postDelayed(new SecondEnterRunnable(mainActivity, 1), 500);
        } else if (AppPreferences.hasWhatsNew(mainActivity)) {
            boolean isWhatsNewClick = AppPreferences.getKv().getBoolean("isWhatsNewShowUser", false);
            if (isWhatsNewClick) {
                mainActivity.handler.postDelayed(new WhatsNewRunnable(mainActivity), 500);
            }
        }
        // Cleared on every call, so exitEnabled must be set again before the second-enter branch
        // can run.
        AppExitHelper.exitEnabled = false;
    }

    @Override
    public String getTAG() {
        return "MainActivity";
    }

    @Override
    public BasePresenter createPresenter() {
        return new ImageMainPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.a_;
    }

    @Override
    public void onTaskStarted() {
        // Both task callbacks switch to the UI thread before touching views, so they may be called
        // from any thread.
        runOnUiThread(new TaskStartedRunnable(this, 0));
    }

    @Override
    public void onTaskFinished() {
        runOnUiThread(new ShowDialogRunnable(this, 1));
    }

    @Override
    public void onStart2() {}

    @Override
    public void onStop2() {}


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything registered here is unregistered in onDestroy; keep the two in step.
        CallbackHolder.getInstance().listeners.activity = this;
        CloudStoreManager.getInstance().registerListener(this);
        EventBus.getDefault().register(this);
        if (FeatureFlags.isActive()) {
            Analytics.logEvent(this, "PV", "MainPage");
        }
        AppPreferences.initSession();
        CloudStoreManager.getInstance().addDownloadListener(this);
        Logger2.debug("MainActivity", "onCreate=" + this + ", savedInstanceState=" + savedInstanceState);

        handler = new MainHandler(this);
        isReady = true;
        // Only a fresh launch without saved state decides about the launch animation.
        if (getIntent() != null && savedInstanceState == null) {

            fromShareActivity = getIntent().getBooleanExtra("EXTRA_KEY_FROM_SHARE_ACTIVITY", false);
            Logger2.debug("MainActivity", StringHelper.builder("from share=").append(fromShareActivity).toString());
            if (!fromShareActivity) {
                boolean playLottieAnimation = AppPreferences.getKv().getBoolean("PlayLottieAnimation", false);
                //判断mainActivity是否由DummyActivity 启动
                boolean fromDummyActivity = getIntent() != null && getIntent().getBooleanExtra("fromDummyActivity", false);
                // The animation plays only when started from DummyActivity, and only until
                // onLaunchAnimationEnd has stored PlayLottieAnimation.
                if (playLottieAnimation || !fromDummyActivity) {
                    UiUtils.setViewVisible(mLottieLayout, false);
                } else {
                    UiUtils.setViewVisible(mLottieLayout, true);
                    if (mGifImageView != null) {
                        mGifImageView.playAnimation();
                        mGifImageView.addAnimatorListener(new LottieEndListener(this));
                    }
                }
            }
        }

        // Preloading image media needs storage permission. Without it, the preload can happen
        // after a grant in onRequestPermissionsResult.
        if (PermissionUtils.hasStoragePermission(this)) {
            MediaPreloader.getInstance(null).preload("image/*");
        }

        // Run the GPU test once while no GPU model is stored yet
        if (AppPreferences.getGpuModel().isEmpty() &&
                Build.VERSION.SDK_INT != 30 && AppPreferences.getGpuModel().equals("")) {
            List<String> list = GpuDeviceList.whiteList;
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ConfigurationInfo info = am.getDeviceConfigurationInfo();
            // The test needs OpenGL ES 2.0 or later. reqGlEsVersion keeps the major version in the
            // upper 16 bits, so 0x20000 is 2.0.
            if (info.reqGlEsVersion >= 0x20000) {

                List<String> filterList = FilterDeviceConfig.devices;
                // Lists stored in the "cloudsetting" preferences replace the built-in
                // GpuDeviceList lists. A missing or empty string selects the built-in list, and a
                // string that fails to parse counts as not listed.
                SharedPreferences sharedPreferences = getSharedPreferences("cloudsetting", 0);
                String blackListJson = sharedPreferences.getString("imageFilterBlackList", null);
                boolean inDeviceList = false;
                if (blackListJson != null && !blackListJson.equals("")) {
                    try {
                        HashSet<String> set = (HashSet<String>) JsonUtils.toSet(blackListJson);
                        if (DensityUtils.isDeviceInSet(set)) {
                            inDeviceList = true;
                            Logger2.debug("FilterUtils", "In BlackList");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    inDeviceList = DensityUtils.isDeviceInList(GpuDeviceList.blackList);
                }
                // A device on either list skips the test; only unlisted devices run it.
                if (!inDeviceList) {

                    String whiteListJson = sharedPreferences.getString("imageFilterWhiteList", null);
                    if (whiteListJson != null && !whiteListJson.equals("")) {
                        try {
                            HashSet<String> set = (HashSet<String>) JsonUtils.toSet(whiteListJson);
                            if (DensityUtils.isDeviceInSet(set)) {
                                inDeviceList = true;
                                Logger2.debug("FilterUtils", "In WhiteList");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        inDeviceList = DensityUtils.isDeviceInList(GpuDeviceList.whiteList);
                    }
                }
                if (!inDeviceList) {
                    Logger2.debug("MainActivity", "Start GPU Test");
                    GpuTestView mGlSurfaceView = new GpuTestView(this);
                    ViewGroup mainLayout = findViewById(R.id.vm);

                    // The test view is added at 1 × 1 px. Its result arrives as message 8 on
                    // handler, which stores the model and removes the view.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, 1);
                    mGlSurfaceView.setLayoutParams(params);
                    mGlSurfaceView.setVisibility(View.VISIBLE);
                    if (mainLayout != null) {
                        try {
                            mainLayout.addView(mGlSurfaceView);
                            Logger2.debug("MainActivity", "Start GPU Test2");
                            Logger2.debug("GPUTest", "test");
                            mGlSurfaceView.resultHandler = handler;
                            mGlSurfaceView.resultWhat = 8;
                            mGlSurfaceView.requestRender();
                        } catch (Exception e) {
                            Logger2.debug("MainActivity", "doGpuTest addView failed");
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        loadCircleItems();
        boolean needUpdate = RemoteConfigUtils.getBoolean(this, "needUpdateFile", false);
        // With neither NewDownloadUser nor HasUpdateDownloadData set, existing grid or collage
        // folders are processed on a worker thread. With no such folders the update is marked done
        // without any work.
        if (needUpdate) {
            boolean newDownloadUser = AppPreferences.getKv().getBoolean("NewDownloadUser", false);
            boolean hasUpdateDownloadData = AppPreferences.getKv().getBoolean("HasUpdateDownloadData", false);
            if (!newDownloadUser && !hasUpdateDownloadData) {
                boolean grid_exit = FileUtils.exists(AppConfig.gridFolder);
                boolean stitch_exit = FileUtils.exists(AppConfig.collageFolder);
                if (grid_exit || stitch_exit) {
                    updateListener = new MainUpdateListener(this);
                    ThreadUtils.execute(new ActionRunnable2(this, 0));
                } else {
                    AppPreferences.setHasUpdateDownloadData(true);
                }
            } else {
                // Once HasUpdateDownloadData is set, UpdateDataRunnable runs on its own thread on
                // every start while needUpdateFile stays on.
                if (AppPreferences.getKv().getBoolean("HasUpdateDownloadData", false)) {
                    new Thread(new UpdateDataRunnable(this, 0)).start();
                }
                checkPendingAd();
            }
        } else {
            checkPendingAd();
        }

        // A copy, so the adapter's list does not change when the manager's pending list does.
        itemList = new ArrayList<>(CloudStoreManager.getInstance().pendingItems);
        // An empty store list gets one entry of type -1, so the adapter shows the retry row
        // instead of nothing.
        if (itemList.size() == 0) {
            StickerGroupItem placeholder = new StickerGroupItem(new JSONObject());
            placeholder.type = -1;
            itemList.add(placeholder);
        }

        // Cleared again in onDestroy.
        CloudStoreManager.getInstance().activityHolder = this;

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        if (mRecyclerView == null) {
            mRecyclerView = findViewById(R.id.vo);
        }
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new MainAdapter();
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                UiUtils.setViewVisible(mToTop, layoutManager.findFirstVisibleItemPosition() > 0);
            }
        });

        mToTop.setOnClickListener(this);
        showAds = AdPolicy.shouldShowAds(this);

        int bottomBarH = UiUtils.getNavigationBarHeight(this);
        // The banner area is the navigation bar height capped at 80 dp. At density 3.0 the cap is
        // 240 px, so a 126 px bar gives 126 px.
        mBannerAdContainer.getLayoutParams().height = Math.min(bottomBarH, DensityUtils.dp2px(this, 80));
    }

    /**
     * Only for starts from the share screen. A negative result marks feedback as reported for
     * good. Result 2 asks for storage permission, and onRequestPermissionsResult then repeats
     * processShareImageEdit.
     */
    public final void checkPendingAd() {
        if (fromShareActivity) {
            int result = ((ImageMainPresenter) mPresenter).processShareImageEdit(this, hasReportedFeedback);
            hasReportedFeedback = result < 0 || hasReportedFeedback;
            showPermissionToast = result == 2;
            if (showPermissionToast) {
                requestStoragePermission();
            }
        }
    }

    @Override
    public void onStoreRefresh() {
        if (FeatureFlags.isActive()) {
            CloudStoreManager.getInstance().checkStoreUpdate();
        }
    }

    /**
     * Adds to totalFileSize instead of returning a size, and the field is never reset here, so a
     * second call adds onto the first total. .zip files are skipped, directories are walked
     * recursively, and a directory whose listing returns null adds nothing.
     */
    public void calculateFileSize(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile() && !file.getName().endsWith(".zip")) {
            this.totalFileSize += file.length();
        } else {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    int count = children.length;
                    for (int i = 0; i < count; i++) {
                        calculateFileSize(children[i]);
                    }
                }
            }
        }
    }

    /**
     * Back closes the topmost layer in this order: pro page, remove-ads page, unlock page,
     * template store. Only with an empty back stack does a press count toward exit.
     */
    @Override
    public void onBackPressed() {
        SubscribeProFragment subscribeProFragment = (SubscribeProFragment) FragmentUtils.findFragment(this, SubscribeProFragment.class);
        if (subscribeProFragment != null && subscribeProFragment.isVisible()) {
            subscribeProFragment.onBackPressed();
            return;
        }
        if (FragmentStackUtils.isFragmentShowing(this, RemoveAdsDetailFragment.class)) {
            FragmentUtils.removeFragment(this, RemoveAdsDetailFragment.class);
            return;
        }
        UnLockFragment fragment = (UnLockFragment) FragmentUtils.findFragment(this, UnLockFragment.class);
        if (fragment != null) {
            fragment.closeFragment();
            return;
        }
        if (FragmentStackUtils.isFragmentShowing(this, StoreTemplateFragment.class)) {
            FragmentUtils.removeFragment(this, StoreTemplateFragment.class);
            // Resetting fileSource keeps onResume from reopening the template store that was just
            // closed.
            AppPreferences.setProcessFileSource(0);
            return;
        }
        if (FragmentUtils.getFragmentCount(this) == 0) {
            AppExitHelper exitHelper = mAppExitUtils;
            // A second back press within three seconds exits the app
            if (System.currentTimeMillis() - exitHelper.lastBackPressTime < 3000L) {
                try {
                    Context context = exitHelper.context;
                    ThreadUtils.execute(new ExitTaskRunnable(context, 3));
                    finishAffinity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Each press outside the window restarts it, so two slow presses never exit.
                exitHelper.lastBackPressTime = System.currentTimeMillis();
                AppUtils.showToast(getString(R.string.eg), Toast.LENGTH_SHORT);
            }
            Logger2.debug("MainActivity", "点击了返回键");
            return;
        }
        super.onBackPressed();
    }

    /**
     * Action button ids are reassigned during binding, so one button can reach a5i, a5j, a5k or
     * a5l. Cases that return skip the HomeClick event at the end; only Setting and Store fall
     * through to it.
     */
    @Override
    public void onClick(View view) {
        String template;
        switch (view.getId()) {
            case R.id.gp:
            case R.id.iq:
                openProPage();
                return;
            case R.id.h2:
                template = "Setting";
                // "HomeClick_NewUser" is logged at most once per flag, and only while
                // AppUtils.sEnabled is set.
                if (AppUtils.sEnabled && !NewUserClicks.settingClicked) {
                    NewUserClicks.settingClicked = true;
                    Analytics.logEvent(this, "HomeClick_NewUser", "Setting");
                }
                try {
                    Intent intent = new Intent();
                    intent.setClass(this, SettingActivity.class);
                    startActivity(intent);
                    // This activity finishes after opening settings.
                    finish();
                } catch (Exception e) {
                    Logger2.error("ImageMainPresenter", "SettingActivity occur exception", e);
                }
                Logger2.debug("TesterLog-Ad", "点击Setting");
                break;
            case R.id.h5:
                template = "Store";
                if (AppUtils.sEnabled && !NewUserClicks.storeClicked) {
                    NewUserClicks.storeClicked = true;
                    Analytics.logEvent(this, "HomeClick_NewUser", "Store");
                }
                // Request code 13 is the only one onActivityResult handles; the store uses it to
                // hand back an item to show.
                startActivityForResult(new Intent(this, StoreActivity.class), 13);
                break;
            case R.id.h6:
                startActivityForResult(new Intent(this, StoreActivity.class), 13);
                return;
            case R.id.hr:
                if (mRecyclerView != null) {
                    mRecyclerView.smoothScrollToPosition(0);
                }
                return;
            case R.id.a5h: {
                RemoteResource item = (RemoteResource) view.getTag();
                if (item == null) {
                    return;
                }
                BaseStoreDetailFragment detailFragment;
                // Each item class opens its own detail page; an item of any other class opens
                // nothing.
                if (item instanceof StickerGroupItem) {
                    detailFragment = new StoreStickerDetailFragment();
                    detailFragment.setup(item, false, false, "首页");
                } else if (item instanceof FontBean) {
                    detailFragment = new FontDetailFragment();
                    detailFragment.setup(item, false, false, "首页");
                } else if (item instanceof ItemBean) {
                    detailFragment = new StoreFilterDetailFragment();
                    detailFragment.setup(item, false, false, "首页");
                } else if (!(item instanceof BackgroundBean)) {
                    detailFragment = null;
                } else {
                    detailFragment = new BackgroundDetailFragment();
                    detailFragment.setup(item, false, false, "首页");
                }
                if (detailFragment != null) {
                    FragmentTransaction transaction = TransitionUtils.beginTransaction(getSupportFragmentManager(),
                            R.anim.q, R.anim.r, R.anim.q, R.anim.r);
                    transaction.add(R.id.oe, detailFragment, detailFragment.getClass().getName());
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                }
                return;
            }
            case R.id.a5i:
                if (view.getTag() instanceof String) {
                    String sku = (String) view.getTag();
                    // The remove-ads product is bought directly; any other product string opens
                    // the subscription page.
                    if ("photogridmaker.photocollage.photogrid.removeads".equalsIgnoreCase(sku)) {
                        CloudStoreManager.getInstance().purchase(this, sku);
                        return;
                    }
                    Bundle bundle = FileEntryTypeAdapter.createBundle("PRO_FROM", "MainPage");
                    FragmentUtils.addFragmentAnimated(this, SubscribeProFragment.class, bundle, R.id.oc, true, true);
                    return;
                } else if (view.getTag() instanceof RemoteResource) {
                    selectedItem = (RemoteResource) view.getTag();
                    // Without storage permission, the pro page waits as action 3 until the
                    // permission result.
                    if (PermissionUtils.hasStoragePermission(this)) {
                        Bundle bundle = FileEntryTypeAdapter.createBundle("PRO_FROM", "MainPage");
                        FragmentUtils.addFragmentAnimated(this, SubscribeProFragment.class, bundle, R.id.oc, true, true);
                        return;
                    }
                    pendingClickAction = 3;
                    requestStoragePermission();
                }
                return;
            case R.id.a5j:
                // Downloads check the network first and, when offline, only show a toast without
                // asking for permission.
                if (!SharedHelper.isNetworkAvailable(CollageMakerApplication.getInstance())) {
                    AppUtils.showToast(getString(R.string.lo), Toast.LENGTH_SHORT);
                    return;
                }
                this.selectedItem = (RemoteResource) view.getTag();
                if (PermissionUtils.hasStoragePermission(this)) {
                    CloudStoreManager.getInstance().downloadItem(this.selectedItem, true);
                    return;
                }
                pendingClickAction = 1;
                requestStoragePermission();
                return;
            case R.id.a5k:
                this.selectedItem = (RemoteResource) view.getTag();
                if (PermissionUtils.hasStoragePermission(this)) {
                    FragmentUtils.showUnLockFragment(this, this.selectedItem, "首页");
                    return;
                } else {
                    pendingClickAction = 2;
                    requestStoragePermission();
                    return;
                }
            case R.id.a5l: {
                RemoteResource storeItem = (RemoteResource) view.getTag();
                // Opens the editor flow with this store item to show, the same way
                // onActivityResult does.
                openStoreWithItem(storeItem.packageKey, storeItem.kind);
                return;
            }
            case R.id.pf:
                template = "Grid";
                // Each feature card stores its type before openPendingPage, so the choice survives
                // a permission request.
                this.pendingFeatureType = 2;
                if (AppUtils.sEnabled && !NewUserClicks.gridClicked) {
                    NewUserClicks.gridClicked = true;
                    Analytics.logEvent(this, "HomeClick_NewUser", "Grid");
                }
                Analytics.logEvent(this, "HomeClick", template);
                openPendingPage();
                return;
            case R.id.pg:
                this.pendingFeatureType = 1;
                template = "Edit";
                if (AppUtils.sEnabled && !NewUserClicks.editClicked) {
                    NewUserClicks.editClicked = true;
                    Analytics.logEvent(this, "HomeClick_NewUser", "Edit");
                }
                Analytics.logEvent(this, "HomeClick", template);
                openPendingPage();
                return;
            case R.id.ph:
                this.pendingFeatureType = 32;
                template = "Scrapbook";
                if (AppUtils.sEnabled && !NewUserClicks.scrapbookClicked) {
                    NewUserClicks.scrapbookClicked = true;
                    Analytics.logEvent(this, "HomeClick_NewUser", "Scrapbook");
                }
                Analytics.logEvent(this, "HomeClick", template);
                openPendingPage();
                return;
            case R.id.pi:
                this.pendingFeatureType = 128;
                template = "Mirror";
                if (AppUtils.sEnabled && !NewUserClicks.mirrorClicked) {
                    NewUserClicks.mirrorClicked = true;
                    Analytics.logEvent(this, "HomeClick_NewUser", "Mirror");
                }
                Analytics.logEvent(this, "HomeClick", template);
                openPendingPage();
                return;
            case R.id.pk:
                this.pendingFeatureType = 64;
                if (AppUtils.sEnabled && !NewUserClicks.posterClicked) {
                    NewUserClicks.posterClicked = true;
                    Analytics.logEvent(this, "HomeClick_NewUser", "Poster");
                }
                Analytics.logEvent(this, "HomeClick", "Poster");
                // The template card's new mark is cleared on the first tap, and the header row is
                // rebound to reflect it.
                if (AppPreferences.getKv().getBoolean("EnableNewMarkTemplate", true)) {
                    AppPreferences.getKv().edit().putBoolean("EnableNewMarkTemplate", false);
                    this.adapter.notifyItemChanged(0);
                }
                openPendingPage();
                return;
            default:
                return;
        }
        Analytics.logEvent(this, "HomeClick", template);
    }

    public final void openProPage() {
        Analytics.logSimpleEvent(this, "首页Pro点击");
        if (AppUtils.sEnabled && !NewUserClicks.proClicked) {
            NewUserClicks.proClicked = true;
            Analytics.logEvent(this, "HomeClick_NewUser", "Pro");
        }

        Bundle bundle = FileEntryTypeAdapter.createBundle("PRO_FROM", "Main");
        FragmentUtils.addFragmentAnimated(this, SubscribeProFragment.class, bundle, R.id.oc, true, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        CloudStoreManager.getInstance().activityHolder = null;
        CloudStoreManager.getInstance().unregisterListener(this);
        CloudStoreManager.getInstance().listeners.remove(this);
        CallbackHolder.getInstance().listeners.activity = null;
        // Drops pending posts, such as the delayed circle open and the second-enter runnable, so
        // none run after destroy.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ads paused here are resumed in onResume only when showAds is set and the start was not
        // from the share screen.
        FullAdManager.instance.pause();
        BannerAd.INSTANCE.onPause(AdType.Banner1, false);
    }

    @Override
    public void onPackageDownloadFailed(String packageKey) {
        Logger2.debug("MainActivity", "downloadFailed stickerName = " + packageKey);
        updateStickerProgress(packageKey);
    }

    @Override
    public void onPackageProgress(String packageKey, int progress) {
        updateStickerProgress(packageKey);
    }

    @Override
    public void onPackageUnlocked(String packageKey) {
        Logger2.debug("MainActivity", "downloadStart stickerName = " + packageKey);
        updateStickerProgress(packageKey);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onDownloadFinished(String stickerName) {
        Logger2.logValue("downloadSuccess stickerName = ", stickerName, "MainActivity");
        // Only names of exactly three "_"-separated parts carry a version, in the last part. For
        // example, "x_icon.webp_3" stores 3 under "DiversityIconVersion_x_icon.webp_3". A middle
        // part without "icon.webp" counts as a package version.
        if (stickerName != null && stickerName.split("_").length == 3) {
            String[] parts = stickerName.split("_");
            int version;
            try {
                version = Integer.parseInt(parts[parts.length - 1]);
            } catch (Exception e) {
                // A non-numeric last part returns early and skips the progress refresh below.
                return;
            }
            if (parts[1].contains("icon.webp")) {
                AppPreferences.getKv().edit().putInt("DiversityIconVersion_" + stickerName, version);
            } else {
                AppPreferences.getKv().edit().putInt("DiversityPackageVersion_" + stickerName, version);
            }
            Observable.fromCallable(new ConsumerAction(this, 0))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }
        updateStickerProgress(stickerName);
    }

    /**
     * Notifies every row whose package key matches. The "progress" payload redraws only the action
     * button, and the +1 skips the header; row 1 is still fully rebound by the payload check. A
     * null name matches items whose packageKey is null.
     */
    public final void updateStickerProgress(String stickerName) {
        if (adapter != null && itemList != null) {
            int itemListSize = itemList.size();
            for (int i = 0; i < itemListSize; i++) {
                if (TextUtils.equals(stickerName, itemList.get(i).packageKey)) {
                    adapter.notifyItemChanged(i + 1, "progress");
                }
            }
        }
    }

    @Override
    public void onResume() {
        ads.get(this);
        super.onResume();
        if (!fromShareActivity) {
            ImageMainPresenter presenter = (ImageMainPresenter) mPresenter;
            // fileSource names the screen the user came back from. Values 1, 2, 16, 32 and 128
            // reopen the image picker in that mode, 64 reopens the template store, and 4 only
            // logs.
            FileEntryTypeAdapter.appendAndLog(new StringBuilder().append("processFileSource:"), AppPreferences.getProcessFileSource(), "ImageMainPresenter");
            int fileSource = AppPreferences.getProcessFileSource();
            if (fileSource == 1) {
                Logger2.debug("TesterLog-Select Photo", "编辑页回退到图片单选界面");
                presenter.showImageSelectorActivity(this, 1);
            } else if (fileSource == 2) {
                Logger2.debug("TesterLog-Select Photo", "编辑页回退到图片多选界面");
                presenter.showImageSelectorActivity(this, 2);
            } else if (fileSource == 4) {
                Logger2.debug("TesterLog-Select Photo", "编辑页回退到拍摄图片界面");
            } else if (fileSource == 16) {
                Logger2.debug("TesterLog-Select Photo", "MultiFit回退到图片多选界面");
                presenter.showImageSelectorActivity(this, 16);
            } else if (fileSource == 32) {
                Logger2.debug("TesterLog-Select Photo", "Free编辑页回退到图片多选界面");
                presenter.showImageSelectorActivity(this, 32);
            } else if (fileSource == 64) {
                if (!FragmentStackUtils.isFragmentShowing(this, StoreTemplateFragment.class)) {
                    Logger2.debug("TesterLog-Select Photo", "Template回退");
                    Bundle bundle = new Bundle();
                    if (getIntent() != null) {
                        // Restores the store tab and scroll position from this activity's intent,
                        // 0 when absent.
                        bundle.putInt("EXTRA_KEY_STORE_TAB", getIntent().getIntExtra("EXTRA_KEY_STORE_TAB", 0));
                        bundle.putInt("EXTRA_KEY_STORE_SCROLL_POSITION", getIntent().getIntExtra("EXTRA_KEY_STORE_SCROLL_POSITION", 0));
                    }
                    FragmentUtils.addFragment(this, StoreTemplateFragment.class, bundle, R.id.oe, true);
                }
            } else if (fileSource == 128) {
                Logger2.debug("TesterLog-Select Photo", "Mirror回退到图片多选界面");
                presenter.showImageSelectorActivity(this, 128);
            } else if (fileSource != 8) {
                AppPreferences.setProcessFileSource(-1);
            }

            // Ads resume only when showAds is set.
            if (FeatureFlags.isActive() && showAds) {
                FullAdManager.instance.resume(AdType.Picker);
                BannerAd.INSTANCE.onResume(AdType.Banner1, mBannerAdLayout);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger2.debug("MainActivity", "onRestoreInstanceState");
        hasReportedFeedback = savedInstanceState.getBoolean("HAS_REPORT_FEEDBACK", false);
        cameraImageUri = InstanceStateUtils.getCameraUri(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger2.debug("MainActivity", "onSaveInstanceState");
        // Saved so a recreated activity does not report feedback again. A missing camera URI is
        // stored as an empty string.
        outState.putBoolean("HAS_REPORT_FEEDBACK", hasReportedFeedback);
        Uri cameraUri = cameraImageUri;
        String path = cameraUri != null ? cameraUri.toString() : "";
        outState.putString("IMAGE_PATH_FROM_CAMERA", path);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        super.onSharedPreferenceChanged(preferences, key);
        // A pro status change rebinds every row (pro button, banner image, lock states) and
        // recomputes whether ads show.
        if (key.equals("SubscribePro")) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            showAds = AdPolicy.shouldShowAds(this);
            Logger2.debug("MainActivity", StringHelper.builder("onSharedPreferenceChanged mShowAds : ").append(showAds).toString());
        }
    }

    public final void requestStoragePermission() {
        isPermissionDialogShowing = false;
        // The rationale state before the request is kept so onRequestPermissionsResult can compare
        // it with the state after a denial.
        showStorageRationale = PermissionUtils.shouldShowRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (AppPreferences.hasDeniedStorageAccess()) {
            AllowStorageAccessFragment fragment = null;
            if (!isPermissionDialogShowing) {
                isPermissionDialogShowing = true;
                fragment = FragmentUtils.showAllowStorageAccessFragment(this);
            }
            if (fragment != null) {
                // Confirm starts the system request. Dismiss drops any store item waiting to
                // auto-show and the pending click action.
                fragment.listener = new AllowStorageAccessFragment.Listener() {
                    @Override
                    public void onConfirm() {
                        PermissionUtils.requestStoragePermission(MainActivity.this);
                    }

                    @Override
                    public void onDismiss() {
                        if (getIntent() != null) {
                            getIntent().removeExtra("STORE_AUTOSHOW_NAME");
                            getIntent().removeExtra("STORE_AUTOSHOW_TYPE");
                        }
                        pendingClickAction = 0;
                    }
                };
            }
        } else {
            PermissionUtils.requestStoragePermission(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 is the storage request; any other code is left to the base class.
        if (requestCode != 2) {
            return;
        }
        Logger2.info("MainActivity", "Received response for storage permissions request.");
        boolean grantResultF = PermissionUtils.isGranted(grantResults);
        AllowStorageAccessFragment fragment = null;
        if (grantResultF) {
            CloudStoreManager.getInstance().reloadAllAsync();
            if (showPermissionToast) {
                int code = ((ImageMainPresenter) mPresenter).processShareImageEdit(this, hasReportedFeedback);
                hasReportedFeedback = code < 0 || hasReportedFeedback;
            }
            // With no feature waiting, a grant completes the pending click action instead: 1
            // download, 2 unlock dialog, 3 pro page.
            if (pendingFeatureType == -1) {
                MediaPreloader.getInstance(null).preload("image/*");
                if (pendingClickAction == 1) {
                    CloudStoreManager.getInstance().downloadItem(selectedItem, true);
                } else if (pendingClickAction == 2) {
                    FragmentUtils.showUnLockFragment(this, selectedItem, "首页");
                } else if (pendingClickAction == 3 && selectedItem != null) {
                    Bundle bundle = FileEntryTypeAdapter.createBundle("PRO_FROM", "Main");
                    FragmentUtils.addFragmentAnimated(this, SubscribeProFragment.class, bundle, R.id.oc, true, true);
                }
            } else if (pendingFeatureType == 64) {
                Analytics.logTemplateOpen(this, 2);
                FragmentUtils.addFragment(this, StoreTemplateFragment.class, null, R.id.oe, true);
            } else if (pendingFeatureType == 2048) {
                if (pendingCircleIndex < circleList.size()) {
                    Analytics.logEvent(this, "CircleClick", circleList.get(pendingCircleIndex).getEnglishTitle());
                }
                Intent intent = new Intent(this, DiversityActivity.class);
                intent.putExtra("index", pendingCircleIndex);
                startActivity(intent);
            } else {
                ((ImageMainPresenter) mPresenter).showImageSelectorActivity(this, pendingFeatureType);
            }

            Analytics.logEvent(this, "Permission", "Storage/true");
        } else {
            if (showPermissionToast) {
                AppUtils.showToast(getString(R.string.r1), Toast.LENGTH_SHORT);
            }
            Analytics.logEvent(this, "Permission", "Storage/false");
            if (getIntent() != null) {
                getIntent().removeExtra("STORE_AUTOSHOW_NAME");
                getIntent().removeExtra("STORE_AUTOSHOW_TYPE");
            }
            pendingClickAction = 0;
            // After a denial, the tip leading to system settings appears only if tips are enabled
            // and the rationale was shown both before and after the request. If no tip fragment is
            // returned, the settings page opens directly.
            if (AppPreferences.hasDeniedStorageAccess() && PermissionUtils.shouldShowRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE") && showStorageRationale) {
                if (!isPermissionDialogShowing) {
                    isPermissionDialogShowing = true;
                    fragment = FragmentUtils.showAllowStorageAccessFragment(this);
                }
                if (fragment != null) {
                    fragment.listener = new AllowStorageAccessFragment.Listener() {
                        @Override
                        public void onConfirm() {
                            FragmentUtils.openAppSettings(MainActivity.this);
                        }

                        @Override
                        public void onDismiss() {
                            if (getIntent() != null) {
                                getIntent().removeExtra("STORE_AUTOSHOW_NAME");
                                getIntent().removeExtra("STORE_AUTOSHOW_TYPE");
                            }
                            pendingClickAction = 0;
                        }
                    };
                } else {
                    FragmentUtils.openAppSettings(this);
                }
            }
            // Recorded on every denial.
            AppPreferences.setHasDeniedStorageAccess(true);
        }
        // Cleared on both outcomes so a later grant cannot reopen an old feature choice.
        pendingFeatureType = -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.debug("MainActivity", "onActivityResult start");
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 13 || data == null) {
            return;
        }
        String template = data.getStringExtra("STORE_AUTOSHOW_NAME");
        int type = data.getIntExtra("STORE_AUTOSHOW_TYPE", -1);
        // A store result without a name or with type -1 opens nothing.
        if (type == -1 || TextUtils.isEmpty(template)) {
            return;
        }

        openStoreWithItem(template, type);
    }

    /**
     * An empty name does nothing. Kind 1 maps to feature type 1 and every other kind to type 2;
     * the name and kind travel on this activity's intent.
     */
    public void openStoreWithItem(String item, int kind) {
        if (!TextUtils.isEmpty(item)) {
            getIntent().putExtra("STORE_AUTOSHOW_NAME", item);
            getIntent().putExtra("STORE_AUTOSHOW_TYPE", kind);
            getIntent().putExtra("UNLOCK_STORE_NEED_AD", false);
            pendingFeatureType = kind != 1 ? 2 : 1;
            openPendingPage();
        }
    }

    public final void openPendingPage() {
        int fragKey = pendingFeatureType;
        AppPreferences.getKv().edit().putInt("ShowFullAdTag" + fragKey, 0);
        // Without storage permission pendingFeatureType stays set, and onRequestPermissionsResult
        // opens the feature after a grant.
        if (PermissionUtils.hasStoragePermission(this)) {
            if (pendingFeatureType == 64) {
                Analytics.logTemplateOpen(this, 2);
                FragmentUtils.addFragment(this, StoreTemplateFragment.class, null, R.id.oe, true);
            } else {
                ((ImageMainPresenter) mPresenter).showImageSelectorActivity(this, pendingFeatureType);
            }
        } else {
            requestStoragePermission();
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onStatusChanged(int status, boolean isNewUser) {
        // Only status 9 is handled. When the flag is true the circle list reloads and a background
        // refresh starts; otherwise the server update is requested again.
        if (status == 9) {
            if (isNewUser) {
                loadCircleItems();
                Observable.fromCallable(new ConsumerAction(this, 0))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            } else {
                Logger2.debug("MainActivity", "updateServerStoreDiversity failed, try again !");
                CloudStoreManager.getInstance().updateDiversityStore();
            }
        }
    }

    public final void loadCircleItems() {
        // The header is notified only when the adapter exists; onCreate calls this before creating
        // it.
        if (CloudStoreManager.getInstance().diversities != null && CloudStoreManager.getInstance().diversities.size() != 0) {
            circleList = CloudStoreManager.getInstance().diversities;
            if (adapter != null) {
                adapter.notifyItemChanged(0);
            }
        } else {
            // Empty placeholders until the server list is loaded
            circleList = new ArrayList<>();
            // Always seven entries; this path does not notify the header.
            circleList.add(new StickerPackage(null));
            circleList.add(new StickerPackage(null));
            circleList.add(new StickerPackage(null));
            circleList.add(new StickerPackage(null));
            circleList.add(new StickerPackage(null));
            circleList.add(new StickerPackage(null));
            circleList.add(new StickerPackage(null));
        }
    }

    @Subscribe
    public void proBack(ProPurchaseEvent purchaseEvent) {
        if (purchaseEvent != null) {
            // A completed purchase (status 1) shows what's new if one is pending and the user is
            // flagged for it.
            if (purchaseEvent.status == 1 && AppPreferences.hasWhatsNew(this) && AppPreferences.getKv().getBoolean("isWhatsNewShowUser", false)) {
                AppUtils.showWhatsNew(this);
            }
        }
    }

    @Override
    public void removeAd() {
        super.removeAd();
        // Hiding the banner also changes the header height on its next bind, since the bind
        // subtracts the banner only while it is visible.
        UiUtils.setViewVisible(mBannerAdContainer, false);
    }
}
