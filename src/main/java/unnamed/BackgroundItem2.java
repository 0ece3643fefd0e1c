/*
 * Draws a collage background in one of several modes (solid color, an image, a tiled or
 * center-cropped pattern, or a gradient drawable), both on screen through draw2 and into an output
 * bitmap through setBitmap. Settings come from AppPreferences in the constructor or from the state
 * bundle in restoreState, and saveState writes them back under the same keys. The image comes
 * either from a custom URI (loadCustomBlurBitmap, measure) or from a source grid item
 * (loadImageBitmap, filterBitmap), and lands in mainBitmap. updateTileLayout loads the pattern and
 * sets tileCountX and tileCountY; until it runs, both counts stay 0 and drawPatternTiles draws
 * nothing. draw2 and drawPatternTiles lock on the class object.
 */
package unnamed;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.internal.operators.observable.ObservableCreate;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.jalralin.collagemaker.livedata.MainViewModel;

public class BackgroundItem2 extends BaseItem {
    /**
     * Image-mode bitmap that draw2 and setBitmap draw. It is filled by loadImageBitmap,
     * loadCustomBlurBitmap, measure, or the asynchronous observer in loadImageBitmap.
     */
    public Bitmap mainBitmap;
    /**
     * Blurred copy of the source item's original bitmap. draw2 draws it instead of mainBitmap when
     * useFallbackBitmap is set and no custom URI is present.
     */
    public Bitmap fallbackBitmap;
    public Uri patternUri;
    public Bitmap patternBitmap;
    public int bgColor;
    /**
     * Chooses the drawing path: 1 or 4 is color, 2 is image, 8 is drawable, 16 is tiles, and 32 is
     * center crop. Each is*Mode method tests distinct values, so exactly one layer matches, or
     * none for other values.
     */
    public int backgroundMode;
    public Drawable drawable;
    /**
     * Set through setCustomBlurUri, which clears sourceItem. When non-null, this URI supplies the
     * image instead of the source item.
     */
    public Uri customBlurUri;
    public int gradientPosition;
    public String backgroundId;
    public GridImageItem sourceItem;
    /**
     * Decoded from customBlurUri in measure. setBitmap blurs it and then recycles it.
     */
    public Bitmap sourceBitmap;
    /**
     * Solid color bitmap that initBlurBitmap builds, only while blurLevel is -1.
     */
    public Bitmap blurBitmap;
    /**
     * Pixel size of the custom image, read by a bounds-only decode. It is persisted and reused in
     * measure to choose a sample size.
     */
    public int orgImageHeight;
    public int orgImageWidth;
    /**
     * EXIF rotation of the custom image in degrees. It is applied as a matrix rotation about the
     * origin.
     */
    public int rotation = 0;
    public boolean reloadRequired;
    /**
     * A value of -1 means no level is stored, and measure then decodes nothing. A value of 0
     * selects the full-size, unblurred loading path. Any other value is the strength passed to
     * createBlurBitmap.
     */
    public int blurLevel;
    public boolean useFallbackBitmap;
    /**
     * Number of pattern tiles per row
     */
    public int tileCountX = 0;
    /**
     * Number of pattern tile rows
     */
    public int tileCountY = 0;

    /**
     * Reads the current background settings from AppPreferences, passing false to each getter that
     * takes a flag.
     */
    public BackgroundItem2() {
        backgroundMode = AppPreferences.getBackgroundMode(false);
        backgroundId = AppPreferences.getBackgroundId(false);
        bgColor = AppPreferences.getImageBgColor(false);
        patternUri = AppPreferences.getBgPatternUri(context, false);
        blurLevel = AppPreferences.getImageBgBlurLevel();
        // image background without a stored blur level
        if (backgroundMode == 2 && blurLevel == -1) {
            // The default is written back so later preference reads see the same level.
            blurLevel = 2;
            AppPreferences.setImageBgBlurLevel(blurLevel);
        }
        // drawable background
        if (backgroundMode == 8) {
            this.gradientPosition = AppPreferences.getPatternGradientPosition(false);
            DrawableModel model = DrawableModelFactory.getModel(gradientPosition);
            // An unknown gradient position leaves drawable null, so drawBackgroundDrawable then
            // draws nothing.
            if (model == null) {
                Logger2.log("BackgroundItem", "initDrawable failed: model == null");
                return;
            }
            drawable = DrawableUtils.createGradient(model.orientation, model.colors);
        }
    }

