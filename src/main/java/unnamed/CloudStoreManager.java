/*
 * Keeps in-memory catalogs of downloadable content: stickers, backgrounds, fonts, filters,
 * templates, edit frames, cutout shapes and backgrounds, mosaics, layouts and a diversity list. It
 * refreshes them from remote JSON configs, downloads the packages they list and starts in-app
 * purchases. checkStoreUpdate fetches an update config whose per-store numbers, compared with
 * versions saved in preferences, decide which updateXStore methods fetch a new store config; each
 * finished fetch reaches onConfigDownloaded, which runs the matching loadX parser. Each loader
 * rebuilds a full list and a visible list, plus a category map for some stores, then posts a
 * message to the main-thread handler, which queries product prices and notifies registered
 * StatusListeners. Package downloads go through downloadItem and startDownload to the shared
 * DownloadManager, and per-store AtomicBoolean flags stop a second config fetch of a store while
 * one is in flight.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.MainActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photogridmaker.photocollage.photogrid.R;

/**
 * Singleton reached through getInstance. The constructor reads the app version and builds the
 * billing objects from the application context, so that context must exist before the first call.
 * Loaders write the public lists on whichever thread calls them (reloadAllAsync and
 * ensureStickersLoaded use worker threads), while all listener notification goes through handler
 * on the main looper.
 */
@SuppressLint("CheckResult")
public class CloudStoreManager {

    /**
     * Store type codes passed to StatusListener.onStatusChanged. TYPE_NETWORK_UNAVAILABLE is sent
     * with true when a refresh is skipped because the device is offline, and when the update
     * config cannot be fetched or parsed.
     */
    private static final int TYPE_NETWORK_UNAVAILABLE = -1;
    private static final int TYPE_STICKER = 0;
    private static final int TYPE_FILTER = 1;
    private static final int TYPE_FONT = 2;
    private static final int TYPE_BG = 3;
    private static final int TYPE_TEMPLATE = 4;
    private static final int TYPE_FRAME = 5;
    private static final int TYPE_CUTOUT_SHAPE = 6;
    private static final int TYPE_MOSAIC = 7;
    private static final int TYPE_LAYOUT = 8;
    private static final int TYPE_DIVERSITY = 9;
    private static final int TYPE_NEW_CUTOUT = 10;
    /** Not a store: the update_config.json download. */
    private static final int TYPE_UPDATE_CONFIG = 11;
    /**
     * Handler message codes. Most stores have an updated code and a failed code, and the four
     * MSG_DOWNLOAD_* codes forward to downloadListener. A code with no case in handleMessage is
     * dropped by its default branch.
     */
    private static final int MSG_START_PAYMENT_REFRESH = 1;
    private static final int MSG_STICKER_STORE_UPDATED = 17;
    private static final int MSG_STICKER_PACKAGES_UPDATED = 18;
    private static final int MSG_STICKER_STORE_FAILED = 19;
    private static final int MSG_BG_PACKAGES_UPDATED = 49;
    private static final int MSG_BG_PACKAGES_FAILED = 51;
    private static final int MSG_FONT_PACKAGES_UPDATED = 65;
    private static final int MSG_FONT_PACKAGES_FAILED = 67;
    private static final int MSG_FILTER_PACKAGES_UPDATED = 81;
    private static final int MSG_FILTER_PACKAGES_FAILED = 83;
    private static final int MSG_TEMPLATE_PACKAGES_UPDATED = 97;
    private static final int MSG_TEMPLATE_PACKAGES_FAILED = 99;
    private static final int MSG_PACKAGE_INFOS_UPDATED = 112;
    private static final int MSG_FRAME_PACKAGES_UPDATED = 113;
    private static final int MSG_FRAME_PACKAGES_FAILED = 115;
    private static final int MSG_CUTOUT_SHAPE_PACKAGES_UPDATED = 129;
    private static final int MSG_CUTOUT_SHAPE_PACKAGES_FAILED = 130;
    private static final int MSG_MOSAIC_PACKAGES_UPDATED = 145;
    private static final int MSG_MOSAIC_PACKAGES_FAILED = 146;
    private static final int MSG_SERVER_CONFIG_UPDATED = 209;
    private static final int MSG_DOWNLOAD_STARTED = 225;
    private static final int MSG_DOWNLOAD_PROGRESS = 226;
    private static final int MSG_DOWNLOAD_COMPLETED = 227;
    private static final int MSG_DOWNLOAD_FAILED = 228;
    private static final int MSG_SERVER_CONFIG_DOWNLOAD_FAILED = 240;
    private static final int MSG_LAYOUT_PACKAGES_UPDATED = 257;
    private static final int MSG_LAYOUT_PACKAGES_FAILED = 258;
    private static final int MSG_DIVERSITY_PACKAGES_UPDATED = 273;
    private static final int MSG_DIVERSITY_PACKAGES_FAILED = 274;
    private static final int MSG_NEW_CUTOUT_PACKAGES_UPDATED = 289;
    private static final int MSG_NEW_CUTOUT_PACKAGES_FAILED = 290;
    /**
     * Config file names inside the app's private files directory, resolved with getFileStreamPath.
     * Each is both the download target of its updateXStore method and the input of its loader;
     * most loaders reset the store's saved version to 0 when their file is missing.
     */
    private static final String CONFIG_FILE_NAME = "sticker.json";
    private static final String UPDATE_CONFIG_FILE_NAME = "update_config.json";
    private static final String TEMPLATE_FILE_NAME = "template.json";
    private static final String EDIT_FRAME_FILE_NAME = "editframe.json";
    private static final String MOSAIC_FILE_NAME = "mosaic.json";
    private static final String LAYOUT_FILE_NAME = "layout.json";
    private static final String DIVERSITY_FILE_NAME = "diversity.json";
    private static final String BG_FILE_NAME = "bg.json";
    private static final String NEW_CUTOUT_BG_FILE_NAME = "new_cutout_bg.json";
    private static final String SHAPE_FILE_NAME = "shape.json";
    private static final String FONT_FILE_NAME = "font.json";
    private static final String FILTER_FILE_NAME = "filter.json";
    /**
     * Volatile so that the double-checked locking in getInstance cannot hand another thread a
     * reference to a partly constructed manager.
     */
    public static volatile CloudStoreManager sInstance;
    /**
     * Used to query purchases and product details and to launch purchase flows; billingCallback is
     * the callback that handleMessage passes to each queryProducts call.
     */
    public final BillingManager billingClient;
    public final PurchaseUpdateListener billingCallback;
    public BillingManager.PurchaseListener purchaseListener;
    /**
     * Weak so that a pending purchase does not keep the buying Activity alive after it is
     * finished.
     */
    public WeakReference<Activity> purchaseActivity;
    /**
     * Read by the MSG_PACKAGE_INFOS_UPDATED case, which casts it to MainActivity; a holder of any
     * other class would throw ClassCastException there.
     */
    public ActivityHolder activityHolder;
    /**
     * Category maps built by buildCategoryMap: each key is one category's locale-to-title map and
     * each value lists that category's packages. The keys are HashMaps that compare by content, so
     * two categories with equal titles share one entry.
     */
    public final LinkedHashMap<Map<String, LocalizedText>, ArrayList<RemoteResource>> editFrameCategories = new LinkedHashMap<>();
    public final LinkedHashMap<Map<String, LocalizedText>, ArrayList<RemoteResource>> stickerCategories = new LinkedHashMap<>();
    public final LinkedHashMap<Map<String, LocalizedText>, ArrayList<RemoteResource>> bgCategories = new LinkedHashMap<>();
    public final LinkedHashMap<Map<String, LocalizedText>, ArrayList<RemoteResource>> templateCategories = new LinkedHashMap<>();
    /**
     * Notified by dispatchStoreStatus, which holds this list's lock while iterating;
     * registerListener keeps each listener at most once.
     */
    public final List<StatusListener> listeners = TransitionUtils.newList();
    /**
     * Same role as the final flags below, for the cutout shape config.
     */
    public AtomicBoolean cutoutShapeUpdating = new AtomicBoolean(false);
    /**
     * The two model paths are built by plain concatenation with modelDir, so they depend on
     * getCutoutDir returning a path that already ends with a separator.
     */
    public String modelDir = StoragePaths.getCutoutDir();
    public String portraitSegModelPath = modelDir + "portrait_seg_v5.1.model";
    public String portraitMattingModelPath = modelDir + "portrait_matting_v5.1.model";
    /**
     * Time in milliseconds of the last refresh let through by refreshAllStoresDebounced. The
     * starting value of 0 lets the first call through.
     */
    public long lastRefreshTime = 0L;

    /**
     * Major app version, computed in the constructor as versionCode / 1000. Items and the update
     * config's *StartVersion fields are compared against it.
     */
    public final int clientVersion;

    /**
     * One flag per store config. An updateXStore method sets its flag when it starts a download,
     * and onConfigDownloaded clears it only after the loader has run, so a repeated request during
     * download or parsing starts nothing.
     */
    public final AtomicBoolean shapeUpdating = new AtomicBoolean(false);
    public final AtomicBoolean stickerUpdating = new AtomicBoolean(false);
    public final AtomicBoolean bgUpdating = new AtomicBoolean(false);
    public final AtomicBoolean mosaicUpdating = new AtomicBoolean(false);
    public final AtomicBoolean layoutUpdating = new AtomicBoolean(false);
    public final AtomicBoolean diversityUpdating = new AtomicBoolean(false);
    public final AtomicBoolean fontUpdating = new AtomicBoolean(false);
    public final AtomicBoolean filterUpdating = new AtomicBoolean(false);
    public final AtomicBoolean frameUpdating = new AtomicBoolean(false);
    public final AtomicBoolean templateUpdating = new AtomicBoolean(false);

    public final AtomicBoolean newCutoutBgUpdating = new AtomicBoolean(false);

    /**
     * The allX lists hold every item that passes the version (and, where checked, country)
     * filters. The matching short-named lists hold only the subset shown in tabs: items with
     * showInTab or already downloaded. allStickers is a synchronized list because handleMessage
     * iterates it under its lock while loadStickers can refill it from another thread.
     */
    public final List<RemoteResource> allStickers = Collections.synchronizedList(new ArrayList<>());
    public final List<StickerGroupItem> stickers = TransitionUtils.newList();
    public final List<RemoteResource> allBgs = TransitionUtils.newList();
    public final List<BackgroundBean> bgs = TransitionUtils.newList();
    public final List<RemoteResource> allFonts = TransitionUtils.newList();
    public final List<FontBean> fonts = TransitionUtils.newList();
    public final List<RemoteResource> allFilters = TransitionUtils.newList();
    public final List<ItemBean> filters = TransitionUtils.newList();
    /**
     * Only read, under its own lock, by flushPendingItems, which sends a sorted copy to
     * MainActivity after the layout config loads.
     */
    public final List<RemoteResource> pendingItems = TransitionUtils.newList();
    /**
     * For templates the roles differ: allTemplates gets every template that passes the filters,
     * while templates gets only unlocked, installed ones, sorted with BY_RECENT by their recorded
     * download time.
     */
    public final List<RemoteResource> allTemplates = TransitionUtils.newList();
    public final List<PageConfig> templates = TransitionUtils.newList();
    public final List<RemoteResource> allFrames = TransitionUtils.newList();
    public final List<ShapeBean> frames = TransitionUtils.newList();
    public final List<CutoutShapeBean> shapes = TransitionUtils.newList();
    public final List<RemoteResource> allShapes = TransitionUtils.newList();
    public final List<MosaicPreset> mosaics = TransitionUtils.newList();
    public final List<RemoteResource> allMosaics = TransitionUtils.newList();
    public final List<PackageInfo2> layouts = TransitionUtils.newList();
    public final List<RemoteResource> allLayouts = TransitionUtils.newList();
    public final List<StickerPackage> diversities = TransitionUtils.newList();
    public final List<RemoteResource> allDiversities = TransitionUtils.newList();
    public final List<RemoteResource> allCutoutBgs = TransitionUtils.newList();
    public final List<CutoutBgBean> cutoutBgs = TransitionUtils.newList();
    /**
     * Product id of the last purchase started through purchase.
     */
    public String purchaseId;

    /**
     * defaultIndex per sticker package key, written by setStickerIndex; getStickerIndex returns 0
     * for keys never set.
     */
    public final Map<String, Integer> stickerIndexMap = new HashMap<>();
    /**
     * Titles keyed by package id. handleMessage leaves ids already present here out of its price
     * queries, and buildHighlightedTitle prefers these titles over text taken from the bracketed
     * string.
     */
    public final Map<String, String> localizedTitles = new HashMap<>();

    /**
     * The manager's own download listener, registered with DownloadManager by the instance
     * initializer below. Only finish and failure do work here: finish records the download time
     * and makes the package visible in its tab list.
     */
    public final DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onPackageProgress(String productId, int progress) {

        }

