/*
 * One callback class fills two roles, and target and extra hold different objects for each. For
 * purchase updates they are a store activity and a progress dialog. For a successful config fetch
 * they are a remote config and a context.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jalralin.collagemaker.store.StoreActivity;

import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.Objects;

public final class StoreAdCallback implements BillingManager.PurchaseListener, SuccessListener {
    public final Object target;
    public final Object extra;

    public StoreAdCallback(Object target, Object extra) {
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onPurchasesUpdated(int i, List<Purchase> list) {
        // These casts assume the purchase role, so an instance built for the config role throws
        // ClassCastException here.
        final StoreActivity storeActivity = (StoreActivity) this.target;
        final ProgressDialog progressDialog = (ProgressDialog) this.extra;
        int defaultTab = StoreActivity.DEFAULT_TAB;
        Objects.requireNonNull(storeActivity);
        // Hands the result code, purchase list and dialog to a task posted on the activity's UI
        // thread.
        storeActivity.runOnUiThread(new PurchaseRestoreTask(storeActivity, i, list, progressDialog));
    }

    @Override
    public void onSuccess(Object result) {
        FirebaseRemoteConfig remoteConfig = (FirebaseRemoteConfig) this.target;
        Context context = (Context) this.extra;
        Void none = (Void) result;
        List<String> adList = SelfAdManager.adList;
        // Activates the fetched values before reading self_ad_config, so the parser sees the newly
        // activated config.
        remoteConfig.activate();
        SelfAdManager.parseConfig(context, remoteConfig.getString("self_ad_config"));
    }
}