    /**
     * Leaves every field at its Java default. A backgroundMode of 0 matches no mode, so nothing is
     * drawn until a mode is assigned.
     */
    public BackgroundItem2(int i) {
    }

    @Override
    public void restoreState() {
        super.restoreState();
        String uriString = state.getString("mCustomBlurBgUri");
        // A missing or empty string clears the custom URI, matching the null that saveState
        // writes.
        customBlurUri = !TextUtils.isEmpty(uriString) ? Uri.parse(uriString) : null;
        backgroundMode = state.getInt("mBackgroundMode", 4);
        backgroundId = state.getString("mBackgroundId", "White");
        bgColor = state.getInt("mBgColor", Color.WHITE);
        blurLevel = state.getInt("BlurLevel", -1);
        String imageUriString = state.getString("mPatternUri");
        // Without a stored pattern URI, the preference for the current single- or multi-item
        // layout is used.
        patternUri = TextUtils.isEmpty(imageUriString) ? AppPreferences.getBgPatternUri(context, ItemUtils.isSingleItem()) : Uri.parse(imageUriString);
        int gradientPosition = state.getInt("mGradientPosition", -1);
        // The gradient is rebuilt only when the restored position differs from the current one. A
        // restored -1, or an unknown model, keeps the existing drawable.
        if (isDrawableMode() && gradientPosition != -1 && this.gradientPosition != gradientPosition) {
            DrawableModel model = DrawableModelFactory.getModel(gradientPosition);
            if (model != null) {
                drawable = DrawableUtils.createGradient(model.orientation, model.colors);
            }
        }
        // Assigned even when no drawable was built, so a later restore with the same position
        // skips the rebuild.
        this.gradientPosition = gradientPosition;
        orgImageHeight = state.getInt("blurBgOrgImageHeight");
        orgImageWidth = state.getInt("blurBgOrgImageWidth");
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        Tracker.trace("BackgroundItem/Save");
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        Matrix matrix;
        if (this.isColorMode()) {
            canvas.drawColor(this.bgColor);
        }
        if (this.isImageMode()) {
            // If mainBitmap is not valid, it is rebuilt here: from sourceBitmap when measure
            // decoded one, otherwise from the selected image item using the inherited
            // backgroundMatrix and degree.
            if (!BitmapUtils.isValid(mainBitmap)) {
                matrix = new Matrix();
                // Rotation comes from the custom file's EXIF data, so it is applied only when a
                // custom URI is set.
                if (rotation != 0 && customBlurUri != null) {
                    matrix.postRotate((float) rotation, 0, 0);
                }
                float scale = BitmapUtils.blurScale;
                if (BitmapUtils.isValid(this.sourceBitmap)) {
                    if (!FeatureFlags.isBlurDisabled()) {
                        this.mainBitmap = BitmapUtils.createBlurBitmap(this.sourceBitmap, this.blurLevel, this.rotation, matrix, scale, false);
                    } else {
                        this.mainBitmap = BitmapUtils.createMatrixBitmap(this.sourceBitmap, matrix);
                    }
                } else {
                    ImageItem3 item = ItemUtils.getSelectedImageItem();
                    if (item != null) {
                        matrix.reset();
                        matrix.set(this.backgroundMatrix);
                        if (!FeatureFlags.isBlurDisabled()) {
                            this.mainBitmap = BitmapUtils.createBlurBitmap(item.getBitmapFromHolder(), this.blurLevel, (int) this.degree, matrix, scale, false);
                        } else {
                            this.mainBitmap = BitmapUtils.createMatrixBitmap(item.getBitmapFromHolder(), matrix);
                        }
                    }
                }
            }
            if (BitmapUtils.isValid(mainBitmap)) {
                // The whole bitmap is stretched to the canvas without keeping its aspect ratio.
                Rect srcRect = new Rect(0, 0, this.mainBitmap.getWidth(), this.mainBitmap.getHeight());
                RectF dstRect = new RectF(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight());
                canvas.drawBitmap(this.mainBitmap, srcRect, dstRect, paint);
            }
        }
        if (this.isPatternMode()) {
            matrix = new Matrix();
            // Tile counts were computed for layoutWidth by layoutHeight, so drawing is scaled to
            // the output size. For example, a layout 1000 wide saved into a 2000-wide bitmap gives
            // an x scale of 2.0.
            matrix.postScale(1.0F * (float) canvas.getWidth() / this.layoutWidth, 1.0F * (float) canvas.getHeight() / this.layoutHeight, 0.0F, 0.0F);
            canvas.save();
            canvas.concat(matrix);
            this.drawPatternTiles(canvas, null);
            canvas.restore();
        }
        if (this.isCenterCropMode()) {
            canvas.save();
            this.drawPatternCropped(canvas, null);
            canvas.restore();
        }
        if (this.isDrawableMode()) {
            this.drawBackgroundDrawable(canvas, 255);
        }
        // Frees the decoded source and the blurred bitmap once the output has been written.
        BitmapUtils.recycle(sourceBitmap);
        BitmapUtils.recycle(mainBitmap);
    }

