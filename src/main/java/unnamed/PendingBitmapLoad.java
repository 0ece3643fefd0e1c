package unnamed;

import com.jalralin.collagemaker.photoproc.crop.ImageViewTouchBase;

/** A bitmap given to an ImageViewTouchBase before its first layout; run by onLayout. */
public class PendingBitmapLoad implements Runnable {
    public final ImageViewTouchBase view;
    public final BitmapHolder holder;
    public final boolean resetSupp;

    public PendingBitmapLoad(ImageViewTouchBase view, BitmapHolder holder, boolean resetSupp) {
        this.view = view;
        this.holder = holder;
        this.resetSupp = resetSupp;
    }

    @Override
    public void run() {
        view.setBitmapState(holder, resetSupp);
    }
}
