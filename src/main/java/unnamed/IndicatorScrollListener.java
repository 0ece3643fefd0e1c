package unnamed;

import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.widget.HorizontalTabPageIndicator;

/** Scroll listener of the sticker tab indicator; the indicator reads the owning fragment. */
public final class IndicatorScrollListener implements HorizontalTabPageIndicator.OnScrollChangedListener {
    public final StickerFragment owner;

    public IndicatorScrollListener(StickerFragment owner) {
        this.owner = owner;
    }
}
