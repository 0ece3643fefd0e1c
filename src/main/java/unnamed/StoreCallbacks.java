package unnamed;

import java.util.List;

/**
 * Billing answer to the store's price queries (CloudStoreManager's handler asks for the packs
 * sold one by one): each product's price text is kept in localizedTitles under its product id,
 * where buildHighlightedTitle reads it and where the queries see which packs still need one.
 */
public class StoreCallbacks implements PurchaseUpdateListener {
    public final CloudStoreManager store;

    public StoreCallbacks(CloudStoreManager store) {
        this.store = store;
    }

    @Override
    public void onProductDetailsResponse(int responseCode, final List<ProductDetailsInfo> details) {
        if (responseCode != 0 || details == null) {
            Logger2.log("CloudStoreManager", "query product details failed, code=" + responseCode);
            return;
        }
        // localizedTitles is read on the main thread.
        store.handler.post(new Runnable() {
            @Override
            public void run() {
                for (ProductDetailsInfo info : details) {
                    if (info != null && info.productId != null && info.price != null) {
                        store.localizedTitles.put(info.productId, info.price);
                    }
                }
            }
        });
    }
}
