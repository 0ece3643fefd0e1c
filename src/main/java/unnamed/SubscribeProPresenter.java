/*
 * Presenter for a subscription purchase screen. It queries subscription and in-app product details
 * through the shared billing client, starts a purchase flow for a chosen product, and reacts to
 * purchase results. billingListener is registered on the CloudStoreManager singleton, so results
 * arrive there and not as a return from purchase. onDestroy clears that registration and the other
 * callbacks. previousBuySubsPro records whether the user was already pro and survives recreation
 * through the saved state.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.Objects;

import photogridmaker.photocollage.photogrid.R;

public class SubscribeProPresenter extends BasePresenter<SubscribeProView> implements ViewLifecycleListener {
    public Activity activity;
    public BillingManager billingClient;
    public BillingManager.PurchaseListener billingListener;
    /**
     * Read from BillingState on a fresh create; otherwise restored from the saved bundle under
     * mPreviousBuySubsPro.
     */
    public boolean previousBuySubsPro = false;
    /**
     * onStart runs this while it is non-null, and onDestroy nulls it, so a start after destruction
     * does nothing.
     */
    public Runnable hideLoadingRunnable = new HideLoadingRunnable(this, 4);
    public PurchaseUpdateListener purchaseUpdateListener = new SubscribePurchaseListener(this);

    public SubscribeProPresenter(Activity hostActivity) {
        this.billingListener = new BillingManager.PurchaseListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                String msg;
                // Code 0 runs PurchaseProcessor on this thread before checking BillingState, so
                // the pro check comes after the purchases are processed. The UI update is posted
                // to the activity's UI thread, and only when an activity is set.
                if (responseCode == 0) {
                    new PurchaseProcessor(context, purchases).run();
                    if (BillingState.isProUser(context)) {
                        if (activity != null) {
                            activity.runOnUiThread(new SubscribeRunnable(SubscribeProPresenter.this));
                        }
                    }
                    Objects.requireNonNull(SubscribeProPresenter.this);
                } else if (responseCode == 7) {
                    // Code 7, logged as already purchased, is treated as owning pro: the
                    // SubscribePro preference is set true and the same UI update is posted.
                    msg = "购买Pro失败：已经购买";
                    Analytics.logEvent(context, msg);
                    BillingState.getPreferences(context).edit().putBoolean("SubscribePro", true).apply();
                    if (activity != null) {
                        activity.runOnUiThread(new SubscribeRunnable(SubscribeProPresenter.this));
                    }
                } else if (responseCode == 1) {
                    // Code 1, logged as a user cancel, and all other codes only log an analytics
                    // event. For other codes, the message includes the number.
                    msg = "购买Pro失败：用户取消";
                    Analytics.logEvent(context, msg);
                } else {
                    msg = "购买Pro失败：" + responseCode;
                    Analytics.logEvent(context, msg);
                }
            }
        };
        this.activity = hostActivity;
        // Shares the billing client held by CloudStoreManager and replaces any purchase listener
        // already registered there.
        this.billingClient = CloudStoreManager.getInstance().billingClient;
        CloudStoreManager.getInstance().purchaseListener = this.billingListener;
        // Without network, this presenter is registered with CallbackHolder; onDestroy clears that
        // slot again.
        if (!NetworkUtils.isAvailable(this.context)) {
            CallbackHolder.getInstance().listeners.listener = this;
        }
        // Both queries start at construction so product details can be ready before purchase asks
        // for them. purchase and onStop2 repeat the queries when details are missing.
        this.billingClient.queryProducts("subs", BillingConstants.SUBS_IDS, this.purchaseUpdateListener);
        this.billingClient.queryProducts("inapp", BillingConstants.INAPP_IDS, this.purchaseUpdateListener);
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onStop2() {
        // Re-queries both product types if either of these two products still has no details.
        ProductDetailsInfo gn = this.billingClient.getProductDetails("photogridmaker.photocollage.photogrid.pro");
        ProductDetailsInfo gn2 = this.billingClient.getProductDetails("photogridmaker.photocollage.photogrid.vip.permanent");
        if (gn == null || gn2 == null) {
            this.billingClient.queryProducts("subs", BillingConstants.SUBS_IDS, this.purchaseUpdateListener);
            this.billingClient.queryProducts("inapp", BillingConstants.INAPP_IDS, this.purchaseUpdateListener);
        }
    }

    @Override
    public String getPresenterName() {
        return "SubscribeProPresenter";
    }

    @Override
    public boolean onCreate(Intent intent, Bundle bundle, Bundle bundle2) {
        super.onCreate(intent, bundle, bundle2);
        // Only a fresh create reads the pro state here; after recreation, onRestoreInstanceState
        // supplies the saved value.
        if (bundle2 == null) {
            this.previousBuySubsPro = BillingState.isProUser(this.context);
        }
        if (BillingState.isProUser(this.context)) {
            this.mView.onPurchaseStateChanged(true);
        }
        return true;
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        Logger2.debug("SubscribeProPresenter", "onRestoreInstanceState");
        this.previousBuySubsPro = bundle.getBoolean("mPreviousBuySubsPro", false);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Logger2.debug("SubscribeProPresenter", "onSaveInstanceState");
        bundle.putBoolean("mPreviousBuySubsPro", this.previousBuySubsPro);
    }

    @Override
    public boolean onDestroy() {
        // Clears the references the singletons hold to this presenter and drops its callbacks, so
        // later billing results are not routed to it.
        CallbackHolder.getInstance().listeners.listener = null;
        this.hideLoadingRunnable = null;
        CloudStoreManager.getInstance().purchaseListener = null;
        this.billingListener = null;
        this.purchaseUpdateListener = null;
        return true;
    }

    @Override
    public boolean onStart() {
        Runnable runnable = this.hideLoadingRunnable;
        if (runnable != null) {
            runnable.run();
        }
        return true;
    }

    public void purchase(Activity activity, String productId) {
        // Without network, logs an event and shows a toast without contacting billing.
        if (!NetworkUtils.isAvailable(this.context)) {
            Analytics.logEvent(this.context, "购买Pro失败：无网络");
            AppUtils.showToast(this.context.getString(R.string.lo), 0);
        } else {
            ProductDetailsInfo productDetails = this.billingClient.getProductDetails(productId);
            // Missing details trigger fresh queries of both product types and a toast, then
            // return. The user has to try again once the details arrive.
            if (productDetails == null) {
                Logger2.debug("SubscribeProPresenter", "获取商品详情失败-尝试重新获取");
                this.billingClient.queryProducts("subs", BillingConstants.SUBS_IDS, this.purchaseUpdateListener);
                this.billingClient.queryProducts("inapp", BillingConstants.INAPP_IDS, this.purchaseUpdateListener);
                AppUtils.showToast(this.context.getString(R.string.ny), 0);
                return;
            }
            List<ProductDetailsInfo.Offer> offers = productDetails.offers;
            String selectedToken = "";
            if (offers != null) {
                String defToken = "";
                // Offer choice: the last offer with a free phase of 3, 7 or 15 days wins; failing
                // that, the last offer without one. Example: offers A (no trial) and B (free P1W
                // phase) give B's token. Offers A and C, both without a trial, give C's.
                for (ProductDetailsInfo.Offer offer : offers) {
                    // Number of free trial days found in this offer's pricing phases
                    int price = 0;
                    for (ProductDetailsInfo.PricingPhase pricingPhase : offer.pricing.phases) {
                        // Only free phases count, and billingPeriod is an ISO 8601 duration. P3D
                        // is 3 days, P7D and P1W are 7, and P2W1D is 15. A free phase of any other
                        // length leaves the offer treated as having no trial.
                        if (pricingPhase.priceAmountMicros == 0) {
                            String billing = pricingPhase.billingPeriod;
                            if (TextUtils.equals(billing, "P3D")) {
                                price = 3;
                            } else if (TextUtils.equals(billing, "P7D") || TextUtils.equals(billing, "P1W")) {
                                price = 7;
                            } else if (TextUtils.equals(billing, "P2W1D")) {
                                price = 15;
                            }
                        }
                    }
                    if (price > 0) {
                        selectedToken = offer.offerToken;
                    } else {
                        defToken = offer.offerToken;
                    }
                }
                // With no trial offer, the default token is used. If offers is null, the token
                // passed to launchBillingFlow stays empty.
                if (TextUtils.isEmpty(selectedToken)) {
                    selectedToken = defToken;
                }
            }
            this.billingClient.launchBillingFlow(activity, productDetails, selectedToken, false);
        }
    }
}
