package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jalralin.collagemaker.activity.fragment.imagefragment.TextColorPanel;

/**
 * Tap in the text colour panel's second row: a multi-colour set paints the selected text letter
 * by letter; a label image becomes the text's background. The plain colour list loses its
 * selection.
 */
public class MultiColorClickListener implements ItemClickListener {
    private final TextColorPanel panel;

    public MultiColorClickListener(TextColorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(BaseListAdapter<?, ?> adapter, View view, int position) {
        ImageSelectAdapter selectAdapter = (ImageSelectAdapter) adapter;
        ImageSelectAdapter.Entry entry = selectAdapter.getItem(position);
        TextItem item = ItemUtils.getSelectedTextItem();
        if (entry == null || item == null) {
            return;
        }
        if (entry instanceof ColorPalette.Item) {
            item.applyGradientColors(((ColorPalette.Item) entry).colors);
        } else if (entry instanceof LabelImage) {
            Drawable drawable = ContextCompat.getDrawable(view.getContext(), entry.imageResId);
            if (drawable != null) {
                item.setBackgroundDrawable(drawable);
            }
        }
        item.changed = true;
        selectAdapter.setSelectedPosition(position);
        if (panel.colorAdapter != null) {
            panel.colorAdapter.setSelectedPosition(-1);
        }
        panel.requestRender();
    }
}
