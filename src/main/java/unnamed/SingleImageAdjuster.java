package unnamed;

import android.content.Context;
import android.graphics.Rect;

/**
 * Fits the collage to its single remaining image: the edit view takes the size of the display
 * rect computed for that image.
 */
public final class SingleImageAdjuster {
    public final Context context;
    public final BaseImagePresenter presenter;

    public SingleImageAdjuster(Context context, BaseImagePresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void adjust(Rect displayRect) {
        Logger2.log("ItemAdjustSingleImageHelper", "adjust to " + displayRect);
        presenter.onDisplayRectChanged(displayRect);
    }
}
