package jp.co.cyberagent.android.gpuimage.entity;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;

import unnamed.EffectLevel;
import unnamed.CurvesToolValue;

@Keep
public class FilterProperty implements Cloneable, Serializable {
    /**
     * Tolerance for float comparisons: a value within 0.0005 of its neutral value, or of the other
     * instance's value in equals, counts as unchanged. For example, contrast 1.0003 is treated as
     * neutral, while 1.001 is not.
     */
    private static final float CHECK_THRESHOLD = 0.0005f;
    /**
     * Shared instance built with every field at its declared default value.
     */
    public static final FilterProperty ORIGINAL = new FilterProperty();

    /**
     * filterId and effectId are plain identifiers; isDefault, isNotAdjusted, equals and toString
     * all ignore them.
     */
    private int filterId = 0;
    private int effectId = 0;
    // 显示滤镜名称
    private String mName;
    //包名
    private String mPackageName;
    //是否为新滤镜
    private boolean mIsNew;
    //查询表
    private String mLookupImagePath;
    // 高光
    private float highlights = 1.0f;
    // 阴影
    private float shadows = 1.0f;
    // 暖色
    private float warmth;
    //色饱和度
    private float saturation = 1.0f;
    //亮度
    private float brightness;
    // 整体亮度
    private float lightAlpha;
    //绿色
    private float mGreen = 1.0f;
    //对比度
    private float contrast = 1.0f;
    // 暗角
    private float vignette;
    // 效果强度
    private float alpha = 1.0f;
    // 色相
    private float hue;
    // 褪色
    private float fade;
    // 颗粒效果
    private float grain;
    /**
     * grainSize is not checked by isNotAdjusted or equals, so changing only the size leaves an
     * instance unadjusted and equal to one with another size.
     */
    private float grainSize = 2.3f;
    // 锐度
    private float sharpen;
    /**
     * Each int tint color pairs with the float strength below it. A tint only counts as active
     * when its strength exceeds CHECK_THRESHOLD and its color is nonzero.
     */
    private int shadowsTintColor;
    private int highlightsTintColor;
    private float shadowsTint;
    private float highlightsTint;
    /**
     * time and mIsTimeEnabled are only stored and returned; no check or comparison in this class
     * reads them.
     */
    private float time = 0.0f;

    /**
     * Starts as a fresh object, so isNotAdjusted, equals and clone can call into it directly;
     * setCurvesToolValue replaces it with whatever it is given.
     */
    private CurvesToolValue curvesToolValue = new CurvesToolValue();
    private String mEffectClassName;
    private int mEffectLevel = 0;//0-第一级，1-第二级，2-第三级
    private boolean mIsTimeEnabled = false;
    private String mSkPath = null;
    private boolean mIsPhoto = true;
    /**
     * Stored alongside mLookupImagePath but not part of equals, isDefault or toString.
     */
    private int lookupEncryptType = 0;

    /**
     * True only when no adjustment is active and none of the three source fields (lookup path,
     * effect class, Sk path) is set. The test is a null check, so an empty string still makes the
     * instance non-default. Names, ids and effect level do not matter here.
     */
    public boolean isDefault() {
        return isNotAdjusted() && mLookupImagePath == null && mEffectClassName == null && mSkPath == null;
    }

    /**
     * Maps the stored int back to the enum: 1 gives LEVEL_2 and 2 gives LEVEL_3. Zero or any other
     * number, such as 5 or -1, falls through to LEVEL_1.
     */
    public EffectLevel getEffectLevel() {
        EffectLevel level;
        switch (mEffectLevel) {
            case 0:
            default:
                level = EffectLevel.LEVEL_1;
                break;

            case 1:
                level = EffectLevel.LEVEL_2;
                break;

            case 2:
                level = EffectLevel.LEVEL_3;
                break;
        }
        return level;
    }

    /**
     * Stores the enum's value field as given. A level whose value lies outside 0 to 2 reads back
     * from getEffectLevel as LEVEL_1.
     */
    public void setEffectLevel(EffectLevel level) {
        mEffectLevel = level.value;
    }

    /**
     * 效果类名
     */
    public String getEffectClassName() {
        return mEffectClassName;
    }

    public void setEffectClassName(String mEffectClassName) {
        this.mEffectClassName = mEffectClassName;
    }

    public String getSkPath() {
        return mSkPath;
    }

    public void setSkPath(String skPath) {
        mSkPath = skPath;
    }

    public boolean isPhoto() {
        return mIsPhoto;
    }

    public void setPhoto(boolean photo) {
        mIsPhoto = photo;
    }