    @Override
    public void saveState() {
        super.saveState();
        if (customBlurUri != null) {
            state.putString("mCustomBlurBgUri", customBlurUri.toString());
        } else {
            state.putString("mCustomBlurBgUri", (String) null);
        }
        state.putInt("mBackgroundMode", backgroundMode);
        state.putString("mBackgroundId", backgroundId);
        state.putInt("mBgColor", bgColor);
        // With no pattern URI, the key is not written, so restoreState falls back to the
        // preference.
        if (patternUri != null) {
            state.putString("mPatternUri", patternUri.toString());
        }
        state.putInt("mGradientPosition", gradientPosition);
        state.putInt("BlurLevel", blurLevel);
        state.putInt("blurBgOrgImageHeight", orgImageHeight);
        state.putInt("blurBgOrgImageWidth", orgImageWidth);
    }

    public Bitmap filterBitmap(Bitmap srcBitmap) {
        // Uses the inherited degree and backgroundMatrix, so loadImageBitmap copies them from the
        // source item before calling this.
        float scale = BitmapUtils.blurScale;
        return BitmapUtils.createBlurBitmap(srcBitmap, blurLevel, (int) degree, backgroundMatrix, scale, false);
    }

    public Bitmap loadCustomBlurBitmap(final Uri uri) {
        // Decodes in two passes. The first reads only the bounds to get the original size, and the
        // second decodes at a sample size fitted to the layout.
        if (uri != null) {
            rotation = BitmapUtils.getExifRotation(context, uri);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapUtils.decodeBounds(context, uri, opts);
            orgImageHeight = opts.outHeight;
            orgImageWidth = opts.outWidth;
            Logger2.log("BackgroundItem", "blurBgOrgImageHeight=" + orgImageHeight + ", blurBgOrgImageWidth=" + orgImageWidth);
            // A failed bounds decode reports negative sizes, which skips decoding and falls
            // through to the white fallback.
            if (orgImageHeight >= 0 && orgImageWidth >= 0) {
                opts.inSampleSize = BitmapUtils.calculateInSampleSize(layoutWidth, layoutHeight, orgImageWidth, orgImageHeight);
                opts.inJustDecodeBounds = false;
                Bitmap blurBitmap = BitmapUtils.decodeUri(context, uri, opts, 2);
                if (blurBitmap != null) {
                    Matrix matrix = new Matrix();
                    if (rotation != 0) {
                        matrix.postRotate((float) rotation, 0, 0);
                    }
                    // With blur disabled, the image is only rotated. Otherwise it is blurred at
                    // blurLevel with the same rotation matrix.
                    if (FeatureFlags.isBlurDisabled()) {
                        mainBitmap = BitmapUtils.createMatrixBitmap(blurBitmap, matrix);
                    } else {
                        float scale = BitmapUtils.blurScale;
                        mainBitmap = BitmapUtils.createBlurBitmap(blurBitmap, blurLevel, rotation, matrix, scale, false);
                    }
                    return mainBitmap;
                }
            }
        }
        // fall back to a white color background
        customBlurUri = null;
        // Any failure (null URI, bad bounds or a null decode) switches to white color mode. This
        // is persisted to preferences, so a newly constructed background also starts from white.
        backgroundId = "White";
        AppPreferences.setBackgroundId("White", ItemUtils.isSingleItem());
        backgroundMode = 4;
        AppPreferences.setBackgroundMode(4, ItemUtils.isSingleItem());
        this.bgColor = Color.WHITE;
        return null;
    }

