package unnamed;

import android.view.View;

import com.jalralin.collagemaker.activity.fragment.imagefragment.TextBackgroundPanel;

/**
 * Tap on a colour swatch of the text background panel: the swatch's tag (-20 for none) becomes
 * the selected text's background colour.
 */
public class ColorClickListener implements View.OnClickListener {
    private final TextBackgroundPanel panel;

    public ColorClickListener(TextBackgroundPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        int color = (int) v.getTag();
        panel.mBackgroundColor = color;
        panel.mBackgroundDrawable = null;
        panel.mGradientPosition = -1;
        TextItem item = ItemUtils.getSelectedTextItem();
        if (item != null) {
            item.setBackgroundColor(color);
            item.changed = true;
        }
        panel.updateSwatches(false);
        panel.setOpacityEnabled(false);
        panel.requestRender();
    }
}
