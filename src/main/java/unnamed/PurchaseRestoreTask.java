/*
 * Handles the result of a purchase query on whichever thread runs it. With response code 0, it
 * scans the purchases for any of three product ids and shows R.string.on on a match or R.string.ns
 * when none matches or the list is null. Any other code shows R.string.ol. On every path it then
 * posts a BackgroundChangedEvent with 2, dismisses the dialog and clears the CloudStoreManager's
 * purchaseListener.
 */
package unnamed;

import android.app.ProgressDialog;

import com.android.billingclient.api.Purchase;
import com.jalralin.collagemaker.store.StoreActivity;

import java.util.Iterator;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;
import org.greenrobot.eventbus.EventBus;

public final class PurchaseRestoreTask implements Runnable {
    public final StoreActivity activity;
    public final int responseCode;
    public final List purchases;
    public final ProgressDialog dialog;

    public PurchaseRestoreTask(StoreActivity activity, int responseCode, List purchases, ProgressDialog dialog) {
        this.activity = activity;
        this.responseCode = responseCode;
        this.purchases = purchases;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        StoreActivity activity = this.activity;
        int responseCode = this.responseCode;
        List list = this.purchases;
        ProgressDialog dialog = this.dialog;

        // This value is never changed, so the posted event always carries 2.
        int currentItem = 2;
        if (responseCode == 0) {
            int restore = 0;
            if (list != null) {
                Iterator it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Purchase purchase = (Purchase) it.next();
                    // A purchase counts when its SKU list holds any of the three ids, and the
                    // first match ends the scan.
                    if (purchase.getSkus().contains("photogridmaker.photocollage.photogrid.pro") ||
                            purchase.getSkus().contains("photogridmaker.photocollage.photogrid.vip.permanent") ||
                            purchase.getSkus().contains("photogridmaker.photocollage.photogrid.vip.permanent_half")) {
                        restore = 1;
                        break;
                    }
                }
            }
            if (restore == 0) {
                String string = activity.getString(R.string.ns);
                AppUtils.showDefaultToast(string);
            } else {
                String string = activity.getString(R.string.on);
                AppUtils.showToast(string, 0);
            }
        } else {
            String string = activity.getString(R.string.ol);
            AppUtils.showToast(string, 0);
        }
        // These three steps run after every branch, so the dialog, which must not be null, is
        // always dismissed.
        EventBus.getDefault().post(new BackgroundChangedEvent(currentItem));
        dialog.dismiss();
        CloudStoreManager.getInstance().purchaseListener = null;
    }
}
