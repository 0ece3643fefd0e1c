package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Saves the free-layout (scrapbook) collage. The result page sets activity, saveListener, the
 * on-screen canvas size and saveSize, then calls startSave: ActionRunnable mode 2 logs the used
 * features and calls saveBitmap on a worker thread. After an OutOfMemoryError it lowers saveSize
 * and sends message 1, which starts the save again. The listener hears the progress and, through
 * ResultUiRunnable, the end (resultCode "0" and savedPath on success).
 */
public final class FreeSaveManager {

    /** The page that waits for the save. */
    public interface SaveListener {
        void onSaveProgress(int progress);
    }

    public static FreeSaveManager sInstance;

    public Activity activity;
    public SaveListener saveListener;
    /** Width of the saved image in px; the height follows the canvas proportions. */
    public int saveSize = 1920;
    public int layoutWidth;
    public int layoutHeight;
    /** "0" for success, "256" no storage, "257" no free space, "262" write failure. */
    public String resultCode;
    public String savedPath;
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                startSave();
            }
        }
    };

    private FreeSaveManager() {
    }

    /** The shared manager; a non-null activity becomes the one the save reports to. */
    public static synchronized FreeSaveManager getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new FreeSaveManager();
        }
        if (activity != null) {
            sInstance.activity = activity;
        }
        return sInstance;
    }

    public void startSave() {
        resultCode = null;
        savedPath = null;
        new Thread(new ActionRunnable(this, 2), "FreeSave").start();
    }

    public void updateProgress(int progress) {
        final SaveListener listener = saveListener;
        if (listener != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSaveProgress(progress);
                }
            });
        }
    }

    /**
     * Draws the background and every item of the free canvas at size px wide and writes the
     * image. Returns {resultCode, savedPath}. OutOfMemoryError is left to the caller, which
     * retries smaller.
     */
    public String[] saveBitmap(int size, Bitmap.CompressFormat format) {
        if (!SdCardUtils.isMounted()) {
            return new String[]{"256", null};
        }
        StoragePaths.ensureStorageRoot(activity);
        if (!SdCardUtils.hasEnoughSpace(StoragePaths.storageRoot, 10L)) {
            return new String[]{"257", null};
        }
        int width = layoutWidth > 0 ? layoutWidth : size;
        int height = layoutHeight > 0 ? layoutHeight : size;
        float scale = (float) size / width;
        int outHeight = Math.round(height * scale);
        Bitmap bitmap = Bitmap.createBitmap(size, outHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(scale, scale);
            FreeBackgroundItem background = FreeDataManager.getInstance().backgroundItem;
            if (background != null) {
                background.draw2(canvas);
            }
            List<BaseItem> items = new ArrayList<>(GraphicItemManager.getInstance().items);
            for (int i = 0; i < items.size(); i++) {
                BaseItem item = items.get(i);
                if (item != null && item != background) {
                    item.draw2(canvas);
                }
                // Drawing moves the progress from 20 to 90.
                updateProgress(20 + 70 * (i + 1) / items.size());
            }
            String extension = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
            String path;
            OutputStream out;
            if (AppUtils.isAndroid11OrAbove()) {
                Uri uri = SaveUtil.insertImageToGallery(activity, "PhotoCollageMaker_", extension, false);
                if (uri == null) {
                    return new String[]{"262", null};
                }
                path = uri.toString();
                out = activity.getContentResolver().openOutputStream(uri);
            } else {
                path = SaveUtil.buildFilePath(AppConfig.collageFolder, "PhotoCollageMaker_", extension, false);
                out = new FileOutputStream(path);
            }
            if (out == null || TextUtils.isEmpty(path)) {
                return new String[]{"262", null};
            }
            try {
                bitmap.compress(format, 95, out);
            } finally {
                out.close();
            }
            updateProgress(100);
            return new String[]{"0", path};
        } catch (java.io.IOException e) {
            Logger2.log("FreeSaveManager", "save failed: " + e);
            return new String[]{"262", null};
        } finally {
            bitmap.recycle();
        }
    }
}
