package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jalralin.collagemaker.photoproc.editorview.CutoutEditorView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Saves the result of a cutout (or frame) edit to outputPath. saveMode 1 writes the cut-out
 * picture of editorView as a PNG (a new cutout sticker or photo-on-photo image); so does
 * applyToGrid (a grid cell's cutout), and the selected cell then takes that picture as its photo.
 * Any other mode renders the grid: the cutout mask is stored on the grid cell before the save
 * starts, so rendering the items (saveMode 2) bakes the cutout in. editorView is the cutout editor
 * the save was started from; callers clear it when done. The flags tell the callers' result
 * handlers what the save was for. Results are 0 (success), 262 (no picture) or 260 (write error).
 * Inside this class the simple name SaveTask means the inherited ImageSaveManager.SaveTask, so
 * this class is named with its package.
 */
public class SaveTask extends ImageSaveManager {

    public interface SaveCallback {
        void onSaveFinished(int errorType, String outputPath);
    }

    public interface SaveListener {
        void onSaveStateChanged(boolean inProgress);
    }

    private static unnamed.SaveTask sTask;

    public String outputPath;
    public CutoutEditorView editorView;
    public boolean useCutoutMask;
    public boolean useBackground;
    public boolean applyToGrid;
    public boolean fromPhotoOnPhoto;
    public boolean addSticker;
    public boolean showResult;

    public SaveTask(Context context) {
        super(context);
    }

    /** The shared save task, created on first use. */
    public static synchronized unnamed.SaveTask create(Context context) {
        if (sTask == null) {
            sTask = new unnamed.SaveTask(context);
        }
        return sTask;
    }

    /** Renders and writes the image off the UI thread; results come back on the UI thread. */
    public void start(final SaveCallback callback, SaveListener listener) {
        imagePath = outputPath;
        if (listener != null) {
            listener.onSaveStateChanged(true);
        }
        if (saveMode == 1 || applyToGrid) {
            saveCutout(callback, applyToGrid ? ItemUtils.getSelectedImageItem() : null);
            applyToGrid = false; // the callers that render the grid don't set it
            return;
        }
        ItemUtils.releaseBitmap();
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

    private void saveCutout(final SaveCallback callback, final GridImageItem cell) {
        final String path = outputPath;
        Bitmap picture = null;
        if (editorView != null) {
            editorView.updateCutoutedBitmap();
            picture = editorView.getCutoutedBitmap();
        }
        final Bitmap bitmap = picture;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                if (bitmap == null || bitmap.isRecycled() || path == null) {
                    code = 262;
                } else {
                    OutputStream out = null;
                    try {
                        out = new FileOutputStream(path);
                        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                            code = 260;
                        }
                    } catch (Exception e) {
                        Logger2.log("SaveTask", "save cutout failed: " + e);
                        code = 260;
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                if (code == 0 && cell != null) {
                    // as Replace does: the cell takes the cut-out as its photo, at its own size
                    cell.setPrimarySource(new ImageSource(Uri.fromFile(new File(path))));
                    cell.reloadFromUri(cell.fileUri);
                }
                final int result = code;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSaveFinished(result, path);
                        }
                    }
                });
            }
        });
    }
}
