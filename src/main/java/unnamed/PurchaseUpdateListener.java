package unnamed;

import java.util.List;

/** Hears the product details asked for with BillingManager.queryProducts. */
public interface PurchaseUpdateListener {
    void onProductDetailsResponse(int responseCode, List<ProductDetailsInfo> details);
}
