package unnamed;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBorderFragment;

/**
 * Presenter of the free editor's border panel: the plain background color of the item borders,
 * stored under "FreeBorderBgColor" and applied to every sticker item.
 */
public class FreeBorderPresenter extends BaseFreePresenter<FreeBorderFragment> {
    public FreeBorderPresenter(ImageFreeActivity activity) {
        super(activity);
    }

    /** A plain color (0 for none) replaces any gradient border background. */
    public void setBgColor(int color) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        AppPreferences.getKv().edit().putBoolean("isGradientFreeBorderBgColor", false);
        AppPreferences.getKv().edit().putInt("FreeBorderBgColor", color);
        for (FreeBorderItem item : ItemUtils.getFreeBorderItems()) {
            item.useGradient = false;
            item.borderColor = color;
            item.borderPaint.setShader(null);
            item.borderPaint.setColor(color);
        }
        if (mView != null) {
            mView.requestRender();
        }
    }

    /** A color picked from the canvas with the palette is applied like a plain color. */
    public void applyPaletteColor(int color) {
        setBgColor(color);
    }
}
