package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.jalralin.collagemaker.photoproc.crop.CropImageView;

/**
 * State of the crop screen's frame: the picture being cropped, the chosen ratio (ratioX:ratioY;
 * 0:0 is free) and the frame (cropState), which CropTask creates the first time a ratio is chosen.
 */
public class CropHelper {
    /** Told when the frame has been set up: result 0 with the picture it frames. */
    public interface ResultCallback {
        void onResult(int result, Bitmap bitmap);
    }

    public final Context context;
    public final CropImageView cropImageView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public CropImageState cropState;
    public Bitmap bitmap;
    public int ratioX;
    public int ratioY;
    /** The frame's set-up job has been started (once per helper). */
    public boolean started;
    public ResultCallback resultCallback;

    public CropHelper(Context context, CropImageView cropImageView) {
        this.context = context;
        this.cropImageView = cropImageView;
    }

    /** Runs a job off the UI thread; the job posts its UI work to handler. */
    public class BackgroundJob implements Runnable {
        public final Runnable job;
        public final Handler handler;

        public BackgroundJob(Runnable job, Handler handler) {
            this.job = job;
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                job.run();
            } catch (Exception e) {
                Logger2.log("CropHelper", "crop job failed: " + e);
            }
        }
    }
}