    public void initBlurBitmap(int color) {
        // Only when no blur level is stored, and the previous color bitmap is recycled first.
        if (blurLevel == -1) {
            BitmapUtils.recycle(this.blurBitmap);
            blurBitmap = BitmapUtils.createColorBitmap(color);
        }
    }

    public void drawBackgroundDrawable(Canvas canvas, int alpha) {
        if (this.drawable != null) {
            // Bounds are reset to the full canvas on each call, so the same drawable fits any
            // canvas size.
            this.drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            this.drawable.setAlpha(alpha);
            this.drawable.draw(canvas);
        }
    }

    public void drawPatternTiles(Canvas canvas, Paint paint) {
        // Loads the pattern lazily. If loading fails, nothing is drawn.
        if (!BitmapUtils.isValid(this.patternBitmap)) {
            loadPatternBitmap();
        }
        if (BitmapUtils.isValid(this.patternBitmap)) {
            // The same class-level lock draw2 already holds. Java monitors are reentrant, so the
            // nested entry from draw2 does not block.
            synchronized (BackgroundItem2.class) {
                this.patternBitmap.setDensity(canvas.getDensity());
                for (int i = 0; i < this.tileCountY; i++) {
                    for (int j = 0; j < this.tileCountX; j++) {
                        // Tile (j, i) sits at whole multiples of the tile size. With a 1000 px
                        // layout and 300 px tiles, tileCountX is 4 and the last tile spans 900 to
                        // 1200, which the canvas clips.
                        canvas.drawBitmap(this.patternBitmap, j * this.patternBitmap.getWidth(), i * this.patternBitmap.getHeight(), paint);
                    }
                }
            }
        }
    }

