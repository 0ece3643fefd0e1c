package unnamed;

import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBorderFragment;

/**
 * Receives the color picked on the free canvas for the border background: the presenter applies
 * it, the palette swatch shows it (no list entry stays selected) and it is kept under
 * "FreeBorderBgPaletteColor".
 */
public class ColorPickCallback implements ItemView2.ColorPickListener {
    public final FreeBorderFragment owner;

    public ColorPickCallback(FreeBorderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onColorPicked(int color) {
        if (owner.presenter != null) {
            ((FreeBorderPresenter) owner.presenter).applyPaletteColor(color);
        }
        if (owner.colorAdapter != null) {
            owner.colorAdapter.fillColor = color;
            owner.colorAdapter.setSelectedPosition(-1);
        }
        AppPreferences.getKv().edit().putInt("FreeBorderBgPaletteColor", color);
    }
}
