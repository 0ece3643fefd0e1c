/*
 * Serves one of two roles, depending on the target. As a click listener on the consume-purchases
 * screen, it consumes the tapped purchase. As a purchase listener for CloudStoreManager, it
 * rebuilds the stored entitlement flags from a purchase list. The flag rebuild first clears the
 * four entitlement keys, then sets keys from each purchased SKU, then updates every store
 * resource's key. All edits go into one SharedPreferences editor, which is applied at the end even
 * if an error occurs.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import com.android.billingclient.api.Purchase;
import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ConsumePurchasesFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class PurchaseHandler implements ItemClickListener, BillingManager.PurchaseListener {
   public final Object target;

   public PurchaseHandler(Object target) {
      this.target = target;
   }

   @Override
   public void onItemClick(BaseListAdapter<?, ?> adapter, View view, int position) {
      // Assumes the target is a ConsumePurchasesFragment whose presenter is a
      // ConsumePurchasesPresenter.
      MvpFragment fragment = (ConsumePurchasesFragment)this.target;
      int initFlag = ConsumePurchasesFragment.INIT_FLAG;
      ConsumePurchasesPresenter presenter = (ConsumePurchasesPresenter)fragment.presenter;
      List<Purchase> purchases = presenter.purchases;
      // Taps on an index outside the presenter's purchase list, or with no list at all, are
      // ignored.
      if (purchases != null && position >= 0 && position < purchases.size()) {
         Purchase purchase = presenter.purchases.get(position);
         // Each consumable SKU in the purchase sends its own consume request with the same token,
         // and non-consumable SKUs are skipped.
         for (String sku : purchase.getSkus()) {
            if (!BillingConstants.NON_CONSUMABLE_SKUS.contains(sku)) {
               presenter.mView.showProgress(true, "Consume your purchases...");
               BillingManager billingManager = presenter.billingManager;
               String token = purchase.getPurchaseToken();
               Objects.requireNonNull(billingManager);
               billingManager.executeRequest(new ConsumeTask(billingManager, token, presenter));
            }
         }
      }
   }

   @Override
   public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
      // Assumes the target is a CloudStoreManager; the manager's own listener is told first,
      // whatever the response code.
      CloudStoreManager manager = (CloudStoreManager)this.target;
      BillingManager.PurchaseListener callback = manager.purchaseListener;
      if (callback != null) {
         callback.onPurchasesUpdated(responseCode, purchases);
      }

      // 0 is the billing OK response code; any other code, or a null list, leaves the stored flags
      // unchanged.
      if (responseCode == 0 && purchases != null) {
         // Read before the editor resets the flag, so it reflects the state before this update.
         boolean wasAdRemoved = AppPrefs.isRemoveAds(CollageMakerApplication.getAppContext());
         ArrayList<String> otherSkus = new ArrayList<>();
         SharedPreferences.Editor editor = AppPrefs.getPreferences(CollageMakerApplication.getAppContext()).edit();
         try {
            // Clearing these four keys first means an entitlement missing from this list ends up
            // false once the editor is applied.
            editor.putBoolean("photogridmaker.photocollage.photogrid.removeads", false)
                  .putBoolean("photogridmaker.photocollage.photogrid.pro", false)
                  .putBoolean("photogridmaker.photocollage.photogrid.vip.permanent", false)
                  .putBoolean("SubscribePro", false);
            Iterator iterator = purchases.iterator();
            int removeAdsFound = 0;
            while (iterator.hasNext()) {
               Purchase purchase = (Purchase)iterator.next();
               // Purchases that are not in the PURCHASED state, such as pending ones, grant
               // nothing.
               if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                  continue;
               }

               for (String sku : purchase.getSkus()) {
                  if (sku.equals("photogridmaker.photocollage.photogrid.removeads")) {
                     editor.putBoolean("photogridmaker.photocollage.photogrid.removeads", true);
                     removeAdsFound = 1;
                     continue;
                  }

                  if (sku.equals("photogridmaker.photocollage.photogrid.pro")) {
                     editor.putBoolean("photogridmaker.photocollage.photogrid.pro", true);
                     editor.putBoolean("SubscribePro", true);
                     // Reloads the store data once for each pro SKU found.
                     manager.reloadAllAsync();
                     continue;
                  }

                  // any other purchased sku unlocks its own store item
                  if (!sku.equals("photogridmaker.photocollage.photogrid.vip.permanent_half")
                        && !sku.equals("photogridmaker.photocollage.photogrid.vip.permanent")) {
                     // The SKU is remembered for the resource pass below, and its category key is
                     // set to false.
                     otherSkus.add(sku);
                     editor.putBoolean(CategoryKeyUtil.getKey(sku), false);
                     continue;
                  }

                  // Both the permanent and half-price permanent SKUs set the same permanent flag
                  // plus SubscribePro.
                  editor.putBoolean("photogridmaker.photocollage.photogrid.vip.permanent", true);
                  editor.putBoolean("SubscribePro", true);
               }
            }

            // Previously ad-free but without a remove-ads SKU this time: the mismatch is logged
            // and recorded as an exception with a fixed message.
            if (removeAdsFound == 0 && wasAdRemoved) {
               Logger2.error("CloudStoreManager",
                     "\u4e4b\u524d\u5df2\u7ecf\u53bb\u5e7f\u544a\uff0c\u4f46\u662f\u672c\u6b21\u68c0\u67e5\u7ed3\u679c\u6ca1\u6709\u53bb\u5e7f\u544a");
               AppUtils.recordException2(new IllegalStateException("\u4e4b\u524d\u5df2\u7ecf\u53bb\u5e7f\u544a\uff0c\u4f46\u662f\u672c\u6b21\u68c0\u67e5\u7ed3\u679c\u6ca1\u6709\u53bb\u5e7f\u544a"));
            }

            // 300 is only the starting capacity; the list grows if the managers hold more.
            ArrayList<RemoteResource> allItems = new ArrayList<>(300);
            allItems.addAll(manager.allStickers);
            allItems.addAll(manager.allBgs);
            allItems.addAll(manager.allFonts);
            allItems.addAll(manager.allFilters);
            allItems.addAll(manager.allTemplates);
            allItems.addAll(manager.allCutoutBgs);
            allItems.addAll(manager.allFrames);
            allItems.addAll(manager.allShapes);
            allItems.addAll(manager.allMosaics);
            allItems.addAll(manager.allLayouts);
            long currentTimeMillis = System.currentTimeMillis();
            // Items with no packageId are skipped. For activeType 2 the key is false when its
            // packageId was purchased, so with otherSkus ["x"] an item "x" gets false and an item
            // "y" gets true. For activeType 1, a remove-ads purchase sets the key false.
            // Otherwise, if ads were removed before, the current time is stored under the key plus
            // "Time". Other types are left alone.
            for (RemoteResource item : allItems) {
               String productId = item.packageId;
               if (productId != null) {
                  int unlockType = item.activeType;
                  if (unlockType == 2) {
                     boolean contains = otherSkus.contains(productId);
                     editor.putBoolean(item.packageKey, !contains);
                     continue;
                  }

                  if (unlockType == 1) {
                     if (removeAdsFound != 0) {
                        editor.putBoolean(item.packageKey, false);
                        continue;
                     }

                     if (wasAdRemoved) {
                        editor.putLong(item.packageKey + "Time", currentTimeMillis);
                     }
                  }
               }
            }
         } catch (Throwable e) {
            // Any failure is printed and recorded rather than passed back to the billing caller.
            e.printStackTrace();
            AppUtils.recordException2(e);
         } finally {
            // Applying in finally saves every edit staged before a failure, including the initial
            // resets.
            editor.apply();
         }
      }
   }
}
