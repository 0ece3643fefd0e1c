package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.TextFontPanel;

/**
 * Jobs posted to the text font panel's list. Kind 3: scrolls the plain font list to the selected
 * font (after syncFontSelection matched it).
 */
public class FontSyncTask implements Runnable {
    private final TextFontPanel panel;
    private final int kind;

    public FontSyncTask(TextFontPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3 && panel.mLayoutManager != null && panel.mFontAdapter != null
                && panel.mFontAdapter.selectedPosition >= 0) {
            panel.mLayoutManager.scrollToPositionWithOffset(panel.mFontAdapter.selectedPosition, 0);
        }
    }
}
