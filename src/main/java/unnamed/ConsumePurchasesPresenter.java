package unnamed;

import android.os.Bundle;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ConsumePurchasesFragment;

import java.util.List;

/**
 * Lists the owned purchases and consumes the one tapped (PurchaseHandler), so it can be bought
 * again. It has its own BillingManager, whose owned purchases come back here.
 */
public final class ConsumePurchasesPresenter extends BaseMvpPresenter<ConsumePurchasesFragment>
        implements BillingManager.PurchaseListener, ConsumeResponseListener {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public List<Purchase> purchases;
    public BillingManager billingManager;

    @Override
    public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onCreate(intent, args, savedInstanceState);
        billingManager = new BillingManager(context, new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                // This screen starts no purchase flow.
            }
        });
        billingManager.purchaseListener = this;
        return true;
    }

    @Override
    public void onPurchasesUpdated(final int responseCode, final List<Purchase> list) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchases = list;
                if (mView != null) {
                    mView.showProgress(false, null);
                    mView.setPurchases(list);
                }
            }
        });
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        Logger2.log(getPresenterName(), "consume " + purchaseToken + ": " + billingResult.getResponseCode());
        billingManager.queryPurchases();
    }

    @Override
    public boolean onDestroy() {
        if (billingManager != null) {
            billingManager.purchaseListener = null;
            billingManager.billingClient.endConnection();
        }
        return super.onDestroy();
    }
}
