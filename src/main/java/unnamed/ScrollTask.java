package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;

/**
 * Scroll jobs posted to a view. Type 2: the text editor's tab bar goes back to its start (the
 * counterpart of LoadImageTask type 2, which scrolls to the curve tab when it is marked new).
 */
public class ScrollTask implements Runnable {

    private final Object target;
    private final int type;

    public ScrollTask(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 2) {
            ImageTextFragment fragment = (ImageTextFragment) target;
            if (fragment.scrollView != null) {
                fragment.scrollView.smoothScrollTo(0, 0);
            }
        }
    }
}
