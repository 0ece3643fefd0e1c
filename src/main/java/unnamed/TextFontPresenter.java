package unnamed;

import android.graphics.Typeface;

/**
 * Presenter of the text font panel: applies an art (poster) font to the selected text, starting
 * its download first when the font is not on the device yet.
 */
public class TextFontPresenter extends BaseMvpPresenter<TextFontView> {

    /** position is the font's row in the art-font list (0 is "None"). */
    public void applySpecialFont(PosterBean bean, int position) {
        if (bean == null) {
            return;
        }
        if (!CloudStoreManager.isDownloaded(bean)) {
            CloudStoreManager.getInstance().downloadItem(bean, false);
            if (mView != null) {
                mView.onSpecialFontDownloadStart(position);
            }
            return;
        }
        TextItem item = ItemUtils.getSelectedTextItem();
        if (item == null) {
            return;
        }
        String path = bean.getFontPath();
        Typeface typeface = FontUtils.getTypeface(mContext, path);
        if (typeface == null) {
            Logger2.log("TextFontPresenter", "applySpecialFont failed: " + path);
            return;
        }
        item.setFontName(path);
        item.setTypeface(typeface);
        item.isSpecialFont = true;
        item.changed = true;
        if (mView != null) {
            mView.refreshView();
        }
    }
}
