package unnamed;

import android.content.Context;

import com.jalralin.collagemaker.photoproc.editorview.CutoutEditorView;

/**
 * Saves the grid after a cutout edit to outputPath. The cutout mask, paths and shape are stored on
 * the grid cell before the save starts, so rendering the items (saveMode 2) bakes the cutout in.
 * editorView is the cutout editor the save was started from; callers clear it when done.
 */
public class SaveTask extends ImageSaveManager {

    public interface SaveCallback {
        void onSaveFinished(int errorType, String outputPath);
    }

    public interface SaveListener {
        void onSaveStateChanged(boolean inProgress);
    }

    private static SaveTask sTask;

    public String outputPath;
    public CutoutEditorView editorView;
    public boolean useCutoutMask;
    public boolean useBackground;

    public SaveTask(Context context) {
        super(context);
    }

    /** The shared save task, created on first use. */
    public static synchronized SaveTask create(Context context) {
        if (sTask == null) {
            sTask = new SaveTask(context);
        }
        return sTask;
    }

    /** Renders and writes the image off the UI thread; results come back on the UI thread. */
    public void start(final SaveCallback callback, SaveListener listener) {
        imagePath = outputPath;
        if (listener != null) {
            listener.onSaveStateChanged(true);
        }
        ItemUtils.releaseCurrentBitmap();
        saveTask = new ImageSaveManager.SaveTask(new ImageSaveManager.SaveCallback() {
            @Override
            public void onResult(int errCode, String path) {
                if (callback != null) {
                    callback.onSaveFinished(errCode, path);
                }
            }

            @Override
            public void onPrepared(boolean b) {
            }
        });
        saveTask.executeOnExecutor(executor, new Void[0]);
    }
}