        @Override
        public void onDownloadFinished(String name) {
            // The "<key>_DownloadTime" preference written here is what loadTemplates later reads
            // into lastModified, so template order under BY_RECENT follows download time. If the
            // package is already in its visible list, only the in-memory time is updated and
            // nothing is re-sorted.
            try {
                long sysTime = System.currentTimeMillis();
                AppPreferences.getKv().edit().putLong(name + "_DownloadTime", sysTime).apply();
                List<RemoteResource> list = pickListByName(CloudStoreManager.this, name);
                boolean match = false;
                for (RemoteResource resource : list) {
                    if (resource.packageKey.equalsIgnoreCase(name)) {
                        resource.lastModified = sysTime;
                        match = true;
                        break;
                    }
                }
                // The package was not visible yet, so it is searched in the full list for the same
                // prefix, stamped, and appended to the visible list of its class. Example: "bg_x"
                // downloaded while not showInTab is found in allBgs, appended to bgs, and bgs is
                // then sorted by BY_TAB. The sort runs even when no entry matches.
                if (!match) {
                    List<RemoteResource> resources = getListByPrefix(name);
                    for (RemoteResource resource : resources) {
                        if (resource.packageKey.equalsIgnoreCase(name)) {
                            resource.lastModified = sysTime;
                            // The instanceof tests run in this order, and the break stops after
                            // the first key match, so an item is added to at most one visible
                            // list.
                            if (resource instanceof StickerGroupItem) {
                                stickers.add((StickerGroupItem) resource);
                            } else if (resource instanceof BackgroundBean) {
                                bgs.add((BackgroundBean) resource);
                            } else if (resource instanceof FontBean) {
                                fonts.add((FontBean) resource);
                            } else if (resource instanceof ItemBean) {
                                filters.add((ItemBean) resource);
                            } else if (resource instanceof PageConfig) {
                                templates.add((PageConfig) resource);
                            } else if (resource instanceof CutoutBgBean) {
                                cutoutBgs.add((CutoutBgBean) resource);
                            } else if (resource instanceof ShapeBean) {
                                frames.add((ShapeBean) resource);
                            } else if (resource instanceof CutoutShapeBean) {
                                shapes.add((CutoutShapeBean) resource);
                            } else if (resource instanceof MosaicPreset) {
                                mosaics.add((MosaicPreset) resource);
                            } else if (resource instanceof PackageInfo2) {
                                layouts.add((PackageInfo2) resource);
                            }
                            break;
                        }
                    }
                    Collections.sort(list, StoreComparators.BY_TAB);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.recordException2(e);
            }
        }

        @Override
        public void onPackageUnlocked(String name) {

        }

        @Override
        public void onPackageDownloadFailed(String name) {
            // A null key is ignored; any other failed download shows the string resource
            // R.string.dx as a toast.
            if (name == null) {
                return;
            }
            AppUtils.showToast(AppUtils.getStringById(R.string.dx), 0);
        }
    };

    {
        // Field initializers and instance blocks run in textual order, so downloadListener is
        // already assigned when it is registered here.
        DownloadManager.getInstance().addListener(downloadListener);
    }

