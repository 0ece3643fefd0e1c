/*
 * Runs the collage's two background jobs through one shared manager. LoadGridImageTask turns a
 * list of photo sources and cell outlines, or a frame template's cells, masks, overlays, stickers
 * and texts, into the grid container's cells and background, then loads their bitmaps.
 * SaveImageTask draws every enabled item into one bitmap through saveImageWithSize and
 * saveAllItems and writes it out, trying SaveUtil.PRESET_SIZES entries from a start index until
 * one attempt returns 0. The static canvasRect written by updateCanvasSize positions template
 * stickers and texts during a load, and a pending cropFilter is used up by the next load.
 * cancelGridLoad and cancelAll cancel the tasks and detach the load listener so later callbacks
 * are skipped.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.TextUtils;
import android.util.SparseArray;

import com.jalralin.collagemaker.activity.ImageResultActivity;

import inshot.photoeditor.turbojpeg.TurboJpegEngine;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import photogridmaker.photocollage.photogrid.R;

public class PhotoManager {
    /**
     * Shared by every instance and task: updateCanvasSize writes it, and the load task turns
     * template sticker and text percentages into pixels from its width and height, so it has to be
     * set before a template load or those items are placed against an old or empty rectangle.
     */
    public static final Rect canvasRect = new Rect();
    /**
     * Created by the first getInstance call; public and static, so any code can read or replace
     * it.
     */
    public static PhotoManager instance;
    public Context appContext;
    public boolean gridLoading;
    /**
     * Created with AsyncFilterTask.newExecutor(1); cancelAll hands its SaveCancelledRunnable to
     * this executor.
     */
    public ExecutorService executor;
    /**
     * Bound to the main looper, so runnables posted here, such as the load task's
     * LoadCancelledRunnable, run on the main thread.
     */
    public Handler mainHandler;

    /**
     * The running load task; cancelGridLoad cancels it, detaches its listener and drops the
     * reference.
     */
    public LoadGridImageTask loadTask;
    /**
     * The running save task; its onPostExecute sets this back to null, and saveAllItems and
     * saveImageWithSize poll isCancelled on it to stop early.
     */
    public SaveImageTask saveTask;

    /**
     * Extension passed to the gallery or path builder; saveImageWithSize calls equals(".png") on
     * it, so it must be non-null before a save, and only ".png" turns on the last flag of the
     * encoder call.
     */
    public String fileSuffix;
    public String tempPath;
    /**
     * Output location. SaveImageTask fills it only while it is empty, so a later save with the
     * field still set writes to the same path; onSaveResult receives it.
     */
    public String savedImagePath;
    /**
     * Pending crop filter. updateCanvasSize regrids the selected cell only while it is set, and
     * the load task applies it once and clears it, so updateCanvasSize has to run before the load
     * for the canvas change to reach the cell.
     */
    public FilterItem cropFilter;
    public LoadCallback callback;
    /**
     * Save progress target; every use casts it to ImageResultActivity, so another type stored here
     * fails with ClassCastException at the first progress update. The save task's onPostExecute
     * clears it after delivering the result.
     */
    public SaveProgressListener listener;

    /**
     * Stores the application context instead of the given one, so the long-lived singleton keeps
     * no reference to a passed Activity.
     */
    public PhotoManager(Context context) {
        appContext = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        executor = AsyncFilterTask.newExecutor(1);
    }

    /**
     * Has no methods; the code only stores it in listener and casts it to ImageResultActivity to
     * report progress and results.
     */
    public interface SaveProgressListener
    {
    }
    /**
     * onLayoutUpdate and onProgress(15) come from the load task's onPreExecute, onProgress(100)
     * and onLoadComplete from its onPostExecute; the same object is also handed to initItems and
     * reloadImages.
     */
    public interface LoadCallback {
        void onLoadComplete(boolean result);

        void onLayoutUpdate(boolean singleImage);

        void onProgress(int progress);

        void onPrepareProgress(int progress);
    }


    /**
     * Builds the manager on the first call and returns that same one afterwards; the context
     * argument matters only the first time.
     */
    public static PhotoManager getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoManager(context);
        }
        return instance;
    }
    /**
     * 取消图片加载
     */
    public void cancelGridLoad() {
        // Nulling the task's listener means its cancelled-path post and its onPostExecute find no
        // listener and make no further calls to the screen that started the load.
        gridLoading = false;
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask.listener = null;
            loadTask = null;
            Logger2.info("PhotoManager", "cancel PhotoGridLoadTask");
        }
    }

    /**
     * 取消所有操作
     */
    public void cancelAll() {
        // Stops loading first, then marks the manager released; isReleased is set even when no
        // save is running.
        cancelGridLoad();
        isReleased = true;
        // Only a save task not yet cancelled is cancelled and followed by SaveCancelledRunnable,
        // so a second cancelAll for the same task queues nothing more.
        if (saveTask != null && !saveTask.isCancelled()) {
            saveTask.cancel(true);
            Logger2.info("PhotoManager", "cancel SaveImageTask");
            executor.execute(new SaveCancelledRunnable(this));
        }
    }

    /**
     * Draws every enabled item of GraphicItemManager, in list order, into the given bitmap and
     * reports progress inside 5 to 95. The grid container is charged one step per cell plus one
     * and reports its own window while drawing; each other enabled item counts one step. It
     * returns 0 both after the last item and when the save task is found cancelled, and
     * saveImageWithSize ignores the value.
     */
    public final int saveAllItems(Bitmap bitmap) {
        StringBuilder logBuilder = new StringBuilder();
        int enabledCount = 0;

        Iterator<?> countIterator = GraphicItemManager.getInstance().items.iterator();
        while (countIterator.hasNext()) {
            BaseItem item = (BaseItem) countIterator.next();
            if (item.isEnabled()) {
                enabledCount++;
            }
        }

        // One step per cell plus one for the grid container.
        int gridSteps = ((GridContainerItem) GraphicItemManager.getInstance().gridContainer).getItemCount() + 1;
        // The minus one takes the container back out of enabledCount, as its share is gridSteps.
        // Example: a container with 3 cells plus two enabled stickers gives enabledCount 3,
        // gridSteps 4 and totalSteps 3 - 1 + 4 = 6.
        int totalSteps = enabledCount - 1 + gridSteps;


        // 保存所有的Item
        int savedSteps = 0;
        Iterator<?> iterator = GraphicItemManager.getInstance().items.iterator();
        while (iterator.hasNext()) {
            BaseItem item = (BaseItem) iterator.next();
            StringBuilder itemLog = new StringBuilder();
            itemLog.append("要保存的Item：");
            itemLog.append(item);
            itemLog.append("，总长度：");
            itemLog.append(GraphicItemManager.getInstance().items.size());
            Logger2.info("PhotoManager", itemLog.toString());
            // Checked before each item, so a cancel stops drawing at the next item boundary and
            // leaves the bitmap partly drawn.
            if (saveTask != null && saveTask.isCancelled()) {
                return 0;
            }
            // Each item is drawn while holding the PhotoManager class lock; the cancellation check
            // above runs outside it.
            synchronized (PhotoManager.class) {
                if (item.isEnabled()) {
                    //保存拼接图
                    if (item instanceof GridContainerItem) {
                        GridContainerItem gridItem = (GridContainerItem) item;
                        float total = totalSteps;
                        // The container gets a start and a width in percent. In the 6-step example
                        // with the container first, it starts at 0 / 6 * 90 + 5 = 5 and spans 4 /
                        // 6 * 90 = 60, so it reports from 5 to 65 itself.
                        gridItem.saveToBitmap(bitmap, listener, savedSteps / total * 90.0F + 5.0F, gridSteps / total * 90.0F);
                        savedSteps += gridSteps;
                        logBuilder.setLength(0);
                        logBuilder.append(item);
                        logBuilder.append("G 保存完成：");
                        Logger2.info("PhotoManager", logBuilder.toString());
                        // Skips the single-step update below, since the container covered its own
                        // progress window.
                        continue;
                    }

                    // Non-container items draw onto the same bitmap through setBitmap.
                    item.setBitmap(bitmap);
                    logBuilder.setLength(0);
                    logBuilder.append(item);
                    logBuilder.append(" 保存完成：");
                    Logger2.info("PhotoManager", logBuilder.toString());
                    savedSteps++;

                    if (listener != null) {
                        ImageResultActivity activity = (ImageResultActivity) listener;
                        // Continuing the example, the two stickers report 5 / 6 * 90 + 5 = 80 and
                        // 6 / 6 * 90 + 5 = 95; 95 is the top of this range, and onPostExecute
                        // later sends 100.
                        activity.updateSaveProgress((int) ((float) savedSteps / totalSteps * 90.0F + 5.0F));
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns false when no container existed and one had to be created. canvasWidth and
     * canvasHeight receive the width and height, and new cells later read them as their target
     * size.
     */
    public boolean updateCanvasSize(int width, int height) {
        // The GraphicItemManager singleton holds the container, so a container created here is the
        // one later loads and saves use.
        GraphicItemManager itemManager = GraphicItemManager.getInstance();
        GridContainerItem gridContainerItem = (GridContainerItem) itemManager.gridContainer;
        boolean bool = true;
        if (gridContainerItem == null) {
            gridContainerItem = new GridContainerItem();
            itemManager.addItem(gridContainerItem);
            bool = false;
        }
        gridContainerItem.canvasWidth = width;
        gridContainerItem.canvasHeight = height;
        gridContainerItem.setLayoutWidth(width);
        gridContainerItem.setLayoutHeight(height);

        // Only in single-image mode with a crop filter pending, the selected cell takes the new
        // canvas as its target and its own viewport points are laid out again against that size,
        // with 0, 0 and 1 as the extra arguments and no polygon state.
        if (ItemUtils.isSingleItem() && cropFilter != null) {
            GridImageItem cell = ItemUtils.getSelectedImageItem();
            if (cell instanceof GridImageItem) {
                cell.targetWidth = width;
                cell.targetHeight = height;
                cell.updateGridPoints(cell.viewPort.getPoints(), 0.0F, 0.0F, 1.0F, width, height, true, null);
            }
        }
        canvasRect.set(0, 0, width, height);
        return bool;
    }

    /**
     * Renders the collage into a new ARGB_8888 bitmap sized by SaveUtil.getScaledSize from
     * saveSize, then writes it to savePath. It returns 0 on success or when cancelled before the
     * allocation, and 260 when the path is empty or the encoder returns false or throws. A null
     * size throws InvalidParameterException, and an OutOfMemoryError from allocating or drawing
     * reaches the caller, which then tries the next preset.
     */
    public final int saveImageWithSize(int saveSize, String savePath) {
        Point size;
        Logger2.info("PhotoManager", "SaveImageWithSize=" + saveSize);
        Logger2.info("PhotoManager", "保存图片-期望大小：" + saveSize);

        StringBuilder sizeLog;
        // In template type 7 outside template mode the selected cell sets the size, and a request
        // wider than the cell's scaled width is cut down to that width first; no selected cell
        // leaves size null and ends in the exception below.
        if (ItemUtils.isTemplateType7() && !FeatureFlags.isTemplateMode()) {
            ImageItem3 cell = ItemUtils.getSelectedImageItem();
            size = cell == null ? null : SaveUtil.getScaledSize(cell, Math.min(saveSize, cell.getScaledWidth2()));
        } else {
            ImageItem3 gridItem = ItemUtils.getGridContainerItem();
            size = SaveUtil.getScaledSize(gridItem, saveSize);
        }

        if (size == null) {
            throw new InvalidParameterException("ImageSize is null");
        }

        // 获得图片大小
        sizeLog = new StringBuilder();
        sizeLog.append("保存图片-结果大小：[宽，高]=[");
        sizeLog.append(size.x);
        sizeLog.append(", ");
        sizeLog.append(size.y);
        sizeLog.append("]");
        Logger2.info("PhotoManager", sizeLog.toString());

        // Checked again right before the large allocation, so a cancel that came in while sizing
        // skips it.
        boolean cancelled = (saveTask != null && saveTask.isCancelled());
        if (cancelled) {
            return 0;
        }


        // A null result is turned into OutOfMemoryError so the caller's preset loop treats it like
        // any failed allocation.
        Bitmap bitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            throw new OutOfMemoryError("createbitmap == null");
        }
        // 保存所有的Item
        try {
            if (listener != null) {
                ImageResultActivity activity = (ImageResultActivity) listener;
                // 5 marks the start of drawing; saveAllItems carries on from there up to 95.
                activity.updateSaveProgress(5);
            }
            saveAllItems(bitmap);

            //noinspection CallToSystemGC
            System.gc();
        } catch (OutOfMemoryError oom) {
            // The bitmap is recycled before rethrowing, so its memory is free for the caller's
            // next preset attempt.
            BitmapUtils.recycle(bitmap);
            //noinspection CallToSystemGC
            System.gc();
            Logger2.info("PhotoManager", "保存图片异常" + oom.toString());
            throw oom;
        }

        boolean isSave = false;
        try {
            Logger2.info("PhotoManager", "保存图片到" + savePath);
            // An empty path skips the write, leaves isSave false and so returns 260 below.
            if(!TextUtils.isEmpty(savePath))
            {
                // The last argument is true only for a ".png" suffix; the fourth follows the
                // Android 11 check also used to choose the path kind.
                isSave = TurboJpegEngine.compressToFile(appContext, bitmap, savePath,
                        AppUtils.isAndroid11OrAbove(), fileSuffix.equals(".png"));
            }
            StringBuilder resultLog = new StringBuilder();
            resultLog.append("保存图片完成");
            resultLog.append(isSave);
            Logger2.info("PhotoManager", resultLog.toString());
        } catch (Exception e) {
            e.printStackTrace();

            AppUtils.recordException2(e);
            Logger2.info("PhotoManager", "保存图片异常 " + e.toString());
            // Encoder exceptions become 260 here and do not reach SaveImageTask's catch blocks;
            // the loop there still moves to the next preset because the result is not 0.
            return 260;
        }

        if (!isSave) {
            return 260;
        }

        bitmap.recycle();
        //noinspection CallToSystemGC
        System.gc();
        return 0;
    }


    /**
     * 保存图片任务
     */
    public class SaveImageTask extends AsyncFilterTask<Void, Void, Integer> {
        public SaveImageTask() {
        }

        /**
         * Chooses the output path, checks storage, picks a start preset and steps through
         * SaveUtil.PRESET_SIZES until one write returns 0, then logs the outcome and, unless
         * cancelled, releases the grid and resets GraphicItemManager. The result is 0, or 256 when
         * the card is not mounted, 257 when space is short, 260 on another exception, or 261 when
         * every preset tried has failed.
         */
        @Override
        public Integer doInBackground(Void... params) {
            int saveCode = 0;
            int sizeIndex;

            // Android 11 and later get an entry made by SaveUtil.insertImageToGallery, whose
            // toString becomes the path; older versions get a file path in
            // AppConfig.collageFolder. Both use the same name prefix and fileSuffix.
            if (TextUtils.isEmpty(savedImagePath)) {
                if (AppUtils.isAndroid11OrAbove()) {
                    savedImagePath = SaveUtil.insertImageToGallery(appContext,
                            "PhotoCollageMaker_", fileSuffix, true).toString();
                } else {
                    savedImagePath = SaveUtil.buildFilePath(AppConfig.collageFolder,
                            "PhotoCollageMaker_", fileSuffix, false);
                }
            }
            StringBuilder pathLog = new StringBuilder();
            pathLog.append("mSavedImagePath:");
            pathLog.append(savedImagePath);
            Logger2.info("PhotoManager", pathLog.toString());
            try {
                //1.1生成新图并保存
                if (!SdCardUtils.isMounted()) {
                    Logger2.info("PhotoManager", "保存图片时发现SD卡未挂载");
                    saveCode = 256;
                }
                else {
                    StoragePaths.ensureStorageRoot(appContext);
                    if (!SdCardUtils.hasEnoughSpace(StoragePaths.storageRoot, 10L)) {
                        Logger2.info("PhotoManager", "保存图片时发现没有充分的磁盘空间");
                        saveCode = 257;
                    }
                    else {
                        // Index 0 is tried only with the high-resolution preference on and at
                        // least 2048 MB of total memory; otherwise the search starts at index 5.
                        if (AppPreferences.isEnableHighResolution() && (MemoryUtils.getTotalMemoryMb(appContext) >= 2048L)) {
                            sizeIndex = 0;
                        }
                        else {
                            sizeIndex = 5;
                        }

                        // For one photo outside template mode, the start index moves past presets
                        // well above the photo: the loop counts the later entries still greater
                        // than its scaled width and adds that count. With descending presets 4000,
                        // 3000, 2000, 1000, start 0 and a 2500-pixel photo, only 3000 counts, so
                        // the search starts at 3000, the smallest entry above 2500.
                        if (ItemUtils.isSingleItem() && !FeatureFlags.isTemplateMode()) {
                            ImageItem3 cell = ItemUtils.getSelectedImageItem();
                            if (cell != null) {
                                int itemSize = cell.getScaledWidth2();
                                if (itemSize < SaveUtil.PRESET_SIZES[sizeIndex]) {
                                    int cnt = 0;
                                    for (int i = sizeIndex; i < SaveUtil.PRESET_SIZES.length - 1; i++) {
                                        int next = i + 1;
                                        if (SaveUtil.PRESET_SIZES[next] > itemSize) {
                                            cnt++;
                                        }

                                    }
                                    sizeIndex += cnt;
                                }
                            }
                        }

                        // Done once before the first attempt, so every preset attempt draws with
                        // the doodle attached and no item selected.
                        DoodleTool doodleTool = ItemUtils.getDoodleTool();
                        GraphicItemManager.getInstance().attachDoodle(doodleTool);

                        ItemUtils.deselectAll();

                        // Tries presets from sizeIndex on. A non-zero result, an OutOfMemoryError
                        // or any other Throwable moves to the next index, and the first 0 result
                        // stops the loop with sizeIndex on the preset that worked.
                        do {
                            if (sizeIndex >= SaveUtil.PRESET_SIZES.length) {
                                break;
                            }
                            try {
                                // 开始保存
                                if (saveImageWithSize(SaveUtil.PRESET_SIZES[sizeIndex], savedImagePath) == 0) {
                                    Logger2.info("PhotoManager", "成功：保存图片");
                                    break;
                                }
                            }
                            // 发生OOM异常时自动降级
                            catch (OutOfMemoryError oom) {
                                // MemoryUtils is told about the OOM before the next preset is
                                // tried.
                                MemoryUtils.onOutOfMemory("PhotoManager");
                            } catch (Exception e) {
                                AppUtils.recordException2(e);
                            } catch (Throwable t) {
                                AppUtils.recordException2(t);
                            }
                            sizeIndex++;
                            continue;
                        } while (true);

                        // True when the loop ran past the last entry, meaning every preset from
                        // the start index failed.
                        if (sizeIndex == SaveUtil.PRESET_SIZES.length) {
                            Logger2.info("PhotoManager", "失败：保存图片时降级到最小也发生OOM");
                            saveCode = 261;
                        }
                    }
                }
            } catch (Exception e) {
                // Path, storage and setup failures land here as 260; failures inside a preset
                // attempt are caught by the loop instead.
                e.printStackTrace();
                AppUtils.recordException2(e);
                Logger2.info("PhotoManager", "失败：保存图片时发生其他异常");
                saveCode = 260;
            }

            // 记录保存结果
            String eventName = null;
            // The event name follows the first mode flag that is set, checked as template, edit,
            // grid, mirror, and stays null when none is.
            if(FeatureFlags.isTemplateMode())
            {
                eventName = "Save_Result_Template";
            }
            else if(FeatureFlags.isEditMode())
            {
                eventName = "Save_Result_Edit";
            }
            else if(FeatureFlags.isGridMode())
            {
                eventName = "Save_Result_Grid";
            }
            else if(FeatureFlags.isMirrorMode())
            {
                eventName = "Save_Result_Mirror";
            }
            // Cancelled takes precedence over the code; otherwise any non-zero code is logged as
            // Failed.
            Analytics.logEvent(appContext, eventName, isCancelled() ? "Cancelled" : saveCode != 0 ? "Failed" : "Success");

            // 如果没有取消保存，清理资源
            if (!isCancelled()) {
                // Only a save that was not cancelled releases the grid bitmaps and resets the item
                // manager; a cancelled one leaves them untouched here.
                GraphicItemManager itemManager = GraphicItemManager.getInstance();
                GridContainerItem gridItem = (GridContainerItem) itemManager.gridContainer;
                if (gridItem != null) {
                    gridItem.release();
                }
                itemManager.reset();
            }
            return saveCode;
        }

        /**
         * 执行主线程的界面更新
         */
        @Override
        public void onPostExecute(Integer result) {
            //1 保存任务置为null
            saveTask = null;
            // saveTask was cleared just above, so cancelAll sees no task to cancel. The listener
            // gets 100 and then onSaveResult with the code and path, and is cleared so the result
            // is delivered once.
            if (!isCancelled() && listener != null) {
                //3.1结束任务，回调界面更新
                ImageResultActivity activity = (ImageResultActivity)listener;
                activity.updateSaveProgress(100);

                ImageResultActivity resultActivity = (ImageResultActivity)listener;
                resultActivity.onSaveResult(result, savedImagePath);
                listener = null;
            }
        }
    }

    /**
     * Prepares and loads the grid cells for a list of photo sources. The constructor pads the list
     * with a placeholder image up to the number of cell outlines, onPreExecute builds or reuses
     * the container's cells and background and tells the listener, doInBackground loads the
     * bitmaps and, for a frame with loadFrame set, adds its overlays, stickers and texts, and
     * onPostExecute reports the result.
     */
    public class LoadGridImageTask extends AsyncFilterTask<Void, Void, Boolean> {
        public boolean preserveLayout; //不清空当前Item
        public List<ImageSource> imageItems;
        public PhotoManager.LoadCallback listener; //加载图片回调
        public ThumbnailLoader thumbCallback;//缩略图回调
        public boolean loadFrame;
        public PageConfig frameBean;
        public String framePath;
        public String frameDir;
        public ArrayList<String> gridLabels;
        /**
         * One outline per cell; entry i pairs with imageItems entry i and, for frames, with
         * gridLabels entry i, which is a mask path or null.
         */
        public PointF[][] gridPoints;
        public LayoutDataBean layoutInfo;

        public LoadGridImageTask(List<ImageSource> photoPaths, PointF[][] points, PageConfig  frameBean,
                                  boolean keepLayout, PhotoManager.LoadCallback loadCallback, boolean loadFrameItems, ThumbnailLoader thumbnailLoader, LayoutDataBean layoutData) {
            preserveLayout = keepLayout;
            imageItems = photoPaths;
            listener = loadCallback;
            loadFrame = loadFrameItems;
            thumbCallback = thumbnailLoader;
            layoutInfo = layoutData;
            // Without a frame, sources are padded with the placeholder drawable until there are as
            // many as outlines; extra sources are not trimmed, and null points means no padding. A
            // non-null list is the caller's own object, so placeholders are appended to it.
            if (frameBean == null) {
                if (imageItems == null) {
                    imageItems = new ArrayList<>();
                }
                gridPoints = points;
                PointF[][] gridPoints = this.gridPoints;
                while (gridPoints != null) {
                    if (gridPoints.length <= imageItems.size()) {
                        break;
                    }
                    String url = DensityUtils.getDrawablePath(appContext, R.drawable.no);

                    ImageSource placeholder = new ImageSource(Uri.parse(url), url, 0);
                    imageItems.add(placeholder);
                }
            } else {
                if (photoPaths == null) {
                    imageItems = new ArrayList<>();
                }
                this.frameBean = frameBean;
                // Saves the template's icon-size ratio, with a flag set for one-image templates.
                ItemUtils.saveTemplateRatio(appContext,
                        frameBean.iconSize.getValue(),
                        this.frameBean.imageCount == 1);

                // 获取框架目录
                frameDir = StoragePaths.storageRoot + "/.frame/" + this.frameBean.packageKey + "/";

                // Frame assets sit in a folder named by packageKey under storageRoot/.frame; the
                // frame image is that folder plus "frame", with ".png" added only when noSuffix is
                // true.
                this.framePath = frameDir + "frame";
                if (this.frameBean.noSuffix) {
                    this.framePath += ".png";
                }
                SparseArray layouts = LayoutCatalog.layoutPoints;

                android.util.Pair<PointF[][], ArrayList<String>> layoutPair = null;
                List<ImageItem4> frameImages = frameBean.imageItems;
                // Outlines are taken from the template's image items in order. A mask that is
                // empty or the literal text "null" gives a null label; any other mask becomes a
                // file path in the folder from StoragePaths.getFramePath.
                if ((frameImages != null) && (!frameImages.isEmpty())) {
                    PointF[][] framePoints = new PointF[frameBean.imageItems.size()][];
                    ArrayList<String> maskPaths = new ArrayList<>();

                    String frameFolder = StoragePaths.getFramePath(frameBean.packageKey) + "/";

                    for (int i = 0; i < frameBean.imageItems.size(); i++) {
                        ImageItem4 imageItem = frameBean.imageItems.get(i);
                        framePoints[i] = imageItem.points;
                        if ((!imageItem.mask.equals("null")) && (!TextUtils.isEmpty(imageItem.mask))) {
                            maskPaths.add(frameFolder + imageItem.mask);
                        } else {
                            maskPaths.add(null);
                        }

                    }
                    layoutPair = new android.util.Pair<>(framePoints, maskPaths);
                }

                this.gridPoints = (PointF[][]) layoutPair.first;
                this.gridLabels = ((ArrayList) layoutPair.second);
                // Same padding as the no-frame case, so the sources match the template's cell
                // count.
                while (this.gridPoints.length > imageItems.size()) {
                    String url = DensityUtils.getDrawablePath(appContext, R.drawable.no);
                    ImageSource placeholder = new ImageSource(Uri.parse(url), url, 0);
                    imageItems.add(placeholder);
                }
            }
        }

        /**
         * The background step: applies a pending crop filter, sets overlays, loads or reloads the
         * cell bitmaps and caches a thumbnail, then adds template stickers and texts. It returns
         * whether the cells loaded; any Exception stops the step and returns the value reached so
         * far.
         */
        @Override
        public Boolean doInBackground(Void... params) {
            boolean loaded = false;
            try {
                Logger2.info("PhotoManager", "doInBackground--Start execute LoadGridImageItemTask");
                GridContainerItem gridPic = (GridContainerItem)GraphicItemManager.getInstance().gridContainer;
                // Without a container only the template items further down are added; no cells
                // load and loaded stays false.
                if (gridPic != null) {
                    if(this.isCancelled())
                    {
                        Logger2.info("PhotoManager", "LoadGridImageItemTask cancelled and return false");
                        return false;
                    }

                    GridImageItem selectedItem = gridPic.getSelectedItem();
                    // A pending crop filter is cleared even if the selected cell is not a
                    // GridImageItem, so it is used once. For such a cell it forces initItems over
                    // reloadImages and zeroes the container's angle; without a frame the filter
                    // goes to both cell and container and the cell's rotation and flips are reset.
                    // The cell's matrices are reset, and with several cells it gets position mode
                    // 2 and reloads.
                    if (cropFilter != null) {
                        Logger2.info("PhotoManager", "doInBackground--setCropFilter");
                        if (selectedItem instanceof GridImageItem) {
                            preserveLayout = false;
                            gridPic.degree = 0.0F;
                            if (frameBean == null) {
                                selectedItem.cropFilter = gridPic.cropFilter = cropFilter;
                                selectedItem.degree = 0.0F;
                                selectedItem.hFlip = false;
                                selectedItem.vFlip = false;
                            }
                            selectedItem.matrix.reset();
                            selectedItem.mInitialMatrix.reset();
                            if (!ItemUtils.isSingleItem()) {
                                selectedItem.positionMode = 2;
                                selectedItem.reloadCurrent();
                            }
                        }
                        cropFilter = null;
                    }
                    // Overlays are rebuilt from the frame's foreground items only when loadFrame
                    // is set. No frame, or a frame without foreground items, clears them; a frame
                    // with items but loadFrame false keeps the current ones.
                    if (frameBean != null && !frameBean.fgItems.isEmpty()) {
                        if (loadFrame) {
                            gridPic.overlayItems.clear();
                            Iterator<FgItem> iterator = frameBean.fgItems.iterator();
                            while (iterator.hasNext()) {
                                FgItem fgItem = iterator.next();
                                String str = frameDir + fgItem.name;
                                ForegroundItem foregroundItem = new ForegroundItem(
                                        FilterNameUtils.parseUri(str), fgItem.edge, fgItem.mode);
                                // Each overlay takes the container's layout size.
                                foregroundItem.setLayoutWidth(gridPic.layoutWidth);
                                foregroundItem.layoutHeight = gridPic.layoutHeight;
                                gridPic.overlayItems.add(foregroundItem);
                            }
                        }
                    } else {
                        gridPic.overlayItems.clear();
                    }

                    try {
                        // preserveLayout picks reloadImages over initItems; the 15 matches the
                        // progress already sent from onPreExecute.
                        loaded = preserveLayout ? gridPic.reloadImages(listener, 15) : gridPic.initItems(listener, 15);
                        StringBuilder resultLog = new StringBuilder();
                        if (preserveLayout) resultLog.append("GridContainerItem.reloadImage result: ");
                        else resultLog.append("GridContainerItem.init result: ");
                        resultLog.append(loaded);
                        Logger2.info("PhotoManager", resultLog.toString());
                    } catch (OutOfMemoryError oom) {
                        gridPic.release();
                        System.gc();
                        Logger2.info("PhotoManager", DensityUtils.getStackTraceString(oom));
                        if (!loaded)
                            loaded = preserveLayout ? gridPic.reloadImages(listener, 15) : gridPic.initItems(listener, 15);
                        Logger2.info("PhotoManager", "occur OOM but again load, initResult:" + loaded);
                    }

                    // 生成图片，并更新缩略图
                    if (loaded) {
                        gridPic.refreshTransform();
                        // A blurred-photo background with no photo yet takes the first, now loaded
                        // (Save would blur the selected one).
                        gridPic.refreshActiveItem();
                        ImageItem3 firstItem = gridPic.getItem(0);
                        // The first cell's bitmap, scaled by UiUtils, is cached in the thumbnail
                        // loader under the encoded path of its primary source, and only when both
                        // the source and the scaled bitmap are valid.
                        if(thumbCallback != null && firstItem != null && BitmapUtils.isValid(firstItem.getCurrentBitmap()))
                        {
                            Bitmap thumbnail = UiUtils.scaleBitmapToFit(appContext, firstItem.getCurrentBitmap(), false);
                            if (BitmapUtils.isValid(thumbnail)) {
                                thumbCallback.putBitmap(firstItem.primarySource.uri.getEncodedPath(), thumbnail);
                            }
                        }
                    }
                }

                // 导入模板素材
                Logger2.info("PhotoManager", "mFrameBean = " + frameBean + ", mLoadFrame = " + loadFrame);
                // Template stickers and texts are added only for a frame with loadFrame set; their
                // positions are percentages of canvasRect.
                if (frameBean != null && loadFrame) {
                    if (BillingState.isResourceLocked(appContext, frameBean.packageKey))
                        BillingState.isProUser(appContext);
                    boolean initialized = FeatureFlags.initialized;

                    //模板自带贴纸
                    List<StickerItem> stickerItems = frameBean.stickerItems;
                    if (stickerItems != null && stickerItems.size() > 0) {
                        Iterator<StickerItem> stickerIterator = frameBean.stickerItems.iterator();

                        while (stickerIterator.hasNext()) {

                            StickerItem sticker = stickerIterator.next();
                            // Left and top are percents of the canvas, and right minus left over
                            // 100 is the factor passed to loadImage. On a 1000 x 800 canvas, left
                            // 10, top 25 and right 40 give offsets 100 and 200 and a factor of
                            // 0.3. Only a sticker whose image loads is added, and adding one also
                            // marks the grid ready.
                            if (!TextUtils.isEmpty(sticker.name)) {
                                EmojiItem emojiItem = new EmojiItem();

                                emojiItem.setLayoutWidth(canvasRect.width());
                                emojiItem.layoutHeight = (canvasRect.height());

                                Uri stickerUri = FilterNameUtils.parseUri(frameDir + sticker.name);
                                emojiItem.editable = !sticker.disableSelect;
                                if (stickerUri != null) {
                                    emojiItem.offsetX = ((int) (canvasRect.width() * sticker.left / 100.0F));
                                    emojiItem.offsetY = ((int) (canvasRect.height() * sticker.top / 100.0F));

                                    if (emojiItem.loadImage(stickerUri, (sticker.right - sticker.left) / 100.0F)) {
                                        emojiItem.refresh();
                                        ItemUtils.addEmojiOrTextItem(emojiItem);
                                        ItemUtils.setGridReady(true);
                                    }
                                }

                            }
                        }
                    }
                    // Text items already present are resized to the current canvasRect and laid
                    // out again before the template's texts join them.
                    List<BaseItem> textList = ItemUtils.getTextItems();
                    if (textList != null && textList.size() > 0) {
                        Iterator<BaseItem> text = textList.iterator();
                        while (text.hasNext()) {
                            BaseItem item = text.next();
                            if (item instanceof TextItem) {
                                TextItem textItem = (TextItem) item;
                                textItem.setLayoutWidth(canvasRect.width());
                                textItem.layoutHeight = (canvasRect.height());

                                textItem.updateLayouts();
                            }
                        }
                    }

                    List<TextItem2> textList2 = frameBean.textItems;
                    if (textList2 != null && textList2.size() > 0) {//导入框架文字
                        Iterator<TextItem2> textIterator = frameBean.textItems.iterator();
                        while (textIterator.hasNext()) {
                            TextItem2 textBean = textIterator.next();

                            // Texts with an empty string are skipped. Each text gets alignment
                            // mode 2 first; a positive left selects a fixed-width box placed from
                            // left, top, width and height percents, otherwise it is offset by
                            // centerX and centerY percents with the given size.
                            if (!TextUtils.isEmpty(textBean.text)) {
                                TextItem textItem = new TextItem();
                                textItem.setText(textBean.text);
                                textItem.setLayoutWidth(canvasRect.width());
                                textItem.layoutHeight = (canvasRect.height());

                                textItem.setAlignmentMode(2);
                                if (textBean.left > 0.0F) {
                                    textItem.widthFixed = true;//宽度固定
                                    textItem.loadPreferences();
                                    textItem.editable = (!textBean.disableSelect);
                                    if (!TextUtils.isEmpty(textBean.font)) {
                                        // A font name starting with a slash is a file under
                                        // storageRoot/.font and is also applied as a preset; any
                                        // other name is looked for in the frame folder first and
                                        // otherwise handed to FontUtils as it is.
                                        if (textBean.font.startsWith("/")) {
                                            String fontPath = StoragePaths.storageRoot + "/.font" + textBean.font;
                                            Typeface typeface = Typeface.createFromFile(fontPath);
                                            textItem.setTypeface(typeface);
                                            textItem.applyPreset(fontPath);
                                        } else {
                                            if (FileUtils.exists(frameDir + textBean.font)) {
                                                textItem.setTypeface(FontUtils.loadTypeface(appContext, frameDir + textBean.font));
                                                textItem.setFontName(frameDir + textBean.font);
                                            } else {
                                                textItem.setTypeface(FontUtils.loadTypeface(appContext, textBean.font));
                                                textItem.setFontName(textBean.font);
                                            }
                                        }
                                    }
                                    // On a 1000 x 800 canvas, left 10, top 5, width 80 and height
                                    // 20 give 100, 40, 800 and 200; the height percent is taken of
                                    // the canvas width, as the width percent is.
                                    if (textBean.fitHeight) {
                                        textItem.fitToHeight(
                                                textBean.left * canvasRect.width() / 100.0F,
                                                textBean.top * canvasRect.height() / 100.0F,
                                                textBean.width * canvasRect.width() / 100.0F,
                                                textBean.height * canvasRect.width() / 100.0F);
                                    } else {
                                        textItem.fitToWidth(
                                                textBean.left * canvasRect.width() / 100.0F,
                                                textBean.top * canvasRect.height() / 100.0F,
                                                textBean.width * canvasRect.width() / 100.0F,
                                                textBean.height * canvasRect.width() / 100.0F);
                                    }

                                    // Layout.Alignment.valueOf and, below, Color.parseColor throw
                                    // IllegalArgumentException on an unknown name, which ends the
                                    // whole background step in the catch at the bottom.
                                    if (!TextUtils.isEmpty(textBean.textAlignment)) {
                                        textItem.setAlignment(Layout.Alignment.valueOf(textBean.textAlignment));
                                    }
                                } else {
                                    // On an 800 x 600 canvas, centerX 50 and centerY 25 give
                                    // offsets 400 and 150.
                                    textItem.shapeOffsetX = ((int) (canvasRect
                                            .width() * textBean.centerX / 100.0F));
                                    textItem.shapeOffsetY = ((int) (canvasRect
                                            .height() * textBean.centerY / 100.0F));

                                    textItem.loadPreferences();
                                    if (!TextUtils.isEmpty(textBean.textAlignment)) {
                                        textItem.setAlignment(Layout.Alignment.valueOf(textBean.textAlignment));
                                    }

                                    textItem.setTextSize(textBean.textSize);
                                    // 设置默认字体
                                    if (!TextUtils.isEmpty(textBean.font)) {
                                        if (FileUtils.exists(frameDir + textBean.font)) {
                                            textItem.setTypeface(FontUtils.loadTypeface(appContext, frameDir + textBean.font));
                                            textItem.setFontName(frameDir + textBean.font);
                                        } else {
                                            textItem.setTypeface(FontUtils.loadTypeface(appContext, textBean.font));
                                            textItem.setFontName(textBean.font);
                                        }
                                    }

                                }
                                if (!TextUtils.isEmpty(textBean.textColor)) {
                                    textItem.resetFill(Color.parseColor(textBean.textColor));
                                }

                                textItem.resetTextWidth();
                                ItemUtils.addEmojiOrTextItem(textItem);
                            }
                        }
                    }
                }
                Logger2.info("PhotoManager", "Finished execute LoadGridImageItemTask");

                //返回加载拼接图结果
                if(this.isCancelled())
                {
                    Logger2.info("PhotoManager", "Finished execute LoadGridImageItemTask : Cancelled");
                    // A cancelled run hands its result to LoadCancelledRunnable on the main
                    // thread, and only while a listener is attached; cancelGridLoad clears the
                    // listener, after which nothing is posted.
                    if (listener != null) {
                        mainHandler.post(new LoadCancelledRunnable(this, loaded));
                    }
                }
                return loaded;
            } catch (Exception e) {
                Logger2.info("PhotoManager", "execute result, doInBackground: " + e);
            }
            return loaded;
        }


        /**
         * gridLoading is reset whatever the result; the listener hears nothing once the container
         * is gone, and a null result counts as false.
         */
        @Override
        public void onPostExecute(Boolean result) {
            Logger2.info("PhotoManager", "execute result, initResult: " + result);
            gridLoading = false;

            if (listener != null && ItemUtils.getGridContainerItem() != null) {
                listener.onProgress(100);
                listener.onLoadComplete(result == null ? false : result);
            }
        }

        /**
         * Builds the container's cells, outlines and background for the new sources, then reports
         * onLayoutUpdate and progress 15.
         */
        @Override
        public void onPreExecute() {
            Logger2.info("PhotoManager", "onPreExecute--Start execute LoadGridImageItemTask");
            GridContainerItem gridItem = (GridContainerItem) GraphicItemManager.getInstance().gridContainer;

            // The instanceof test also rules out a null container; a null or empty source list
            // skips all grid work but still notifies the listener at the end.
            if (gridItem instanceof GridContainerItem) {
                if (imageItems != null && imageItems.size() > 0) {
                    // More than one image sets the frame item's background mode to 0.
                    if (imageItems.size() > 1) {
                        gridItem.frameItem.backgroundMode = 0;
                    }

                    PointF[][] pointF = this.gridPoints;
                    if (pointF == null) {
                        // Without outlines from the constructor, the catalog supplies a layout for
                        // this many images.
                        pointF = LayoutCatalog.getLayoutPoints(appContext, imageItems.size());
                    }

                    List<ImageSource> filePaths = imageItems;
                    ArrayList<String> label = gridLabels;
                    String frameImagePath = framePath;
                    LayoutDataBean layoutData = layoutInfo;

                    // 设置拼图的图片和布局
                    if (filePaths != null && pointF != null && filePaths.size() == pointF.length) {
                        boolean samePaths = gridItem.imageSources.equals(filePaths);
                        boolean sameLayout;
                        PointF[][] oldLayout = gridItem.borderPoints;
                        // Layouts count as equal only with the same cell count and equal points in
                        // every cell.
                        if (oldLayout != null && oldLayout.length == pointF.length) {
                            sameLayout = true;
                            for (int i = 0; i < pointF.length; i++) {
                                if (!Arrays.equals(gridItem.borderPoints[i], pointF[i])) {
                                    sameLayout = false;
                                }
                            }
                        } else {
                            sameLayout = false;
                        }

                        // Same photos and same layout: the cells are kept, and only mask labels
                        // and the frame background are applied again.
                        if (samePaths && sameLayout) {
                            Logger2.debug("GridContainerItem", "isSameGridInfo= true, and return");
                            for (int i = 0; i < gridItem.gridItems.size(); i++) {
                                GridImageItem cell = gridItem.gridItems.get(i);
                                if (label != null) {
                                    cell.setBackgroundPath(label.get(i));
                                }
                            }
                            if (frameImagePath != null) {
                                BackgroundItem2 background = gridItem.backgroundItem;
                                background.backgroundMode = 2;
                                background.setCustomBlurUri(FilterNameUtils.parseUri(frameImagePath));
                                BackgroundItem2 frameBackground = gridItem.backgroundItem;
                                frameBackground.blurLevel = 0;
                                frameBackground.updateTileLayout();
                            }
                        } else {
                            boolean singleImage = filePaths.size() == 1;
                            // 被删除的格子是否为背景来源
                            boolean removedSource;
                            // A container with no sources yet that gets more than one path
                            // receives one new cell per path, each numbered by its index in
                            // lastClipColor. One path, or a container that already has sources,
                            // takes the update branch.
                            if (gridItem.imageSources.size() == 0 && filePaths.size() - gridItem.imageSources.size() > 1) {
                                for (int i = 0; i < filePaths.size(); i++) {
                                    GridImageItem cell = new GridImageItem();
                                    cell.targetWidth = gridItem.canvasWidth;
                                    cell.targetHeight = gridItem.canvasHeight;
                                    cell.lastClipColor = i;
                                    cell.setPrimarySource(filePaths.get(i));
                                    gridItem.gridItems.add(cell);
                                }
                                removedSource = false;
                            } else {
                                Logger2.info("GridContainerItem",
                                        "Reset: Before remove item info: gridItemsSize=" + gridItem.gridItems.size());
                                removedSource = false;
                                // Across the slots both lists share, a cell whose lastClipColor
                                // equals pendingIndex is released and removed, noting whether it
                                // fed the background, and the cell that moved into slot i is
                                // updated instead. Each visited cell is renumbered to i, given the
                                // new source and canvas target, and released. Example: 4 cells,
                                // pendingIndex 1, 3 paths: slot 1 drops old cell 1 and updates old
                                // cell 2 as 1, slot 2 updates old cell 3 as 2, leaving 3 cells.
                                for (int i = 0; i < Math.min(filePaths.size(), gridItem.gridItems.size()); i++) {
                                    GridImageItem cell = gridItem.gridItems.get(i);
                                    if (cell.lastClipColor == gridItem.pendingIndex) {
                                        removedSource = cell == gridItem.backgroundItem.sourceItem;
                                        cell.release();
                                        gridItem.gridItems.remove(i);
                                        Logger2.info("GridContainerItem", "mGridImageItems remove " + i);
                                        gridItem.pendingIndex = -1;
                                        // When the removed cell was the last one, no cell moves
                                        // into slot i, so there is nothing left to update.
                                        if (i >= gridItem.gridItems.size()) {
                                            continue;
                                        }
                                        cell = gridItem.gridItems.get(i);
                                    }
                                    cell.targetWidth = gridItem.canvasWidth;
                                    cell.targetHeight = gridItem.canvasHeight;
                                    cell.lastClipColor = i;
                                    cell.setPrimarySource(filePaths.get(i));
                                    cell.kind = 1;
                                    cell.positionMode = singleImage ? 1 : 2;
                                    cell.release();
                                }
                                // Removes a pending cell at the last index that the loop never
                                // reached, as with 4 cells, pendingIndex 3 and 3 paths.
                                if (gridItem.gridItems.size() > 0 && gridItem.pendingIndex == gridItem.gridItems.size() - 1) {
                                    GridImageItem cell = gridItem.gridItems.get(gridItem.pendingIndex);
                                    removedSource = cell == gridItem.backgroundItem.sourceItem;
                                    cell.release();
                                    gridItem.gridItems.remove(gridItem.pendingIndex);
                                    gridItem.pendingIndex = -1;
                                }
                                Logger2.info("GridContainerItem",
                                        "Before add or remove item info: gridItemsSize=" + gridItem.gridItems.size());
                                int oldSize = gridItem.gridItems.size();
                                // More paths than cells: new cells are appended for the extra
                                // paths, numbered from oldSize on.
                                if (filePaths.size() > oldSize) {
                                    for (int i = oldSize; i < filePaths.size(); i++) {
                                        GridImageItem cell = new GridImageItem();
                                        cell.targetWidth = gridItem.canvasWidth;
                                        cell.targetHeight = gridItem.canvasHeight;
                                        cell.lastClipColor = i;
                                        cell.setPrimarySource(filePaths.get(i));
                                        cell.kind = 1;
                                        cell.positionMode = singleImage ? 1 : 2;
                                        gridItem.gridItems.add(cell);
                                    }
                                    Logger2.debug("GridContainerItem",
                                            "Add: filePaths.size()=" + filePaths.size() + ", gridItemsSize="
                                            + gridItem.gridItems.size());
                                }
                                // Fewer paths: cells numbered from the path count up to oldSize
                                // are released and removed through the iterator, which avoids
                                // ConcurrentModificationException while walking the list.
                                if (filePaths.size() < oldSize) {
                                    Iterator<GridImageItem> iterator = gridItem.gridItems.iterator();
                                    while (iterator.hasNext()) {
                                        GridImageItem cell = iterator.next();
                                        int index = cell.lastClipColor;
                                        if (index >= filePaths.size() && index < oldSize) {
                                            cell.release();
                                            iterator.remove();
                                        }
                                    }
                                    Logger2.info("GridContainerItem",
                                            "Remove: filePaths.size()=" + filePaths.size()
                                            + ", gridItemsSize=" + gridItem.gridItems.size());
                                }
                            }
                            // Source list and outlines are replaced only in this rebuild branch,
                            // so the equality test above sees the new values next time.
                            gridItem.imageSources.clear();
                            gridItem.imageSources.addAll(filePaths);
                            gridItem.borderPoints = pointF;
                            gridItem.isSingleItem();
                            Logger2.info("GridContainerItem",
                                    "mGridLayout.size= " + gridItem.borderPoints.length + ", param filePaths.size()=" + filePaths.size());
                            // Each cell gets its outline from pointF entry i, the container's
                            // limit, radius and layout size, and the matching polygon state if
                            // any. Position mode is 2 with a frame or several cells and 1 for a
                            // lone cell without a frame; labels, when given, need an entry for
                            // every cell.
                            for (int i = 0; i < gridItem.gridItems.size(); i++) {
                                GridImageItem cell = gridItem.gridItems.get(i);
                                ItemState layoutCell = null;
                                if (layoutData != null) {
                                    List<ItemState> cells = layoutData.polygons;
                                    if (cells != null && cells.size() > 0) {
                                        // Cells are indexed by grid position, so layoutData.polygons
                                        // must have at least as many entries as there are grid
                                        // cells whenever it is not empty.
                                        layoutCell = layoutData.polygons.get(i);
                                    }
                                }
                                cell.updateGridPoints(Arrays.asList(pointF[i]), gridItem.getPercentageLimit(), gridItem.getCollageRadius(),
                                        gridItem.getAbnormalPercentage(), gridItem.layoutWidth, gridItem.layoutHeight, true, layoutCell);
                                cell.positionMode = frameImagePath != null || !gridItem.isSingleItem() ? 2 : 1;
                                if (label != null) {
                                    cell.setBackgroundPath(label.get(i));
                                }
                            }
                            // 首次设置时按保存的偏好初始化背景
                            if (!gridItem.backgroundInitialized && frameImagePath == null) {
                                // Background preferences are read once per container and only
                                // without a frame image; the saved choice is keyed by whether
                                // there is a single image.
                                gridItem.backgroundInitialized = true;
                                BackgroundItem2 background = gridItem.backgroundItem;
                                background.backgroundId = AppPreferences.getBackgroundId(singleImage);
                                if (!TextUtils.isEmpty(background.backgroundId)) {
                                    BackgroundBean resource = CloudStoreManager.getInstance().findBgById(background.backgroundId);
                                    // A saved type 2 background from a locked pack, for a user who
                                    // is not pro, is replaced in the preferences by mode 2 and the
                                    // Blur id. The mode read next is then 2, so the id check below
                                    // also switches the item's own id to Blur.
                                    if (resource != null && !BillingState.isProUser(background.context) && resource.type == 2
                                            && BillingState.isResourceLocked(background.context, resource.packageKey)) {
                                        AppPreferences.setBackgroundMode(2, singleImage);
                                        AppPreferences.setBackgroundId("Blur", singleImage);
                                    }
                                }
                                background.patternUri = AppPreferences.getBgPatternUri(background.context, singleImage);
                                background.bgColor = AppPreferences.getImageBgColor(singleImage);
                                background.blurLevel = AppPreferences.getImageBgBlurLevel();
                                background.backgroundMode = AppPreferences.getBackgroundMode(singleImage);
                                if (background.backgroundMode == 2) {
                                    // Mode 2 needs a blur level: a stored -1 becomes 2 and is
                                    // saved back.
                                    if (background.blurLevel == -1) {
                                        background.blurLevel = 2;
                                        AppPreferences.setImageBgBlurLevel(2);
                                    }
                                    if (!background.backgroundId.equals("Blur")) {
                                        background.backgroundId = "Blur";
                                        AppPreferences.setBackgroundId("Blur", singleImage);
                                    }
                                }
                                int mode = background.backgroundMode;
                                // Mode 4 sets bgColor to -1.
                                if (mode == 4) {
                                    background.bgColor = -1;
                                }
                                // Mode 8 builds a gradient drawable from the saved gradient
                                // position; with no model for that position the failure is logged
                                // and the tile layout is not updated.
                                if (mode == 8) {
                                    background.gradientPosition = AppPreferences.getPatternGradientPosition(singleImage);
                                    DrawableModel model = DrawableModelFactory.getModel(background.gradientPosition);
                                    if (model == null) {
                                        Logger2.info("BackgroundItem", "initDrawable failed: model == null");
                                    } else {
                                        background.drawable = DrawableUtils.createGradient(model.orientation, model.colors);
                                        background.updateTileLayout();
                                    }
                                } else {
                                    background.updateTileLayout();
                                }
                            }
                            gridItem.backgroundItem.setLayoutWidth(gridItem.layoutWidth);
                            BackgroundItem2 background = gridItem.backgroundItem;
                            background.layoutHeight = gridItem.layoutHeight;
                            // A frame image replaces the background with mode 2 at blur level 0
                            // using that image; otherwise, when the removed cell fed the
                            // background, the new first cell becomes its source.
                            if (frameImagePath != null) {
                                background.backgroundMode = 2;
                                background.setCustomBlurUri(FilterNameUtils.parseUri(frameImagePath));
                                gridItem.backgroundItem.blurLevel = 0;
                            } else if (removedSource) {
                                background.setSourceItem(gridItem.gridItems.get(0));
                            }
                            gridItem.backgroundItem.updateTileLayout();
                        }
                    } else {
                        Logger2.info("GridContainerItem", "All the conditions are not satisfied, and return");
                    }

                    if(pointF != null) {
                        StringBuilder gridLog = new StringBuilder();
                        gridLog.append("setGridInfo, Photo paths size= ");
                        gridLog.append(imageItems.size());
                        gridLog.append(", Pfs.length=");
                        gridLog.append(pointF.length);
                        Logger2.debug("PhotoManager", gridLog.toString());
                    } else {
                        Logger2.info("PhotoManager", "--------------pointFs = null---------------");
                    }
                }
            }

            // Reports a single-image layout for at most one source and 15 as the starting
            // progress, whether or not the grid work above ran.
            if (listener != null) {
                listener.onLayoutUpdate(imageItems != null && imageItems.size() <= 1);
                listener.onProgress(15);
            }
        }
    }

    /** Set once cancelAll has stopped the loading and saving of the grid photos. */
    public boolean isReleased;
}
