/*
 * Builds and runs a GPU filter chain for one FilterProperty. applyProperty lazily creates and
 * initializes the owned filters and reloads the lookup bitmap only when its path changes. It then
 * rebuilds the filters list in a fixed order (lookup, SK preset group, sharpen, tool adjustments,
 * alpha blend, and pass-through last) before recomputing mergedFilters. onDraw hands the incoming
 * texture to the blend filter and draws the merged chain, so applyProperty must have run first.
 * onDestroy releases the owned filters that are not left in the list and recycles the cached
 * lookup bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.ref.SoftReference;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;
import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

public class LookupFilterGroup extends FilterGroup {
    /**
     * Holds a soft reference to a decoded lookup bitmap and prepares decode options for bitmap
     * reuse; onDestroy recycles the cached bitmap.
     */
    public final BitmapPool bitmapLoader;
    /**
     * The last property applied. Its lookup path is compared with the next one to skip redundant
     * bitmap loads, and onDestroy clears it.
     */
    public FilterProperty filterProperty;
    public PassThroughFilter passFilter;
    public LookupFilter lookupFilter;
    public SharpenFilter sharpenFilter;
    public SkFilterGroup skFilter;
    public AlphaBlendFilter alphaBlendFilter;
    public ToolFilter toolFilter;
    /**
     * Read only when applyProperty first creates the filters, so it must be set before that first
     * call to choose OptimizedToolFilter over ToolFilter.
     */
    public boolean useOptimizedToolFilter;

    public LookupFilterGroup() {
        super(null);
        this.useOptimizedToolFilter = true;
        this.bitmapLoader = new BitmapPool();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Owned filters still present in filters are skipped here; only those outside the current
        // chain are destroyed and nulled.
        if (this.sharpenFilter != null && !this.filters.contains(this.sharpenFilter)) {
            this.sharpenFilter.destroy();
            this.sharpenFilter = null;
        }

        if (this.alphaBlendFilter != null && !this.filters.contains(this.alphaBlendFilter)) {
            this.alphaBlendFilter.destroy();
            this.alphaBlendFilter = null;
        }

        if (this.lookupFilter != null && !this.filters.contains(this.lookupFilter)) {
            this.lookupFilter.destroy();
            this.lookupFilter = null;
        }

        if (this.toolFilter != null && !this.filters.contains(this.toolFilter)) {
            this.toolFilter.destroy();
            this.toolFilter = null;
        }

        if (this.bitmapLoader != null) {
            SoftReference<Bitmap> bitmapRef = this.bitmapLoader.cache;
            // The bitmap is recycled only when the cached reference still holds a valid bitmap;
            // otherwise the reference is left as it is.
            if (bitmapRef != null && BitmapUtils.isValid(bitmapRef.get())) {
                BitmapUtils.recycle(this.bitmapLoader.cache.get());
                this.bitmapLoader.cache = null;
            }
        }

        if (this.skFilter != null && !this.filters.contains(this.skFilter)) {
            this.skFilter.destroy();
            this.skFilter = null;
        }

        // With the property cleared, the next applyProperty reloads the lookup bitmap even for the
        // same path.
        this.filterProperty = null;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        TextureRotation glCubeBuffer = TextureRotation.NORMAL;

        // Only the first AlphaBlendFilter in the merged chain is wired up, because the loop stops
        // there.
        for(int i = 0; i < this.mergedFilters.size(); ++i) {
            ImageFilter filter = this.mergedFilters.get(i);
            if (filter instanceof AlphaBlendFilter) {
                // the incoming texture becomes the blend filter's second input
                TwoInputFilter blendFilter = (AlphaBlendFilter)filter;
                GLES20.glActiveTexture(33987);
                blendFilter.secondTexture = textureId;
                blendFilter.secondTextureReady = true;
                // The flag is true when i and the chain size share parity. With four merged
                // filters, a blend at index 2 gets true; with three, it gets false.
                blendFilter.setRotation(glCubeBuffer, false, this.mergedFilters.size() % 2 == 0 ? i % 2 == 0 : i % 2 != 0);
                break;
            }
        }

        // The blend filter is configured above, before the superclass draws the chain.
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    public void applyProperty(Context context, FilterProperty property) {
        Objects.requireNonNull(property);
        // sharpenFilter doubles as the created flag: the first call builds all six filters and
        // initializes them before any of them is configured below.
        if (this.sharpenFilter == null) {
            this.lookupFilter = new LookupFilter();
            this.sharpenFilter = new SharpenFilter();
            this.toolFilter = this.useOptimizedToolFilter ? new OptimizedToolFilter() : new ToolFilter();
            this.alphaBlendFilter = new AlphaBlendFilter();
            this.skFilter = new SkFilterGroup();
            this.passFilter = new PassThroughFilter();
            this.sharpenFilter.init();
            this.toolFilter.init();
            this.lookupFilter.init();
            this.alphaBlendFilter.init();
            this.skFilter.init();
            this.passFilter.init();
        }

        if (!TextUtils.isEmpty(property.getLookupImagePath())) {
            FilterProperty current = this.filterProperty;
            // The bitmap is reloaded only for a non-empty path that differs from the previous
            // property's path, or when no property has been applied yet.
            if (current == null || !TextUtils.equals(current.getLookupImagePath(), property.getLookupImagePath())) {
                String lookupImagePath = property.getLookupImagePath();
                int lookupEncryptType = property.getLookupEncryptType();
                Bitmap bitmap;
                if (TextUtils.isEmpty(lookupImagePath)) {
                    Log.e(BitmapPool.class.getSimpleName(), "getBitmap failed: uri == null");
                    bitmap = null;
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // bounds are decoded first so the pool can choose the sample size
                    options.inJustDecodeBounds = true;
                    if (lookupImagePath.contains(File.separator)) {
                        // Paths containing a separator take this branch. Type 3 is read through
                        // decrypt2, type 2 through decrypt, and any other type straight from the
                        // parsed URI.
                        if (lookupEncryptType == 3) {
                            byte[] data = GPUImageNativeLibrary.decrypt2(context, lookupImagePath);
                            BitmapUtils.decodeBytes(data, options);
                            this.bitmapLoader.applyInBitmap(options);
                            // BitmapFactory returns no bitmap while inJustDecodeBounds is set, so
                            // the flag must be cleared before the second, real decode.
                            options.inJustDecodeBounds = false;
                            bitmap = BitmapUtils.decodeBytes(data, options);
                        } else if (lookupEncryptType == 2) {
                            byte[] data = GPUImageNativeLibrary.decrypt(context, lookupImagePath);
                            BitmapUtils.decodeBytes(data, options);
                            this.bitmapLoader.applyInBitmap(options);
                            options.inJustDecodeBounds = false;
                            bitmap = BitmapUtils.decodeBytes(data, options);
                        } else {
                            BitmapUtils.decodeUri(context, FilterNameUtils.parseUri(lookupImagePath), options);
                            this.bitmapLoader.applyInBitmap(options);
                            options.inJustDecodeBounds = false;
                            bitmap = BitmapUtils.decodeUri(context, FilterNameUtils.parseUri(lookupImagePath), options);
                        }
                    } else {
                        // bare names refer to encrypted assets
                        String assetName = lookupImagePath.endsWith(".png")
                                ? lookupImagePath.substring(0, lookupImagePath.lastIndexOf(".")) : lookupImagePath;
                        // A name such as lut.png is decrypted from assets as lut; a name without
                        // the .png suffix is used unchanged.
                        byte[] data = GPUImageNativeLibrary.aesDecrypt(context, context.getAssets(), assetName);
                        BitmapUtils.decodeBytes(data, options);
                        this.bitmapLoader.applyInBitmap(options);
                        options.inJustDecodeBounds = false;
                        bitmap = BitmapUtils.decodeBytes(data, options);
                    }

                    // The new bitmap is cached only when the pool is empty or its soft reference
                    // has been cleared; a live cached bitmap is not replaced.
                    if (bitmap != null) {
                        SoftReference<Bitmap> bitmapRef = this.bitmapLoader.cache;
                        if (bitmapRef == null || bitmapRef.get() == null) {
                            this.bitmapLoader.cache = new SoftReference<>(bitmap);
                        }
                    }
                }

                // setBitmap runs even when decoding yielded null.
                this.lookupFilter.setBitmap(bitmap);
            }
        }

        // Stored before the chain is rebuilt, so the next call compares its lookup path against
        // this one.
        this.filterProperty = property;
        // The chain is rebuilt from scratch on every call, and the add order below fixes the list
        // order.
        if (this.mergedFilters != null) {
            this.mergedFilters.clear();
        }

        if (this.filters != null) {
            this.filters.clear();
        }

        // The lookup filter joins the chain whenever the path is set, even when its bitmap was
        // kept from an earlier call.
        if (!TextUtils.isEmpty(this.filterProperty.getLookupImagePath())) {
            this.filters.add(this.lookupFilter);
        }

        // Names starting with SK- rebuild the SK sub-group. Its old filters are destroyed and
        // removed, a preset list is built, each new filter is initialized, and its merged list is
        // recomputed.
        if (this.filterProperty.getName() != null && this.filterProperty.getName().startsWith("SK-")) {
            SkFilterGroup skGroup = this.skFilter;
            FilterProperty skProperty = this.filterProperty;
            if (skGroup.mergedFilters != null) {
                skGroup.mergedFilters.clear();
            }

            if (skGroup.filters != null) {
                for (ImageFilter oldFilter : skGroup.filters) {
                    oldFilter.destroy();
                }
                skGroup.filters.clear();
            }

            List<ImageFilter> skFilters = skGroup.filters;
            TextureLoader textureLoader = skGroup.textureLoader;
            ArrayList list = new ArrayList<>();
            if (skProperty != null) {
                String name = skProperty.getName();
                // SK-1, SK-3 and SK-4 also load a texture from getSkPath. Any other SK- name
                // leaves the group empty, but the group is still added to the chain.
                if ("SK-1".equals(name)) {
                    list.add(new SkParamFilter(0.17999998F, 1.5500001F, 0.0F));
                    list.add(new SkCommonFilter());
                    list.add(new SkTextureFilter(textureLoader.load(context, skProperty.getSkPath())));
                    list.add(new SkPresetOneFilter());
                    list.add(new SkPresetOneFinishFilter());
                } else if ("SK-2".equals(name)) {
                    list.add(new SkParamFilter());
                    list.add(new SkCommonFilter());
                    list.add(new SkPresetTwoFilter());
                } else if ("SK-3".equals(name)) {
                    list.add(new SkParamFilter());
                    list.add(new SkCommonFilter());
                    list.add(new SkTextureOverlayFilter(textureLoader.load(context, skProperty.getSkPath())));
                    list.add(new SkPresetThreeFilter());
                    list.add(new SkPresetThreeFinishFilter());
                } else if ("SK-4".equals(name)) {
                    list.add(new SkParamFilter(0.23999995F, 1.0F, 1.0F));
                    list.add(new SkCommonFilter());
                    list.add(new SkIntensityFilter(3.0F));
                    list.add(new SkTextureFilter(textureLoader.load(context, skProperty.getSkPath())));
                }
            }

            skFilters.addAll(list);
            // Each new filter is initialized before updateMergedFilters recomputes the group's
            // merged list.
            if (skGroup.filters != null) {
                for (ImageFilter filter : skGroup.filters) {
                    filter.init();
                }
            }

            skGroup.updateMergedFilters();
            this.filters.add(this.skFilter);
        }

        float value;
        if (this.filterProperty.needSharpenFilter()) {
            // Each setting is stored in the filter's field and also sent to its uniform location
            // with setFloat.
            value = this.sharpenFilter.sharpness = this.filterProperty.getSharpen();
            this.sharpenFilter.setFloat(this.sharpenFilter.sharpnessLocation, value);
            this.filters.add(this.sharpenFilter);
        }

        if (this.filterProperty.needToolFilter()) {
            value = this.toolFilter.shadows = this.filterProperty.getShadows();
            this.toolFilter.setFloat(this.toolFilter.shadowsLocation, value);
            value = this.toolFilter.highlights = this.filterProperty.getHighlights();
            this.toolFilter.setFloat(this.toolFilter.highlightsLocation, value);
            value = this.toolFilter.brightness = this.filterProperty.getBrightness();
            this.toolFilter.setFloat(this.toolFilter.brightnessLocation, value);
            value = this.toolFilter.contrast = this.filterProperty.getContrast();
            this.toolFilter.setFloat(this.toolFilter.contrastLocation, value);
            value = this.toolFilter.saturation = this.filterProperty.getSaturation();
            this.toolFilter.setFloat(this.toolFilter.saturationLocation, value);
            value = this.toolFilter.warmth = this.filterProperty.getWarmth();
            this.toolFilter.setFloat(this.toolFilter.warmthLocation, value);
            value = this.toolFilter.green = this.filterProperty.getGreen();
            this.toolFilter.setFloat(this.toolFilter.greenLocation, value);
            value = this.toolFilter.vignette = this.filterProperty.getVignette();
            this.toolFilter.setFloat(this.toolFilter.vignetteLocation, value);
            value = this.toolFilter.grain = this.filterProperty.getGrain();
            this.toolFilter.setFloat(this.toolFilter.grainLocation, value);
            value = this.toolFilter.grainSize = this.filterProperty.getGrainSize();
            this.toolFilter.setFloat(this.toolFilter.grainSizeLocation, value);
            value = this.toolFilter.fade = this.filterProperty.getFade();
            this.toolFilter.setFloat(this.toolFilter.fadeLocation, value);
            int color = this.toolFilter.highlightsTintColor = this.filterProperty.getHighlightsTintColor();
            // The tint colours are applied through tasks queued with runOnDraw rather than through
            // setFloat.
            this.toolFilter.runOnDraw(new HighlightsTintColorTask(this.toolFilter, color));
            float level = this.toolFilter.highlightsTint = this.filterProperty.getHighlightsTint();
            this.toolFilter.setFloat(this.toolFilter.highlightsTintLocation, level);
            color = this.toolFilter.shadowsTintColor = this.filterProperty.getShadowsTintColor();
            this.toolFilter.runOnDraw(new ShadowsTintColorTask(this.toolFilter, color));
            level = this.toolFilter.shadowsTint = this.filterProperty.getShadowsTint();
            this.toolFilter.setFloat(this.toolFilter.shadowsTintLocation, level);
            // The % keeps the sign, so 450 becomes about 1.5708 and -90 about -1.5708.
            level = this.toolFilter.hue = this.filterProperty.getHue();
            // hue in degrees, passed to the shader in radians
            this.toolFilter.setFloat(this.toolFilter.hueLocation, level % 360.0F * 3.1415927F / 180.0F);
            this.filters.add(this.toolFilter);
        }

        // The blend mix is the complement of the property's alpha: alpha 0.25 gives mix 0.75.
        if (this.filterProperty.needAlphaBlendFilter()) {
            this.filters.add(this.alphaBlendFilter);
            value = this.alphaBlendFilter.mix = 1.0F - this.filterProperty.getAlpha();
            this.alphaBlendFilter.setFloat(this.alphaBlendFilter.mixLocation, value);
        }

        // The pass-through filter is always appended last, so the list is never empty before
        // updateMergedFilters.
        this.filters.add(this.passFilter);
        // mergedFilters must be recomputed here because onDraw iterates mergedFilters, not
        // filters.
        this.updateMergedFilters();
    }
}
