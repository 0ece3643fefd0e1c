package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;

/**
 * Waits for the paywall's first layout pass, then shows the scroll indicator under the feature
 * list only if the list's container got a height. It listens once.
 */
public final class ItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SubscribeProFragment fragment;
    public final View container;
    public final View indicator;

    public ItemLayoutListener(SubscribeProFragment fragment, View container, View indicator) {
        this.fragment = fragment;
        this.container = container;
        this.indicator = indicator;
    }

    @Override
    public void onGlobalLayout() {
        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (indicator != null && fragment.isAdded()) {
            indicator.setVisibility(container.getHeight() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