    /**
     * Every float must sit within CHECK_THRESHOLD of its neutral value, and the curves value must
     * report empty. A tint passes if either its strength is near zero or its color is 0. For
     * example, a strength of 0.7 with color 0 still counts as unadjusted, which matches
     * useShadowsTint and useHighlightsTint returning false for that input. grainSize and time are
     * not checked.
     */
    public boolean isNotAdjusted() {
        return Math.abs(brightness) < CHECK_THRESHOLD
                && Math.abs(hue) < CHECK_THRESHOLD
                && Math.abs(lightAlpha) < CHECK_THRESHOLD
                && Math.abs(warmth) < CHECK_THRESHOLD
                && Math.abs(1.0f - mGreen) < CHECK_THRESHOLD
                && Math.abs(fade) < CHECK_THRESHOLD
                && Math.abs(vignette) < CHECK_THRESHOLD
                && Math.abs(grain) < CHECK_THRESHOLD
                && Math.abs(sharpen) < CHECK_THRESHOLD
                && (Math.abs(shadowsTint) < CHECK_THRESHOLD || shadowsTintColor == 0)
                && (Math.abs(highlightsTint) < CHECK_THRESHOLD || highlightsTintColor == 0)
                && Math.abs(1.0f - contrast) < CHECK_THRESHOLD
                && Math.abs(1.0f - highlights) < CHECK_THRESHOLD
                && Math.abs(1.0f - shadows) < CHECK_THRESHOLD
                && Math.abs(1.0f - alpha) < CHECK_THRESHOLD
                && Math.abs(1.0f - saturation) < CHECK_THRESHOLD
                && curvesToolValue.isEmpty();
    }

    /**
     * Compares the fields that pick the base filter source. TextUtils.equals treats two nulls as
     * equal, so two instances with no lookup path match here.
     */
    private boolean isBaseFilterEqual(FilterProperty property) {
        return TextUtils.equals(mLookupImagePath, property.mLookupImagePath)
                && TextUtils.equals(mEffectClassName, property.mEffectClassName)
                && mEffectLevel == property.mEffectLevel
                && TextUtils.equals(mSkPath, property.mSkPath);
    }

    public float getHighlights() {
        return highlights;
    }

    public void setHighlights(float highlights) {
        this.highlights = highlights;
    }

    public float getShadows() {
        return shadows;
    }

    public void setShadows(float shadows) {
        this.shadows = shadows;
    }

    public float getWarmth() {
        return warmth;
    }

