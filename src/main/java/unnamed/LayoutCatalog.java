/*
 * Keeps a static catalog of collage layouts keyed by drawable resource id and built from a JSON
 * asset. loadLayouts clears and refills the point maps, the per-count template arrays and the
 * category id lists. getPoints triggers that load on first use, through the application context,
 * whenever layoutPoints is empty. Points come as arrays of PointF arrays, one inner array per
 * photo cell, and lookups prefer extraLayoutPoints over layoutPoints. getLayoutPoints checks a
 * stored template against the photo count and falls back to a fixed default for that count.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import photogridmaker.photocollage.photogrid.R;

public class LayoutCatalog {

    /**
     * Holds cell outlines for regular templates; extraLayoutPoints holds those marked abnormal,
     * which are built with masks, plus any entries stored through cachePoints.
     */
    public static SparseArray<PointF[][]> layoutPoints = new SparseArray<>();
    public static SparseArray<PointF[][]> extraLayoutPoints = new SparseArray<>();

    /**
     * Category lists filled during loading: normalIds holds templates without drag, defaultIds
     * holds irregular or non-drag ones, premiumIds holds drag-enabled ones, newIds holds those
     * with blankKeyFlag, and markIds holds those flagged newLayout.
     */
    public static List<Integer> normalIds = new ArrayList<>();
    public static List<Integer> defaultIds = new ArrayList<>();
    public static List<Integer> premiumIds = new ArrayList<>();
    public static List<Integer> newIds = new ArrayList<>();
    public static List<Integer> markIds = new ArrayList<>();

    /**
     * loadLayouts puts only key 0 here, and get returns 0 for any key not present, so
     * getPhotoCount yields 0 for unknown ids.
     */
    public static SparseIntArray photoCountMap = new SparseIntArray();

    /**
     * A single cell covering the square from (0,0) to (100,100), used for the one-photo layout.
     */
    public static PointF[][] defaultPoints = new PointF[][] {
            new PointF[] {
                    new PointF(0, 0),
                    new PointF(100, 0),
                    new PointF(100,100),
                    new PointF(0, 100)}
    };


    /**
     * Indexed by photo count from 0 to 25; slot 0 is an empty array and slot 1 holds only the
     * one-photo layout.
     */
    public static Integer[][] layoutsByCount = new Integer[26][];

    /**
     * A count of 0 passes the range check but has no case, so it reaches the default branch and
     * throws as well.
     */
    public static int getIconResource(int photoCount) {

        if (photoCount < 0 || photoCount > 25)
            throw new IllegalArgumentException(String.format("photo count should be more than 0 and less than %d!", 25));

        switch (photoCount) {
            case 1:
                return R.drawable.icon_1_1;
            case 2:
                return R.drawable.icon_2_1;
            case 3:
                return R.drawable.icon_3_1;
            case 4:
                return R.drawable.icon_4_1;
            case 5:
                return R.drawable.icon_5_1;
            case 6:
                return R.drawable.icon_6_1;
            case 7:
                return R.drawable.icon_7_1;
            case 8:
                return R.drawable.icon_8_1;
            case 9:
                return R.drawable.icon_9_1;
            case 10:
                return R.drawable.icon_10_1;
            case 11:
                return R.drawable.icon_11_1;
            case 12:
                return R.drawable.icon_12_1;
            case 13:
                return R.drawable.icon_13_1;
            case 14:
                return R.drawable.icon_14_1;
            case 15:
                return R.drawable.icon_15_1;
            case 16:
                return R.drawable.icon_16_1;
            case 17:
                return R.drawable.icon_17_1;
            case 18:
                return R.drawable.icon_18_1;
            case 19:
                return R.drawable.icon_19_1;
            case 20:
                return R.drawable.icon_20_1;
            case 21:
                return R.drawable.icon_21_9;
            case 22:
                return R.drawable.icon_22_7;
            case 23:
                return R.drawable.icon_23_6;
            case 24:
                return R.drawable.icon_24_8;
            case 25:
                return R.drawable.icon_25_6;
            default:
                throw new IllegalArgumentException(String.format("photo count should be more than 0 and less than %d!", 25));
        }
    }

    /**
     * Resolves the same count-to-drawable table as getIconResource and then fetches that
     * drawable's points; the result is null if no points are loaded for it.
     */
    public static PointF[][] getDefaultLayout(int photoCount) {

        if (photoCount < 0 || photoCount > 25)
            throw new IllegalArgumentException(String.format("photo count should be more than 0 and less than %d!", 25));

        final int drawable;
        switch (photoCount) {
            case 1:
                drawable = R.drawable.icon_1_1;
                break;
            case 2:
                drawable = R.drawable.icon_2_1;
                break;
            case 3:
                drawable = R.drawable.icon_3_1;
                break;
            case 4:
                drawable = R.drawable.icon_4_1;
                break;
            case 5:
                drawable = R.drawable.icon_5_1;
                break;
            case 6:
                drawable = R.drawable.icon_6_1;
                break;
            case 7:
                drawable = R.drawable.icon_7_1;
                break;
            case 8:
                drawable = R.drawable.icon_8_1;
                break;
            case 9:
                drawable = R.drawable.icon_9_1;
                break;
            case 10:
                drawable = R.drawable.icon_10_1;
                break;
            case 11:
                drawable = R.drawable.icon_11_1;
                break;
            case 12:
                drawable = R.drawable.icon_12_1;
                break;
            case 13:
                drawable = R.drawable.icon_13_1;
                break;
            case 14:
                drawable = R.drawable.icon_14_1;
                break;
            case 15:
                drawable = R.drawable.icon_15_1;
                break;
            case 16:
                drawable = R.drawable.icon_16_1;
                break;
            case 17:
                drawable = R.drawable.icon_17_1;
                break;
            case 18:
                drawable = R.drawable.icon_18_1;
                break;
            case 19:
                drawable = R.drawable.icon_19_1;
                break;
            case 20:
                drawable = R.drawable.icon_20_1;
                break;
            case 21:
                drawable = R.drawable.icon_21_9;
                break;
            case 22:
                drawable = R.drawable.icon_22_7;
                break;
            case 23:
                drawable = R.drawable.icon_23_6;
                break;
            case 24:
                drawable = R.drawable.icon_24_8;
                break;
            case 25:
                drawable = R.drawable.icon_25_6;
                break;
            default:
                throw new IllegalArgumentException(String.format("photo count should be more than 0 and less than %d!", 25));
        }
        return getPoints(drawable);
    }

    /**
     * An empty layoutPoints means nothing has been loaded yet. Because loadLayouts stores the
     * one-photo entry before parsing, a failed parse still leaves layoutPoints non-empty, so the
     * load is not retried here.
     */
    public static PointF[][] getPoints(final int drawable) {
        if (layoutPoints.size() == 0) {
            LayoutCatalog.loadLayouts(CollageMakerApplication.getAppContext());
        }

        // extraLayoutPoints wins when both maps hold the id.
        SparseArray<PointF[][]> points = extraLayoutPoints.indexOfKey(drawable) >= 0 ? extraLayoutPoints : layoutPoints;
        return points.get(drawable);
    }

    /**
     * A stored template is valid only if it yields one cell per photo. For example, numPhotos 3
     * with a 2-cell template is dropped and the points for icon_3_1 are returned instead. A
     * template missing from both maps also gives null and takes the same fallback.
     */
    public static PointF[][] getLayoutPoints(Context context, int numPhotos) {
        int templateId = AppPreferences.getTemplateDrawableId(context, numPhotos);
        PointF[][] pointFs = getPoints(templateId);
        Logger2.log("GridLayouts", "Layout pointFs=" + (pointFs != null ? pointFs.length : null));
        if (pointFs != null && pointFs.length != numPhotos) {
            Logger2.log("GridLayouts", "获取的模板点集合长度与图片个数不相等，则说明获取的是无效模板");
            pointFs = null;
        }
        if (pointFs == null) {
            pointFs = getDefaultLayout(numPhotos);
        }
        return pointFs;
    }

    public static int getPhotoCount(int templateId) {
        return photoCountMap.get(templateId);
    }

    /**
     * Rebuilds the catalog from scratch, so repeated calls do not pile up entries. Exceptions from
     * reading or parsing are caught and recorded, and whatever was filled before the failure stays
     * in place.
     */
    public static void loadLayouts(Context context) {
        layoutPoints.clear();
        extraLayoutPoints.clear();
        normalIds.clear();
        defaultIds.clear();
        premiumIds.clear();
        newIds.clear();
        markIds.clear();

        photoCountMap.clear();

        // Set before parsing so the one-photo layout exists even if the asset cannot be read.
        layoutPoints.put(R.drawable.icon_1_1, defaultPoints);
        photoCountMap.append(0, 0);

        try {
            String json = ParcelWriter.readAssetText(context.getAssets(), "res/layout");

            JSONArray layouts = new JSONArray(json);

            layoutsByCount[0] = new Integer[0];

            // Entry i of the JSON array describes layouts for i+1 photos. Entry 0 is never read;
            // count 1 gets just icon_1_1 whenever the array has any entries. Entries that are not
            // arrays leave their slot untouched.
            for (int i = 0; i < layouts.length(); i++) {
                if (i == 0) {
                    layoutsByCount[i + 1] = new Integer[] { R.drawable.icon_1_1 };
                } else {
                    Object obj = layouts.get(i);
                    if (obj instanceof JSONArray) {
                        JSONArray array = (JSONArray) obj;
                        Integer[] currentCountTemplates = new Integer[array.length()];
                        List<Integer> currentCountTemplatesList = new ArrayList<>();
                        for (int j = 0; j < array.length(); j++) {
                            // A null result from fromJson skips that element. The layout id is
                            // resolved from the template's layoutName through
                            // DensityUtils.getDrawableResId.
                            CollageTemplate collageTemplate = CollageTemplate.fromJson(array.optJSONObject(j));
                            if (collageTemplate != null) {
                                int layoutId = DensityUtils.getDrawableResId(context, collageTemplate.layoutName);
                                currentCountTemplates[j] = layoutId;
                                currentCountTemplatesList.add(layoutId);
                                // Each parsed template lands in exactly one point map but may join
                                // several category lists; for example, an irregular non-drag
                                // template goes into both normalIds and defaultIds.
                                if (collageTemplate.abnormal) {
                                    extraLayoutPoints.put(layoutId, collageTemplate.buildMaskedPaths(context));
                                } else {
                                    layoutPoints.put(layoutId, collageTemplate.buildPaths());
                                }
                                if (!collageTemplate.enableDrag) {
                                    normalIds.add(layoutId);
                                }
                                if (collageTemplate.irregular || !collageTemplate.enableDrag) {
                                    defaultIds.add(layoutId);
                                }
                                if (collageTemplate.enableDrag) {
                                    premiumIds.add(layoutId);
                                }
                                if (collageTemplate.blankKeyFlag) {
                                    newIds.add(layoutId);
                                }
                                if (collageTemplate.newLayout) {
                                    markIds.add(layoutId);
                                }
                            }
                        }

                        // Copies only the templates that parsed, so skipped elements leave no null
                        // gaps in the slot for this count.
                        Integer[] countTemplates = new Integer[currentCountTemplatesList.size()];
                        for (int j = 0; j < currentCountTemplatesList.size(); j++) {
                            countTemplates[j] = currentCountTemplatesList.get(j);
                        }
                        layoutsByCount[i + 1] = countTemplates;
                    }
                }
            }
            //设置新模板小绿点提示
            for(int markLayoutId : markIds) {
                // The mark is enabled only for ids with no stored key under this name, so an
                // existing setting for that id is left as it is.
                String key = "EnableShowLayoutNewMark" + markLayoutId;
                if(!AppPreferences.getKv().contains(key)) {
                    AppPreferences.setEnableShowLayoutNewMark(markLayoutId, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.recordException2(new Throwable("解析本地layout.json失败：" + e.getLocalizedMessage()));
        }
    }

    /**
     * Always false while FeatureFlags.isRestricted() holds; otherwise true when extraLayoutPoints
     * has the id.
     */
    public static boolean isCached(int drawable) {
        if(FeatureFlags.isRestricted()) {
            return false;
        }
        return extraLayoutPoints.indexOfKey(drawable) >= 0L;
    }

    public static boolean containsDefault(int layoutResId) {
        return defaultIds.contains(layoutResId);
    }

    public static boolean containsNormal(int layoutResId) {
        return normalIds.contains(layoutResId);
    }

    public static boolean containsNew(int layoutResId) {
        return newIds.contains(layoutResId);
    }

    /**
     * Adds only ids not yet present, which keeps the list free of duplicates; addToDefaultIds,
     * disableSpacing and disableDrag follow the same rule.
     */
    public static void addToNormalIds(int layoutId) {
        if(!containsNormal(layoutId)) {
            normalIds.add(layoutId);
        }
    }

    public static void addToDefaultIds(int layoutId) {
        if(!containsDefault(layoutId)) {
            defaultIds.add(layoutId);
        }
    }

    /**
     * Leaves an existing entry in place, except while restricted, when isCached reports false and
     * the points are overwritten.
     */
    public static void cachePoints(int id, PointF[][] points) {
        if (!isCached(id)) {
            extraLayoutPoints.put(id, points);
        }
    }

    /** Whether a built-in layout is a premium (pro) one. */
    public static boolean isPremium(int layoutId) {
        return premiumIds.contains(layoutId);
    }

    /** Layouts whose spacing (border) can't be changed, and layouts whose cells can't be dragged. */
    public static List<Integer> noSpacingIds = new ArrayList<>();
    public static List<Integer> noDragIds = new ArrayList<>();

    public static void disableSpacing(int layoutId) {
        if (!noSpacingIds.contains(layoutId)) {
            noSpacingIds.add(layoutId);
        }
    }

    public static void disableDrag(int layoutId) {
        if (!noDragIds.contains(layoutId)) {
            noDragIds.add(layoutId);
        }
    }
}
