package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The first frame of the crop screen (kind 0), run as a CropHelper.BackgroundJob: the frame is
 * centred on the picture, as large as the chosen ratio allows (the whole picture for a free
 * ratio), then shown on the UI thread.
 */
public class CropTask implements Runnable {
    public final CropHelper helper;
    public final int kind;

    public CropTask(CropHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void run() {
        final Bitmap bitmap = helper.bitmap;
        if (!BitmapUtils.isValid(bitmap)) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        int ratioX = helper.ratioX;
        int ratioY = helper.ratioY;
        if (ratioX > 0 && ratioY > 0) {
            if ((long) width * ratioY > (long) height * ratioX) {
                cropWidth = height * ratioX / ratioY;
            } else {
                cropHeight = width * ratioY / ratioX;
            }
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        final RectF cropRect = new RectF(left, top, left + cropWidth, top + cropHeight);
        final Rect imageRect = new Rect(0, 0, width, height);
        final boolean fixedAspect = ratioX > 0 && ratioY > 0;
        final boolean free = ratioX == 0 && ratioY == 0;
        helper.handler.post(new Runnable() {
            @Override
            public void run() {
                CropImageState state = new CropImageState(helper.cropImageView);
                state.freeStyle = free;
                state.setup(helper.cropImageView.getImageMatrix(), imageRect, cropRect, false, fixedAspect);
                state.focused = true;
                helper.cropImageView.highlightViews.clear();
                helper.cropImageView.highlightViews.add(state);
                helper.cropState = state;
                helper.cropImageView.invalidate();
                if (helper.resultCallback != null) {
                    helper.resultCallback.onResult(0, bitmap);
                }
            }
        });
    }
}
