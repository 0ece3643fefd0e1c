package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.TextColorPanel;

/**
 * Colour picked from the free editor's canvas for the text colour panel (kind 2); same effect as
 * a pick on the grid canvas.
 */
public class ColorPickSnapshotCallback implements ItemView2.ColorPickListener {
    private final TextColorPanel panel;
    private final int kind;

    public ColorPickSnapshotCallback(TextColorPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void onColorPicked(int color) {
        if (kind == 2) {
            applyPickedColor(panel, color);
        }
    }

    /** The palette swatch shows the colour and the panel's presenter applies it. */
    static void applyPickedColor(TextColorPanel panel, int color) {
        if (panel.colorAdapter != null) {
            panel.colorAdapter.fillColor = color;
            panel.colorAdapter.initShape();
            panel.colorAdapter.notifyDataSetChanged();
        }
        if (panel.presenter instanceof TextColorPresenter) {
            ((TextColorPresenter) panel.presenter).applyColor(color, panel.colorMode, true);
        }
    }
}
