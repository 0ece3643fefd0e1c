/*
 * Click handler for a locked sticker pack's offer: it logs the Pro choice and slides the
 * subscription page in over the panel's activity, tagged with where it was opened from.
 */
package unnamed;

import android.view.View;

import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;

import photogridmaker.photocollage.photogrid.R;

/** The Pro choice of a locked sticker pack's offer (CloudStickerPanel): opens the Pro page. */
public class ProPurchaseClickListener implements View.OnClickListener {
    public final CloudStickerPanel panel;
    public final int kind;

    public ProPurchaseClickListener(CloudStickerPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // With no activity there is no host for the page, so the click does nothing, not even the
        // log.
        if (panel.activity == null) {
            return;
        }
        Analytics.logEvent(panel.mContext, "Click_Sticker", "Pro");
        FragmentUtils.addFragmentAnimated(panel.activity, SubscribeProFragment.class,
                FileEntryTypeAdapter.createBundle("PRO_FROM", "ProSticker"), R.id.oc, true, true);
    }
}
