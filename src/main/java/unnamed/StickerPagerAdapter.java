/*
 * Builds the sticker tool's pages from BaseStickerPanel's static parallel lists.
 * sStickerPanelClass gives the page count and each page's fragment type. The label, icon, pro and
 * new lists give that page's tab details at the same index. Where one of those lists is shorter,
 * the tab getters return null or false instead of failing.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalralin.collagemaker.activity.fragment.stickerfragment.CutoutStickerPanel;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.GeneralStickerPanel;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TwitterStickerPanel;

/**
 * Pages of the sticker tool, one per entry of BaseStickerPanel's static lists. The class name
 * picks the page: "CutoutStickerPanel", "TwitterStickerPanel" (built-in emojis), "CloudStickerPanel" (the store group whose package key
 * is the page label) and, for a class not in this build, an empty GeneralStickerPanel.
 */
public class StickerPagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

    public StickerPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public int getCount() {
        return BaseStickerPanel.sStickerPanelClass.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Assumes position is within sStickerPanelClass, the same list getCount reports.
        String name = BaseStickerPanel.sStickerPanelClass.get(position);
        if ("CutoutStickerPanel".equals(name)) {
            return new CutoutStickerPanel();
        }
        if ("TwitterStickerPanel".equals(name)) {
            return new TwitterStickerPanel();
        }
        if ("CloudStickerPanel".equals(name)) {
            CloudStickerPanel panel = new CloudStickerPanel();
            // For a cloud page, the label at the same index is the package key to look up. If no
            // store group matches, panel.sticker stays null and StickerLoadSource may restore it
            // from saved state.
            String key = position < BaseStickerPanel.sStickerPanelLabel.size()
                    ? BaseStickerPanel.sStickerPanelLabel.get(position) : null;
            for (StickerGroupItem group : CloudStoreManager.getInstance().stickers) {
                if (key != null && key.equals(group.packageKey)) {
                    panel.sticker = group;
                    break;
                }
            }
            return panel;
        }
        return new GeneralStickerPanel();
    }

    /** Pages are rebuilt whenever the lists change. */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes FragmentStatePagerAdapter discard and recreate every page on
        // notifyDataSetChanged, including pages whose entry did not change.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < BaseStickerPanel.sStickerPanelLabel.size()
                ? BaseStickerPanel.sStickerPanelLabel.get(position) : null;
    }

    @Override
    public Object getTabIcon(int position) {
        return position < BaseStickerPanel.sStickerPanelIcon.size()
                ? BaseStickerPanel.sStickerPanelIcon.get(position) : null;
    }

    @Override
    public boolean isProTab(int position) {
        // A missing pro entry counts as false, as does a missing new entry below.
        return position < BaseStickerPanel.sStickerPanelPro.size()
                && BaseStickerPanel.sStickerPanelPro.get(position);
    }

    @Override
    public boolean isNewTab(int position) {
        return position < BaseStickerPanel.sStickerPanelNew.size()
                && BaseStickerPanel.sStickerPanelNew.get(position);
    }
}
