/*
 * Starts the billing purchase of one sticker pack, identified by its packageId, when the
 * single-pack offer is tapped.
 */
package unnamed;

import android.view.View;

/** The single-pack choice of a locked sticker pack's offer (CloudStickerPanel): buys that pack. */
public class StickerPurchaseClickListener implements View.OnClickListener {
    public final CloudStickerPanel panel;
    public final RemoteResource sticker;
    public final int kind;

    public StickerPurchaseClickListener(CloudStickerPanel panel, RemoteResource sticker, int kind) {
        this.panel = panel;
        this.sticker = sticker;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Without an activity the purchase flow can't be launched, so the tap is ignored, as it is
        // without a pack.
        if (panel.activity == null || sticker == null) {
            return;
        }
        Analytics.logEvent(panel.mContext, "Click_Sticker", "Buy");
        CloudStoreManager.getInstance().purchase(panel.activity, sticker.packageId);
    }
}
