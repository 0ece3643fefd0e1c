/*
 * Reacts to product details from billing only when the response code is 0 and the list is
 * non-empty: each product's price is saved under BillingState.PRICE_PREFIX plus its id, then the
 * paywall redraws its prices.
 */
package unnamed;

import java.util.List;

/** Stores the prices of the paywall's products when their details arrive, and refreshes the paywall. */
public final class SubscribePurchaseListener implements PurchaseUpdateListener {
    public final SubscribeProPresenter presenter;

    public SubscribePurchaseListener(SubscribeProPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onProductDetailsResponse(int responseCode, List<ProductDetailsInfo> details) {
        if (responseCode != 0 || details == null || details.isEmpty()) {
            return;
        }
        android.content.SharedPreferences.Editor editor = BillingState.getPreferences(presenter.context).edit();
        for (ProductDetailsInfo info : details) {
            editor.putString(BillingState.PRICE_PREFIX + info.productId, info.price);
        }
        editor.apply();
        // The view may be detached while details load; the prices are still saved.
        if (presenter.mView != null) {
            presenter.mView.updatePrice();
        }
    }
}
