package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's Play Billing glue (billing 4.0.0). Every request first connects the BillingClient;
 * where Google Play is missing the connection fails, the request is dropped, and the app stays
 * unpaid. Purchase flows report to the listener given to the constructor; owned purchases
 * (queryPurchases) go to purchaseListener.
 */
public final class BillingManager {
    private static final String TAG = "BillingManager";

    /** Hears the owned purchases, or a purchase flow's result, as a response code and purchases. */
    public interface PurchaseListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    public final BillingClient billingClient;
    public PurchaseListener purchaseListener;
    private final Map<String, ProductDetailsInfo> productDetails = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BillingManager(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        billingClient = BillingClient.newBuilder(context.getApplicationContext())
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
    }

    /** Runs the request once the client is connected; drops it if it cannot connect. */
    public void executeRequest(final Runnable request) {
        if (billingClient.isReady()) {
            request.run();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    request.run();
                } else {
                    Logger2.log(TAG, "billing setup failed: " + result.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Logger2.log(TAG, "billing service disconnected");
            }
        });
    }

    /** Asks for the owned subscriptions, then the owned in-app products; purchaseListener gets both. */
    public void queryPurchases() {
        executeRequest(new Runnable() {
            @Override
            public void run() {
                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS,
                        new PurchaseCallbackWrapper(BillingManager.this, new ArrayList<Purchase>()));
            }
        });
    }

    /** Loads the details of these products; listener gets them on the main thread. */
    public void queryProducts(final String type, final List<String> ids, final PurchaseUpdateListener listener) {
        executeRequest(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setType(type)
                        .setSkusList(new ArrayList<>(ids))
                        .build();
                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(final BillingResult result, List<SkuDetails> list) {
                        final List<ProductDetailsInfo> infos = new ArrayList<>();
                        if (list != null) {
                            for (SkuDetails sku : list) {
                                ProductDetailsInfo info = new ProductDetailsInfo(sku);
                                infos.add(info);
                                synchronized (productDetails) {
                                    productDetails.put(info.productId, info);
                                }
                            }
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onProductDetailsResponse(result.getResponseCode(), infos);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /** The details loaded for this product, or null when queryProducts has not brought them yet. */
    public ProductDetailsInfo getProductDetails(String productId) {
        synchronized (productDetails) {
            return productDetails.get(productId);
        }
    }

    /**
     * Starts the purchase of a product whose details were loaded. offerToken and
     * personalizedOffer have no counterpart in billing 4.0.0: the product has a single offer.
     */
    public void launchBillingFlow(final Activity activity, final ProductDetailsInfo details,
                                  String offerToken, boolean personalizedOffer) {
        if (details == null) {
            return;
        }
        executeRequest(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams params = BillingFlowParams.newBuilder()
                        .setSkuDetails(details.skuDetails)
                        .build();
                billingClient.launchBillingFlow(activity, params);
            }
        });
    }
}
