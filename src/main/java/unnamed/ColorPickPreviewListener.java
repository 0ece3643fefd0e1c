package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.TextColorPanel;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

/**
 * Colour picked from the grid canvas for the text colour panel: it becomes the palette swatch
 * and is applied to the part of the text the panel edits (fill, label or border).
 */
public class ColorPickPreviewListener implements ItemView.OnColorPickListener {
    private final TextColorPanel panel;

    public ColorPickPreviewListener(TextColorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onColorPick(int pickedColor) {
        ColorPickSnapshotCallback.applyPickedColor(panel, pickedColor);
    }
}
