/*
 * Saves the current editing scene to an image file on the manager's executor, then resets the item
 * manager so only the grid container remains, pointed at the saved file. saveImage decides whether
 * a save is needed, builds the path if none is set, and starts SaveTask. The task checks storage,
 * picks a starting preset size and steps through the preset list until saveImageWithSize returns
 * 0. That method sizes a bitmap, renders through renderScene when a watermark item exists or
 * renderItems otherwise, and compresses it to the path. The state, such as 0, 256, 257, 260, 261
 * or 263, reaches the callback with the path.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.security.InvalidParameterException;
import java.util.concurrent.ExecutorService;

public class ImageSaveManager {

    /**
     * sInstance is set back to null when a save finishes or is skipped, so the next call builds a
     * new manager whose imagePath is null and gets a fresh path.
     */
    public static ImageSaveManager get(Context context) {
        if (sInstance == null) {
            sInstance = new ImageSaveManager(context);
        }
        return sInstance;
    }

    public static ImageSaveManager sInstance;
    /**
     * While true, saveImageWithSize raises the target size to at least
     * MirrorImageItem.canvasWidth; a successful write sets it back to false.
     */
    public static boolean isSaving;

    public interface SaveTarget {
        String getDirectory();

        String getName();
    }

    public Context context;

    /**
     * The running task, read by isCancelled so the render loops and sizing can stop early.
     */
    public SaveTask saveTask;
    public ExecutorService executor;
    public String imagePath;
    /**
     * layerPaint multiplies the editable-watermark layer onto what lies below it, and overlayPaint
     * composites the second cell pass with DST_ATOP; the constructor sets both modes.
     */
    public Paint layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Mode 2 lets the grid container draw itself and uses canvas sizing; any other value renders
     * the selected cell and uses scaled sizing.
     */
    public int saveMode = 1;


    public class SaveTask extends AsyncFilterTask {

        public SaveCallback callback;

        public SaveTask(SaveCallback callback) {
            this.callback = callback;
        }

        @Override
        public Object doInBackground(Object[] params) {
            String mSavedImagePath = imagePath;
            int state = 0;
            try {
                if (SdCardUtils.isMounted()) {
                    StoragePaths.ensureStorageRoot(context);

                    // hasEnoughSpace is asked with 10 for the storage root; a false result sets
                    // state 257 and nothing is rendered.
                    boolean hasEnoughSpace = SdCardUtils.hasEnoughSpace(StoragePaths.storageRoot, 10L);
                    if (!hasEnoughSpace) {
                        state = 257;
                        Logger2.log("BodySaveManager", "保存图片时发现没有充分的磁盘空间");
                    } else {
                        // Saving starts at preset index 5 when high resolution is off or under
                        // 2048 MB is free, the byte count being divided by 1024 twice; otherwise
                        // it starts at index 0.
                        boolean useReducedSize = (!AppPreferences.isEnableHighResolution() || SdCardUtils.getAvailableBytes(StoragePaths.storageRoot) / 1024L / 1024L < 2048L);
                        int saveSize = 5;
                        if (!useReducedSize) {
                            saveSize = 0;
                        }

                        if (ItemUtils.isSingleItem() && !FeatureFlags.isEnabled()) {
                            GridImageItem item = ItemUtils.getSelectedImageItem();
                            // Move further down the preset list when the image is smaller than the chosen preset
                            if (item != null && item.getScaledWidth2() < SaveUtil.PRESET_SIZES[saveSize]) {
                                // adjustedSize starts at the current index and gains one for each
                                // later preset larger than the image width; with start 5, eight
                                // presets and a width below only the preset at index 6, it ends at
                                // 6. saveSize is just a loop cursor here and is replaced
                                // afterwards.
                                int adjustedSize = saveSize;
                                while (saveSize < SaveUtil.PRESET_SIZES.length - 1) {
                                    saveSize++;
                                    if (SaveUtil.PRESET_SIZES[saveSize] > item.getScaledWidth2()) {
                                        adjustedSize++;
                                    }
                                }
                                saveSize = adjustedSize;
                            }
                        }

                        int resultCode = -1;

                        // Each failed attempt moves to the next preset index, whether it returned
                        // non-zero or threw an OutOfMemoryError or other throwable; the loop ends
                        // on the first result of 0 or past the last preset.
                        while (saveSize < SaveUtil.PRESET_SIZES.length) {
                            try {
                                resultCode = saveImageWithSize(SaveUtil.PRESET_SIZES[saveSize], mSavedImagePath);
                                if (resultCode == 0) {
                                    break;
                                }
                            } catch (OutOfMemoryError e) {
                                Logger2.log("BodySaveManager", "OutOfMemoryError while saving");
                            } catch (Exception e) {
                                AppUtils.recordException2(e);
                            } catch (Throwable e) {
                                AppUtils.recordException2(e);
                            }
                            saveSize++;
                        }

                        // A 0 result gives state 0, running past the last preset gives 261, and
                        // any other outcome gives 260.
                        if (resultCode == 0) {
                            Logger2.log("BodySaveManager", "成功：保存图片");
                            state = 0;
                        } else if (saveSize == SaveUtil.PRESET_SIZES.length) {
                            Logger2.log("BodySaveManager", "失败：保存图片时降级到最小也发生OOM");
                            state = 261;
                        } else {
                            Logger2.log("BodySaveManager", "失败：保存图片时发生其他异常");
                            state = 260;
                        }
                    }
                } else {
                    //未发现SD卡 保存图片失败
                    Logger2.log("BodySaveManager", "保存图片时发现SD卡未挂载");
                    state = 256;
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.recordException2(e);
                Logger2.log("BodySaveManager", "失败：保存图片时发生其他异常");
                state = 260;
            }

            // 后处理，通用
            if (!this.isCancelled()) {
                // The container update before the reset is skipped after cancellation; the rest of
                // the cleanup runs for every outcome.
                GridContainerItem gridContainerItem = (GridContainerItem) GraphicItemManager.get().gridContainer;
                if (gridContainerItem != null) {
                    gridContainerItem.update();
                }
            }

            GraphicItemManager itemManager = GraphicItemManager.get();
            // The container reference is read before the reset so it can be added back afterwards.
            GridContainerItem keptContainer = itemManager.gridContainer;
            itemManager.reset();

            // 重置新的item: only the grid container comes back, showing the saved picture
            if (keptContainer != null) {
                itemManager.addItem(keptContainer);
            }
            ItemUtils.removeUnappliedWatermarks();

            GridContainerItem gridContainerItem = (GridContainerItem) itemManager.gridContainer;
            if (gridContainerItem != null) {
                // The first cell is dereferenced only inside the success branch below.
                GridImageItem gridImageItem = gridContainerItem.getItem(0);

                // The first cell is pointed at the saved file only on success without cancellation.
                // The container is refreshed and persisted either way.
                if (state == 0 && !this.isCancelled()) { // 保存成功
                    // The saved file becomes the cell's primary source and, further down, its
                    // tertiary source and the container's only image source. The crop path and
                    // container rotation are reset and the renderers rebuilt, so later edits start
                    // from the flattened image.
                    gridImageItem.setPrimarySource(new ImageSource(FilterNameUtils.fromPath(imagePath), imagePath, 0));
                    gridImageItem.cropFilter.path.reset();
                    gridImageItem.initRenderers();
                    gridImageItem.needsRecenter = true;
                    gridContainerItem.degree = 0f;
                    // The blur background is rebound to the cell only when it has no custom blur
                    // uri, leaving a custom one in place.
                    if (!gridContainerItem.backgroundItem.hasCustomBlurUri()) {
                        gridContainerItem.backgroundItem.setSourceItem(gridImageItem);
                    }
                    ImageSource imageSource = new ImageSource(FilterNameUtils.fromPath(imagePath), imagePath, 0);
                    gridContainerItem.imageSources.clear();
                    gridContainerItem.imageSources.add(imageSource);
                    gridImageItem.clearItems();
                    gridImageItem.setTertiarySource(imageSource);
                }

                gridContainerItem.refreshTransform();
                gridContainerItem.saveToPreferences();
            }

            return state;
        }

        @Override
        public void onPostExecute(Object result) {
            // The callback runs only when the task was not cancelled and a result exists; either
            // way the callback is dropped and the shared instance cleared.
            Integer resultCode = (Integer) result;
            if (!this.isCancelled()) {
                SaveCallback callback = this.callback;
                if (callback != null && resultCode != null) {
                    callback.onResult(resultCode, imagePath);
                }
            }
            this.callback = null;
            sInstance = null;
        }
    }

    public interface SaveCallback {
        void onResult(int errCode, String outputPath);

        void onPrepared(boolean b);
    }


    public ImageSaveManager(Context context) {
        this.context = context.getApplicationContext();
        executor = AsyncFilterTask.newExecutor(1);
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        layerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
    }

    /**
     * Walks the manager's items in order, taking the class-wide lock per item; disabled items are
     * skipped, and a cancelled save returns 0 at once. A mosaic brush or mirror item ends the walk
     * with 0 after taking the bitmap; a grid container ends it only on a non-zero render result,
     * and watermark items take the bitmap without ending it.
     */
    public final int renderItems(Bitmap bitmap) {
        for (BaseItem item : GraphicItemManager.get().items) {
            if (isCancelled()) {
                return 0;
            }
            synchronized (ImageSaveManager.class) {
                if (!item.isEnabled()) { // 不可用的不保存
                    continue;
                } else if (item instanceof MosaicBrushItem) {
                    item.setBitmap(bitmap);
                    return 0;
                } else if (item instanceof GridContainerItem) {
                    GridImageItem currentGridSelectedCell;
                    int result = 0;
                    // In mode 2 the container draws itself into the bitmap; otherwise the selected
                    // cell is rendered and its result becomes the error code.
                    if (saveMode == 2) {
                        item.setBitmap(bitmap);
                    } else {
                        currentGridSelectedCell = ItemUtils.getSelectedImageItem();
                        result = RenderHelper.render(currentGridSelectedCell, bitmap);
                    }
                    if (result != 0) {
                        return result;
                    }
                }
                if (item instanceof WatermarkGraphicItem) {
                    item.setBitmap(bitmap);
                }
                if (item instanceof MirrorImageItem) {
                    item.measure(bitmap.getWidth(), bitmap.getHeight());
                    item.setBitmap(bitmap);
                    return 0;
                }
                if (GraphicItemManager.get().mirrorItem instanceof MirrorImageItem) {
                    boolean isMirrorItem = item instanceof MirrorImageItem;
                }
            }
        }
        return 0;
    }

    /**
     * Draws the selected cell, then editable watermarks in a MULTIPLY layer. It then redraws the
     * cell through DST_ATOP with non-editable watermarks in an inner plain layer.
     */
    public final int renderScene(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        GridImageItem currentGridSelectedCell = ItemUtils.getSelectedImageItem();
        if (currentGridSelectedCell != null) {
            currentGridSelectedCell.measure(canvas.getWidth(), canvas.getHeight());
            // The first pass draws the cell with its own base paint; the second pass below swaps
            // in overlayPaint.
            currentGridSelectedCell.filterPaint = currentGridSelectedCell.basePaint;
            currentGridSelectedCell.saveToCanvas(canvas, false);
        }
        // Restoring this layer blends the editable watermarks onto the cell with MULTIPLY.
        int saveLayer = canvas.saveLayer(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight(), this.layerPaint, Canvas.ALL_SAVE_FLAG);
        for (BaseItem item : GraphicItemManager.get().items) {
            if (isCancelled()) {
                return 0;
            }
            synchronized (ImageSaveManager.class) {
                if ((item instanceof WatermarkGraphicItem) && item.isEnabled() && ((WatermarkGraphicItem) item).isEditable()) {
                    ((WatermarkGraphicItem) item).drawSnapshot(canvas);
                }
            }
        }
        canvas.restoreToCount(saveLayer);
        // When this layer is restored, DST_ATOP keeps the pixels already on the canvas only where
        // this layer is opaque and shows the layer itself where the canvas was transparent.
        saveLayer = canvas.saveLayer(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight(), this.overlayPaint, Canvas.ALL_SAVE_FLAG);
        if (currentGridSelectedCell != null) {
            currentGridSelectedCell.filterPaint = this.overlayPaint;
            currentGridSelectedCell.saveToCanvas(canvas, true);
        }
        // A layer with no paint groups the non-editable watermarks so they reach the outer layer
        // as one plain composite.
        int innerLayer = canvas.saveLayer(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        for (BaseItem item : ItemUtils.getAllItems()) {
            if (item instanceof WatermarkGraphicItem) {
                WatermarkGraphicItem watermarkItem = (WatermarkGraphicItem) item;
                if (watermarkItem.isEnabled() && !watermarkItem.isEditable()) {
                    watermarkItem.drawSnapshot(canvas);
                }
            }
        }
        // Layers are restored innermost first; restoring the outer one applies the DST_ATOP blend.
        canvas.restoreToCount(innerLayer);
        canvas.restoreToCount(saveLayer);
        return 0;
    }

    public final boolean isCancelled() {
        // False whenever no task has been started yet.
        return saveTask != null && saveTask.isCancelled();
    }


    /**
     * One save attempt at one size: returns 0 on success or cancellation, a render error code, or
     * 260 on a write failure, and lets OutOfMemoryError propagate so the task's loop can try the
     * next preset.
     */
    public final int saveImageWithSize(int imageSize, String outputPath) {
        Logger2.log("BodySaveManager", "SaveImageWithSize=" + imageSize);

        Logger2.log("BodySaveManager", "保存图片-期望大小：" + imageSize);

        Point point = null;
        int mSaveImageSize = imageSize;

        final GridImageItem currentGridSelectedCell = ItemUtils.getSelectedImageItem();
        if (currentGridSelectedCell != null) {

            // The requested size is capped at the cell's scaled width, then, while isSaving is
            // set, raised to at least MirrorImageItem.canvasWidth.
            mSaveImageSize = Math.min(mSaveImageSize, currentGridSelectedCell.getScaledWidth2());
            if (isSaving) {
                mSaveImageSize = Math.max(mSaveImageSize, MirrorImageItem.canvasWidth);
            }
            if (saveMode != 2) {
                point = SaveUtil.getScaledSize(currentGridSelectedCell, mSaveImageSize);
            } else {
                point = SaveUtil.getCanvasSize(currentGridSelectedCell, mSaveImageSize);
            }
        } else {
            if (isSaving) {
                mSaveImageSize = Math.max(mSaveImageSize, MirrorImageItem.canvasWidth);
            }
            if (saveMode != 2) {
                GridImageItem gridImageItem = ItemUtils.getSelectedImageItem();
                if (gridImageItem != null) {
                    float width = gridImageItem.width;
                    float height = gridImageItem.height;
                    // Any rotation that is not a multiple of 180 degrees swaps width and height
                    // before the aspect ratio is applied.
                    if ((int) gridImageItem.degree % 180 != 0) {
                        width = gridImageItem.height;
                        height = gridImageItem.width;
                    }

                    // The shorter side gets the requested size and the longer side is scaled by
                    // the ratio: 1000 wide by 2000 high at size 500 gives 500 by 1000, and 2000 by
                    // 1000 gives 1000 by 500.
                    int scaledHeight;
                    if (width < height) {
                        scaledHeight = (int) (height / width * mSaveImageSize);
                    } else {
                        scaledHeight = mSaveImageSize;
                        mSaveImageSize = (int) (width / height * mSaveImageSize);
                    }

                    point = new Point(mSaveImageSize, scaledHeight);
                }
            } else {
                point = SaveUtil.getCanvasSize(ItemUtils.getSelectedImageItem(), mSaveImageSize);
            }
        }

        if (point == null) {
            // The task's loop catches this as an ordinary exception and moves on to the next
            // preset.
            throw new InvalidParameterException("ImageSize is null");
        }

        Logger2.log("BodySaveManager", "保存图片-结果大小：[宽，高]=[" + point.x + ", " + point.y + "]");
        if (isCancelled()) { // 如果是取消，直接返回
            return 0;
        }
        Bitmap bitmap = Bitmap.createBitmap(point.x, point.y, Bitmap.Config.ARGB_8888);
        // A null bitmap is turned into an OutOfMemoryError so it follows the same step-down path
        // as a failed allocation.
        if (bitmap == null) {
            throw new OutOfMemoryError("bitmap == null");
        }

        try {
            int errorCode;
            if (ItemUtils.hasWatermarkItem()) {
                errorCode = renderScene(bitmap);
            } else {
                errorCode = renderItems(bitmap);
            }

            if (errorCode != 0) {
                Logger2.log("BodySaveManager", "OutOfMemoryError while saving");
                return errorCode;
            }
        } catch (OutOfMemoryError e) {
            // 保存图片时发生OOM
            BitmapUtils.recycle(bitmap);
            // The bitmap is recycled before rethrowing, so the next, smaller attempt does not also
            // hold this one.
            throw e;
        }

        // create file
        boolean saveSuccess;
        FileOutputStream outputStream = null;
        try {
            File createdFile = new File(outputPath);
            outputStream = new FileOutputStream(createdFile);

            // The format follows the extension: .jpg gives JPEG and anything else PNG, both at
            // quality 100.
            final Bitmap.CompressFormat compressFormat = outputPath.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
            saveSuccess = bitmap.compress(compressFormat, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.recordException2(e);
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignored) {
                }
            }
            // The task's loop treats this non-zero result as a failed attempt and tries the next
            // preset.
            return 260;
        }

        if (!saveSuccess) {
            return 260;
        }

        // 释放资源
        bitmap.recycle();
        // isSaving is cleared only after a successful write.
        isSaving = false;
        return 0;
    }

    public void saveImage(SaveTarget saveTarget, SaveCallback saveCallback) {
        boolean isModified = ItemUtils.hasUnsavedChanges();

        // A save is skipped when a file exists at imagePath and there are no unsaved changes; the
        // callback then gets 0 if the file exists or 263 if not, synchronously, and no task
        // starts.
        boolean isAlreadySaved = FileUtils.exists(imagePath) && !isModified;
        // Only a manager without a path builds one, always with the .png extension, so output
        // defaults to PNG.
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = SaveUtil.buildFilePath(saveTarget.getDirectory(), saveTarget.getName(), ".png", false);
        }

        Logger2.log("BodySaveManager", "mSavedImagePath:" + imagePath);

        // onPrepared learns whether a save will actually run before any work starts.
        saveCallback.onPrepared(!isAlreadySaved);

        if (!isAlreadySaved) { // 如果有操作过且需要保存

            ItemUtils.releaseBitmap();

            // 保存输出
            saveTask = new SaveTask(saveCallback);
            saveTask.executeOnExecutor(executor, new Void[0]);
        } else {
            if (FileUtils.exists(imagePath)) {
                saveCallback.onResult(0, imagePath);
            } else {
                saveCallback.onResult(263, imagePath);
            }

            // Clearing the shared instance here mirrors onPostExecute, so both paths leave get()
            // to create a new manager.
            sInstance = null;
        }
    }
}
