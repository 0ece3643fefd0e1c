package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the batch editor's background panel: it applies a background to every card at once
 * and can put the cards back as they were when the panel opened.
 */
public class BatchBackgroundPresenter extends BaseMvpPresenter<BatchBackgroundView> {
    /**
     * Id of the background entry the panel was opened for; it is saved as the batch background id
     * with the first background that is applied, then cleared.
     */
    public String pendingBgId;
    /** The cards' type, colour and pattern when the panel opened, card by card. */
    private final List<Object[]> savedCards = new ArrayList<>();

    public BatchBackgroundPresenter(String bgId) {
        this.pendingBgId = bgId;
        for (BackgroundItem item : GlItemUtils.getItems()) {
            savedCards.add(new Object[]{item.type, item.color, item.index, item.patternUri, item.maskUri});
        }
    }

    /** Gives every card the plain colour (bgMode is the card type, 1 for colour). */
    public void setBackgroundColor(int bgMode, int color) {
        List<BackgroundItem> items = GlItemUtils.getItems();
        if (items == null || items.isEmpty()) {
            Logger2.log("BatchBackgroundPresenter", "change background failed, items is null");
            return;
        }
        AppPreferences.setGlBackgroundMode(bgMode);
        if (pendingBgId != null) {
            AppPreferences.setGlBackgroundId(pendingBgId);
            pendingBgId = null;
        }
        for (BackgroundItem item : items) {
            item.setBackgroundType(bgMode);
            item.color = color;
            item.updateTiling();
        }
        if (mView != null) {
            mView.requestRender();
        }
    }

    /** Puts every card back to the background it had when the panel opened. */
    public void resetBackground() {
        List<BackgroundItem> items = GlItemUtils.getItems();
        for (int i = 0; i < items.size() && i < savedCards.size(); i++) {
            BackgroundItem item = items.get(i);
            Object[] saved = savedCards.get(i);
            item.setBackgroundType((Integer) saved[0]);
            item.color = (Integer) saved[1];
            item.index = (Integer) saved[2];
            item.patternUri = (Uri) saved[3];
            item.maskUri = (Uri) saved[4];
            item.updateTiling();
        }
        pendingBgId = null;
        if (mView != null) {
            mView.requestRender();
        }
    }
}
