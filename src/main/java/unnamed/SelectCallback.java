package unnamed;

import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgListFragment;

/**
 * The "Select" background entry: a color picked on the free canvas becomes the plain background
 * color.
 */
public class SelectCallback implements ItemView2.ColorPickListener {
    public final FreeBgListFragment owner;

    public SelectCallback(FreeBgListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onColorPicked(int color) {
        if (owner.presenter instanceof FreeBackgroundPresenter) {
            ((FreeBackgroundPresenter) owner.presenter).chooseBackgroundColor(color);
        }
    }
}
