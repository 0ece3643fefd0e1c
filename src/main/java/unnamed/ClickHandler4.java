package unnamed;

import android.view.View;

import com.jalralin.collagemaker.activity.ImageCropActivity;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;

import photogridmaker.photocollage.photogrid.R;

/**
 * Two click actions: kind 0, the back button of ImageCropActivity (cancels the crop unless it is
 * busy); kind 1, the offer of a VIP-only sticker pack in CloudStickerPanel (opens the Pro page).
 */
public class ClickHandler4 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickHandler4(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            ImageCropActivity activity = (ImageCropActivity) target;
            Logger2.debug("TesterLog-Crop", "点击Back按钮");
            if (!activity.isBusy) {
                activity.cancelCrop();
            }
            return;
        }
        CloudStickerPanel panel = (CloudStickerPanel) target;
        if (panel.activity != null) {
            FragmentUtils.addFragmentAnimated(panel.activity, SubscribeProFragment.class,
                    FileEntryTypeAdapter.createBundle("PRO_FROM", "ProSticker"), R.id.oc, true, true);
        }
    }
}
