/*
 * Builds file paths for downloadable resources. Remote configuration paths are fixed at class load
 * by joining AppConfig.storeBaseUrl with a path for each resource type. Local paths are built
 * under a shared static storageRoot. Every local-path getter first calls ensureStorageRoot, which
 * fills storageRoot from the application's external files directory. Below Android 11, if that is
 * unavailable, it falls back to AppConfig.collageFolder. Each getter then appends a hidden
 * per-type directory, and for most types the item name.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.jalralin.collagemaker.CollageMakerApplication;

public class StoragePaths {
   /**
    * These are evaluated once, when the class loads, so storeBaseUrl must already hold its value
    * by then. Later changes to it do not affect these paths.
    */
   public static final String BG_CONFIG_PATH = PathJoiner.join(new StringBuilder(), AppConfig.storeBaseUrl, "PhotoGridMaker/bg/bg35.json");
   public static final String CUTOUT_BG_CONFIG_PATH = PathJoiner.join(new StringBuilder(), AppConfig.storeBaseUrl, "PhotoGridMaker/cutoutbg/new_android_cutoutbg_packs.json");
   public static final String CUTOUT_SHAPE_CONFIG_PATH = PathJoiner.join(new StringBuilder(), AppConfig.storeBaseUrl, "PhotoGridMaker/cutoutshape/android_shape_packs.json");
   public static final String DIVERSITY_CONFIG_PATH = PathJoiner.join(new StringBuilder(), AppConfig.storeBaseUrl, "PhotoGridMaker/diversity/diversity.json");
   public static final String EDIT_FRAME_CONFIG_PATH = PathJoiner.join(new StringBuilder(), AppConfig.storeBaseUrl, "PhotoGridMaker/editFrame/editframe.json");
   public static final String FILTER_CONFIG_PATH = PathJoiner.join(new StringBuilder(), AppConfig.storeBaseUrl, "PhotoGridMaker/filter/filter35.json");
   public static final String FONT_CONFIG_PATH = PathJoiner.join(new StringBuilder(), AppConfig.storeBaseUrl, "PhotoGridMaker/font/font35.json");
   public static final String FRAME_CONFIG_PATH = PathJoiner.join(new StringBuilder(), AppConfig.storeBaseUrl, "PhotoGridMaker/frame/frame35.json");
   public static final String LAYOUT_CONFIG_PATH = PathJoiner.join(new StringBuilder(), AppConfig.storeBaseUrl, "PhotoGridMaker/layout/layout.json");
   public static final String MOSAIC_CONFIG_PATH = PathJoiner.join(new StringBuilder(), AppConfig.storeBaseUrl, "PhotoGridMaker/mosaic/mosaic.json");
   public static final String STICKER_CONFIG_PATH = PathJoiner.join(new StringBuilder(), AppConfig.storeBaseUrl, "PhotoGridMaker/stickers/sticker35.json");
   public static final String UPDATE_CONFIG_PATH = PathJoiner.join(new StringBuilder(), AppConfig.storeBaseUrl, "PhotoGridMaker/update_config.json");
   /**
    * Shared by every getter and stays null until a root is found. Once set, it is not looked up
    * again.
    */
   public static String storageRoot;

   public static void ensureStorageRoot(Context context) {
      // The external files directory is looked up only while the root is null or empty.
      if (TextUtils.isEmpty(storageRoot)) {
         initStorageRoot(context);
      }

      // The collage-folder fallback applies only below Android 11. On Android 11 and above, the
      // root stays empty if no external files directory exists.
      if (!AppUtils.isAndroid11OrAbove() && TextUtils.isEmpty(storageRoot)) {
         storageRoot = AppConfig.collageFolder;
      }

   }

   /**
    * For example, with root /data/files and name a.png, this returns /data/files/.bg/a.png.
    */
   public static String getBgPath(String name) {
      ensureStorageRoot(CollageMakerApplication.getContext());
      StringBuilder builder = new StringBuilder();
      builder.append(storageRoot);
      builder.append("/.bg/");
      builder.append(name);
      return builder.toString();
   }

   public static String getCutoutBgDir() {
      ensureStorageRoot(CollageMakerApplication.getContext());
      // Returns only the directory, ending in a slash, so callers append file names themselves.
      return PathJoiner.join(new StringBuilder(), storageRoot, "/.cutoutbg/");
   }

   public static String getCutoutDir() {
      ensureStorageRoot(CollageMakerApplication.getContext());
      return PathJoiner.join(new StringBuilder(), storageRoot, "/.cutout/");
   }

   public static String getCutoutStickerDir() {
      ensureStorageRoot(CollageMakerApplication.getContext());
      // Unlike the other directory getters, this result has no trailing slash.
      return PathJoiner.join(new StringBuilder(), storageRoot, "/.cutoutsticker");
   }

   /**
    * Nests one directory deeper per group. For example, root R, group g and name n give
    * R/.diversity/g/n.
    */
   public static String getDiversityPath(String group, String name) {
      ensureStorageRoot(CollageMakerApplication.getContext());
      StringBuilder builder = new StringBuilder();
      builder.append(storageRoot).append("/.diversity/").append(group).append("/");
      builder.append(name);
      return builder.toString();
   }

   public static String getFilterPath(String name) {
      ensureStorageRoot(CollageMakerApplication.getContext());
      StringBuilder builder = new StringBuilder();
      builder.append(storageRoot);
      builder.append("/.filter/");
      builder.append(name);
      return builder.toString();
   }

   public static String getFontPath(String name) {
      ensureStorageRoot(CollageMakerApplication.getContext());
      StringBuilder builder = new StringBuilder();
      builder.append(storageRoot);
      builder.append("/.font/");
      builder.append(name);
      return builder.toString();
   }

   public static String getFramePath(String name) {
      ensureStorageRoot(CollageMakerApplication.getContext());
      StringBuilder builder = new StringBuilder();
      builder.append(storageRoot);
      builder.append("/.frame/");
      builder.append(name);
      return builder.toString();
   }

   public static String getMosaicPath(String name) {
      ensureStorageRoot(CollageMakerApplication.getContext());
      StringBuilder builder = new StringBuilder();
      builder.append(storageRoot);
      builder.append("/.mosaic/");
      builder.append(name);
      return builder.toString();
   }

   public static String getShapePath(String name) {
      ensureStorageRoot(CollageMakerApplication.getContext());
      StringBuilder builder = new StringBuilder();
      builder.append(storageRoot);
      builder.append("/.shape/");
      builder.append(name);
      return builder.toString();
   }

   public static String getStickerPath(String name) {
      ensureStorageRoot(CollageMakerApplication.getContext());
      StringBuilder builder = new StringBuilder();
      builder.append(storageRoot);
      builder.append("/.sticker/");
      builder.append(name);
      return builder.toString();
   }

   /**
    * Uses the app-specific external files directory. A null context or an unavailable directory
    * leaves storageRoot unchanged.
    */
   public static void initStorageRoot(Context context) {
      if (context != null && context.getExternalFilesDir("") != null) {
         storageRoot = context.getExternalFilesDir("").getAbsolutePath();
      }

   }
}
