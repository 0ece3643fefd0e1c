package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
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
 * (queryPurchases) are acknowledged and go to purchaseListener.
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

    /** Requests waiting for the connection being set up. */
    private final List<Runnable> pendingRequests = new ArrayList<>();
    private boolean connecting;

    /**
     * purchasesUpdatedListener hears each purchase flow's result. After a flow that bought the
     * product (or found it owned already) the owned purchases are queried again, so
     * purchaseListener sees the new state too.
     */
    public BillingManager(Context context, final PurchasesUpdatedListener purchasesUpdatedListener) {
        billingClient = BillingClient.newBuilder(context.getApplicationContext())
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                        purchasesUpdatedListener.onPurchasesUpdated(result, purchases);
                        int code = result.getResponseCode();
                        if (code == BillingClient.BillingResponseCode.OK
                                || code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                            queryPurchases();
                        }
                    }
                })
                .enablePendingPurchases()
                .build();
    }

    /**
     * Runs the request once the client is connected. Requests made while it connects wait for
     * the connection; if it cannot connect they are dropped.
     */
    public void executeRequest(Runnable request) {
        if (billingClient.isReady()) {
            request.run();
            return;
        }
        synchronized (pendingRequests) {
            pendingRequests.add(request);
            if (connecting) {
                return;
            }
            connecting = true;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                List<Runnable> requests;
                synchronized (pendingRequests) {
                    connecting = false;
                    requests = new ArrayList<>(pendingRequests);
                    pendingRequests.clear();
                }
                final int code = result.getResponseCode();
                if (code != BillingClient.BillingResponseCode.OK) {
                    Logger2.log(TAG, "billing setup failed: " + code);
                    // A purchases query still answers, with the failure, as Play does when unconnected.
                    for (Runnable r : requests) {
                        if (r instanceof PurchasesQuery) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (purchaseListener != null) {
                                        purchaseListener.onPurchasesUpdated(code, new ArrayList<Purchase>());
                                    }
                                }
                            });
                        }
                    }
                    return;
                }
                for (Runnable r : requests) {
                    r.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                synchronized (pendingRequests) {
                    connecting = false;
                }
                Logger2.log(TAG, "billing service disconnected");
            }
        });
    }

    /** Play refunds a purchase that is not acknowledged within three days. */
    public void acknowledge(List<Purchase> purchases) {
        for (final Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || purchase.isAcknowledged()) {
                continue;
            }
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build(),
                    new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult result) {
                            Logger2.log(TAG, "acknowledge " + purchase.getSkus() + ": " + result.getResponseCode());
                        }
                    });
        }
    }

    /** Asks for the owned subscriptions, then the owned in-app products; purchaseListener gets both. */
    public void queryPurchases() {
        executeRequest(new PurchasesQuery());
    }

    /** The request of queryPurchases; a failed connection reports its code to purchaseListener. */
    private final class PurchasesQuery implements Runnable {
        @Override
        public void run() {
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS,
                    new PurchaseCallbackWrapper(BillingManager.this, new ArrayList<Purchase>()));
        }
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