    /**
     * Bound to the main looper, so every case below, including listener dispatch and adapter
     * updates, runs on the main thread whatever thread posted the message.
     */
    public final Handler handler = new Handler(CollageMakerApplication.getContext().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Scratch list for product ids to price; the size argument only sets initial capacity.
            ArrayList<String> list = new ArrayList<>(allStickers.size());
            switch (msg.what) {
                // Re-queries existing purchases from the billing client; nothing in this class
                // sends this code.
                case MSG_START_PAYMENT_REFRESH:
                    billingClient.queryPurchases();
                    break;
                // Collects ids of paid packages (activeType 2) that have no title in
                // localizedTitles yet, so that only those are priced through billingCallback. A
                // synchronizedList requires the caller to hold its lock while iterating, which
                // this block does.
                case MSG_STICKER_STORE_UPDATED: {
                    synchronized (allStickers) {
                        for (RemoteResource resource : allStickers) {
                            String packageId = resource.packageId;
                            if (packageId != null && resource.activeType == 2 && !localizedTitles.containsKey(packageId)) {
                                list.add(resource.packageId);
                            }
                        }
                    }
                    // This fixed product id is always appended, so the sticker query never runs
                    // with an empty list. The other stores skip their query when nothing is left
                    // to price, but still notify listeners.
                    list.add("photogridmaker.photocollage.photogrid.removeads");
                    billingClient.queryProducts("inapp", list, billingCallback);
                    dispatchStoreStatus(CloudStoreManager.this, TYPE_STICKER, true);
                    break;
                }
                case MSG_STICKER_STORE_FAILED:
                    dispatchStoreStatus(CloudStoreManager.this, TYPE_STICKER, false);
                    break;
                // Same pricing pass as stickers, over allBgs, then listeners hear TYPE_BG with
                // true.
                case MSG_BG_PACKAGES_UPDATED: {
                    synchronized (allBgs) {
                        for (RemoteResource resource : allBgs) {
                            String packageId = resource.packageId;
                            if (packageId != null && resource.activeType == 2 && !localizedTitles.containsKey(packageId)) {
                                list.add(resource.packageId);
                            }
                        }
                    }
                    // With an empty list no billing query is sent, and listeners are still told
                    // the store updated.
                    if (!list.isEmpty()) {
                        billingClient.queryProducts("inapp", list, billingCallback);
                    }
                    dispatchStoreStatus(CloudStoreManager.this, TYPE_BG, true);
                    break;
                }
                case MSG_BG_PACKAGES_FAILED: {
                    dispatchStoreStatus(CloudStoreManager.this, TYPE_BG, false);
                    break;
                }
                // Same pricing pass over allFonts, then listeners hear TYPE_FONT with true.
                case MSG_FONT_PACKAGES_UPDATED: {
                    synchronized (allFonts) {
                        for (RemoteResource resource : allFonts) {
                            String packageId = resource.packageId;
                            if (packageId != null && resource.activeType == 2 && !localizedTitles.containsKey(packageId)) {
                                list.add(resource.packageId);
                            }
                        }
                    }
                    if (!list.isEmpty()) {
                        billingClient.queryProducts("inapp", list, billingCallback);
                    }
                    dispatchStoreStatus(CloudStoreManager.this, TYPE_FONT, true);
                    break;
                }
                case MSG_FONT_PACKAGES_FAILED: {
                    dispatchStoreStatus(CloudStoreManager.this, TYPE_FONT, false);
                    break;
                }
                // Same pricing pass over allFilters, then listeners hear TYPE_FILTER with true.
                case MSG_FILTER_PACKAGES_UPDATED: {
                    synchronized (allFilters) {
                        for (RemoteResource resource : allFilters) {
                            String packageId = resource.packageId;
                            if (packageId != null && resource.activeType == 2 && !localizedTitles.containsKey(packageId)) {
                                list.add(resource.packageId);
                            }
                        }
                    }
                    if (!list.isEmpty()) {
                        billingClient.queryProducts("inapp", list, billingCallback);
                    }
                    dispatchStoreStatus(CloudStoreManager.this, TYPE_FILTER, true);
                    break;
                }
                case MSG_FILTER_PACKAGES_FAILED: {
                    dispatchStoreStatus(CloudStoreManager.this, TYPE_FILTER, false);
                    break;
                }
                // Same pricing pass over allTemplates, which holds every listed template, not just
                // installed ones.
                case MSG_TEMPLATE_PACKAGES_UPDATED: {
                    synchronized (allTemplates) {
                        for (RemoteResource resource : allTemplates) {
                            String packageId = resource.packageId;
                            if (packageId != null && resource.activeType == 2 && !localizedTitles.containsKey(packageId)) {
                                list.add(resource.packageId);
                            }
                        }
                    }
                    if (!list.isEmpty()) {
                        billingClient.queryProducts("inapp", list, billingCallback);
                    }
                    dispatchStoreStatus(CloudStoreManager.this, TYPE_TEMPLATE, true);
                    break;
                }
                case MSG_TEMPLATE_PACKAGES_FAILED: {
                    dispatchStoreStatus(CloudStoreManager.this, TYPE_TEMPLATE, false);
                    break;
                }
                // The obj comes from flushPendingItems as a sorted ArrayList and replaces
                // MainActivity.itemList. A non-empty list refreshes the adapter at once. An empty
                // one sets isBusy and posts the refresh through runOnUiThread; flushPendingItems
                // itself sends only non-empty lists.
                case MSG_PACKAGE_INFOS_UPDATED: {
                    Object obj = msg.obj;
                    if (obj instanceof ArrayList) {
                        ActivityHolder holder = activityHolder;
                        if (holder != null) {
                            List items = (ArrayList) obj;
                            final MainActivity el = (MainActivity) holder;
                            el.itemList = items;
                            if (items.size() > 0) {
                                RecyclerView.Adapter adapter = el.adapter;
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                el.isBusy = true;
                                el.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (el.adapter != null) {
                                            el.adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }
                        }
                    }
                    break;
                }
                // Same pricing pass over allFrames, then listeners hear TYPE_FRAME with true.
                case MSG_FRAME_PACKAGES_UPDATED: {
                    synchronized (allFrames) {
                        for (RemoteResource resource : allFrames) {
                            String packageId = resource.packageId;
                            if (packageId != null && resource.activeType == 2 && !localizedTitles.containsKey(packageId)) {
                                list.add(resource.packageId);
                            }
                        }
                    }
                    if (!list.isEmpty()) {
                        billingClient.queryProducts("inapp", list, billingCallback);
                    }
                    dispatchStoreStatus(CloudStoreManager.this, TYPE_FRAME, true);
                    break;
                }
                case MSG_FRAME_PACKAGES_FAILED: {
                    dispatchStoreStatus(CloudStoreManager.this, TYPE_FRAME, false);
                    break;
                }
                // Cutout shapes, mosaics, layouts, diversity and new cutout backgrounds carry no
                // price query; their messages only forward the result to listeners.
                case MSG_CUTOUT_SHAPE_PACKAGES_UPDATED:
                    dispatchStoreStatus(CloudStoreManager.this, TYPE_CUTOUT_SHAPE, true);
                    break;
                case MSG_CUTOUT_SHAPE_PACKAGES_FAILED:
                    dispatchStoreStatus(CloudStoreManager.this, TYPE_CUTOUT_SHAPE, false);
                    break;
                case MSG_MOSAIC_PACKAGES_UPDATED: {
                    dispatchStoreStatus(CloudStoreManager.this, TYPE_MOSAIC, true);
                    break;
                }
                case MSG_MOSAIC_PACKAGES_FAILED: {
                    dispatchStoreStatus(CloudStoreManager.this, TYPE_MOSAIC, false);
                    break;
                }
                // For each store, a fresh config is fetched when the saved version is 0 (never
                // loaded, or its file was missing) or the server number is higher. Most stores
                // also require the store's start version not to exceed clientVersion. Example:
                // saved sticker version 12, "sticker" 13, "stickerStartVersion" 5 and
                // clientVersion 6 fetch the sticker store; with "stickerStartVersion" 7 it is
                // skipped. optInt reads a missing key as 0, so a missing start version never
                // blocks, and a missing version never beats a saved non-zero one.
                case MSG_SERVER_CONFIG_UPDATED: {
                    if (msg.obj instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        try {
                            int preVersion;
                            if ((preVersion = AppPreferences.getKv().getInt("LocalDiversityPackageVersion", 0)) == 0
                                    || jsonObject.optInt("diversity") > preVersion) {
                                updateDiversityStore();
                            }

                            if ((preVersion = AppPreferences.getKv().getInt("LocalStickerPackageVersion", 0)) == 0
                                    || (jsonObject.optInt("stickerStartVersion") <= clientVersion
                                    && jsonObject.optInt("sticker") > preVersion)) {
                                updateStickerStore(CloudStoreManager.this);
                            }

                            if ((preVersion = AppPreferences.getKv().getInt("LocalFilterPackageVersion", 0)) == 0
                                    || (jsonObject.optInt("filterStartVersion") <= clientVersion
                                    && jsonObject.optInt("filter") > preVersion)) {
                                updateFilterStore(CloudStoreManager.this);
                            }

                            if ((preVersion = AppPreferences.getKv().getInt("LocalFontPackageVersion", 0)) == 0
                                    || (jsonObject.optInt("fontStartVersion") <= clientVersion
                                    && jsonObject.optInt("font") > preVersion)) {
                                updateFontStore(CloudStoreManager.this);
                            }

                            if ((preVersion = AppPreferences.getKv().getInt("LocalBgPackageVersion", 0)) == 0
                                    || ((jsonObject.optInt("bgStartVersion") <= clientVersion)
                                    && jsonObject.optInt("bg") > preVersion)) {
                                updateBgStore(CloudStoreManager.this);
                            }

                            // Here a missing "shapeStartVersion" defaults to clientVersion, which
                            // passes the check just as 0 does for the other stores.
                            if ((preVersion = AppPreferences.getKv().getInt("LocalCutoutShapePackageVersion", 0)) == 0
                                    || ((jsonObject.optInt("shapeStartVersion", clientVersion)
                                    <= clientVersion)
                                    && jsonObject.optInt("shape") > preVersion)) {
                                updateCutoutShapeStore(CloudStoreManager.this);
                            }

                            // The template store is gated by the "frame" keys, while the edit
                            // frame store below uses "editframe" and "editFrameStartVersion".
                            if ((preVersion = AppPreferences.getKv().getInt("LocalTemplatePackageVersion", 0)) == 0
                                    || ((jsonObject.optInt("frameStartVersion") <= clientVersion)
                                    && jsonObject.optInt("frame") > preVersion)) {
                                updateTemplateStore(CloudStoreManager.this);
                            }

                            if ((preVersion = AppPreferences.getKv().getInt("LocalEditFramePackageVersion", 0)) == 0
                                    || ((jsonObject.optInt("editFrameStartVersion") <= clientVersion)
                                    && jsonObject.optInt("editframe") > preVersion)) {
                                updateFrameStore(CloudStoreManager.this);
                            }

                            // New cutout backgrounds, mosaics, layouts and diversity (above) are
                            // compared on version only, with no start-version gate.
                            if ((preVersion = AppPreferences.getKv().getInt("NewLocalCutoutBgPackageVersion", 0)) == 0
                                    || jsonObject.optInt("newCutoutBg") > preVersion) {
                                updateNewCutoutBgStore(CloudStoreManager.this);
                            }

                            if ((preVersion = AppPreferences.getKv().getInt("LocalMosaicPackageVersion", 0)) == 0
                                    || jsonObject.optInt("mosaic") > preVersion) {
                                updateMosaicStore(CloudStoreManager.this);
                            }

                            if ((preVersion = AppPreferences.getKv().getInt("LocalLayoutPackageVersion", 0)) == 0
                                    || jsonObject.optInt("layout") > preVersion) {
                                updateLayoutStore(CloudStoreManager.this);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            AppUtils.recordException2(e);
                        }
                    }
                    break;
                }
                // Download events posted as messages are replayed on the main thread; obj is cast
                // to the String package key, and arg1 carries the progress value.
                case MSG_DOWNLOAD_STARTED:
                    downloadListener.onPackageUnlocked((String) msg.obj);
                    break;
                case MSG_DOWNLOAD_PROGRESS:
                    downloadListener.onPackageProgress((String) msg.obj, msg.arg1);
                    break;
                case MSG_DOWNLOAD_COMPLETED:
                    downloadListener.onDownloadFinished((String) msg.obj);
                    break;
                case MSG_DOWNLOAD_FAILED:
                    downloadListener.onPackageDownloadFailed((String) msg.obj);
                    break;
                // Posted when offline or when the update config fails; listeners get
                // TYPE_NETWORK_UNAVAILABLE with true rather than a per-store failure.
                case MSG_SERVER_CONFIG_DOWNLOAD_FAILED: {
                    dispatchStoreStatus(CloudStoreManager.this, TYPE_NETWORK_UNAVAILABLE, true);
                    break;
                }
                case MSG_LAYOUT_PACKAGES_UPDATED: {
                    dispatchStoreStatus(CloudStoreManager.this, TYPE_LAYOUT, true);
                    break;
                }
                case MSG_LAYOUT_PACKAGES_FAILED: {
                    dispatchStoreStatus(CloudStoreManager.this, TYPE_LAYOUT, false);
                    break;
                }
                case MSG_DIVERSITY_PACKAGES_UPDATED:
                    dispatchStoreStatus(CloudStoreManager.this, TYPE_DIVERSITY, true);
                    break;
                case MSG_DIVERSITY_PACKAGES_FAILED: {
                    dispatchStoreStatus(CloudStoreManager.this, TYPE_DIVERSITY, false);
                    break;
                }
                case MSG_NEW_CUTOUT_PACKAGES_UPDATED: {
                    dispatchStoreStatus(CloudStoreManager.this, TYPE_NEW_CUTOUT, true);
                    break;
                }
                case MSG_NEW_CUTOUT_PACKAGES_FAILED: {
                    dispatchStoreStatus(CloudStoreManager.this, TYPE_NEW_CUTOUT, false);
                    break;
                }
                // Codes without a case, including MSG_STICKER_PACKAGES_UPDATED posted by
                // loadStickers, end here and do nothing.
                default:
                    break;
            }
        }
    };

    public CloudStoreManager() {
        // Integer division keeps only the part above the last three digits: versionCode 6012 gives
        // 6, and 5999 gives 5.
        clientVersion = DensityUtils.getVersionCode(CollageMakerApplication.getContext()) / 1000;
        // The billing client gets this manager twice: in the purchase-result handler and in the
        // purchase listener. billingCallback is kept for the product queries sent from
        // handleMessage.
        billingClient = new BillingManager(CollageMakerApplication.getContext(), new PurchaseResultHandler(this));
        billingClient.purchaseListener = new PurchaseHandler(this);
        billingCallback = new StoreCallbacks(this);
    }

    /**
     * Paths are resolved on each call from the application context's files directory; the file may
     * not exist yet.
     */
    public static File getFilterFile() {
        return CollageMakerApplication.getContext().getFileStreamPath(FILTER_FILE_NAME);
    }

    public static File getFontFile() {
        return CollageMakerApplication.getContext().getFileStreamPath(FONT_FILE_NAME);
    }

    /**
     * Double-checked locking: the unsynchronized read serves later calls without locking, and the
     * second check inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static CloudStoreManager getInstance() {
        if (sInstance == null) {
            synchronized (CloudStoreManager.class) {
                if (sInstance == null) {
                    sInstance = new CloudStoreManager();
                }
            }
        }
        return sInstance;
    }

    public static File getLayoutFile() {
        return CollageMakerApplication.getContext().getFileStreamPath(LAYOUT_FILE_NAME);
    }

    public static File getMosaicFile() {
        return CollageMakerApplication.getContext().getFileStreamPath(MOSAIC_FILE_NAME);
    }

    public static File getStickerFile() {
        return CollageMakerApplication.getContext().getFileStreamPath(CONFIG_FILE_NAME);
    }

    public static File getUpdateConfigFile() {
        return CollageMakerApplication.getContext().getFileStreamPath(UPDATE_CONFIG_FILE_NAME);
    }

    /**
     * 更新贴纸store
     */
    public static void updateStickerStore(CloudStoreManager store) {
        // Offline, listeners hear TYPE_NETWORK_UNAVAILABLE and nothing is fetched. A missing
        // config file resets the saved version to 0, so the next update config fetches this store
        // whatever the server number. When stickerUpdating is already set, the call does nothing.
        // StoreConfigCallback is given TYPE_STICKER, which onConfigDownloaded switches on.
        Logger2.debug("CloudStoreManager", "updateServerStoreSticker");
        if (!NetworkUtils.isConnected(CollageMakerApplication.getContext())) {
            store.handler.sendEmptyMessage(MSG_SERVER_CONFIG_DOWNLOAD_FAILED);
            return;
        }
        if (!getStickerFile().exists()) {
            AppPreferences.setLocalStickerPackageVersion(0);
        }
        if (!store.stickerUpdating.get()) {
            store.stickerUpdating.set(true);
            String out = getStickerFile().getAbsolutePath();
            RetrofitUtil.downloadFile(StoragePaths.STICKER_CONFIG_PATH, out, new StoreConfigCallback(store, TYPE_STICKER));
        }
    }

    /**
     * 是否已经下载
     */
    public static boolean isDownloaded(RemoteResource itemData) {
        // Without a package key nothing can be located on disk, so the item counts as not
        // downloaded.
        if (itemData == null || itemData.packageKey == null) {
            return false;
        }
        String uri = null;
        String packageKey = itemData.packageKey;
        // Stickers, backgrounds, templates, cutout shapes and mosaics set a folder for the shared
        // check at the end. Fonts, filters, cutout backgrounds and edit frames return from their
        // own checks.
        if (itemData instanceof StickerGroupItem) uri = StoragePaths.getStickerPath(packageKey);
        else if (itemData instanceof BackgroundBean)
            uri = StoragePaths.getBgPath(packageKey);
        else if (itemData instanceof FontBean)
            return isFontInstalled((FontBean) itemData);
        else if (itemData instanceof ItemBean)
            return allFilesExist(itemData);
        else if (itemData instanceof PageConfig)
            uri = StoragePaths.getFramePath(packageKey);
        else if (itemData instanceof CutoutBgBean) {
            // A cutout background counts as installed when its folder has at least one entry not
            // containing ".zip", one such entry has "a" or "bg" anywhere in its name, and every
            // such entry is non-empty. Example: {"bg.jpg" of 20 KB, ".zip"} passes; {".zip"} alone
            // fails because no name qualifies.
            CutoutBgBean cutoutBg = (CutoutBgBean) itemData;
            File file = new File(StoragePaths.getCutoutBgDir()
                    + cutoutBg.packageKey + "/");
            if (file.exists() && file.isDirectory()) {
                String[] sub = file.list();
                if (sub != null && sub.length > 0) {
                    boolean hasA = false;
                    boolean validSize = true;
                    for (String fileName : sub) {
                        if (!fileName.contains(".zip")) {
                            if (fileName.contains("a") || fileName.contains("bg")) {
                                hasA = true;
                            }
                            File entryFile = new File(file, fileName);
                            if (!entryFile.exists() || entryFile.length() <= 0) {
                                validSize = false;
                            }
                        }
                    }
                    if (validSize && hasA) {
                        return true;
                    }
                }
            }
            return false;
        } else if (itemData instanceof ShapeBean) {
            // An edit frame is installed only when its final file named by getFileName exists. The
            // ".tmp" file that downloadItem writes does not count until finishFrameDownload
            // renames it.
            ShapeBean bean = (ShapeBean) itemData;
            try {
                String fdPath = StoragePaths.getFramePath(bean.packageKey);
                File frameDir = new File(fdPath);
                if (frameDir.exists() && frameDir.isDirectory()) {
                    String[] names = frameDir.list();
                    if (names != null && names.length > 0) {
                        File target = new File(frameDir, bean.getFileName());
                        return target.exists();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else if (itemData instanceof CutoutShapeBean) {
            uri = StoragePaths.getShapePath(packageKey);
        } else if (itemData instanceof MosaicPreset) {
            uri = StoragePaths.getMosaicPath(packageKey);
        }
        // Types with no folder here, such as CutoutModelBean, always count as not downloaded, so
        // downloadItem never skips them as already present.
        if (uri == null) {
            return false;
        }
        File entry = new File(uri);
        if (entry.exists()) {
            if (!entry.isDirectory()) {
                return false;
            }
            String[] sec = entry.list();
            // Cutout shapes need only one entry in the folder. The other types need at least two,
            // followed by the info.json check below.
            if (itemData instanceof CutoutShapeBean && sec != null && sec.length > 0) {
                return true;
            } else if (sec == null || sec.length <= 1) {
                return false;
            }
            // info.json lists the files the package should contain. ".zip" is the archive path
            // that downloadItem writes for archive packages, so it can be extracted again here.
            File infoFile = new File(entry, "info.json");
            File zipFile = new File(entry, ".zip");
            if (infoFile.exists()) {
                // An info file that reads back as null is accepted as installed without checking
                // entries.
                String info = ContinuationHelper.readText(infoFile, "utf-8");
                if (null == info) {
                    return true;
                }
                // Two info formats are accepted: an object whose "tattooItemsURL" array lists the
                // files, or a bare JSON array. When neither parses, the failure is reported and
                // the package counts as not installed.
                JSONArray elems = null;
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    elems = jsonObject.optJSONArray("tattooItemsURL");
                } catch (JSONException e) {
                    try {
                        elems = new JSONArray(info);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                if (elems == null) {
                    AppUtils.recordException2(new IllegalStateException("校验文件失败: " + itemData.packageKey));
                    return false;
                }
                // Every listed name must appear in the folder listing, and the first missing one
                // stops the scan. Example: list ["1.png","2.png"] with folder
                // {"info.json","1.png",".zip"} stops at "2.png" with isValid false. An empty list
                // also leaves isValid false and takes the mismatch path.
                boolean isValid = false;
                outer:
                for (int index = 0; index < elems.length(); ++index) {
                    String fileName = elems.optString(index);
                    for (String fl : sec) {
                        if (fl.equals(fileName)) {
                            isValid = true;
                            continue outer;
                        }
                        isValid = false;
                    }
                    if (!isValid) {
                        break;
                    }
                }
                if (!isValid) {
                    AppUtils.recordException2(new IllegalStateException("校验文件失败: " + itemData.packageKey));
                }
                // On a mismatch with the archive still present, the archive is extracted again
                // into the same folder and its result returned. A mismatch without an archive is
                // reported, yet still returns true.
                if (!isValid && zipFile.exists()) {
                    Logger2.debug("CloudStoreManager", "校验文件失败，重新解压");
                    return ZipUtils.unzip(zipFile, zipFile.getParentFile());
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 更新滤镜store
     */
    public static void updateFilterStore(CloudStoreManager store) {
        // Same steps as updateStickerStore, for the filter config and filterUpdating.
        Logger2.debug("CloudStoreManager", "updateServerStoreFilter");
        if (!NetworkUtils.isConnected(CollageMakerApplication.getContext())) {
            store.handler.sendEmptyMessage(MSG_SERVER_CONFIG_DOWNLOAD_FAILED);
            return;
        }
        if (!getFilterFile().exists()) {
            AppPreferences.setLocalFilterPackageVersion(0);
        }
        if (!store.filterUpdating.get()) {
            store.filterUpdating.set(true);
            String out = getFilterFile().getAbsolutePath();
            RetrofitUtil.downloadFile(StoragePaths.FILTER_CONFIG_PATH, out, new StoreConfigCallback(store, TYPE_FILTER));
        }
    }

    /**
     * For a PosterBean with no secondary URL and activeType -1, there is nothing to fetch, so it
     * counts as installed. With a secondary URL and a non-empty folder, activeType -1 needs only
     * the secondary file; other posters also need the main file. These rules match the files
     * downloadItem queues for posters.
     */
    public static boolean isFontInstalled(FontBean fb) {
        String path = StoragePaths.getFontPath(fb.packageKey);
        File file = new File(path);
        if (fb instanceof PosterBean) {
            PosterBean pb = (PosterBean) fb;
            if (TextUtils.isEmpty(pb.secondaryUrl) && pb.activeType == -1) {
                return true;
            }
            if (!TextUtils.isEmpty(pb.secondaryUrl) && file.exists()) {
                if (!file.isDirectory()) {
                    return false;
                }
                String[] sub = file.list();
                if (sub != null && sub.length > 0) {
                    if (pb.activeType == -1) {
                        File verticalFile = new File(file, pb.getSecondaryFileName());
                        return verticalFile.exists();
                    } else {
                        File verticalFile = new File(file, pb.getSecondaryFileName());
                        File hrFile = new File(file, pb.getFileName());
                        return verticalFile.exists() && hrFile.exists();
                    }
                }
            }
        }
        // Plain fonts, and posters not settled above, need a non-empty folder that contains the
        // file named by getFileName; a path that exists but is not a folder fails.
        if (file.exists()) {
            if (file.isDirectory()) {
                String[] sub = file.list();
                if (sub != null && sub.length > 0) {
                    File f = new File(file, fb.getFileName());
                    return f.exists();
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 更新字体store
     */
    public static void updateFontStore(CloudStoreManager store) {
        // Same steps as updateStickerStore, for the font config and fontUpdating.
        Logger2.debug("CloudStoreManager", "updateServerStoreFont");
        if (!NetworkUtils.isConnected(CollageMakerApplication.getContext())) {
            store.handler.sendEmptyMessage(MSG_SERVER_CONFIG_DOWNLOAD_FAILED);
            return;
        }
        if (!getFontFile().exists()) {
            AppPreferences.setLocalFontPackageVersion(0);
        }
        if (!store.fontUpdating.get()) {
            store.fontUpdating.set(true);
            String out = getFontFile().getAbsolutePath();
            RetrofitUtil.downloadFile(StoragePaths.FONT_CONFIG_PATH, out, new StoreConfigCallback(store, TYPE_FONT));
        }
    }

    /**
     * Completes an edit frame download: the "<name>.tmp" file is renamed to the name that
     * isDownloaded checks. Nothing happens unless the frame folder exists, is non-empty and holds
     * the temp file; exceptions are only printed.
     */
    public static void finishFrameDownload(ShapeBean resource) {
        try {
            String path = StoragePaths.getFramePath(resource.packageKey);
            File file = new File(path);
            if (file.exists() && file.isDirectory()) {
                String child[] = file.list();
                if (child != null && child.length > 0) {
                    File tempFile = new File(file, resource.getFileName() + ".tmp");
                    File t2Src = new File(file, resource.getFileName());
                    if (tempFile.exists()) {
                        tempFile.renameTo(t2Src);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新背景store
     */
    public static void updateBgStore(CloudStoreManager store) {
        // Same steps as updateStickerStore, for the background config and bgUpdating.
        Logger2.debug("CloudStoreManager", "updateServerStoreBg");
        if (!NetworkUtils.isConnected(CollageMakerApplication.getContext())) {
            store.handler.sendEmptyMessage(MSG_SERVER_CONFIG_DOWNLOAD_FAILED);
            return;
        }
        if (!getBgFile().exists()) {
            AppPreferences.setLocalBgPackageVersion(0);
        }
        if (!store.bgUpdating.get()) {
            store.bgUpdating.set(true);
            String out = getBgFile().getAbsolutePath();
            RetrofitUtil.downloadFile(StoragePaths.BG_CONFIG_PATH, out, new StoreConfigCallback(store, TYPE_BG));
        }
    }

    public static void updateCutoutShapeStore(CloudStoreManager store) {
        // Same steps as updateStickerStore, for the cutout shape config; the version key is
        // written directly instead of through an AppPreferences setter.
        Logger2.debug("CloudStoreManager", "updateServerStoreCutoutBg");
        if (!NetworkUtils.isConnected(CollageMakerApplication.getContext())) {
            store.handler.sendEmptyMessage(MSG_SERVER_CONFIG_DOWNLOAD_FAILED);
            return;
        }
        if (!getShapeFile().exists()) {
            AppPreferences.getKv().edit().putInt("LocalCutoutShapePackageVersion", 0).apply();
        }
        if (!store.cutoutShapeUpdating.get()) {
            store.cutoutShapeUpdating.set(true);
            String out = getShapeFile().getAbsolutePath();
            RetrofitUtil.downloadFile(StoragePaths.CUTOUT_SHAPE_CONFIG_PATH, out, new StoreConfigCallback(store, TYPE_CUTOUT_SHAPE));
        }
    }

    /**
     * 更新模板store
     */
    public static void updateTemplateStore(CloudStoreManager store) {
        // Unlike the sticker store, a missing template file does not reset the saved version here;
        // loadTemplates performs that reset when it finds no file.
        Logger2.debug("CloudStoreManager", "updateServerStoreTemplate");
        if (!NetworkUtils.isConnected(CollageMakerApplication.getContext())) {
            store.handler.sendEmptyMessage(MSG_SERVER_CONFIG_DOWNLOAD_FAILED);
            return;
        }
        if (!store.templateUpdating.get()) {
            store.templateUpdating.set(true);
            String out = CollageMakerApplication.getContext().getFileStreamPath(TEMPLATE_FILE_NAME).getAbsolutePath();
            RetrofitUtil.downloadFile(StoragePaths.FRAME_CONFIG_PATH, out, new StoreConfigCallback(store, TYPE_TEMPLATE));
        }
    }

    public static void updateFrameStore(CloudStoreManager store) {
        // Same as updateTemplateStore, for edit frames: loadEditFrames, not this method, resets
        // the version for a missing file.
        Logger2.debug("CloudStoreManager", "updateServerStoreFrame");
        if (!NetworkUtils.isConnected(CollageMakerApplication.getContext())) {
            store.handler.sendEmptyMessage(MSG_SERVER_CONFIG_DOWNLOAD_FAILED);
            return;
        }

        if (!store.frameUpdating.get()) {
            store.frameUpdating.set(true);
            String out = CollageMakerApplication.getContext().getFileStreamPath(EDIT_FRAME_FILE_NAME).getAbsolutePath();
            RetrofitUtil.downloadFile(StoragePaths.EDIT_FRAME_CONFIG_PATH, out, new StoreConfigCallback(store, TYPE_FRAME));
        }
    }

    public static void updateNewCutoutBgStore(CloudStoreManager store) {
        // Same steps as updateStickerStore, for the new cutout background config and its
        // NewLocalCutoutBgPackageVersion key.
        Logger2.debug("CloudStoreManager", "updateServerStoreCutoutBg");
        if (!NetworkUtils.isConnected(CollageMakerApplication.getContext())) {
            store.handler.sendEmptyMessage(MSG_SERVER_CONFIG_DOWNLOAD_FAILED);
            return;
        }
        if (!getNewCutoutBgFile().exists()) {
            AppPreferences.getKv().edit().putInt("NewLocalCutoutBgPackageVersion", 0).apply();
        }
        if (!store.newCutoutBgUpdating.get()) {
            store.newCutoutBgUpdating.set(true);
            String out = getNewCutoutBgFile().getAbsolutePath();
            RetrofitUtil.downloadFile(StoragePaths.CUTOUT_BG_CONFIG_PATH, out, new StoreConfigCallback(store, TYPE_NEW_CUTOUT));
        }
    }

    /**
     * 更新马赛克store
     */
    public static void updateMosaicStore(CloudStoreManager store) {
        // Same checks as the other updateXStore methods, written as if/else instead of an early
        // return.
        Logger2.debug("CloudStoreManager", "updateServerStoreMosaic");
        if (!NetworkUtils.isConnected(CollageMakerApplication.getContext())) {
            store.handler.sendEmptyMessage(MSG_SERVER_CONFIG_DOWNLOAD_FAILED);
        } else {
            if (!getMosaicFile().exists()) {
                AppPreferences.setLocalMosaicPackageVersion(0);
            }
            if (!store.mosaicUpdating.get()) {
                store.mosaicUpdating.set(true);
                String out = getMosaicFile().getAbsolutePath();
                RetrofitUtil.downloadFile(StoragePaths.MOSAIC_CONFIG_PATH, out, new StoreConfigCallback(store, TYPE_MOSAIC));
            }
        }
    }

    /**
     * 更新样式store
     */
    public static void updateLayoutStore(CloudStoreManager store) {
        // Same steps as updateStickerStore, for the layout config and layoutUpdating.
        Logger2.debug("CloudStoreManager", "updateServerStoreLayout");
        if (!NetworkUtils.isConnected(CollageMakerApplication.getContext())) {
            store.handler.sendEmptyMessage(MSG_SERVER_CONFIG_DOWNLOAD_FAILED);
            return;
        }
        if (!getLayoutFile().exists()) {
            AppPreferences.setLocalLayoutPackageVersion(0);
        }
        if (!store.layoutUpdating.get()) {
            store.layoutUpdating.set(true);
            String path = getLayoutFile().getAbsolutePath();
            RetrofitUtil.downloadFile(StoragePaths.LAYOUT_CONFIG_PATH, path, new StoreConfigCallback(store, TYPE_LAYOUT));
        }
    }

    /**
     * Chooses a visible list by key prefix. "editframe_x" does not start with "frame_", so both
     * prefixes resolve separately: "frame_" keys map to templates and "editframe_" keys map to
     * frames. Any key without a listed prefix selects stickers. The raw List lets the caller
     * search it without knowing its item type.
     */
    public static List pickListByName(CloudStoreManager store, String keyName) {
        List target;
        if (keyName.startsWith("bg_")) {
            target = store.bgs;
        } else if (keyName.startsWith("font_")) {
            target = store.fonts;
        } else if (keyName.startsWith("filter_")) {
            target = store.filters;
        } else if (keyName.startsWith("frame_")) {
            target = store.templates;
        } else if (keyName.startsWith("cutoutbg_")) {
            target = store.cutoutBgs;
        } else if (keyName.startsWith("shape_")) {
            target = store.shapes;
        } else if (keyName.startsWith("mosaic_")) {
            target = store.mosaics;
        } else if (keyName.startsWith("layout_")) {
            target = store.layouts;
        } else if (keyName.startsWith("editframe_")) {
            target = store.frames;
        } else {
            target = store.stickers;
        }
        return target;
    }

    /**
     * Runs under the listeners lock and skips null entries. The catch sits outside the loop, so an
     * exception from one listener stops the rest from hearing this event. visiable is true for
     * updates and for TYPE_NETWORK_UNAVAILABLE, and false for failures.
     */
    public static void dispatchStoreStatus(CloudStoreManager store, int storeType, boolean visiable) {
        synchronized (store.listeners) {
            try {
                for (StatusListener listener : store.listeners) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onStatusChanged(storeType, visiable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A filter is complete when pieces 1 to count all exist and are non-empty in its filter
     * folder. Each piece is named key plus index, plus ".png" unless noSuffix is set. Example:
     * "filter_x" with count 3 needs filter_x1.png, filter_x2.png and filter_x3.png. A count of 0
     * or less returns true, and an empty key fails at the first piece.
     */
    public static boolean allFilesExist(RemoteResource filterItem) {
        for (int i = 1; i <= filterItem.count; i++) {
            boolean exists = false;
            String path = filterItem.packageKey;
            String item = filterItem.packageKey + i + (filterItem.noSuffix ? "" : ".png");
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(item)) {
                String filterDir = StoragePaths.getFilterPath(path);
                File file = new File(filterDir, item);
                if (file.exists() && file.length() > 0) {
                    exists = true;
                }
            }
            if (!exists) {
                return false;
            }
        }
        return true;
    }

    public static File getBgFile() {
        return CollageMakerApplication.getContext().getFileStreamPath(BG_FILE_NAME);
    }

    public static File getNewCutoutBgFile() {
        return CollageMakerApplication.getContext().getFileStreamPath(NEW_CUTOUT_BG_FILE_NAME);
    }

    public static File getShapeFile() {
        return CollageMakerApplication.getContext().getFileStreamPath(SHAPE_FILE_NAME);
    }

    /**
     * Returns null for a null id or for an id that DownloadManager's progress map does not hold.
     */
    public Integer getDownloadProgress(String packageId) {
        DownloadManager downloader = DownloadManager.getInstance();
        return packageId == null ? null : downloader.progressMap.get(packageId);
    }

    /**
     * The title text marks its highlighted part with square brackets, and a localized title, when
     * present, replaces that part. Example: "Get [Pro] now" with no localized title gives "Get "
     * in white, then "Pro", then " now" in white. With fullText false the same input gives plain
     * "Pro". Text without both brackets comes back unchanged unless a localized title exists.
     */
    public CharSequence buildHighlightedTitle(String id, final String rand, boolean fullText) {
        String localized = localizedTitles.get(id);
        if (fullText) {
            if (rand == null) {
                return localized;
            }
            int first = rand.indexOf("[");
            int second = rand.indexOf("]");
            if (first == -1 || second == -1) {
                return localized != null ? localized : rand;
            }
            String post = rand.substring(0, first);
            if (localized == null) {
                localized = rand.substring(first + 1, second);
            }
            SpannableStringBuilder ssp = new SpannableStringBuilder(post);
            ssp.setSpan(new ForegroundColorSpan(Color.WHITE), 0, ssp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssp.append(localized);
            if (second + 1 < rand.length()) {
                int idx = ssp.length();
                ssp.append(rand.substring(second + 1));
                ssp.setSpan(new ForegroundColorSpan(Color.WHITE), idx, ssp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return ssp;
        } else {
            if (localized == null) {
                int first = rand.indexOf("[");
                int second = rand.indexOf("]");
                if (first != -1 && second != -1) {
                    return rand.substring(first + 1, second);
                }
            }
        }
        return localized != null ? localized : rand;
    }

    /**
     * Same prefix rules as pickListByName, applied to the full lists instead of the visible ones.
     */
    public final List<RemoteResource> getListByPrefix(String name) {
        return name.startsWith("bg_") ? allBgs
                : name.startsWith("font_") ? allFonts
                : name.startsWith("filter_") ? allFilters
                : name.startsWith("frame_") ? allTemplates
                : name.startsWith("cutoutbg_") ? allCutoutBgs
                : name.startsWith("shape_") ? allShapes
                : name.startsWith("mosaic_") ? allMosaics
                : name.startsWith("layout_") ? allLayouts
                : name.startsWith("editframe_") ? allFrames : allStickers;
    }

    /**
     * Only loadBgPackages fills allBgs, always with BackgroundBean objects, which makes the cast
     * hold. An empty id returns null without searching.
     */
    public BackgroundBean findBgById(String bgId) {
        if (TextUtils.isEmpty(bgId)) {
            return null;
        }
        synchronized (allBgs) {
            for (RemoteResource bg : allBgs) {
                if (bg.packageKey.equals(bgId))
                    return (BackgroundBean) bg;
            }
        }
        return null;
    }

    /**
     * Searches every template that passed the loader's filters, installed or not.
     */
    public PageConfig findTemplateById(String templateId) {
        if (TextUtils.isEmpty(templateId)) {
            return null;
        }
        Logger2.debug("CloudStoreManager", "serverStoreTemplateList.size: " + allTemplates.size());
        synchronized (allTemplates) {
            for (RemoteResource template : allTemplates) {
                if (template.packageKey.equals(templateId))
                    return (PageConfig) template;
            }
        }
        return null;
    }

    /**
     * A missing or empty "tabOrder" array gives an empty list, so indexOf later returns -1 and no
     * orderInTab is set.
     */
    public final ArrayList<String> parseTabOrder(JSONObject jsonObject) {
        JSONArray tabOrder = jsonObject.optJSONArray("tabOrder");
        ArrayList<String> result = new ArrayList<>();
        if (tabOrder == null || tabOrder.length() <= 0) {
            return result;
        }
        for (int i = 0; i < tabOrder.length(); i++) {
            result.add(tabOrder.optString(i));
        }
        return result;
    }

    /**
     * 0 when setStickerIndex was never called for the key.
     */
    public int getStickerIndex(String packageKey) {
        Integer index = stickerIndexMap.get(packageKey);
        return index != null ? index : 0;
    }

    /**
     * Calls less than 2000 ms after the last accepted one are dropped without notice. Example:
     * accepted at 10 000 ms, a call at 11 500 is dropped, and one at 12 100 runs. Offline calls
     * return silently and leave lastRefreshTime unchanged.
     */
    public void refreshAllStoresDebounced() {
        if (!NetworkUtils.isConnected(CollageMakerApplication.getContext())) {
            return;
        }
        // 2秒内重复触发直接丢弃
        if (System.currentTimeMillis() - lastRefreshTime < 2000) {
            return;
        }
        lastRefreshTime = System.currentTimeMillis();
        checkStoreUpdate();
    }

    /**
     * The saved version is taken from the config before its items are parsed, so a parse failure
     * later still leaves the higher version saved, and the update config will not refetch this
     * store until the server number rises again.
     */
    public final void loadBgPackages() {
        try {
            File storeFile = getBgFile();
            String jsonStr = null;
            if (storeFile.exists()) {
                jsonStr = ContinuationHelper.readText(storeFile, "utf-8");
            } else {
                AppPreferences.setLocalBgPackageVersion(0);
            }
            if (jsonStr == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonStr);
            AppPreferences.setLocalBgPackageVersion(jsonObject.optInt("version"));
            ArrayList<String> tabOrder = parseTabOrder(jsonObject);
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            int size = jsonArray.length();
            ArrayList<RemoteResource> packages = new ArrayList<>();
            ArrayList<RemoteResource> visiablePackages = new ArrayList<>();
            bgCategories.clear();
            //根据确定是否清除已经解锁的图片
            boolean reset = BillingState.isPro(CollageMakerApplication.getContext());
            SharedPreferences sharedPreferences = BillingState.getPreferences(CollageMakerApplication.getContext());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            for (int index = 0; index < size; index++) {
                JSONObject json = jsonArray.optJSONObject(index);
                if (json == null) {
                    continue;
                }
                RemoteResource bgData = new BackgroundBean(json);
                // Items that need a newer app than clientVersion are dropped entirely, from both
                // lists and from the categories.
                if (clientVersion >= bgData.startVersion) {
                    // For pro users, reward-unlock packages get their per-package boolean set to
                    // false and their "Time" entry set to 0 in the billing preferences.
                    if (reset && bgData.isRewardUnlock()) {
                        editor.putBoolean(bgData.packageKey, false);
                        editor.putLong(bgData.packageKey + "Time", 0L);
                    }
                    packages.add(bgData);
                    // Visible means listed for tabs or already on disk. Only visible items take a
                    // tab position.
                    if (bgData.showInTab || isDownloaded(bgData)) {
                        visiablePackages.add(bgData);
                        // A package found at index i in tabOrder gets orderInTab i - 32768: index
                        // 0 gives -32768 and index 2 gives -32766. Packages not listed keep the
                        // value their bean set.
                        int order = tabOrder.indexOf(bgData.packageId);
                        if (order >= 0) {
                            bgData.orderInTab = order - 32768;
                        }
                    }
                }
            }
            //处理分类逻辑
            LinkedHashMap<Map<String, LocalizedText>, ArrayList<RemoteResource>> map =
                    buildCategoryMap(jsonObject, packages);
            bgCategories.clear();
            bgCategories.putAll(map);

            // Preference edits are committed before the lists are swapped, and the update message
            // is posted only after both lists hold the new content.
            editor.commit();
            Collections.sort(packages, StoreComparators.BY_ORDER);
            Collections.sort(visiablePackages, StoreComparators.BY_TAB);
            allBgs.clear();
            bgs.clear();
            allBgs.addAll(packages);
            bgs.addAll((List) visiablePackages);
            handler.obtainMessage(MSG_BG_PACKAGES_UPDATED).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.recordException2(e);
        }
    }

    /**
     * Unlike most loaders, a missing file leaves the saved version alone. Both lists are cleared
     * before parsing, so an exception part way through leaves them with only the items read so
     * far.
     */
    public final void loadNewCutoutBgs() {
        try {
            File configFile = getNewCutoutBgFile();
            String jsonStr = null;
            if (configFile.exists()) {
                jsonStr = ContinuationHelper.readText(configFile, "utf-8");
            }
            if (jsonStr == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonStr);
            int version = jsonObject.optInt("version");
            AppPreferences.getKv().edit().putInt("NewLocalCutoutBgPackageVersion", version).apply();
            JSONArray jsonArray = jsonObject.getJSONArray("category");
            int size = jsonArray.length();
            allCutoutBgs.clear();
            cutoutBgs.clear();
            for (int k = 0; k < size; ++k) {
                JSONObject json = jsonArray.optJSONObject(k);
                if (json == null) {
                    continue;
                }
                // Each category holds its own items and title map, and every item of a category is
                // given that same title map object.
                JSONArray items = json.getJSONArray("items");
                HashMap<String, LocalizedText> localizedTextHashMap = new HashMap<>();
                JSONObject titleJson = json.optJSONObject("titleMap");
                if (titleJson != null) {
                    Iterator<String> keys = titleJson.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        LocalizedText lct = LocalizedText.parse(titleJson.opt(key));
                        localizedTextHashMap.put(key, lct);
                    }
                }
                for (int j = 0; j < items.length(); ++j) {
                    CutoutBgBean resource = CutoutBgBean.fromJson(items.optJSONObject(j));
                    resource.titleMap = localizedTextHashMap;
                    // Both lists receive the same items, so every new cutout background that
                    // passes the version check is visible.
                    if (clientVersion >= resource.startVersion) {
                        allCutoutBgs.add(resource);
                        cutoutBgs.add(resource);
                    }
                }
            }
            Collections.sort(allCutoutBgs, StoreComparators.BY_ORDER);
            Collections.sort(cutoutBgs, StoreComparators.BY_ORDER);
            handler.obtainMessage(MSG_NEW_CUTOUT_PACKAGES_UPDATED).sendToTarget();
        } catch (Exception e) {
            AppUtils.recordException2(e);
            e.printStackTrace();
        }
    }

    /**
     * Reads a categories-of-items config like loadNewCutoutBgs, but builds new lists first and
     * swaps them in only after parsing succeeds.
     */
    public final void loadCutoutShapes() {
        try {
            File configFile = getShapeFile();
            String jsonStr = null;
            if (configFile.exists()) {
                jsonStr = ContinuationHelper.readText(configFile, "utf-8");
            }
            if (jsonStr == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonStr);
            int version = jsonObject.optInt("version");
            AppPreferences.getKv().edit().putInt("LocalCutoutShapePackageVersion", version).apply();
            JSONArray jsonArray = jsonObject.getJSONArray("category");
            int size = jsonArray.length();
            ArrayList<CutoutShapeBean> packages = new ArrayList<>();
            ArrayList<CutoutShapeBean> visiablePackages = new ArrayList<>();
            for (int k = 0; k < size; ++k) {
                JSONObject json = jsonArray.optJSONObject(k);
                if (json == null) {
                    continue;
                }
                JSONArray items = json.getJSONArray("items");
                HashMap<String, LocalizedText> localizedTextHashMap = new HashMap<>();
                JSONObject titleJson = json.optJSONObject("titleMap");
                if (titleJson != null) {
                    Iterator<String> keys = titleJson.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        LocalizedText lct = LocalizedText.parse(titleJson.opt(key));
                        localizedTextHashMap.put(key, lct);
                    }
                }
                for (int j = 0; j < items.length(); ++j) {
                    JSONObject itemJson = items.optJSONObject(j);
                    CutoutShapeBean bean = itemJson == null ?
                            null : new CutoutShapeBean(itemJson);
                    if (bean == null) {
                        continue;
                    }
                    bean.titleMap = localizedTextHashMap;
                    // Shape start versions are stored at full versionCode scale, so they are
                    // divided by 1000 before comparison. Example: startVersion 6012 gives 6, which
                    // clientVersion 6 passes.
                    if (clientVersion >= bean.startVersion / 1000) {
                        packages.add(bean);
                        if (bean.showInTab ||
                                isDownloaded(bean)) {
                            visiablePackages.add(bean);
                        }
                    }
                }
            }
            Collections.sort(packages, StoreComparators.BY_ORDER);
            Collections.sort(visiablePackages, StoreComparators.BY_ORDER);
            allShapes.clear();
            shapes.clear();
            allShapes.addAll(packages);
            shapes.addAll(visiablePackages);
            handler.sendEmptyMessage(MSG_CUTOUT_SHAPE_PACKAGES_UPDATED);
        } catch (Exception e) {
            AppUtils.recordException2(e);
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the other item-list loaders, with StickerPackage items and no reward reset.
     */
    public void loadDiversities() {
        try {
            File cfgFile = CollageMakerApplication.getContext().getFileStreamPath(DIVERSITY_FILE_NAME);
            String data = null;
            if (cfgFile.exists()) {
                data = ContinuationHelper.readText(cfgFile, "utf-8");
            } else {
                AppPreferences.setLocalDiversityPackageVersion(0);
            }
            if (data == null) {
                return;
            }
            JSONObject json = new JSONObject(data);
            int version = json.optInt("version");
            AppPreferences.setLocalDiversityPackageVersion(version);
            JSONArray itemArray = json.getJSONArray("items");
            int length = itemArray.length();
            ArrayList<RemoteResource> pkgItems = new ArrayList<>();
            ArrayList<RemoteResource> pkgItemsTmp = new ArrayList<>();
            SharedPreferences sharedPreferences = BillingState.getPreferences(CollageMakerApplication.getContext());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            for (int index = 0; index < length; index++) {
                JSONObject jsonObject = itemArray.optJSONObject(index);
                if (jsonObject != null) {
                    RemoteResource pkgItem = StickerPackage.fromJson(jsonObject);
                    if (clientVersion >= pkgItem.startVersion) {
                        pkgItems.add(pkgItem);
                        if (pkgItem.showInTab || isDownloaded(pkgItem)) {
                            pkgItemsTmp.add(pkgItem);
                        }
                    }
                }
            }
            editor.commit();
            Collections.sort(pkgItems, StoreComparators.BY_ORDER);
            Collections.sort(pkgItemsTmp, StoreComparators.BY_ORDER);
            allDiversities.clear();
            diversities.clear();
            allDiversities.addAll(pkgItems);
            diversities.addAll((List) pkgItemsTmp);
            handler.obtainMessage(MSG_DIVERSITY_PACKAGES_UPDATED).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.recordException2(e);
        }
    }

    /**
     * Same flow as loadBgPackages, with extra visibility rules and a one-time cleanup of some
     * filter files after an app update.
     */
    public final void loadFilters() {
        try {
            File storeFile = getFilterFile();
            String jsonStr = null;
            if (storeFile.exists()) {
                jsonStr = ContinuationHelper.readText(storeFile, "utf-8");
            } else {
                AppPreferences.setLocalFilterPackageVersion(0);
            }
            if (jsonStr == null) {
                return;
            }

            JSONObject jsonObject = new JSONObject(jsonStr);
            int version = jsonObject.optInt("version");
            AppPreferences.setLocalFilterPackageVersion(version);
            ArrayList<String> tabOrder = parseTabOrder(jsonObject);
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            int size = jsonArray.length();
            ArrayList<RemoteResource> packages = new ArrayList<>();
            ArrayList<RemoteResource> visiablePackages = new ArrayList<>();
            boolean reset = BillingState.isPro(CollageMakerApplication.getContext());
            SharedPreferences sharedPreferences = BillingState.getPreferences(CollageMakerApplication.getContext());
            SharedPreferences.Editor editor = sharedPreferences.edit();

            SharedPreferences.Editor kvEditor = AppPreferences.getKv().edit();

            boolean updatedInstall = InstallState.isUpdatedInstall(CollageMakerApplication.getContext());
            for (int index = 0; index < size; index++) {
                JSONObject json = jsonArray.optJSONObject(index);
                if (json == null) {
                    continue;
                }
                ItemBean resource = new ItemBean(json);
                if (clientVersion >= resource.startVersion) {
                    // haseConfigVip marks a reward-unlock filter that has just been reset for a
                    // pro user. Such a filter counts as usable here even when its lock preference
                    // says otherwise.
                    boolean haseConfigVip = reset && resource.isRewardUnlock();
                    if (haseConfigVip) {
                        editor.putBoolean(resource.packageKey, false);
                        editor.putLong(resource.packageKey + "Time", 0L);
                    }
                    packages.add(resource);
                    // A filter is visible when listed for tabs, or when all its pieces are on disk
                    // and it is usable: reset for pro, not locked, or covered by an unlock-all.
                    if (resource.showInTab || (allFilesExist(resource)
                            &&
                            (haseConfigVip || !BillingState.isLocked(CollageMakerApplication.getContext(), resource.packageKey) || BillingState.isUnlockedAll(CollageMakerApplication.getContext())))) {
                        visiablePackages.add(resource);
                        int order = tabOrder.indexOf(resource.packageId);
                        if (order >= 0) {
                            resource.orderInTab = order - 32768;
                        }
                    }

                    // The cleanup runs only when InstallState reports an updated install, and each
                    // filter key is marked in preferences so it happens once.
                    if (updatedInstall) {
                        // re-download the sketch filter pieces once, after the last item
                        if (index == size - 1 && !AppPreferences.hasDelete("filter_sketch")) {
                            {
                                ItemBean item = new ItemBean();
                                item.noSuffix = true;
                                item.packageKey = "filter_sketch";
                                item.packageUrl = AppConfig.storeBaseUrl
                                        + "incollage/filter/sketch/sketch";
                                int[] pieceNumbers = {1, 3, 4};
                                String dir = StoragePaths.getFilterPath("filter_sketch");
                                for (int mask : pieceNumbers) {
                                    File pieceFile = new File(dir, "filter_sketch" + mask + ".png");
                                    if (pieceFile.exists()) {
                                        pieceFile.delete();
                                        downloadPiece(item, mask);
                                    }
                                }
                            }
                            kvEditor.putBoolean("hasDelete_filter_sketch", true);
                        }
                        // For these three filters, an existing folder is emptied (or a stray file
                        // at its path removed) and every piece is queued again. The marker is
                        // written even when the folder did not exist.
                        if (resource.packageKey.equals("filter_foodie")
                                || resource.packageKey.equals("filter_interior")
                                || resource.packageKey.equals("filter_wander")) {
                            if (!AppPreferences.hasDelete(resource.packageKey)) {
                                File filterDir = new File(StoragePaths.getFilterPath(resource.packageKey));
                                if (filterDir.exists()) {
                                    if (filterDir.isDirectory()) {
                                        File[] files = filterDir.listFiles();
                                        for (File fl : files) {
                                            FileUtils.delete(fl.getAbsolutePath());
                                        }
                                    } else {
                                        filterDir.delete();
                                    }
                                    downloadFilterAssets(resource);
                                }
                                kvEditor.putBoolean("hasDelete_" + resource.packageKey, true);
                            }
                        }
                    }
                }
            }
            editor.commit();
            kvEditor.commit();
            Collections.sort(packages, StoreComparators.BY_ORDER);
            Collections.sort(visiablePackages, StoreComparators.BY_TAB);
            allFilters.clear();
            filters.clear();
            allFilters.addAll(packages);
            filters.addAll((List) visiablePackages);
            handler.obtainMessage(MSG_FILTER_PACKAGES_UPDATED).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.recordException2(e);
        }
    }

    /**
     * A font is visible only when installed and either not paid (activeType other than 2) or not
     * locked. showInTab plays no part.
     */
    public final void loadFonts() {
        try {
            File storeFile = getFontFile();
            String jsonStr = null;
            if (storeFile.exists()) {
                jsonStr = ContinuationHelper.readText(storeFile, "utf-8");
            } else {
                AppPreferences.setLocalFontPackageVersion(0);
            }
            if (jsonStr == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonStr);
            int version = jsonObject.optInt("version");
            AppPreferences.setLocalFontPackageVersion(version);
            ArrayList<String> tabOrder = parseTabOrder(jsonObject);
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            int size = jsonArray.length();
            ArrayList<RemoteResource> packages = new ArrayList<>();
            ArrayList<RemoteResource> visiablePackages = new ArrayList<>();
            boolean reset = BillingState.isPro(CollageMakerApplication.getContext());
            SharedPreferences sharedPreferences = BillingState.getPreferences(CollageMakerApplication.getContext());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            for (int index = 0; index < size; index++) {
                JSONObject json = jsonArray.optJSONObject(index);
                if (json == null) {
                    continue;
                }
                FontBean resource = new FontBean(json);
                if (clientVersion >= resource.startVersion) {
                    long fontModified = 0L;
                    if (reset && resource.isRewardUnlock()) {
                        editor.putBoolean(resource.packageKey, false);
                        editor.putLong(resource.packageKey + "Time", 0L);
                    }
                    packages.add(resource);
                    if ((resource.activeType != 2
                            || !BillingState.isLocked(CollageMakerApplication.getContext(), resource.packageKey))
                            && isFontInstalled(resource)) {
                        // lastModified becomes the font file's modification time, or 0 when the
                        // file cannot be found or read.
                        try {
                            String dir = StoragePaths.getFontPath(resource.packageKey);
                            File file = new File(dir);
                            if (file.exists() && file.isDirectory()) {
                                String sub[] = file.list();
                                if (sub != null && sub.length > 0) {
                                    File fontFile = new File(file, resource.getFileName());
                                    if (fontFile.exists()) {
                                        fontModified = fontFile.lastModified();
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        resource.lastModified = fontModified;
                        visiablePackages.add(resource);
                        int order = tabOrder.indexOf(resource.packageId);
                        if (order >= 0) {
                            resource.orderInTab = order - 32768;
                        }
                    }
                }
            }
            // Only the visible list is sorted; allFonts keeps the config's order.
            editor.commit();
            Collections.sort(visiablePackages, StoreComparators.BY_TAB);
            allFonts.clear();
            fonts.clear();
            allFonts.addAll(packages);
            fonts.addAll((List) visiablePackages);
            handler.obtainMessage(MSG_FONT_PACKAGES_UPDATED).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.recordException2(e);
        }
    }

    /**
     * Every edit frame that passes the version check is visible; whether it is downloaded is
     * checked elsewhere through isDownloaded. Preferences are written with apply here, not commit.
     */
    public final void loadEditFrames() {
        try {
            File jsonFile = CollageMakerApplication.getContext().getFileStreamPath(EDIT_FRAME_FILE_NAME);
            String content = null;
            if (jsonFile.exists()) {
                content = ContinuationHelper.readText(jsonFile, "utf-8");
            } else {
                AppPreferences.setLocalEditFramePackageVersion(0);
            }
            if (content == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(content);
            int version = jsonObject.optInt("version");
            AppPreferences.setLocalEditFramePackageVersion(version);
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            int size = jsonArray.length();
            ArrayList<RemoteResource> packages = new ArrayList<>();
            ArrayList<RemoteResource> visiablePackages = new ArrayList<>();
            boolean reset = BillingState.isPro(CollageMakerApplication.getContext());
            SharedPreferences sharedPreferences = BillingState.getPreferences(CollageMakerApplication.getContext());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            InstallState.isUpdatedInstall(CollageMakerApplication.getContext());
            for (int index = 0; index < size; index++) {
                JSONObject json = jsonArray.optJSONObject(index);
                if (json == null) {
                    continue;
                }
                RemoteResource resource = new ShapeBean(json);
                if (clientVersion >= resource.startVersion) {
                    if (reset && resource.isRewardUnlock()) {
                        editor.putBoolean(resource.packageKey, false);
                        editor.putLong(resource.packageKey + "Time", 0L);
                    }
                    packages.add(resource);
                    visiablePackages.add(resource);
                }
            }
            editor.apply();
            Collections.sort(packages, StoreComparators.BY_ORDER);
            Collections.sort(visiablePackages, StoreComparators.BY_ORDER);
            LinkedHashMap<Map<String, LocalizedText>, ArrayList<RemoteResource>> map =
                    buildCategoryMap(jsonObject, packages);
            editFrameCategories.clear();
            editFrameCategories.putAll(map);

            allFrames.clear();
            frames.clear();
            allFrames.addAll(packages);
            frames.addAll((List) visiablePackages);
            handler.obtainMessage(MSG_FRAME_PACKAGES_UPDATED).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.recordException2(e);
        }
    }

    /**
     * Same flow as the other loaders, plus two steps for each item before the version check: the
     * first time a layout id is seen its new mark is enabled, and its icon is preloaded.
     */
    public final void loadLayouts() {
        try {
            File storeFile = getLayoutFile();
            String jsonStr = null;
            if (storeFile.exists()) {
                jsonStr = ContinuationHelper.readText(storeFile, "utf-8");
            } else {
                AppPreferences.setLocalLayoutPackageVersion(0);
            }
            if (jsonStr == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonStr);
            int version = jsonObject.optInt("version");
            AppPreferences.setLocalLayoutPackageVersion(version);
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            int size = jsonArray.length();
            ArrayList<RemoteResource> packages = new ArrayList<>();
            ArrayList<RemoteResource> visiablePackages = new ArrayList<>();
            boolean reset = BillingState.isPro(CollageMakerApplication.getContext());
            SharedPreferences sharedPreferences = BillingState.getPreferences(CollageMakerApplication.getContext());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            for (int index = 0; index < size; index++) {
                JSONObject json = jsonArray.optJSONObject(index);
                if (json == null) {
                    continue;
                }
                PackageInfo2 resource = PackageInfo2.fromJson(json);
                // the new mark is enabled only the first time a layout is seen
                String enableKey = "EnableShowLayoutNewMark" + resource.layoutId;
                // The contains check keeps a mark the user has already cleared from being switched
                // back on by later reloads.
                if (!AppPreferences.getKv().contains(enableKey)) {
                    AppPreferences.setEnableShowLayoutNewMark(resource.layoutId, true);
                }

                ImageLoader.with(CollageMakerApplication.getContext()).load(resource.iconUrl).preload();
                if (clientVersion >= resource.startVersion) {
                    if (reset && resource.isRewardUnlock()) {
                        editor.putBoolean(resource.packageKey, false);
                        editor.putLong(resource.packageKey + "Time", 0L);
                    }
                    packages.add(resource);
                    if (resource.showInTab || isDownloaded(resource)) {
                        visiablePackages.add(resource);
                    }
                }
            }
            editor.commit();
            Collections.sort(packages, StoreComparators.BY_ORDER);
            // The visible layouts use ImageOrderComparator instead of the store comparators used
            // elsewhere.
            Collections.sort(visiablePackages, ImageOrderComparator.INSTANCE);
            allLayouts.clear();
            layouts.clear();
            allLayouts.addAll(packages);
            layouts.addAll((List) visiablePackages);
            handler.obtainMessage(MSG_LAYOUT_PACKAGES_UPDATED).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.recordException2(e);
        }
    }

    /**
     * Same flow as loadLayouts without the mark and icon steps; both lists are sorted by BY_ORDER.
     */
    public final void loadMosaics() {
        try {
            File storeFile = getMosaicFile();
            String jsonStr = null;
            if (storeFile.exists()) {
                jsonStr = ContinuationHelper.readText(storeFile, "utf-8");
            } else {
                AppPreferences.setLocalMosaicPackageVersion(0);
            }
            if (jsonStr == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonStr);
            int version = jsonObject.optInt("version");
            AppPreferences.setLocalMosaicPackageVersion(version);
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            int size = jsonArray.length();
            ArrayList<RemoteResource> packages = new ArrayList<>();
            ArrayList<RemoteResource> visiablePackages = new ArrayList<>();
            boolean reset = BillingState.isPro(CollageMakerApplication.getContext());
            SharedPreferences sharedPreferences = BillingState.getPreferences(CollageMakerApplication.getContext());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            for (int index = 0; index < size; index++) {
                JSONObject json = jsonArray.optJSONObject(index);
                if (json == null) {
                    continue;
                }
                RemoteResource resource = new MosaicPreset(json);
                if (clientVersion >= resource.startVersion) {
                    if (reset && resource.isRewardUnlock()) {
                        editor.putBoolean(resource.packageKey, false);
                        editor.putLong(resource.packageKey + "Time", 0L);
                    }
                    packages.add(resource);
                    if (resource.showInTab || isDownloaded(resource)) {
                        visiablePackages.add(resource);
                    }
                }
            }
            editor.commit();
            Collections.sort(packages, StoreComparators.BY_ORDER);
            Collections.sort(visiablePackages, StoreComparators.BY_ORDER);
            allMosaics.clear();
            mosaics.clear();
            allMosaics.addAll(packages);
            mosaics.addAll((List) visiablePackages);
            handler.obtainMessage(MSG_MOSAIC_PACKAGES_UPDATED).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.recordException2(e);
        }
    }

    /**
     * Besides the version check, an item is dropped when its country rules exclude the user's
     * country, unless it is already installed, so installed packages stay usable after a country
     * change.
     */
    public void loadStickers() {
        try {
            File storeFile = getStickerFile();
            String jsonStr = null;
            if (storeFile.exists()) {
                jsonStr = ContinuationHelper.readText(storeFile, "utf-8");
            } else {
                AppPreferences.setLocalStickerPackageVersion(0);
            }
            if (jsonStr == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonStr);
            int version = jsonObject.optInt("version");
            AppPreferences.setLocalStickerPackageVersion(version);
            ArrayList<String> tabOrder = parseTabOrder(jsonObject);
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            int size = jsonArray.length();
            ArrayList<RemoteResource> packages = new ArrayList<>();
            ArrayList<RemoteResource> visiablePackages = new ArrayList<>();
            boolean reset = BillingState.isPro(CollageMakerApplication.getContext());
            SharedPreferences sharedPreferences = BillingState.getPreferences(CollageMakerApplication.getContext());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // 国家代码
            String countryCode = ImageLoader.getCountry(CollageMakerApplication.getContext());
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = AppUtils.getCountryCode();
            }
            for (int index = 0; size > index; index++) {
                JSONObject json = jsonArray.optJSONObject(index);
                if (json == null) {
                    continue;
                }
                RemoteResource resource = new StickerGroupItem(json);
                boolean installed = isDownloaded(resource);
                // 1.过滤开始版本不对的
                // 2.国家不对的有已经installed的，那么保留
                if (clientVersion < resource.startVersion || (!resource.isAvailableForCountry(countryCode) && !installed)) {
                    continue;
                }
                if (reset && resource.isRewardUnlock()) {
                    editor.putBoolean(resource.packageKey, false);
                    editor.putLong(resource.packageKey + "Time", 0L);
                }
                packages.add(resource);
                if (resource.showInTab || installed) {
                    visiablePackages.add(resource);
                    int order = tabOrder.indexOf(resource.packageId);
                    if (order >= 0) {
                        resource.orderInTab = order - 32768;
                    }
                }
            }
            // stickers is swapped and its message posted before allStickers and the categories are
            // rebuilt. MSG_STICKER_STORE_UPDATED is posted last because its handler prices the
            // packages in allStickers.
            editor.commit();
            Collections.sort(visiablePackages, StoreComparators.BY_TAB);
            stickers.clear();
            stickers.addAll((List) visiablePackages);
            handler.obtainMessage(MSG_STICKER_PACKAGES_UPDATED).sendToTarget();
            // The full sticker list is sorted with BY_RECENT, unlike the BY_ORDER used by the
            // other full lists.
            Collections.sort(packages, StoreComparators.BY_RECENT);
            allStickers.clear();
            allStickers.addAll(packages);
            //处理分类逻辑
            LinkedHashMap<Map<String, LocalizedText>, ArrayList<RemoteResource>> map =
                    buildCategoryMap(jsonObject, packages);
            stickerCategories.clear();
            stickerCategories.putAll(map);
            handler.obtainMessage(MSG_STICKER_STORE_UPDATED).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.recordException2(e);
        }
    }

    /**
     * Filters templates by app version, Android SDK level and country (installed ones survive the
     * country check). It then splits them into every listed template and the unlocked, installed
     * ones.
     */
    public final void loadTemplates() {
        try {
            File templatesFile = CollageMakerApplication.getContext().getFileStreamPath(TEMPLATE_FILE_NAME);
            String content = null;
            if (templatesFile.exists()) {
                content = ContinuationHelper.readText(templatesFile, "utf-8");
            } else {
                AppPreferences.getKv().edit().putInt("LocalTemplatePackageVersion", 0).apply();
            }
            if (content == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(content);
            int version = jsonObject.optInt("version");
            AppPreferences.getKv().edit().putInt("LocalTemplatePackageVersion", version).apply();
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            int size = jsonArray.length();
            ArrayList<RemoteResource> packages = new ArrayList<>();
            ArrayList<RemoteResource> visiablePackages = new ArrayList<>();
            boolean reset = BillingState.isPro(CollageMakerApplication.getContext());
            SharedPreferences sharedPreferences = BillingState.getPreferences(CollageMakerApplication.getContext());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String country = ImageLoader.getCountry(CollageMakerApplication.getContext());
            if (TextUtils.isEmpty(country)) {
                country = AppUtils.getCountryCode();
            }
            // A template whose startSdkVersion is above the running device's SDK level is dropped.
            int sdkVersion = Build.VERSION.SDK_INT;
            for (int index = 0; index < size; index++) {
                JSONObject json = jsonArray.optJSONObject(index);
                if (json == null) {
                    continue;
                }
                PageConfig resource = PageConfig.parse(json);
                boolean installed = isDownloaded(resource);
                if (clientVersion < resource.startVersion || sdkVersion < resource.startSdkVersion
                        || (!resource.isAvailableForCountry(country) && !installed)) {
                    continue;
                }
                if (reset && resource.isRewardUnlock()) {
                    editor.putBoolean(resource.packageKey, false);
                    editor.putLong(resource.packageKey + "Time", 0L);
                }
                String downloadTimeKey = resource.packageKey + "_DownloadTime";
                // The download time saved by downloadListener.onDownloadFinished becomes
                // lastModified, which orders the installed list under BY_RECENT; a
                // never-downloaded template gets 0.
                resource.lastModified = AppPreferences.getKv().getLong(downloadTimeKey, 0L);
                visiablePackages.add(resource);
                // Installed templates join the usable list when they are not locked or were just
                // reset as reward-unlock for a pro user.
                if ((reset && resource.isRewardUnlock()) || !BillingState.isLocked(CollageMakerApplication.getContext(), resource.packageKey)) {
                    if (installed) {
                        packages.add(resource);
                    }
                }
            }
            //处理分类逻辑
            LinkedHashMap<Map<String, LocalizedText>, ArrayList<RemoteResource>> map =
                    buildCategoryMap(jsonObject, visiablePackages);
            templateCategories.clear();
            templateCategories.putAll(map);
            editor.commit();
            Collections.sort(visiablePackages, StoreComparators.BY_ORDER);
            Collections.sort(packages, StoreComparators.BY_RECENT);
            allTemplates.clear();
            templates.clear();
            allTemplates.addAll(visiablePackages);
            templates.addAll((List) packages);
            handler.obtainMessage(MSG_TEMPLATE_PACKAGES_UPDATED).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.recordException2(e);
        }
    }

    /**
     * Removes the listener straight from DownloadManager's list; the counterpart of
     * addDownloadListener.
     */
    public void removeDownloadListener(DownloadListener listener) {
        DownloadManager downloader = DownloadManager.getInstance();
        downloader.listeners.remove(listener);
    }

    /**
     * Keeps the item's defaultIndex and the map in step, so getStickerIndex can return the index
     * by key alone.
     */
    public void setStickerIndex(StickerGroupItem item, int index) {
        item.defaultIndex = index;
        stickerIndexMap.put(item.packageKey, index);
    }

    public void reloadAllAsync() {
        // Runs every loader on a new thread named "StoreReload", keeping file reads and JSON
        // parsing off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                reloadAll();
            }
        }, "StoreReload").start();
    }

    /**
     * The copy is taken and sorted under the pendingItems lock, so the handler receives a list
     * that later changes to pendingItems cannot affect. An empty list posts nothing.
     */
    public final void flushPendingItems() {
        synchronized (pendingItems) {
            if (pendingItems.size() > 0) {
                ArrayList<RemoteResource> moldAry = new ArrayList<>(pendingItems);
                Collections.sort(moldAry, StoreComparators.BY_ORDER);
                handler.obtainMessage(MSG_PACKAGE_INFOS_UPDATED, moldAry).sendToTarget();
            }
        }
    }

    public void updateDiversityStore() {
        // Instance counterpart of the static updateXStore methods, for the diversity config and
        // diversityUpdating.
        Logger2.debug("CloudStoreManager", "updateServerStoreDiversity");
        if (!NetworkUtils.isConnected(CollageMakerApplication.getContext())) {
            handler.sendEmptyMessage(MSG_SERVER_CONFIG_DOWNLOAD_FAILED);
            return;
        }
        if (!CollageMakerApplication.getContext().getFileStreamPath(DIVERSITY_FILE_NAME).exists()) {
            AppPreferences.setLocalDiversityPackageVersion(0);
        }
        if (!diversityUpdating.get()) {
            diversityUpdating.set(true);
            String out = CollageMakerApplication.getContext().getFileStreamPath(DIVERSITY_FILE_NAME).getAbsolutePath();
            RetrofitUtil.downloadFile(StoragePaths.DIVERSITY_CONFIG_PATH, out, new StoreConfigCallback(this, TYPE_DIVERSITY));
        }
    }

    /**
     * Same as the registration in the instance initializer, with a debug log of the listener.
     */
    public void addDownloadListener(DownloadListener downloadListener) {
        Logger2.debug("CloudStoreManager", "addDownloadListener listener = " + downloadListener);
        DownloadManager.getInstance().addListener(downloadListener);
    }

    /**
     * The contains check keeps one registration per listener, so each receives a status change
     * once.
     */
    public void registerListener(StatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }


    /**
     * Fetches update_config.json; its versions decide which store configs are fetched again
     * (MSG_SERVER_CONFIG_UPDATED). Offline, the stores report TYPE_NETWORK_UNAVAILABLE.
     */
    public void checkStoreUpdate() {
        // Offline, listeners hear TYPE_NETWORK_UNAVAILABLE at once. No in-flight flag guards this
        // download; refreshAllStoresDebounced limits how often it runs from there.
        if (!NetworkUtils.isConnected(CollageMakerApplication.getContext())) {
            handler.sendEmptyMessage(MSG_SERVER_CONFIG_DOWNLOAD_FAILED);
            return;
        }
        String out = getUpdateConfigFile().getAbsolutePath();
        RetrofitUtil.downloadFile(StoragePaths.UPDATE_CONFIG_PATH, out, new StoreConfigCallback(this, TYPE_UPDATE_CONFIG));
    }

    /**
     * Called with the saved path of a downloaded config file, or null when the download failed.
     * A saved file is parsed into its store's lists; either way the store's updating flag is
     * cleared.
     */
    public void onConfigDownloaded(int storeType, String path) {
        // A null path means the download failed. The store then posts its failed message, and its
        // listeners hear false.
        boolean ok = path != null;
        switch (storeType) {
            case TYPE_STICKER:
                if (ok) loadStickers(); else handler.sendEmptyMessage(MSG_STICKER_STORE_FAILED);
                // Each flag is cleared after the loader returns, so update requests that arrive
                // while parsing are ignored.
                stickerUpdating.set(false);
                break;
            case TYPE_FILTER:
                if (ok) loadFilters(); else handler.sendEmptyMessage(MSG_FILTER_PACKAGES_FAILED);
                filterUpdating.set(false);
                break;
            case TYPE_FONT:
                if (ok) loadFonts(); else handler.sendEmptyMessage(MSG_FONT_PACKAGES_FAILED);
                fontUpdating.set(false);
                break;
            case TYPE_BG:
                if (ok) loadBgPackages(); else handler.sendEmptyMessage(MSG_BG_PACKAGES_FAILED);
                bgUpdating.set(false);
                break;
            case TYPE_TEMPLATE:
                if (ok) loadTemplates(); else handler.sendEmptyMessage(MSG_TEMPLATE_PACKAGES_FAILED);
                templateUpdating.set(false);
                break;
            case TYPE_FRAME:
                if (ok) loadEditFrames(); else handler.sendEmptyMessage(MSG_FRAME_PACKAGES_FAILED);
                frameUpdating.set(false);
                break;
            case TYPE_CUTOUT_SHAPE:
                if (ok) loadCutoutShapes(); else handler.sendEmptyMessage(MSG_CUTOUT_SHAPE_PACKAGES_FAILED);
                cutoutShapeUpdating.set(false);
                break;
            case TYPE_MOSAIC:
                if (ok) loadMosaics(); else handler.sendEmptyMessage(MSG_MOSAIC_PACKAGES_FAILED);
                mosaicUpdating.set(false);
                break;
            case TYPE_LAYOUT:
                if (ok) {
                    loadLayouts();
                    // Layouts are the trigger for sending any pending items to MainActivity.
                    flushPendingItems();
                } else {
                    handler.sendEmptyMessage(MSG_LAYOUT_PACKAGES_FAILED);
                }
                layoutUpdating.set(false);
                break;
            case TYPE_DIVERSITY:
                if (ok) loadDiversities(); else handler.sendEmptyMessage(MSG_DIVERSITY_PACKAGES_FAILED);
                diversityUpdating.set(false);
                break;
            case TYPE_NEW_CUTOUT:
                if (ok) loadNewCutoutBgs(); else handler.sendEmptyMessage(MSG_NEW_CUTOUT_PACKAGES_FAILED);
                newCutoutBgUpdating.set(false);
                break;
            // The update config is not stored in memory. It is parsed and handed to the main
            // thread as a JSONObject, where its version numbers choose which stores to fetch.
            case TYPE_UPDATE_CONFIG:
                if (!ok) {
                    handler.sendEmptyMessage(MSG_SERVER_CONFIG_DOWNLOAD_FAILED);
                    break;
                }
                try {
                    JSONObject config = new JSONObject(ContinuationHelper.readText(new File(path), "utf-8"));
                    handler.obtainMessage(MSG_SERVER_CONFIG_UPDATED, config).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_SERVER_CONFIG_DOWNLOAD_FAILED);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Parses every saved store config again, on the calling thread.
     */
    public void reloadAll() {
        // Each loader catches its own exceptions, so one bad config does not stop the loaders
        // after it. Each still posts its own update message when it succeeds.
        loadStickers();
        loadBgPackages();
        loadFilters();
        loadFonts();
        loadEditFrames();
        loadTemplates();
        loadCutoutShapes();
        loadNewCutoutBgs();
        loadMosaics();
        loadLayouts();
        loadDiversities();
    }

    public void unregisterListener(StatusListener listener) {
        listeners.remove(listener);
    }

    public void purchase(Activity activity, final String productId) {
        Logger2.info("CloudStoreManager", "buy:" + productId);
        // The id and activity are kept for the billing callbacks that handle the purchase result.
        purchaseId = productId;
        purchaseActivity = new WeakReference<>(activity);
        ProductDetailsInfo details = billingClient.getProductDetails(productId);
        String prefer = "";
        String normal = "";
        List<ProductDetailsInfo.Offer> detailsList = details.offers;
        if (null != detailsList) {
            // Picks the offer token to buy. An offer with a free pricing phase of 3 days (P3D), 7
            // days (P7D or P1W) or 15 days (P2W1D) becomes preferred; any other offer becomes the
            // fallback. Later offers overwrite earlier ones in both roles. With no preferred offer
            // the fallback is used, and with no offers list both tokens stay empty.
            for (ProductDetailsInfo.Offer offerDetails : detailsList) {
                int periodCount = 0;
                for (ProductDetailsInfo.PricingPhase price : offerDetails.pricing.phases) {
                    if (price.priceAmountMicros == 0L) {
                        String period = price.billingPeriod;
                        if (TextUtils.equals(period, "P3D")) {
                            periodCount = 3;
                        } else if (TextUtils.equals(period, "P7D") || TextUtils.equals(period, "P1W")) {
                            periodCount = 7;
                        } else if (TextUtils.equals(period, "P2W1D")) {
                            periodCount = 15;
                        }
                    }
                }
                if (periodCount > 0) {
                    prefer = offerDetails.offerToken;
                } else {
                    normal = offerDetails.offerToken;
                }
            }
            if (TextUtils.isEmpty(prefer)) {
                prefer = normal;
            }
        }
        billingClient.launchBillingFlow(activity, details, prefer, false);
    }

    public boolean ensureStickersLoaded() {
        // Starts a background reload on the "StickerReload" thread when either sticker list is
        // empty, and returns true when it does; the lists are still empty when this returns.
        if (stickers.isEmpty() || allStickers.isEmpty()) {
            Logger2.debug("CloudStoreManager", "stickerlist is null, reload");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadStickers();
                }
            }, "StickerReload").start();
            return true;
        }
        return false;
    }

    public void downloadItem(RemoteResource resource, boolean unlock) {
        String packageKey = resource.packageKey;
        // This key is unlocked with an unlock time and returns without downloading anything,
        // before the in-progress check.
        if (packageKey.equals("color_morandi")) {
            BillingState.setLocked(CollageMakerApplication.getContext(), packageKey, false);
            BillingState.setUnlockTime(CollageMakerApplication.getContext(), packageKey,
                    System.currentTimeMillis());
            return;
        }

        // A package already downloading is not queued twice; its current download keeps running.
        if (DownloadManager.getInstance().isDownloading(packageKey)) {
            Logger2.logValue(packageKey, " is downloading, return", "CloudStoreManager");
            return;
        }
        // Unlocking happens before the download starts. Only reward-unlock packages get an unlock
        // time.
        if (unlock) {
            BillingState.setLocked(CollageMakerApplication.getContext(), packageKey, false);
            // 只有通过时间/免费解锁，才会产生倒计时
            if (resource.isRewardUnlock()) {
                BillingState.setUnlockTime(CollageMakerApplication.getContext(), packageKey,
                        System.currentTimeMillis());
            }
        }
        String destDir;
        String destPath;
        boolean isShape;
        boolean singleFile;
        // Chooses the target folder and file for each type. destPath stays null for archive
        // packages until the shared ".zip" path is set below.
        if (resource instanceof StickerGroupItem) {
            destDir = StoragePaths.getStickerPath(packageKey);
            destPath = null;
            singleFile = false;
            isShape = false;
        } else if (resource instanceof BackgroundBean) {
            destDir = StoragePaths.getBgPath(packageKey);
            destPath = null;
            singleFile = false;
            isShape = false;
        } else if (resource instanceof FontBean) {
            destDir = StoragePaths.getFontPath(packageKey);
            // single font file, 无需压缩包
            destPath = destDir + "/" + ((FontBean) resource).getFileName();
            isShape = false;
            singleFile = true;
        } else if (resource instanceof ItemBean) {
            // Filters are fetched as numbered pieces by downloadFilterAssets, outside the flow
            // below.
            downloadFilterAssets((ItemBean) resource);
            return;
        } else if (resource instanceof PageConfig) {
            destDir = StoragePaths.getFramePath(packageKey);
            destPath = null;
            singleFile = false;
            isShape = false;
        } else if (resource instanceof CutoutBgBean) {
            CutoutBgBean cutoutBg = (CutoutBgBean) resource;
            destDir = StoragePaths.getCutoutBgDir() + cutoutBg.packageKey + "/";
            destPath = destDir + cutoutBg.packageKey;
            singleFile = false;
            isShape = false;
        } else if (resource instanceof ShapeBean) {
            // An edit frame is one file named after the last URL segment and saved with ".tmp"
            // appended. Example: a URL ending in "/f1.png" writes f1.png.tmp, which
            // finishFrameDownload later renames. The download is keyed by that file name, not the
            // package key. An existing file gives an empty list, which startDownload reports as
            // success at once.
            ShapeBean info = (ShapeBean) resource;
            if (!TextUtils.isEmpty(info.packageUrl)) {
                String target = StoragePaths.getFramePath(info.packageKey);
                String url = info.packageUrl;
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                ArrayList<DownloadItem> filePairs = new ArrayList<>();
                File zip = new File(target, fileName);
                if (!zip.exists()) {
                    filePairs.add(new DownloadItem(url, zip.getAbsolutePath() + ".tmp", fileName, false));
                }
                startDownload(fileName, filePairs);
            }
            return;
        } else if (resource instanceof CutoutShapeBean) {
            destDir = StoragePaths.getShapePath(packageKey);
            CutoutShapeBean shape = (CutoutShapeBean) resource;
            // The file name is derived from the URL's last segment and stored on the bean, so
            // later calls reuse it.
            if (shape.fileName == null) {
                String url = shape.packageUrl;
                if (url != null) {
                    shape.fileName = url.substring(url.lastIndexOf("/") + 1);
                }
            }
            destPath = destDir + "/" + shape.fileName;
            singleFile = false;
            isShape = true;
        } else {
            // Types with no branch above, other than mosaics and cutout models, get no folder and
            // are reported as failed below.
            if (resource instanceof MosaicPreset) {
                destDir = StoragePaths.getMosaicPath(packageKey);
                destPath = null;
            } else if (!(resource instanceof CutoutModelBean)) {
                destDir = null;
                destPath = null;
            } else {
                destDir = StoragePaths.getCutoutDir();
                destPath = null;
            }
            singleFile = false;
            isShape = false;
        }
        // An installed package reports success through DownloadManager's listener without any
        // network work.
        if (isDownloaded(resource)) {
            DownloadManager.getInstance().listener.onSuccess(packageKey);
            return;
        }
        if (destDir == null) {
            DownloadManager.getInstance().listener.onFailure(packageKey);
            return;
        }
        ArrayList<DownloadItem> filePairs = new ArrayList<>();
        // Archive packages always go to "<folder>/.zip", the path isDownloaded extracts again when
        // files are missing. This also replaces the path set for cutout backgrounds.
        if (!singleFile && !isShape) {
            destPath = destDir + "/.zip";
        }
        // Posters download the secondary file when a URL exists, and the main file unless
        // activeType is -1, matching the checks in isFontInstalled.
        if (resource instanceof PosterBean) {
            PosterBean posterBean = (PosterBean) resource;
            if (!TextUtils.isEmpty(posterBean.secondaryUrl)) {
                String tmpDir = destDir + "/" + posterBean.getSecondaryFileName();
                filePairs.add(new DownloadItem(posterBean.secondaryUrl, tmpDir, null, false));
            }
            if (posterBean.activeType != -1) {
                String tmpDir = destDir + "/" + posterBean.getFileName();
                filePairs.add(new DownloadItem(resource.packageUrl, tmpDir, null, false));
            }
        } else {
            // A model is one file, written as destDir plus downName with no separator added, and
            // downName is also the download key.
            if (resource instanceof CutoutModelBean) {
                String modelPath = destDir + resource.downName;
                filePairs.add(new DownloadItem(resource.packageUrl, modelPath, null, false));
                startDownload(resource.downName, filePairs);
                return;
            }
            // Fonts used by a template are queued before the template itself, each in its own font
            // folder, and only when the file is not there yet. The name is taken after the last
            // separator. Example: "dir/a.ttf" becomes "a.ttf", while a URL whose only separator is
            // at index 0 is kept whole.
            if (resource instanceof PageConfig) {
                List<FontItem> fontsInPage = ((PageConfig) resource).fonts;
                for (FontItem font : fontsInPage) {
                    if (!font.productId.isEmpty() && !font.downloadUrl.isEmpty()) {
                        String fontFileName = font.downloadUrl;
                        if (TextUtils.isEmpty(fontFileName)) {
                            fontFileName = null;
                        } else {
                            int lastIndexOf = fontFileName.lastIndexOf(File.separatorChar);
                            if (lastIndexOf > 0) {
                                fontFileName = fontFileName.substring(lastIndexOf + 1);
                            }
                        }
                        String subtitleFontPath = StoragePaths.getFontPath(font.productId)
                                + "/" + fontFileName;
                        if (!FileUtils.isFileExists(subtitleFontPath)) {
                            filePairs.add(new DownloadItem(font.downloadUrl, subtitleFontPath, font.productId, false));
                        }
                    }
                }
            }
            // The package file goes last. The final flag is true for every package here except
            // single-file fonts.
            filePairs.add(new DownloadItem(resource.packageUrl, destPath, null, !singleFile));
        }
        startDownload(packageKey, filePairs);
    }

    /**
     * Queues only the missing pieces 1 to count. Each URL is the package URL plus the piece
     * number, and each key is the package key plus the piece number. When none are missing the
     * empty list reports success at once.
     */
    public final void downloadFilterAssets(ItemBean infoItem) {
        String key = infoItem.packageKey;
        String parent = StoragePaths.getFilterPath(key);
        String urlPrefix = infoItem.packageUrl;
        ArrayList<DownloadItem> filePairs = new ArrayList<>();
        for (int i = 1; i <= infoItem.count; i++) {
            String destPath = key + i + (infoItem.noSuffix ? "" : ".png");
            File parentFile = new File(parent, destPath);
            if (!parentFile.exists()) {
                destPath = urlPrefix + i + (infoItem.noSuffix ? "" : ".png");
                filePairs.add(new DownloadItem(destPath, parentFile.getAbsolutePath(),
                        key + i, false));
            }
        }
        startDownload(key, filePairs);
    }

    public final void startDownload(final String packageKey, List<DownloadItem> filePairs) {
        DownloadManager mgr = DownloadManager.getInstance();

        // An empty list means there is nothing to fetch, so success is reported immediately under
        // the given key.
        if (filePairs.isEmpty()) {
            mgr.listener.onSuccess(packageKey);
            return;
        }
        int count = filePairs.size();
        if (count >= 5) {
            String firstUrl = filePairs.get(0).url;
        }
        // Only the first item's folder is created here. A failure there reports the whole package
        // as failed, and logs a "No" analytics event for the two cutout model names.
        File folder = new File(filePairs.get(0).path).getParentFile();
        boolean success = folder != null && (folder.exists() || folder.mkdirs());
        if (!success) {
            Logger2.debug("DownLoadManager", "mkdirs failed: " + (
                    folder == null ? null : folder.getAbsolutePath()));
            if (TextUtils.equals("portrait_matting_v5.1.model", packageKey)
                    || TextUtils.equals("portrait_seg_v5.1.model", packageKey)) {
                Analytics.logEvent(mgr.context, "CutoutModel_Download", "No");
            }
            mgr.listener.onFailure(packageKey);
            return;
        }

        // A null key, as sent by downloadPiece, skips the start event.
        if (packageKey != null) {
            Analytics.logEvent(mgr.context, "Download_Start", packageKey);
        }
        // Start is announced for the package key and again for the first item's name, which may be
        // null or a piece key.
        mgr.listener.onStart(packageKey);
        mgr.listener.onStart(filePairs.get(0).name);
        // The actual transfer runs as a coroutine in DownloadManager's scope, given the key, the
        // items and their count.
        ContinuationHelper.launch(mgr.scope, null, 0, new DownloadFilesCoroutine(mgr, packageKey, filePairs, count, null), 3, null);
    }

    /**
     * Fetches one numbered filter piece. Example: key "filter_sketch" with index 3 and noSuffix
     * set gives key "filter_sketch3", file "filter_sketch3" in the filter folder, and URL prefix
     * plus "3". A piece already downloading or already on disk starts nothing new; the latter
     * reports success at once.
     */
    public void downloadPiece(RemoteResource iItem, int groupIndex) {
        if (iItem == null || iItem.packageKey == null
                || iItem.packageUrl == null) {
            return;
        }
        String pieceKey = iItem.packageKey + groupIndex;
        if (DownloadManager.getInstance().isDownloading(pieceKey)) {
            Logger2.logValue(pieceKey, " is downloading, return", "CloudStoreManager");
            return;
        }
        String parent = StoragePaths.getFilterPath(iItem.packageKey);
        String urlPrefix = iItem.packageUrl;
        String destPath = pieceKey + (iItem.noSuffix ? "" : ".png");
        File parentFile = new File(parent, destPath);
        if (parentFile.exists()) {
            DownloadManager.getInstance().listener.onSuccess(pieceKey);
            return;
        }
        destPath = urlPrefix + groupIndex + (iItem.noSuffix ? "" : ".png");
        ArrayList<DownloadItem> filePairs = new ArrayList<>();
        filePairs.add(new DownloadItem(destPath, parentFile.getAbsolutePath(), pieceKey, false));
        // A null package key is passed, so only the piece key is announced through the first
        // item's name.
        startDownload(null, filePairs);
    }

    /**
     * Builds categories in config order. Each packageIDs entry adds the first package in orders
     * with that packageId, and a category with no matches gets no entry. A missing "packageIDs"
     * array throws, and the map built so far is returned after reporting.
     */
    public final LinkedHashMap<Map<String, LocalizedText>, ArrayList<RemoteResource>> buildCategoryMap(
            JSONObject jsonObject, List<RemoteResource> orders) {
        //处理分类逻辑
        LinkedHashMap<Map<String, LocalizedText>, ArrayList<RemoteResource>> map =
                new LinkedHashMap<>();
        try {
            if (jsonObject.has("category")) {
                JSONArray categoryArr = jsonObject.getJSONArray("category");
                int length = categoryArr.length();
                for (int categoryIdx = 0; categoryIdx < length; ++categoryIdx) {
                    JSONObject category = categoryArr.optJSONObject(categoryIdx);
                    if (category == null) continue;
                    HashMap<String, LocalizedText> mapName = new HashMap<>();
                    JSONObject titleMap = category.optJSONObject("titleMap");
                    if (titleMap != null) {
                        Iterator<String> keys = titleMap.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            mapName.put(key, LocalizedText.parse(titleMap.opt(key)));
                        }
                    }
                    JSONArray packageIds = category.getJSONArray("packageIDs");
                    for (int next = 0; next < packageIds.length(); ++next) {
                        String packageId = packageIds.optString(next);
                        for (RemoteResource resource : orders) {
                            if (TextUtils.equals(resource.packageId, packageId)) {
                                // Categories whose title maps are equal by content land in the
                                // same list, in the order their ids appear.
                                if (map.containsKey(mapName)) {
                                    ArrayList<RemoteResource> tArrayList = map.get(mapName);
                                    if (tArrayList != null) {
                                        tArrayList.add(resource);
                                    }
                                } else {
                                    ArrayList<RemoteResource> tArrayList = new ArrayList<>();
                                    tArrayList.add(resource);
                                    map.put(mapName, tArrayList);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.recordException2(e);
        }
        return map;
    }

    /**
     * storeType is one of the TYPE_* codes; visiable is true after a store update or when the
     * device is offline, and false after a store's config fetch fails.
     */
    public interface StatusListener {
        void onStatusChanged(int storeType, boolean visiable);
    }

    /**
     * Package download events, delivered on the main thread: start (a package is unlocked and its
     * download begins), progress in percent, finish and failure.
     */
    public interface DownloadListener {
        void onPackageUnlocked(String packageKey);

        void onPackageProgress(String packageKey, int progress);

        void onDownloadFinished(String packageKey);

        void onPackageDownloadFailed(String packageKey);
    }

    /**
     * Marker type with no methods; handleMessage requires the holder to be a MainActivity.
     */
    public interface ActivityHolder {
    }
}
