/*
 * Reports the outcome of a restore started from the settings screen. The listener first removes
 * itself from CloudStoreManager. Then, only if the activity is still alive, it closes the dialog,
 * refreshes the list and shows a toast.
 */
package unnamed;

import android.app.ProgressDialog;

import com.android.billingclient.api.Purchase;
import com.jalralin.collagemaker.activity.SettingActivity;

import java.util.List;

/**
 * Result of "restore purchases" in the settings: closes the progress dialog, refreshes the list
 * and tells how many purchases were found.
 */
public final class RestorePurchaseListener implements BillingManager.PurchaseListener {
    public final SettingActivity activity;
    public final ProgressDialog progressDialog;

    public RestorePurchaseListener(SettingActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // The shared slot is cleared only while it still points to this instance, so a listener
        // registered since then is kept.
        if (CloudStoreManager.getInstance().purchaseListener == this) {
            CloudStoreManager.getInstance().purchaseListener = null;
        }
        // Unregistering comes before this check, so a finishing activity still releases the
        // listener.
        if (activity.isFinishing()) {
            return;
        }
        progressDialog.dismiss();
        if (activity.mAdapter != null) {
            activity.mAdapter.notifyDataSetChanged();
        }
        // A non-zero code or a null list counts as zero found. For example, code 0 with three
        // purchases gives 3, and any other code gives 0 and the failure text.
        int count = responseCode == 0 && purchases != null ? purchases.size() : 0;
        Logger2.log("TesterLog-Setting", "restore purchases: code=" + responseCode + ", found=" + count);
        ToastCompat.makeText(activity, responseCode == 0 ? "Restored purchases: " + count
                : "Restore failed (" + responseCode + ")", 0).show();
    }
}
