/*
 * Stores the app's settings as static getters and setters over a single MMKV store opened with the
 * id "collagemaker". Each getter supplies its own default for a missing key, and many keys are a
 * constant prefix plus a suffix such as a layout id, photo count, pack prefix or name. Background,
 * pattern and colour settings can be kept globally or per layout: when isLayoutId is true, the key
 * is a layout-specific prefix plus the current layout id from FeatureFlags. Setters go through
 * getKv().edit(); MMKV's edit() returns the store itself and writes each put at once, so no
 * apply() is needed for a value to persist.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import photogridmaker.photocollage.photogrid.R;

@SuppressLint("CommitPrefEdits")
public class AppPreferences {

    /**
     * Created on the first getKv() call; MMKV.initialize must already have run, or mmkvWithID
     * throws.
     */
    public static MMKV kv;

    private static final String UUID = "uuid";
    private static final String SAVED_COUNT = "SavedCount";
    private static final String TARGET_ZOOM_SCALE = "TargetZoomScale";
    private static final String CLOSE_START_ANIMATION = "CloseStartAnimation";

    // user flow
    private static final String USER_FLOW_STATE = "UserFlowState";

    /**
     * Prefix for per-text-style flags; the style name is appended, as in isNewUserUseSave.
     */
    private static final String NEW_USER_USE_SAVE= "NewUserUseSave_";

    public static MMKV getKv() {
        // Lazy open: the store is created once and then reused, and every accessor in this class
        // reaches it through here.
        if (kv == null) {
            kv = MMKV.mmkvWithID("collagemaker");
        }
        return kv;
    }

    public static String getUuid() {
        // Empty string when no uuid was stored.
        return getKv().getString(UUID, "");
    }

    private static final String LANGUAGE = "language";
    public static String getLanguage() {
        return getKv().getString(LANGUAGE, "");
    }

    /** Stores the chosen app language by its native name (LocaleUtils' table). */
    public static void setLanguage(String language) {
        getKv().edit().putString(LANGUAGE, language).apply();
    }

    public static int getSavedCount() {
        return getKv().getInt(SAVED_COUNT, 0);
    }

    public static void setSavedCount(int count) {
        getKv().edit().putInt(SAVED_COUNT, count);
    }

    public static void setTargetZoomScale(float targetScale) {
        getKv().edit().putFloat(TARGET_ZOOM_SCALE, targetScale);
    }

    public static boolean hasDeniedStorageAccess() {
        // The key is a literal here and in the setter, so both spellings must stay identical.
        return getKv().getBoolean("HasDeniedStorageAccess", false);
    }

    public static void setHasDeniedStorageAccess(boolean val) {
        getKv().edit().putBoolean("HasDeniedStorageAccess", val);
    }

    public static boolean isCloseStartAnimation() {
        return getKv().getBoolean(CLOSE_START_ANIMATION, false);
    }

    private static final String IS_ENABLE_MORE_NEW = "EnableMoreNew";
    public static void setEnableMoreNew(boolean val) {
        getKv().edit().putBoolean(IS_ENABLE_MORE_NEW, val);
    }

    private static final String IS_ENABLE_SHOW_PRO_CELEBRATE = "EnableShowProCelebrate";
    public static boolean isEnableShowProCelebrate() {
        // Defaults to true, so the celebration shows until false is stored.
        return getKv().getBoolean(IS_ENABLE_SHOW_PRO_CELEBRATE, true);
    }
    public static void setEnableShowProCelebrate(boolean val) {
        getKv().edit().putBoolean(IS_ENABLE_SHOW_PRO_CELEBRATE, val);
    }



    @Deprecated
    private static final String FIRST_ENTER_25_LAYOUT_VERSION = "FirstEnter25LayoutVersion";
    @Deprecated
    public static boolean isFirstEnter25LayoutVersion(Context context) {
        // True only when the flag was stored as true and AppUtils does not report a new-user
        // version; a missing key gives false.
        return getKv().getBoolean(FIRST_ENTER_25_LAYOUT_VERSION, false) && !AppUtils.isNewUserVersion(context);
    }
    private static final String FIRST_LAYOUT_ACTIVITY = "FirstLayoutActivity";
    public static void setFirstLayoutActivity(boolean val) {
        getKv().edit().putBoolean(FIRST_LAYOUT_ACTIVITY, val);
    }

    private static final String ENABLE_MOVE_2_NEW_FILTER = "EnableMove2NewFilter";
    public static boolean isEnableMove2NewFilter() {
        // Defaults to true until false is stored.
        return getKv().getBoolean(ENABLE_MOVE_2_NEW_FILTER, true);
    }

    public static void setEnableMove2NewFilter(boolean val) {
        getKv().edit().putBoolean(ENABLE_MOVE_2_NEW_FILTER, val);
    }
    private static final String HAS_DELETE_FILE_AFTER_28 = "hasDelete_";

    public static boolean hasDelete(String packPrefix) {
        // One flag per pack: the key is "hasDelete_" plus packPrefix, and it reads false until
        // stored.
        return getKv().getBoolean(HAS_DELETE_FILE_AFTER_28 + packPrefix, false);
    }

    private static final String HAS_UPDATE_DOWNLOAD_DATA_1_6_0_VERSION = "HasUpdateDownloadData";

    private static final String FREE_BG_COLOR = "FreeBgColor";

    public static void setFreeBgColor(int color) {
        getKv().edit().putInt(FREE_BG_COLOR, color);
    }

    private static final String FREE_BG_MODE = "FreeBgMode";

    public static void setFreeBgMode(int mode) {
        getKv().edit().putInt(FREE_BG_MODE, mode);
    }

    private static final String FREE_BLUR_LEVEL = "FreeBlurLevel";

    public static void setFreeBlurLevel(int level) {
        getKv().edit().putInt(FREE_BLUR_LEVEL, level);
    }

    private static final String FREE_BG_PATTERN_URI = "FreeBGPatternUri";

    public static void setFreeBgPatternUri(Uri bgPatternUri) {
        // Unlike setBgPatternUri, there is no null check here: a null Uri throws
        // NullPointerException on toString().
        getKv().edit().putString(FREE_BG_PATTERN_URI, bgPatternUri.toString());
    }

    public static Uri getFreeBgPatternUri(Context context) {
        String uriString = getKv().getString(FREE_BG_PATTERN_URI, "");
        // The default resource Uri is built even when a stored value is returned.
        Uri defUri = DensityUtils.getResourceUri(context, R.drawable.pattern_h1_08);
        // TextUtils.isEmpty treats a missing key (default "") and a stored empty string alike, so
        // both fall back to pattern_h1_08.
        if (!TextUtils.isEmpty(uriString)) {
            return Uri.parse(uriString);
        }
        return defUri;
    }

    private static final String FREE_BG_GRADIENT_POSITION = "FreeBgGradientPosition";
    public static int getFreeBgGradientPosition() {
        // -1 when no position was stored.
        return getKv().getInt(FREE_BG_GRADIENT_POSITION, -1);
    }

    private static final String ENABLE_FREE_TRY_PRO = "EnableFreeTryPro";
    public static boolean isEnableFreeTryPro() {
        // Defaults to true when unset.
        return getKv().getBoolean(ENABLE_FREE_TRY_PRO, true);
    }

    private static final String ENABLE_HIGH_RESOLUTION = "EnableHighResolution";
    public static void setEnableHighResolution(boolean enabled) {
        getKv().edit().putBoolean(ENABLE_HIGH_RESOLUTION, enabled);
    }

    public static boolean isEnableHighResolution() {
        // Off until true is stored.
        return getKv().getBoolean(ENABLE_HIGH_RESOLUTION, false);
    }


    private static final String BG_PATTERN_URI = "BGPatternUri";
    private static final String SINGLE_BG_PATTERN_URI = "SingleBGPatternUri";
    public static void setBgPatternUri(Uri bgPatternUri, boolean isLayoutId) {
        // The layout id is 1 when FeatureFlags.useFirstLayout() is true, otherwise
        // FeatureFlags.layoutId. For example, layoutId 3 with isLayoutId true gives the key
        // "SingleBGPatternUri3", while isLayoutId false always uses "BGPatternUri".
        int layoutId = FeatureFlags.useFirstLayout() ? 1 : FeatureFlags.layoutId;
        String key = isLayoutId ? SINGLE_BG_PATTERN_URI + layoutId : BG_PATTERN_URI;
        // A null Uri leaves any earlier value in place.
        if (bgPatternUri != null) {
            getKv().edit().putString(key, bgPatternUri.toString());
        }
    }

    public static Uri getBgPatternUri(Context context, boolean isLayoutId) {
        int layoutId = FeatureFlags.useFirstLayout() ? 1 : FeatureFlags.layoutId;
        String key = isLayoutId ? SINGLE_BG_PATTERN_URI + layoutId : BG_PATTERN_URI;
        String uriString = getKv().getString(key, "");
        // Missing or empty values fall back to the resource Uri of the pattern_basic_001 drawable.
        Uri defUri = DensityUtils.getResourceUri(context, R.drawable.pattern_basic_001);
        if (!TextUtils.isEmpty(uriString)) {
            return Uri.parse(uriString);
        }
        return defUri;
    }

    private static final String IMAGE_BG_COLOR = "ImageBGColor";
    private static final String SINGLE_IMAGE_BG_COLOR = "SingleImageBGColor";
    public static int getImageBgColor(boolean isLayoutId) {
        int layoutId = FeatureFlags.useFirstLayout() ? 1 : FeatureFlags.layoutId;
        String key = isLayoutId ? SINGLE_IMAGE_BG_COLOR + layoutId : IMAGE_BG_COLOR;
        // -1 when nothing was stored under the chosen key.
        return getKv().getInt(key, -1);
    }

    public static void setImageBgColor(int color, boolean isLayoutId) {
        int layoutId = FeatureFlags.useFirstLayout() ? 1 : FeatureFlags.layoutId;
        String key = isLayoutId ? SINGLE_IMAGE_BG_COLOR + layoutId : IMAGE_BG_COLOR;
        getKv().edit().putInt(key, color);
    }


    private static final String BACKGROUND_ID = "BackgroundID";
    private static final String SINGLE_BACKGROUND_ID = "SingleBackgroundID";


    private static final String BACKGROUND_MODE = "BackgroundMode";
    private static final String SINGLE_BACKGROUND_MODE = "SingleBackgroundMode";


    private static final String GL_scale_PROGRESS = "GlScaleProgress";

    public static int getGlScaleProgress() {
        // Defaults to 0.
        return getKv().getInt(GL_scale_PROGRESS, 0);
    }

    private static final String gl_BACKGROUND_CUSTOM_URI = "GlBGCustomUri";


    public static void setGlBgCustomUri(Uri bgCustomUri) {
        // Null is ignored, so the last stored custom Uri is kept.
        if (bgCustomUri != null) {
            getKv().edit().putString(gl_BACKGROUND_CUSTOM_URI, bgCustomUri.toString());
        }
    }


    private static final String gl_BACKGROUND_ID = "GlBackgroundID";

    public static String getGlBackgroundId() {
        // Defaults to "Blur" when unset.
        return getKv().getString(gl_BACKGROUND_ID, "Blur");
    }

    public static void setGlBackgroundId(String backgroundId) {
        getKv().edit().putString(gl_BACKGROUND_ID, backgroundId);
    }

    private static final String gl_BACKGROUND_MODE = "GlBackgroundMode";

    public static void setGlBackgroundMode(int backgroundMode) {
        getKv().edit().putInt(gl_BACKGROUND_MODE, backgroundMode);
    }

    private static final String ENABLE_SHOW_LAYOUT_NEW = "EnableShowLayoutNewMark";

    public static boolean isEnableShowLayoutNewMark(int layoutId) {
        // One flag per layout, e.g. layout 12 uses "EnableShowLayoutNewMark12"; it reads false
        // until set.
        return getKv().getBoolean(ENABLE_SHOW_LAYOUT_NEW + layoutId, false);
    }

    public static void setEnableShowLayoutNewMark(int layoutId, boolean val) {
        getKv().edit().putBoolean(ENABLE_SHOW_LAYOUT_NEW + layoutId, val);
    }

    /**
     * Each downloadable package type (filter, font, background, sticker, mosaic, edit frame,
     * layout) keeps its local version under its own key.
     */
    private static final String LOCAL_FILTER_PACKAGE_VERSION = "LocalFilterPackageVersion";

    public static void setLocalFilterPackageVersion(int localPackageVersion) {
        getKv().edit().putInt(LOCAL_FILTER_PACKAGE_VERSION, localPackageVersion);
    }

    private static final String LOCAL_Font_PACKAGE_VERSION = "LocalFontPackageVersion";

    public static void setLocalFontPackageVersion(int localPackageVersion) {
        getKv().edit().putInt(LOCAL_Font_PACKAGE_VERSION, localPackageVersion);
    }


    private static final String LOCAL_BG_PACKAGE_VERSION = "LocalBgPackageVersion";

    public static void setLocalBgPackageVersion(int localPackageVersion) {
        getKv().edit().putInt(LOCAL_BG_PACKAGE_VERSION, localPackageVersion);
    }

    private static final String LOCAL_StickerPACKAGE_VERSION = "LocalStickerPackageVersion";

    public static void setLocalStickerPackageVersion(int localStickerVersion) {
        getKv().edit().putInt(LOCAL_StickerPACKAGE_VERSION, localStickerVersion);
    }

    private static final String LOCAL_MOSAIC_PACKAGE_VERSION = "LocalMosaicPackageVersion";

    public static void setLocalMosaicPackageVersion(int localMosaicVersion) {
        getKv().edit().putInt(LOCAL_MOSAIC_PACKAGE_VERSION, localMosaicVersion);
    }

    private static final String LOCAL_EDIT_FRAME_PACKAGE_VERSION = "LocalEditFramePackageVersion";

    public static void setLocalEditFramePackageVersion(int localEditFramePackageVersion) {
        getKv().edit().putInt(LOCAL_EDIT_FRAME_PACKAGE_VERSION, localEditFramePackageVersion);
    }

    private static final String LOCAL_LAYOUT_PACKAGE_VERSION = "LocalLayoutPackageVersion";

    public static void setLocalLayoutPackageVersion(int localLayoutVersion) {
        getKv().edit().putInt(LOCAL_LAYOUT_PACKAGE_VERSION, localLayoutVersion);
    }

    /**
     * Defaults for the layout-specific background getters; the mode is kept as a string and parsed
     * on each read, so "2" gives 2.
     */
    private static final String BACKGROUND_ID_1 = "Blur";

    private static final String BACKGROUND_MODE_1 = "2";


    public static void setBackgroundId(String backgroundId, boolean isLayoutId) {
        int layoutId = FeatureFlags.useFirstLayout() ? 1 : FeatureFlags.layoutId;
        // Same key rule as setBgPatternUri: a per-layout key with the layout id when isLayoutId is
        // true, one shared key otherwise.
        String key = isLayoutId ? SINGLE_BACKGROUND_ID + layoutId : BACKGROUND_ID;
        getKv().edit().putString(key, backgroundId);
    }

    public static String getBackgroundId(boolean isLayoutId) {
        int layoutId = FeatureFlags.useFirstLayout() ? 1 : FeatureFlags.layoutId;
        String key = isLayoutId ? SINGLE_BACKGROUND_ID + layoutId : BACKGROUND_ID;
        // The layout-specific id defaults to "Blur" and the global one to "White".
        String def = isLayoutId ? BACKGROUND_ID_1 : "White";
        return getKv().getString(key, def);
    }

    public static void setBackgroundMode(int backgroundMode, boolean isLayoutId) {
        int layoutId = FeatureFlags.useFirstLayout() ? 1 : FeatureFlags.layoutId;
        String key = isLayoutId ? SINGLE_BACKGROUND_MODE + layoutId : BACKGROUND_MODE;
        getKv().edit().putInt(key, backgroundMode);
    }

    public static int getBackgroundMode(boolean isLayoutId) {
        int layoutId = FeatureFlags.useFirstLayout() ? 1 : FeatureFlags.layoutId;
        String key = isLayoutId ? SINGLE_BACKGROUND_MODE + layoutId : BACKGROUND_MODE;
        // The layout-specific mode defaults to 2, the global mode to 4.
        int def = isLayoutId ? Integer.parseInt(BACKGROUND_MODE_1) : 4;
        return getKv().getInt(key, def);
    }

    private static final String BACKGROUND_TYPE = "BackgroundType";

    public static void setBackgroundType(String type) {
        getKv().edit().putString(BACKGROUND_TYPE, type);
    }

    public static String getBackgroundType() {
        // Defaults to "Color".
        return getKv().getString(BACKGROUND_TYPE, "Color");
    }

    private static final String Notch_HEIGHT = "NotchHeight";

    public static int getNotchHeight() {
        return getKv().getInt(Notch_HEIGHT, 0);
    }

    public static void setNotchHeight(int height) {
        getKv().edit().putInt(Notch_HEIGHT, height);
    }

    private final static String imageBgBlurLevel = "imageBgBlurLevel";
    private final static String GlimageBgBlurLevel = "GlimageBgBlurLevel";

    public static int getImageBgBlurLevel() {
        // The blur level defaults to 2; the Gl variant is stored under its own key.
        return getKv().getInt(imageBgBlurLevel, 2);
    }

    public static void setImageBgBlurLevel(int level) {
        getKv().edit().putInt(imageBgBlurLevel, level);
    }

    public static void setGlimageBgBlurLevel(int level) {
        getKv().edit().putInt(GlimageBgBlurLevel, level);
    }

    private static final String IMAGE_POSITION_MODE = "imagePositionMode";

    public static int getImagePositionMode(boolean isLayoutId) {
        int layoutId = FeatureFlags.useFirstLayout() ? 1 : FeatureFlags.layoutId;
        // Unlike the other per-layout settings, the key always carries the layout id; isLayoutId
        // only picks the default, 1 when true and 2 when false.
        return getKv().getInt(IMAGE_POSITION_MODE + layoutId, !isLayoutId ? 2 : 1);
    }

    public static void setImagePositionMode(int positionMode) {
        int layoutId = FeatureFlags.useFirstLayout() ? 1 : FeatureFlags.layoutId;
        // Writes the same layout-suffixed key that getImagePositionMode reads, for the current
        // layout only.
        getKv().edit().putInt(IMAGE_POSITION_MODE + layoutId, positionMode);
    }

    /**
     * Free-editor sizing defaults: ratio 0, ratio string empty, full scale 1 and border percentage
     * 1.
     */
    private final static String FREE_RATIO = "FreeRatio";

    public static float getFreeRatio() {
        return getKv().getFloat(FREE_RATIO, 0);
    }

    private final static String FREE_RATIOXY = "FreeRatioXY";

    public static String getFreeRatioXY() {
        return getKv().getString(FREE_RATIOXY, "");
    }

    public static void setFreeRatioXY(String ratio) {
        getKv().edit().putString(FREE_RATIOXY, ratio);
    }

    private final static String FREE_FULL_SCALE = "FreeFullScale";

    public static float getFreeFullScale() {
        return getKv().getFloat(FREE_FULL_SCALE, 1);
    }

    private final static String COLLAGE_PERCENTAGE_BORDER = "CollagePercentageBorder";

    public static float getCollagePercentageBorder() {
        return getKv().getFloat(COLLAGE_PERCENTAGE_BORDER, 1);
    }

    private static final String KEY_TEXT_FONT = "KEY_TEXT_FONT";
    public static void setKeyTextFont(String font) {
        // Null or empty font names are ignored, so the stored font is kept.
        if (!TextUtils.isEmpty(font)) {
            getKv().edit().putString(KEY_TEXT_FONT, font);
        }
    }

    private static final String SINGLE_RATIO = "SingleRatio";
    public static float getSingleRatio() {
        return getKv().getFloat(SINGLE_RATIO, 1);
    }


    private static final String POSITION_MODE_BEFORE_TATTOO = "PositionModeBeforeTattoo";
    public static int getPositionModeBeforeTattoo() {
        // Defaults to 1 when no mode was saved.
        return getKv().getInt(POSITION_MODE_BEFORE_TATTOO, 1);
    }
    public static void setPositionModeBeforeTattoo(int positionMode) {
        getKv().edit().putInt(POSITION_MODE_BEFORE_TATTOO, positionMode);
    }

    private static final String DEFAULT_STICKER_PAGER = "DefaultStickerPager";
    public static void setDefaultStickerPager(int page) {
        getKv().edit().putInt(DEFAULT_STICKER_PAGER, page);
    }

    private static final String PATTERN_GRADIENT_POSITION = "PatternGradientPosition";

    private static final String PATTERN_SINGLE_GRADIENT_POSITION = "SinglePatternGradientPosition";

    public static int getPatternGradientPosition(boolean isLayoutId) {
        // Same global-or-per-layout key rule as the background pattern settings.
        int layoutId = FeatureFlags.useFirstLayout() ? 1 : FeatureFlags.layoutId;
        String key = isLayoutId ? PATTERN_SINGLE_GRADIENT_POSITION + layoutId : PATTERN_GRADIENT_POSITION;
        // -1 when no pattern or gradient is remembered under the key.
        return getKv().getInt(key, -1);
    }

    public static void setPatternGradientPosition(int pos, boolean isLayoutId) {
        int layoutId = FeatureFlags.useFirstLayout() ? 1 : FeatureFlags.layoutId;
        String key = isLayoutId ? PATTERN_SINGLE_GRADIENT_POSITION + layoutId : PATTERN_GRADIENT_POSITION;
        getKv().edit().putInt(key, pos);
    }

    /** Clears the remembered pattern/gradient choice (back to none, -1) when a plain colour page opens. */
    public static void resetBackground(boolean isLayoutId) {
        setPatternGradientPosition(-1, isLayoutId);
    }

    //模板ID
    private static final String TEMPLATE_PHOTO_ID = "TemplateDrawableName_";

    public static int getTemplateDrawableId(Context context, int count) {
        // The key is the prefix plus the photo count, e.g. "TemplateDrawableName_4"; null means no
        // name was stored, and the catalog icon for that count is used.
        String name = getKv().getString(TEMPLATE_PHOTO_ID + count, null);
        int resId = 0;
        if (name == null) {
            resId = LayoutCatalog.getIconResource(count);
        } else {
            // A "cloud_layout_" name carries a raw resource id: "cloud_layout_123" becomes 123
            // after the prefix and spaces are stripped, and a non-numeric remainder throws
            // NumberFormatException.
            if (name.startsWith("cloud_layout_")) {
                name = name.replace("cloud_layout_", "");
                name = name.replace(" ", "");
                resId = Integer.parseInt(name);
            } else {
                // Any other name is looked up as a drawable; 0 means it was not found, so the
                // catalog icon for the count is used instead.
                resId = DensityUtils.getDrawableId(context, name);
                if (resId == 0) {
                    resId = LayoutCatalog.getIconResource(count);
                }
            }
        }
        return resId;
    }

    public static void setTemplateDrawableId(Context context, int count, int resId) {
        // Ids with no resource name are saved as "cloud_layout_" plus the number, which
        // getTemplateDrawableId parses back.
        String name = DensityUtils.getResourceName(context, resId);
        if (TextUtils.isEmpty(name)) {
            name = "cloud_layout_" + resId;
        }
        Logger2.log("Preferences", "setTemplateDrawableId count = " + count + ", name = " + name);
        getKv().edit().putString(TEMPLATE_PHOTO_ID + count, name);
    }

    private static final String FREE_BORDER_BG_COLOR = "FreeBorderBgColor";


    /**
     * The border colour reads -1 and the radius 0 when unset, and the gradient flag starts false.
     */
    public static int getFreeBorderBgColor() {
        return getKv().getInt(FREE_BORDER_BG_COLOR, -1);
    }


    private static final String FREE_BORDER_RADIUS = "FreeBorderRadius";

    public static int getFreeBorderRadius() {
        return getKv().getInt(FREE_BORDER_RADIUS, 0);
    }

    private static final String IS_GRADIENT_FREE_BORDER_BG_COLOR = "isGradientFreeBorderBgColor";

    public static boolean isGradientFreeBorderBgColor() {
        return getKv().getBoolean(IS_GRADIENT_FREE_BORDER_BG_COLOR, false);
    }


    private static final String IS_FIRST_ENTER_CUTOUT_GUIDE = "isFirstEnterCutoutGuide";

    private static final String IS_FIRST_ENTER_CUTOUT_SHAPE = "isFirstEnterCutoutShape_";

    public static boolean isFirstEnterCutoutGuide() {
        // Defaults to true, so the cutout guide counts as first until false is stored.
        return getKv().getBoolean(IS_FIRST_ENTER_CUTOUT_GUIDE, true);
    }

    public static void setFirstEnterCutoutGuide(boolean val) {
        getKv().edit().putBoolean(IS_FIRST_ENTER_CUTOUT_GUIDE, val);
    }

    @Deprecated
    public static boolean isFirstEnterCutoutShape(Context context, String name) {
        // A per-shape flag keyed by name, gated like isFirstEnter25LayoutVersion: true only when
        // stored true and not a new-user version.
        return getKv().getBoolean(IS_FIRST_ENTER_CUTOUT_SHAPE + name, false) && !AppUtils.isNewUserVersion(context);
    }

    @Deprecated
    public static void setFirstEnterCutoutShape(boolean val, String name) {
        getKv().edit().putBoolean(IS_FIRST_ENTER_CUTOUT_SHAPE + name, val);
    }

    private static final String ENABLE_SHOW_ANIM_CIRCLE_VERSION = "ShowAnimCircleVersion";
    private static final String ENABLED_SHOW_ANIM_CIRCLE__KEY = "enabledShowAnimCircle";
    public static void setShowAnimCircleVersion(int val) {
        getKv().edit().putInt(ENABLE_SHOW_ANIM_CIRCLE_VERSION, val);
    }
    public static void setEnabledShowAnimCircle(boolean val) {
        getKv().edit().putBoolean(ENABLED_SHOW_ANIM_CIRCLE__KEY, val);
    }

    public static void setHasUpdateDownloadData(boolean val) {
        getKv().edit().putBoolean(HAS_UPDATE_DOWNLOAD_DATA_1_6_0_VERSION, val);
    }

    private static final String GPU_MODEL = "gpuModel";

    public static String getGpuModel() {
        // Empty string when unknown.
        return getKv().getString(GPU_MODEL, "");
    }

    private static final String IS_RATED = "isRated";
    public static void setRated(boolean val) {
        getKv().edit().putBoolean(IS_RATED, val);
    }

    private static final String TEMPLATE_RATIO_XY = "TemplateRatioXY";
    public static void setTemplateRatioXY(boolean isLayoutId, String ratio) {
        // The layout variant only adds a fixed prefix and no layout id, so one value is shared by
        // all layouts.
        String key = (isLayoutId ? "Singel" : "") + TEMPLATE_RATIO_XY;
        getKv().edit().putString(key, ratio);
    }

    public static String getTemplateRatioXY(boolean isLayoutId) {
        String key = (isLayoutId ? "Singel" : "") + TEMPLATE_RATIO_XY;
        return getKv().getString(key,"");
    }

    public static String getCollageVersionName() {
        // Literal key; empty string when unset.
        return getKv().getString("CollageVersionName", "");
    }


    public static void setUserFlowState(int val) {
        getKv().edit().putInt(USER_FLOW_STATE, val);
    }
    public static int getUserFlowState() {
        // -1 until a state is stored.
        return getKv().getInt(USER_FLOW_STATE, -1);
    }

    private static final String TEXT_STYLE = "TextStyle";
    public static void setTextStyle(int type) {
        getKv().edit().putInt(TEXT_STYLE, type);
    }

    private static final String DIVERSITY_PACKAGE_VERSION = "DiversityPackageVersion_";
    /**
     * Versions kept per prefix; 0 when none was stored for that prefix.
     */
    public static int getDiversityPackageVersion(String prefix) {
        return getKv().getInt(DIVERSITY_PACKAGE_VERSION + prefix, 0);
    }

    private static final String DIVERSITY_ICON_VERSION = "DiversityIconVersion_";
    public static int getDiversityIconVersion(String prefix) {
        return getKv().getInt(DIVERSITY_ICON_VERSION + prefix, 0);
    }


    private static final String LOCAL_DIVERSITY_PACKAGE_VERSION = "LocalDiversityPackageVersion";

    public static void setLocalDiversityPackageVersion(int version) {
        getKv().edit().putInt(LOCAL_DIVERSITY_PACKAGE_VERSION, version);
    }

    public static boolean isNewUserUseSave(String textStyle){
        // One flag per text style, false until set.
        return getKv().getBoolean(NEW_USER_USE_SAVE + textStyle,false);
    }

    public static void setNewUserUseSave(String textStyle,boolean newUser){
        getKv().edit().putBoolean(NEW_USER_USE_SAVE + textStyle,newUser);
    }


    private static final String PROCESS_FILE_SOURCE = "ProcessFileSource";

    /** The screen the user came back to the home screen from (see MainActivity.onResume), -1 for none. */
    public static int getProcessFileSource() {
        return getKv().getInt(PROCESS_FILE_SOURCE, -1);
    }

    public static void setProcessFileSource(int source) {
        getKv().edit().putInt(PROCESS_FILE_SOURCE, source);
    }

    private static final String FREE_BG_ID = "FreeBgId";

    /** Id of the free editor's background entry ("White", "Blur", "Select" or a store pack). */
    public static String getFreeBgId() {
        // Defaults to "White".
        return getKv().getString(FREE_BG_ID, "White");
    }

    public static void setFreeBgId(String bgId) {
        getKv().edit().putString(FREE_BG_ID, bgId);
    }

    private static final String FLAG_PREFIX = "Flag_";

    /** A one-time flag by name, e.g. that a new user's first use of a feature was logged. */
    public static boolean isFlagSet(String name) {
        return getKv().getBoolean(FLAG_PREFIX + name, false);
    }

    public static void setFlag(String name, boolean set) {
        // Stored under "Flag_" plus the name.
        getKv().edit().putBoolean(FLAG_PREFIX + name, set);
    }

    private static final String NEW_USER_VERSION = "NewUserVersion";
    private static final String WHATS_NEW_VERSION = "WhatsNewVersion";

    /**
     * Called when the home screen is created. The first start ever stores the running version
     * code as "NewUserVersion" (read by AppUtils.isNewUserVersion) and as the version whose
     * what's-new is already known, so a new user has nothing pending.
     */
    public static void initSession() {
        Context context = com.jalralin.collagemaker.CollageMakerApplication.getAppContext();
        // The contains check makes this run once per store; a null context returns without
        // writing, so a later call tries again.
        if (context == null || getKv().contains(NEW_USER_VERSION)) {
            return;
        }
        int versionCode = DensityUtils.getVersionCode(context);
        getKv().edit().putInt(NEW_USER_VERSION, versionCode);
        // Both keys get the same code, so hasWhatsNew stays false for a new user until the version
        // code grows.
        getKv().edit().putInt(WHATS_NEW_VERSION, versionCode);
    }

    /** True while the running version is newer than the last one whose what's-new was shown. */
    public static boolean hasWhatsNew(Context context) {
        // A missing stored version reads as -1, so any running version counts as newer. For
        // example, stored 40 and running 42 gives true until setWhatsNewShown stores 42.
        return getKv().getInt(WHATS_NEW_VERSION, -1) < DensityUtils.getVersionCode(context);
    }

    public static void setWhatsNewShown(Context context) {
        // Records the running version code, so hasWhatsNew stays false until a newer version runs.
        getKv().edit().putInt(WHATS_NEW_VERSION, DensityUtils.getVersionCode(context));
    }

    private static final String FILTER_PROMPT_PENDING = "FilterPromptPending";

    /** The store-filter prompt of the sticker filter panel has not been shown yet. */
    public static boolean isFilterPromptPending() {
        // Defaults to true, so the prompt is pending until false is stored.
        return getKv().getBoolean(FILTER_PROMPT_PENDING, true);
    }

    public static void setFilterPromptPending(boolean pending) {
        getKv().edit().putBoolean(FILTER_PROMPT_PENDING, pending);
    }

    /** The layout last used for a collage of photoCount photos, or -1 when none was saved. */
    public static int getLayoutId(Context context, int photoCount) {
        // The key is "LayoutId_" plus the photo count, e.g. "LayoutId_3".
        return getKv().getInt("LayoutId_" + photoCount, -1);
    }

    public static void saveLayoutId(Context context, int photoCount, int layoutId) {
        // Overwrites the previous layout for that photo count.
        getKv().edit().putInt("LayoutId_" + photoCount, layoutId);
    }
}
