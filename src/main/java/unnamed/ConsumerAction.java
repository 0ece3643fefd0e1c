package unnamed;

import android.view.View;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMosaicBrushFragment;

import java.util.concurrent.Callable;

import io.reactivex.functions.Consumer;

/**
 * Background or result step chosen by action: 0 (a Callable for the home screen) reloads the
 * diversity store list from its saved config; 1 (the mosaic panel's result Consumer) hides the
 * loading view and redraws after the stamps were replayed.
 */
public final class ConsumerAction implements Callable<Boolean>, Consumer<Object> {
    public final Object target;
    public final int action;

    public ConsumerAction(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public Boolean call() {
        if (action == 0) {
            CloudStoreManager.getInstance().loadDiversities();
        }
        return Boolean.TRUE;
    }

    @Override
    public void accept(Object result) {
        if (action == 1) {
            ImageMosaicBrushFragment fragment = (ImageMosaicBrushFragment) target;
            if (fragment.mEditLayoutView != null) {
                fragment.mEditLayoutView.setLoadingVisibility(View.GONE);
            }
            if (fragment.mItemView != null) {
                fragment.mItemView.invalidate();
            }
        }
    }
}
