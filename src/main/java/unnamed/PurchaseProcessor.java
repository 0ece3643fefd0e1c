/*
 * Meant to run after a purchase flow returns. It walks the purchases and sets boolean flags in the
 * BillingState preferences, which PurchaseChecker reads. Flags are only ever set to true here,
 * never cleared.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Records the pro products among completed purchases (a purchase flow's result) in BillingState. */
public final class PurchaseProcessor implements Runnable {
    public final Context context;
    public final List<Purchase> purchases;

    public PurchaseProcessor(Context context, List<Purchase> purchases) {
        this.context = context;
        this.purchases = purchases;
    }

    @Override
    public void run() {
        // A null list, as a purchase flow may report on failure, leaves every stored flag
        // unchanged.
        if (purchases == null) {
            return;
        }
        // One editor collects all flags, so the result is written in a single commit at the end.
        SharedPreferences.Editor editor = BillingState.getPreferences(context).edit();
        for (Purchase purchase : purchases) {
            // Pending or other non-completed purchases unlock nothing.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            for (String sku : purchase.getSkus()) {
                if (sku.equals(BillingState.SKU_PRO)) {
                    // The subscription product sets both its own key and the shared pro flag.
                    editor.putBoolean(BillingState.SKU_PRO, true).putBoolean(BillingState.KEY_SUBSCRIBE_PRO, true);
                } else if (sku.equals(BillingState.SKU_PERMANENT)
                        || sku.equals("photogridmaker.photocollage.photogrid.vip.permanent_half")) {
                    // Both permanent products are recorded under the single permanent key, along
                    // with the pro flag.
                    editor.putBoolean(BillingState.SKU_PERMANENT, true).putBoolean(BillingState.KEY_SUBSCRIBE_PRO, true);
                } else if (sku.equals(BillingState.SKU_REMOVE_ADS)) {
                    editor.putBoolean(BillingState.SKU_REMOVE_ADS, true);
                }
            }
        }
        // commit writes synchronously, so readers after run returns see the new flags.
        editor.commit();
    }
}
