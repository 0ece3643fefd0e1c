package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.jalralin.collagemaker.activity.fragment.imagefragment.TextBackgroundPanel;

/**
 * Tap on a gradient swatch of the text background panel: the swatch's drawable becomes the
 * selected text's background, and its position is kept in the item's imageState.
 */
public class GradientClickListener implements View.OnClickListener {
    private final TextBackgroundPanel panel;

    public GradientClickListener(TextBackgroundPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (!(v instanceof ColorSwatchView) || !(v.getTag() instanceof Drawable)) {
            return;
        }
        ColorSwatchView swatch = (ColorSwatchView) v;
        Drawable drawable = (Drawable) swatch.getTag();
        int position = swatch.getGradientPosition();
        panel.mBackgroundDrawable = drawable;
        panel.mGradientPosition = position;
        TextItem item = ItemUtils.getSelectedTextItem();
        if (item != null) {
            item.setBackgroundDrawable(drawable);
            item.imageState = position;
            item.changed = true;
        }
        panel.updateSwatches(true);
        panel.setOpacityEnabled(position >= 0);
        panel.requestRender();
    }
}
