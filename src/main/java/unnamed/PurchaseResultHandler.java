/*
 * Handles Play Billing purchase updates by writing entitlements into the shared billing
 * preferences and acting on the CloudStoreManager given as a plain Object. On success it records
 * each bought SKU as ad removal, pro, permanent VIP or a single pack. It then scans every resource
 * list, downloading the pack being bought or resetting ad-unlock keys. On user cancel it shows a
 * failure notice. On already-owned it writes the entitlement locally, downloads a matching pack
 * and shows a dialog. Any other code is only logged.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class PurchaseResultHandler implements PurchasesUpdatedListener {
    public final Object cloudStore;

    /**
     * The argument must be a CloudStoreManager, or the cast in onPurchasesUpdated throws
     * ClassCastException.
     */
    public PurchaseResultHandler(Object outer) {
        this.cloudStore = outer;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        CloudStoreManager outer = (CloudStoreManager) cloudStore;
        Objects.requireNonNull(outer);
        Logger2.log("CloudStoreManager", "code = " + billingResult.getResponseCode() + ", purchases = " + purchases);
        int responseCode = billingResult.getResponseCode();
        // Code 0 is BillingResponseCode.OK; a null purchase list on success changes nothing.
        if (responseCode == 0) {
            if (purchases != null) {
                // The activity reference is cleared after success, so later cancel or
                // already-owned results find no activity to notify.
                if (outer.purchaseActivity != null) {
                    outer.purchaseActivity.clear();
                    outer.purchaseActivity = null;
                }
                ArrayList<String> normalProIds = new ArrayList<>();
                boolean containsRemoveAd = false;
                // One editor collects every write and is applied once in the finally block, so
                // writes made before an exception still persist.
                SharedPreferences.Editor preferences = BillingState.getPrefs(CollageMakerApplication.getContext()).edit();
                try {
                    for (Object purchase : purchases) {
                        ArrayList<String> skus = (ArrayList<String>) ((Purchase) purchase).getSkus();
                        Iterator<String> iterator = skus.iterator();
                        while (iterator.hasNext()) {
                            String sku = iterator.next();
                            Analytics.log(CollageMakerApplication.getContext(), "单包购买成功：" + CategoryKeyUtil.getKey(sku));
                            if (sku.equals("photogridmaker.photocollage.photogrid.removeads")) {
                                preferences.putBoolean("photogridmaker.photocollage.photogrid.removeads", true);
                                containsRemoveAd = true;
                            } else if (sku.equals("photogridmaker.photocollage.photogrid.pro")) {
                                preferences.putBoolean("photogridmaker.photocollage.photogrid.pro", true);
                                preferences.putBoolean("SubscribePro", true);
                                // Buying pro also starts an asynchronous reload of all resource
                                // lists.
                                outer.reloadAllAsync();
                            } else if (sku.equals("photogridmaker.photocollage.photogrid.vip.permanent_half") || sku.equals("photogridmaker.photocollage.photogrid.vip.permanent")) {
                                preferences.putBoolean("photogridmaker.photocollage.photogrid.vip.permanent", true);
                                preferences.putBoolean("SubscribePro", true);
                            } else {
                                // Any other SKU is treated as a single pack: kept for the download
                                // scan, with its category key written as false, the same value the
                                // already-owned branch writes.
                                normalProIds.add(sku);
                                preferences.putBoolean(CategoryKeyUtil.getKey(sku), false);
                            }
                        }
                    }
                    // The scan runs only when ad removal or at least one pack was bought.
                    if (containsRemoveAd || normalProIds.size() > 0) {
                        ArrayList<RemoteResource> resourceList = new ArrayList<>(300);
                        resourceList.addAll(outer.allStickers);
                        resourceList.addAll(outer.allBgs);
                        resourceList.addAll(outer.allFonts);
                        resourceList.addAll(outer.allFilters);
                        resourceList.addAll(outer.allTemplates);
                        resourceList.addAll(outer.allCutoutBgs);
                        resourceList.addAll(outer.allFrames);
                        resourceList.addAll(outer.allShapes);
                        resourceList.addAll(outer.allMosaics);
                        resourceList.addAll(outer.allLayouts);
                        for (RemoteResource resource : resourceList) {
                            if (resource.packageId != null) {
                                // Among packs of activeType 2 bought now, only the one equal to
                                // purchaseId is downloaded, even when several were bought
                                // together.
                                if (resource.activeType == 2 && normalProIds.contains(resource.packageId)) {
                                    if (TextUtils.equals(outer.purchaseId, resource.packageId)) {
                                        outer.downloadItem(resource, true);
                                    }
                                } else if (resource.activeType == 1 && containsRemoveAd) {
                                    preferences.putBoolean(resource.packageKey, false);
                                    preferences.putLong(resource.packageKey + "Time", 0);
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    AppUtils.recordException2(e);
                } finally {
                    preferences.apply();
                }
            }
        } else if (responseCode == 1) {
            if (!TextUtils.isEmpty(outer.purchaseId) && outer.purchaseActivity != null && outer.purchaseActivity.get() != null) {
                Analytics.log(CollageMakerApplication.getContext(), "购买素材失败：用户取消");
                Activity activity = outer.purchaseActivity.get();
                String sku = outer.purchaseId;
                if (activity != null && sku != null) {
                    activity.runOnUiThread(new PurchaseFailedRunnable(outer, activity, sku));
                }
            }
        } else if (responseCode == 7) {
            String sku = outer.purchaseId;
            RemoteResource matchedEntry = null;
            if (sku != null) {
                if (sku.equals("photogridmaker.photocollage.photogrid.pro")) {
                    // Only SubscribePro is set here, not the pro key that the success branch also
                    // writes.
                    BillingState.getPrefs(CollageMakerApplication.getContext()).edit().putBoolean("SubscribePro", true).apply();
                } else if (outer.purchaseId.equals("photogridmaker.photocollage.photogrid.removeads")) {
                    BillingState.getPrefs(CollageMakerApplication.getContext())
                            .edit()
                            .putBoolean("photogridmaker.photocollage.photogrid.removeads", true)
                            .apply();
                } else {
                    String key = CategoryKeyUtil.getKey(outer.purchaseId);
                    // An empty category key writes nothing and downloads nothing.
                    if (!TextUtils.isEmpty(key)) {
                        BillingState.putBoolean(CollageMakerApplication.getContext(), key, false);
                        if (!TextUtils.isEmpty(key)) {
                            try {
                                // Picks the first resource from the prefix-filtered list whose
                                // packageKey equals the key exactly; a lookup exception leaves
                                // matchedEntry null.
                                Iterator<RemoteResource> candidates = outer.getListByPrefix(key).iterator();
                                while (candidates.hasNext()) {
                                    RemoteResource r = candidates.next();
                                    if (r.packageKey.equals(key)) {
                                        matchedEntry = r;
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (matchedEntry != null) {
                            outer.downloadItem(matchedEntry, true);
                        }
                    }
                }
            }
            // The dialog posts only when ClickUtils.checkClick passes for this tag; any throwable,
            // including one from a cleared activity, is swallowed.
            if (outer.purchaseActivity != null) {
                Activity activity = outer.purchaseActivity.get();
                try {
                    if (ClickUtils.checkClick("sclick:show_dialog", 500)) {
                        activity.runOnUiThread(new ShowDialogRunnable(activity, 2));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Any other response code only logs an analytics event that includes the code.
            Analytics.log(CollageMakerApplication.getContext(), "购买素材失败：" + billingResult.getResponseCode());
        }
    }
}
