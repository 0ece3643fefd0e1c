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

public final class PurchaseHandler implements ItemChildClickListener, BillingManager.PurchaseCallback {
   public final Object target;

   public PurchaseHandler(Object target) {
      this.target = target;
   }

   @Override
   public void onItemChildClick(BaseListAdapter adapter, View view, int position) {
      BasePresenterFragment fragment = (ConsumePurchasesFragment)this.target;
      int initFlag = ConsumePurchasesFragment.INIT_FLAG;
      ConsumePurchasesPresenter presenter = (ConsumePurchasesPresenter)fragment.presenter;
      List<Purchase> purchases = presenter.purchases;
      if (purchases != null && position >= 0 && position < purchases.size()) {
         Purchase purchase = presenter.purchases.get(position);
         for (String sku : purchase.getSkus()) {
            if (!SkuConstants.NON_CONSUMABLE_SKUS.contains(sku)) {
               presenter.view.showProgress(true, "Consume your purchases...");
               BillingManager billingManager = presenter.billingManager;
               String token = purchase.b();
               Objects.requireNonNull(billingManager);
               billingManager.executeRequest(new ConsumeTask(billingManager, token, presenter));
            }
         }
      }
   }

   @Override
   public void onPurchasesUpdated(int responseCode, List purchases) {
      CloudStoreManager manager = (CloudStoreManager)this.target;
      BillingManager.PurchaseCallback callback = manager.purchaseCallback;
      if (callback != null) {
         callback.onPurchasesUpdated(responseCode, purchases);
      }

      if (responseCode == 0 && purchases != null) {
         boolean wasAdRemoved = AppPrefs.isRemoveAds(CollageMakerApplication.getAppContext());
         ArrayList<String> otherSkus = new ArrayList<>();
         SharedPreferences.Editor editor = AppPrefs.getPreferences(CollageMakerApplication.getAppContext()).edit();
         try {
            editor.putBoolean("photogridmaker.photocollage.photogrid.removeads", false)
                  .putBoolean("photogridmaker.photocollage.photogrid.pro", false)
                  .putBoolean("photogridmaker.photocollage.photogrid.vip.permanent", false)
                  .putBoolean("SubscribePro", false);
            Iterator iterator = purchases.iterator();
            int removeAdsFound = 0;
            while (iterator.hasNext()) {
               Purchase purchase = (Purchase)iterator.next();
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
                     manager.notifyProPurchased();
                     continue;
                  }

                  // any other purchased sku unlocks its own store item
                  if (!sku.equals("photogridmaker.photocollage.photogrid.vip.permanent_half")
                        && !sku.equals("photogridmaker.photocollage.photogrid.vip.permanent")) {
                     otherSkus.add(sku);
                     editor.putBoolean(StoreKeyUtils.getLockKey(sku), false);
                     continue;
                  }

                  editor.putBoolean("photogridmaker.photocollage.photogrid.vip.permanent", true);
                  editor.putBoolean("SubscribePro", true);
               }
            }

            if (removeAdsFound == 0 && wasAdRemoved) {
               AppLog.error("CloudStoreManager",
                     "\u4e4b\u524d\u5df2\u7ecf\u53bb\u5e7f\u544a\uff0c\u4f46\u662f\u672c\u6b21\u68c0\u67e5\u7ed3\u679c\u6ca1\u6709\u53bb\u5e7f\u544a");
               AppUtils.recordException(new IllegalStateException("\u4e4b\u524d\u5df2\u7ecf\u53bb\u5e7f\u544a\uff0c\u4f46\u662f\u672c\u6b21\u68c0\u67e5\u7ed3\u679c\u6ca1\u6709\u53bb\u5e7f\u544a"));
            }

            ArrayList<StoreItem> allItems = new ArrayList<>(300);
            allItems.addAll(manager.stickerItems);
            allItems.addAll(manager.backgroundItems);
            allItems.addAll(manager.filterItems);
            allItems.addAll(manager.fontItems);
            allItems.addAll(manager.frameItems);
            allItems.addAll(manager.templateItems);
            allItems.addAll(manager.patternItems);
            allItems.addAll(manager.layoutItems);
            allItems.addAll(manager.effectItems);
            allItems.addAll(manager.neonItems);
            long currentTimeMillis = System.currentTimeMillis();
            for (StoreItem item : allItems) {
               String productId = item.productId;
               if (productId != null) {
                  int unlockType = item.unlockType;
                  if (unlockType == 2) {
                     boolean contains = otherSkus.contains(productId);
                     editor.putBoolean(item.lockKey, !contains);
                     continue;
                  }

                  if (unlockType == 1) {
                     if (removeAdsFound != 0) {
                        editor.putBoolean(item.lockKey, false);
                        continue;
                     }

                     if (wasAdRemoved) {
                        editor.putLong(item.lockKey + "Time", currentTimeMillis);
                     }
                  }
               }
            }
         } catch (Throwable e) {
            e.printStackTrace();
            AppUtils.recordException(e);
         } finally {
            editor.apply();
         }
      }
   }
}
