package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCustomStickerFilterFragment;

/**
 * Puts the decoded sticker picture into the filter presenter's thumbnail cache under the uri's
 * encoded path, then lets the sticker filter panel build its previews from it.
 */
public class StickerBitmapLoadCallback implements BitmapLoadTask.Callback {
    public final ImageFilterPresenter presenter;
    public final CustomStickerItem item;
    public final Uri uri;

    public StickerBitmapLoadCallback(ImageFilterPresenter presenter, CustomStickerItem item, Uri uri) {
        this.presenter = presenter;
        this.item = item;
        this.uri = uri;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (!BitmapUtils.isValid(bitmap) || presenter.renderer == null) {
            Logger2.i("TesterLog-Filter", "Sticker thumbnail load failed: " + uri);
            return;
        }
        presenter.renderer.putBitmap(uri.getEncodedPath(), bitmap);
        // Only reload while the same sticker is still selected and the panel is showing.
        if (ItemUtils.getSelectedCustomStickerItem() == item
                && presenter.mView instanceof ImageCustomStickerFilterFragment) {
            ((ImageCustomStickerFilterFragment) presenter.mView).loadStickerFilter();
        }
    }
}
