package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Checks in the background which of the given photos still exist and hands the ones left to the
 * callback on the UI thread.
 */
public final class ImageCheckTask implements Runnable {
    public final ArrayList<ImageSource> images;
    public final AppUtils.PathCheckCallback callback;
    public final int index;

    public ImageCheckTask(ArrayList<ImageSource> images, AppUtils.PathCheckCallback callback, int index) {
        this.images = images == null ? new ArrayList<ImageSource>() : new ArrayList<>(images);
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void run() {
        final ArrayList<ImageSource> valid = AppUtils.filterValidImages(images);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(valid);
            }
        });
    }
}
