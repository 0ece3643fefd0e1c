package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

import photogridmaker.photocollage.photogrid.R;

/** Base of the result pages: their presenter is an ImageResultPresenter (saving, sharing). */
public abstract class BaseResultActivity extends BaseActivity3 implements ImageResultView {

    /** Set while another popup covers the page; the rate prompt and ads wait then. */
    public boolean mPopupBlocked;

    /** Goes back to the editor the result came from. */
    public abstract boolean backToEdit();

    /** Shows the home button once the page may be left for the home screen. */
    @Override
    public void showHomeButton() {
    }

    @Override
    public void showRateDialog(int type) {
        PurchaseChecker.showRating(this);
    }

    /** Opens the saved images full screen, over the page (container R.id.o_). */
    public void previewImages(ArrayList<String> paths) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("Key.Image.Preview.Path", paths);
        FragmentUtils.addFragmentAnimated(this, ImagePreviewFragment.class, bundle, R.id.o_, true, true);
    }

    @Override
    public BasePresenter createPresenter() {
        return new ImageResultPresenter();
    }
}