    public void setWarmth(float warmth) {
        this.warmth = warmth;
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public float getLightAlpha() {
        return lightAlpha;
    }

    public void setLightAlpha(float lightAlpha) {
        this.lightAlpha = lightAlpha;
    }

    public float getGreen() {
        return mGreen;
    }

    public void setGreen(float green) {
        mGreen = green;
    }

    public float getContrast() {
        return contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public float getVignette() {
        return vignette;
    }

    public void setVignette(float vignette) {
        this.vignette = vignette;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getHue() {
        return hue;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    public float getFade() {
        return fade;
    }

    public void setFade(float fade) {
        this.fade = fade;
    }

    public int getEffectId() {
        return effectId;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public float getGrain() {
        return grain;
    }

    public void setGrain(float grain) {
        this.grain = grain;
    }

    public float getGrainSize() {
        return grainSize;
    }

    public void setGrainSize(float grainSize) {
        this.grainSize = grainSize;
    }

    public float getSharpen() {
        return sharpen;
    }

    public void setSharpen(float sharpen) {
        this.sharpen = sharpen;
    }

    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public CurvesToolValue getCurvesToolValue() {
        return curvesToolValue;
    }

    public void setCurvesToolValue(CurvesToolValue curvesToolValue) {
        this.curvesToolValue = curvesToolValue;
    }

    public int getShadowsTintColor() {
        return shadowsTintColor;
    }

    public void setShadowsTintColor(int shadowsTintColor) {
        this.shadowsTintColor = shadowsTintColor;
    }

    public int getHighlightsTintColor() {
        return highlightsTintColor;
    }

    public void setHighlightsTintColor(int highlightsTintColor) {
        this.highlightsTintColor = highlightsTintColor;
    }

    public float getShadowsTint() {
        return shadowsTint;
    }

    public void setShadowsTint(float shadowsTint) {
        this.shadowsTint = shadowsTint;
    }

    public float getHighlightsTint() {
        return highlightsTint;
    }

    public void setHighlightsTint(float highlightsTint) {
        this.highlightsTint = highlightsTint;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public boolean isTimeEnabled() {
        return mIsTimeEnabled;
    }

    public void setTimeEnabled(boolean enabled) {
        this.mIsTimeEnabled = enabled;
    }

    /**
     * 高亮调整
     *
     * @return 返回true则需要调整
     */
    public boolean useHighlights() {
        // Each use* method tests its distance from neutral with a strict greater-than, so
        // highlights of 1.0002 returns false here.
        return Math.abs(1.0f - highlights) > CHECK_THRESHOLD;
    }

    /**
     * 阴影调整
     *
     * @return 返回true则需要调整
     */
    public boolean useShadows() {
        return Math.abs(1.0f - shadows) > CHECK_THRESHOLD;
    }

    /**
     * 高光色调调整
     * 含有两个参数，其中任意一项不符合条件，则认为不需要调整
     *
     * @return 返回true则需要调整
     */
    public boolean useHighlightsTint() {
        // Both conditions must hold; this is the negation of the tint test inside isNotAdjusted.
        return Math.abs(highlightsTint) > CHECK_THRESHOLD && highlightsTintColor != 0;
    }

    /**
     * 阴影色调调整
     * 含有两个参数，其中任意一项不符合条件，则认为不需要调整
     *
     * @return 返回true则需要调整
     */
    public boolean useShadowsTint() {
        return Math.abs(shadowsTint) > CHECK_THRESHOLD && shadowsTintColor != 0;
    }

    /**
     * 对比度调整
     *
     * @return 返回true则需要调整
     */
    public boolean useContrast() {
        return Math.abs(1.0f - contrast) > CHECK_THRESHOLD;
    }

    /**
     * 颗粒调整
     *
     * @return 返回true则需要调整
     */
    public boolean useGrain() {
        return Math.abs(grain) > CHECK_THRESHOLD;
    }

    /**
     * 锐化调整
     *
     * @return 返回true则需要调整
     */
    public boolean useSharpen() {
        return Math.abs(sharpen) > CHECK_THRESHOLD;
    }

    /**
     * 暖色调调整
     *
     * @return 返回true则需要调整
     */
    public boolean useWarmth() {
        return Math.abs(warmth) > CHECK_THRESHOLD;
    }

    /**
     * 色饱和度调整
     *
     * @return 返回true则需要调整
     */
    public boolean useSaturation() {
        return Math.abs(1.0f - saturation) > CHECK_THRESHOLD;
    }

    /**
     * 色相调整
     *
     * @return 返回true则需要调整
     */
    public boolean useHue() {
        return Math.abs(hue) > CHECK_THRESHOLD;
    }

    /**
     * 暗角调整
     *
     * @return 返回true则需要调整
     */
    public boolean useVignette() {
        return Math.abs(vignette) > CHECK_THRESHOLD;
    }

    /**
     * 褪色调整
     *
     * @return 返回true则需要调整
     */
    public boolean useFade() {
        return Math.abs(fade) > CHECK_THRESHOLD;
    }

    /**
     * 亮度调整
     *
     * @return 返回true则需要调整
     */
    public boolean useBrightness() {
        return Math.abs(brightness) > CHECK_THRESHOLD;
    }

    /**
     * 非透明度调整，即需要透明度
     *
     * @return 返回true则需要调整
     */
    public boolean useAlpha() {
        return Math.abs(1.0f - alpha) > CHECK_THRESHOLD;
    }

    /**
     * One-sided check: only alpha below 1 triggers it. With alpha 0.8, 1 - 0.8 = 0.2 exceeds the
     * threshold and the result is true. Alpha 1.2 gives -0.2 and returns false, even though
     * useAlpha reports true.
     */
    public boolean needAlphaBlendFilter() {
        return 1.0f - getAlpha() > CHECK_THRESHOLD;
    }

    /**
     * Only a positive lightAlpha asks for this blend. A negative value such as -0.3 returns false,
     * although isNotAdjusted still reports the instance as adjusted.
     */
    public boolean needScreenBlendFilter() {
        return getLightAlpha() > CHECK_THRESHOLD;
    }

    /**
     * The inverse of isNotAdjusted, so any active adjustment, including a non-empty curves value
     * or an active tint, makes it true.
     */
    public boolean needToolFilter() {
        return !isNotAdjusted();
    }

    /**
     * Unlike isNotAdjusted, this guards against a null curves value and returns false for it.
     */
    public boolean needToneCurveFilter() {
        return getCurvesToolValue() != null && !getCurvesToolValue().isEmpty();
    }

    /**
     * Like the blend checks, this tests only the positive side: a sharpen of -0.5 returns false
     * here while useSharpen returns true.
     */
    public boolean needSharpenFilter() {
        return getSharpen() > CHECK_THRESHOLD;
    }

    @Override
    public boolean equals(Object obj) {
        // Every float is compared within CHECK_THRESHOLD, the curves values with their own equals,
        // and then the base-filter fields. Names, package name, ids, grainSize, time, the photo,
        // new and time flags, and the lookup encrypt type are left out. Two instances that differ
        // only in those fields are therefore equal.
        return obj != null && obj instanceof FilterProperty && Math.abs(brightness - ((FilterProperty) obj).brightness) < CHECK_THRESHOLD
                && Math.abs(contrast - ((FilterProperty) obj).contrast) < CHECK_THRESHOLD
                && Math.abs(hue - ((FilterProperty) obj).hue) < CHECK_THRESHOLD
                && Math.abs(saturation - ((FilterProperty) obj).saturation) < CHECK_THRESHOLD
                && Math.abs(lightAlpha - ((FilterProperty) obj).lightAlpha) < CHECK_THRESHOLD
                && Math.abs(warmth - ((FilterProperty) obj).warmth) < CHECK_THRESHOLD
                && Math.abs(mGreen - ((FilterProperty) obj).mGreen) < CHECK_THRESHOLD
                && Math.abs(fade - ((FilterProperty) obj).fade) < CHECK_THRESHOLD
                && Math.abs(highlights - ((FilterProperty) obj).highlights) < CHECK_THRESHOLD
                && Math.abs(shadows - ((FilterProperty) obj).shadows) < CHECK_THRESHOLD
                && Math.abs(vignette - ((FilterProperty) obj).vignette) < CHECK_THRESHOLD
                && Math.abs(grain - ((FilterProperty) obj).grain) < CHECK_THRESHOLD
                && Math.abs(sharpen - ((FilterProperty) obj).sharpen) < CHECK_THRESHOLD
                && Math.abs(shadowsTint - ((FilterProperty) obj).shadowsTint) < CHECK_THRESHOLD
                && Math.abs(highlightsTint - ((FilterProperty) obj).highlightsTint) < CHECK_THRESHOLD
                && Math.abs(shadowsTintColor - ((FilterProperty) obj).shadowsTintColor) < CHECK_THRESHOLD
                && Math.abs(highlightsTintColor - ((FilterProperty) obj).highlightsTintColor) < CHECK_THRESHOLD
                && Math.abs(alpha - ((FilterProperty) obj).alpha) < CHECK_THRESHOLD
                && curvesToolValue.equals(((FilterProperty) obj).curvesToolValue)
                && isBaseFilterEqual((FilterProperty) obj);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies every field as is, so Strings are shared. The curves value is then
        // replaced with its own clone, so the copy does not share that object with the original.
        FilterProperty clone = (FilterProperty) super.clone();
        clone.setCurvesToolValue((CurvesToolValue) curvesToolValue.clone());
        return clone;
    }

    @Override
    public String toString() {
        // Prints the adjustment values and curves only. Paths, names, ids, effect level and flags
        // are omitted, so two strings can match for instances that equals tells apart.
        return "FilterProperty{" +
                "brightness=" + brightness +
                ", contrast=" + contrast +
                ", hue=" + hue +
                ", saturation=" + saturation +
                ", lightAlpha=" + lightAlpha +
                ", warmth=" + warmth +
                ", green=" + mGreen +
                ", fade=" + fade +
                ", highlights=" + highlights +
                ", shadows=" + shadows +
                ", vignette=" + vignette +
                ", grain=" + grain +
                ", grainSize=" + grainSize +
                ", sharpen=" + sharpen +
                ", shadowsTintColor=" + shadowsTintColor +
                ", highlightsTintColor=" + highlightsTintColor +
                ", shadowsTint=" + shadowsTint +
                ", highlightTint=" + highlightsTint +
                ", curvesToolValue=" + curvesToolValue +
                '}';
    }

    /**
     * Any non-null lookup path makes isDefault false, and the path takes part in
     * isBaseFilterEqual.
     */
    public void setLookupImagePath(String path) {
        mLookupImagePath = path;
    }

    public String getLookupImagePath() {
        return mLookupImagePath;
    }

    public void setLookupEncryptType(int encryptType) {
        lookupEncryptType = encryptType;
    }

    public int getLookupEncryptType() {
        return lookupEncryptType;
    }

    /**
     * Name, package name and the new flag are stored and returned only; no check or comparison in
     * this class reads them.
     */
    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setNew(boolean isNew) {
        mIsNew = isNew;
    }

    public boolean isNew() {
        return mIsNew;
    }

}