    public void drawPatternCropped(Canvas canvas, Paint paint) {
        if (!BitmapUtils.isValid(this.patternBitmap)) {
            loadPatternBitmap();
        }
        if (BitmapUtils.isValid(patternBitmap)) {
            patternBitmap.setDensity(canvas.getDensity());
            // Despite its name, scale is the canvas aspect ratio (width over height), compared
            // against the pattern's own ratio.
            float scale = (float) canvas.getWidth() / (float) canvas.getHeight();
            float patternRatio = (float) this.patternBitmap.getWidth() / (float) this.patternBitmap.getHeight();
            int cropHeight;
            int cropWidth;
            // A canvas wider than the pattern keeps the full pattern width and crops its height.
            // For a 1000x500 canvas (ratio 2.0) and a 400x400 pattern, cropWidth is 400 and
            // cropHeight is 200.
            if (scale >= patternRatio) {
                cropWidth = patternBitmap.getWidth();
                cropHeight = (int) ((float) cropWidth / scale);
            } else {
                cropHeight = patternBitmap.getHeight();
                cropWidth = (int) ((float) cropHeight * scale);
            }
            // The crop is centered. In the example above, srcRect is (0, 100, 400, 300), which is
            // then stretched over the whole canvas.
            Rect srcRect = new Rect(patternBitmap.getWidth() / 2 - cropWidth / 2, patternBitmap.getHeight() / 2 - cropHeight / 2, patternBitmap.getWidth() / 2 - cropWidth / 2 + cropWidth, patternBitmap.getHeight() / 2 - cropHeight / 2 + cropHeight);
            RectF dstRect = new RectF(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight());
            // setBitmap passes null, so a filtered, anti-aliased paint is made here.
            if (paint == null) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            }
            canvas.drawBitmap(this.patternBitmap, srcRect, dstRect, paint);
        }
    }

    public boolean isCenterCropMode() {
        return this.backgroundMode == 32;
    }

    public boolean isImageMode() {
        return this.backgroundMode == 2;
    }

    public boolean isColorMode() {
        return (this.backgroundMode == 1) || (this.backgroundMode == 4);
    }

    @Override
    public int measure(int width, int height) {
        initBlurBitmap(this.bgColor);
        if (isImageMode()) {
            if (customBlurUri != null) {
                int limit = Math.max(width, height);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Cleared before decoding, so a blurLevel of -1 leaves it null.
                sourceBitmap = null;
                if (blurLevel != -1) {
                    if (blurLevel != 0) {
                        // Blurred images are decoded for at most 720 px on each side. For a
                        // 2000x1500 target, the sample size is computed against 720x720.
                        limit = Math.min(720, limit);
                        options.inSampleSize = BitmapUtils.calculateInSampleSize(limit, limit, orgImageWidth, orgImageHeight);
                    } else {
                        // A blur level of 0 decodes for the full requested size.
                        options.inSampleSize = BitmapUtils.calculateInSampleSize(width, height, orgImageWidth, orgImageHeight);
                    }
                    sourceBitmap = BitmapUtils.decodeUri(context, customBlurUri, options, 2);
                }
            } else {
                // Without a custom URI, the source item is measured first and its filtered bitmap
                // is blurred into mainBitmap.
                if (sourceItem != null) {
                    sourceItem.measure(width, height);
                    if (BitmapUtils.isValid(sourceItem.mFilteredBitmap)) {
                        mainBitmap = filterBitmap(sourceItem.mFilteredBitmap);
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void update() {
    }

    public boolean isPatternMode() {
        return backgroundMode == 16;
    }

    @Override
    public void release() {
        // Each bitmap is recycled and its field cleared. patternBitmap and sourceBitmap are left
        // as they are.
        BitmapUtils.recycle(mainBitmap);
        BitmapUtils.recycle(blurBitmap);
        BitmapUtils.recycle(fallbackBitmap);
        mainBitmap = null;
        blurBitmap = null;
        fallbackBitmap = null;
    }

    public boolean isDrawableMode() {
        return this.backgroundMode == 8;
    }

    public Uri getPatternUri() {
        return patternUri;
    }

    public boolean hasCustomBlurUri() {
        return customBlurUri != null;
    }

    public final void loadPatternBitmap() {
        Bitmap bitmap;
        // patternUri must be non-null here, because toString is called on it directly.
        final Uri uri = patternUri;
        // URIs pointing at this app's own resources are decoded through a drawable resource id.
        // Any other URI is treated as a file path.
        if (uri.toString().startsWith("android.resource://" + AppUtils.getAppPackageName())) {
            int resId = DensityUtils.getDrawableId(context, FilterNameUtils.getResourceName(uri.toString()));
            Logger2.log("BackgroundItem", "resId = " + resId);
            bitmap = BitmapUtils.decodeResource(context.getResources(), resId);
            BitmapUtils.recycle(this.patternBitmap);
        } else {
            Logger2.log("BackgroundItem", "mPatternUri = " + patternUri);
            bitmap = BitmapUtils.decodeFile(uri.toString());
        }
        this.patternBitmap = bitmap;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setCustomBlurUri(Uri uri) {
        // A non-null URI replaces the source item, so the two image sources never coexist after
        // this call. A null URI keeps the source item.
        this.customBlurUri = uri;
        if (uri != null) {
            this.sourceItem = null;
        }
    }

    public void setSourceItem(GridImageItem sourceItem) {
        // A null item is ignored. Otherwise it becomes the image source and clears the custom URI.
        if (sourceItem != null) {
            this.sourceItem = sourceItem;
            customBlurUri = null;
        }
    }

    @Override
    public RectF getBounds() {
        return null;
    }

    @Override
    public void draw2(Canvas canvas) {
        synchronized (BackgroundItem2.class) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            if (isColorMode()) {
                canvas.drawColor(bgColor);
            }
            if (isImageMode()) {
                Bitmap bitmap;
                // The fallback is used only for source-item backgrounds. A custom URI always draws
                // mainBitmap.
                if (useFallbackBitmap && !hasCustomBlurUri()) {
                    bitmap = fallbackBitmap;
                } else {
                    bitmap = mainBitmap;
                }
                if (BitmapUtils.isValid(bitmap)) {
                    final RectF rectF = new RectF(0.0f, 0.0f, this.layoutWidth, this.layoutHeight);
                    // Drawing errors are recorded and swallowed, so one bad bitmap does not abort
                    // the rest of the frame.
                    try {
                        canvas.drawBitmap(bitmap, null, rectF, paint);
                    } catch (Exception e) {
                        AppUtils.recordException2(e);
                    }
                }
            }
            if (this.isCenterCropMode()) {
                drawPatternCropped(canvas, paint);
            }
            if (this.isPatternMode()) {
                drawPatternTiles(canvas, paint);
            }
            if (this.isDrawableMode()) {
                drawBackgroundDrawable(canvas, 255);
            }
        }
    }

    public void setPatternUri(Uri itemUri) {
        // Also persists the URI for the current single- or multi-item layout.
        patternUri = itemUri;
        AppPreferences.setBgPatternUri(itemUri, ItemUtils.isSingleItem());
    }

    public void updateTileLayout() {
        // Non-pattern modes reload the image bitmap and the color bitmap. Pattern modes reload the
        // pattern and recompute the tile grid.
        if (!isPatternMode() && !isCenterCropMode()) {
            loadImageBitmap();
            onPostLoad();
            initBlurBitmap(bgColor);
        } else {
            loadPatternBitmap();
            if (BitmapUtils.isValid(patternBitmap)) {
                // Rounds the division up so partial tiles cover the edge. A 1000 px layout with
                // 300 px tiles gives 3 with remainder 100, so tileCountX becomes 4.
                int tileXCount = layoutWidth % patternBitmap.getWidth();
                tileCountX = layoutWidth / patternBitmap.getWidth();
                if (tileXCount != 0) {
                    tileCountX += 1;
                }
                int tileYCount = layoutHeight % patternBitmap.getHeight();
                tileCountY = layoutHeight / patternBitmap.getHeight();
                if (tileYCount != 0) {
                    tileCountY += 1;
                }
            }
        }
    }

    public void onPostLoad() {
    }

    public void loadImageBitmap() {
        Bitmap bitmap;
        // A custom URI with a valid path takes priority over the source item.
        if (hasCustomBlurUri() && StringUtils.isValidPath(customBlurUri.getPath())) {
            bitmap = loadCustomBlurBitmap(customBlurUri);
        } else {
            // With no usable source bitmap, mainBitmap is left unchanged.
            if (sourceItem == null || !BitmapUtils.isValid(sourceItem.getBitmapFromHolder())) {
                return;
            }
            // Copies the source item's rotation and background matrix so filterBitmap positions
            // the background the same way.
            degree = sourceItem.degree;
            if (sourceItem instanceof GridImageItem) {
                backgroundMatrix.setValues(sourceItem.getBackgroundValues());
            }
            // When blurring, the holder bitmap feeds mainBitmap and the original bitmap feeds
            // fallbackBitmap.
            if (blurLevel != 0) {
                bitmap = filterBitmap(sourceItem.getBitmapFromHolder());
                fallbackBitmap = filterBitmap(sourceItem.bitmapHolder.getOriginalBitmap());
            } else {
                Bitmap bitmap2;
                // With blur level 0 and several items, the file is reloaded at layout size instead
                // of reusing the holder bitmap. A single item uses the holder bitmap directly.
                if (!ItemUtils.isSingleItem()) {
                    // On the main thread, loading is moved to an io thread and the method returns
                    // early.
                    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                        // on the UI thread the full-size bitmap is loaded in the background
                        ObservableOnSubscribe<Bitmap> subscriber = new ObservableOnSubscribe<Bitmap>() {

                            @Override
                            public void subscribe(ObservableEmitter<Bitmap> emitter) {
                                // Posts a MessageEvent with code 17 before loading. The observer
                                // sets code 18 after success or error.
                                MainViewModel.INSTANCE.postValue(new MessageEvent(17));
                                Bitmap bitmap = null;
                                try {
                                    // On OutOfMemoryError, the load is retried once after
                                    // requesting garbage collection. A second OutOfMemoryError
                                    // reaches onError.
                                    bitmap = BitmapUtils.loadBitmap(context, layoutWidth, layoutHeight, sourceItem.fileUri, Bitmap.Config.ARGB_8888);
                                } catch (OutOfMemoryError oom) {
                                    System.gc();
                                    bitmap = BitmapUtils.loadBitmap(context, layoutWidth, layoutHeight, sourceItem.fileUri, Bitmap.Config.ARGB_8888);
                                }
                                // An invalid load falls back to the holder bitmap. Only a freshly
                                // loaded bitmap gets the source item's GPU filter.
                                if (!BitmapUtils.isValid(bitmap)) {
                                    bitmap = sourceItem.getBitmapFromHolder();
                                } else if (sourceItem.gpuFilter.hasFilter()) {
                                    bitmap = sourceItem.gpuFilter.applyFilter(bitmap);
                                }

                                // Emits one bitmap and never calls onComplete.
                                emitter.onNext(bitmap);
                            }
                        };
                        ObservableCreate<Bitmap> workBitmapObservable = new ObservableCreate<>(subscriber);
                        Observer<Bitmap> observer = new Observer<Bitmap>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Logger2.log("BackgroundItem", "loadImageBitmap failed: " + throwable);
                                MainViewModel.INSTANCE.setValue(new MessageEvent(18));
                            }

                            @Override
                            public void onNext(Bitmap object) {
                                Bitmap bitmap = (Bitmap) object;
                                // Runs on the main thread, and the result replaces mainBitmap only
                                // when it arrives.
                                mainBitmap = filterBitmap(bitmap);
                                MainViewModel.INSTANCE.setValue(new MessageEvent(18));
                            }
                        };
                        // subscribeOn moves the load to the io scheduler, and observeOn delivers
                        // the result on the Android main thread.
                        workBitmapObservable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(observer);
                        // Skips the assignment below, so the old mainBitmap stays until onNext
                        // runs.
                        return;
                    }

                    try {
                        bitmap2 = BitmapUtils.loadBitmap(context, layoutWidth, layoutHeight, sourceItem.fileUri, Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError oom) {
                        System.gc();
                        bitmap2 = BitmapUtils.loadBitmap(context, layoutWidth, layoutHeight, sourceItem.fileUri, Bitmap.Config.ARGB_8888);
                    }
                    if (!BitmapUtils.isValid(bitmap2)) {
                        bitmap2 = sourceItem.getBitmapFromHolder();
                    } else if (sourceItem.gpuFilter.hasFilter()) {
                        bitmap2 = sourceItem.gpuFilter.applyFilter(bitmap2);
                    }

                } else {
                    bitmap2 = sourceItem.getBitmapFromHolder();
                }
                // Even with blur level 0, the bitmap passes through filterBitmap for the source's
                // matrix and rotation.
                bitmap = filterBitmap(bitmap2);

            }
        }
        // Reached by the synchronous paths only, including the custom-URI path that may return
        // null after its fallback.
        mainBitmap = bitmap;
    }

}
