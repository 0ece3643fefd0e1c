/*
 * Holds the background of a free-layout collage and keeps it in step with AppPreferences. The
 * constructor reads values from preferences, saveState copies them into the item's state, and
 * restoreState copies them back and writes preferences too. backgroundMode chooses the look: mode
 * 2 goes with the id "Blur", mode 4 with white, and mode 8 builds a drawable from a gradient
 * position. The bitmap comes from a custom blur image URI when its file exists, otherwise from the
 * linked collage item's bitmaps. Both paths go through the same blur with the shared ratio.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

public class FreeBackgroundItem extends BackgroundItem2 {

  /**
   * Border item whose bitmaps, degree and matrix feed the background when no custom blur image is
   * used.
   */
  public FreeBorderItem collageItem;

  public FreeBackgroundItem() {
    // The id is read from preferences here. If it names a remote resource of activeType 2 that
    // matches the BillingState checks, the preferences are reset to blur mode 2 and id "Blur"
    // before the values below are read. backgroundId keeps the old id until the mode-2 branch
    // rewrites it.
    backgroundId = AppPreferences.getFreeBgId();
    if (!TextUtils.isEmpty(backgroundId)) {
      RemoteResource res = CloudStoreManager.getInstance().findBgById(backgroundId);
      if (res != null
          && !BillingState.isExcluded(context)
          && res.activeType == 2
          && BillingState.isExcludedFor(context, res.packageKey)) {
        AppPreferences.setFreeBgMode(2);
        AppPreferences.setFreeBgId("Blur");
      }
    }

    // These are read after the reset above, so a reset mode and id take effect; the defaults are
    // mode 1 and blur level 1.
    backgroundMode = AppPreferences.getKv().getInt("FreeBgMode", 1);
    bgColor = AppPreferences.getKv().getInt("FreeBgColor", AppConfig.defaultColor);
    patternUri = AppPreferences.getFreeBgPatternUri(context);
    blurLevel = AppPreferences.getKv().getInt("FreeBlurLevel", 1);

    // Mode 2 needs a real blur level and the id "Blur", so a level of -1 becomes 1 and any other
    // id is replaced, both in the field and in preferences.
    if (backgroundMode == 2) {
      if (blurLevel == -1) {
        blurLevel = 1;
        AppPreferences.setFreeBlurLevel(1);
      }
      if (!backgroundId.equals("Blur")) {
        backgroundId = "Blur";
        AppPreferences.setFreeBgId("Blur");
      }
    }
    // For mode 8, a missing model logs and returns before saveState, so the constructor then
    // leaves the state unwritten.
    if (backgroundMode == 8) {
      gradientPosition = AppPreferences.getFreeBgGradientPosition();
      DrawableModel model = DrawableModelFactory.createModel(gradientPosition);
      if (model == null) {
        Logger2.log("FreeBackgroundItem", "initDrawable failed: model == null");
        return;
      }
      drawable = DrawableUtils.createDrawable(model.orientation, model.colors);
    }
    // Records the freshly read values so that a later restoreState returns to them.
    saveState();
  }

  @Override
  public void restoreState() {
    // When keys are missing, the defaults are blur level -1, mode 2 and id "White".
    blurLevel = state.getInt("BlurLevel", -1);
    String blurUriStr = state.getString("mCustomBlurBgUri");
    if (!TextUtils.isEmpty(blurUriStr)) {
      customBlurUri = Uri.parse(blurUriStr);
    } else {
      customBlurUri = null;
    }
    backgroundMode = state.getInt("backgroundMode", 2);
    backgroundId = state.getString("backgroundId", "White");
    bgColor = state.getInt("bgColor");
    // An empty stored pattern URI falls back to the one kept in preferences.
    String patternUriStr = state.getString("patternUri");
    if (!TextUtils.isEmpty(patternUriStr)) {
      patternUri = Uri.parse(patternUriStr);
    } else {
      patternUri = AppPreferences.getFreeBgPatternUri(context);
    }
    gradientPosition = state.getInt("mGradientPosition", -1);
    // Every restored value is written back to preferences, so a background built later by the
    // constructor reads the same settings.
    AppPreferences.setFreeBlurLevel(blurLevel);
    AppPreferences.setFreeBgMode(backgroundMode);
    AppPreferences.setFreeBgId(backgroundId);
    AppPreferences.setFreeBgColor(bgColor);
    AppPreferences.setFreeBgPatternUri(patternUri);
    AppPreferences.getKv().edit().putInt("FreeBgGradientPosition", gradientPosition);
  }

  @Override
  public void saveState() {
    // A missing custom blur URI is stored as a null string, so no stale value is left behind.
    if (null != customBlurUri) {
      state.putString("mCustomBlurBgUri", customBlurUri.toString());
    } else {
      state.putString("mCustomBlurBgUri", null);
    }
    state.putInt("backgroundMode", backgroundMode);
    state.putString("backgroundId", backgroundId);
    // patternUri must be non-null here, or toString throws.
    state.putString("patternUri", patternUri.toString());
    state.putInt("BlurLevel", blurLevel);
    state.putInt("bgColor", bgColor);
    state.putInt("mGradientPosition", gradientPosition);
  }

  @Override
  public Bitmap filterBitmap(Bitmap bitmap) {
    // The blur uses the shared ratio, or the stored full-scale value when full-scale mode is on.
    // It also takes the current degree, truncated to int, and the background matrix.
    float ratio = FreeDataManager.getInstance().ratio;
    if (FreeDataManager.getInstance().useFullScale) {
      ratio = AppPreferences.getFreeFullScale();
    }
    return BitmapUtils.applyBlur(
        bitmap, blurLevel, (int) degree, backgroundMatrix, ratio, false);
  }

  @Override
  public Bitmap loadCustomBlurBitmap(Uri uri) {
    Bitmap bitmap = null;
    if (uri != null) {
      // The first decode reads only the image bounds, and the EXIF rotation is kept in rotation
      // for the blur.
      rotation = BitmapUtils.getExifRotation(context, uri);
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapUtils.decodeBounds(context, uri, options);
      orgImageHeight = options.outHeight;
      orgImageWidth = options.outWidth;
      Logger2.appendAndLog(
          SharedHelper.newBuilder("blurBgOrgImageHeight=")
              .append(orgImageHeight)
              .append(", blurBgOrgImageWidth="),
          orgImageWidth,
          "FreeBackgroundItem");

      // BitmapFactory reports -1 sizes when the bounds can't be read, which skips ahead to the
      // white fallback.
      if (orgImageHeight >= 0 && orgImageWidth >= 0) {
        // The sample size is derived from the layout size against the original size before the
        // full decode.
        options.inSampleSize =
            BitmapUtils.calculateInSampleSize(
                layoutWidth, layoutHeight, orgImageWidth, orgImageHeight);
        options.inJustDecodeBounds = false;
        bitmap = BitmapUtils.decodeBitmap(context, uri, options, 2);
        if (bitmap != null) {
          Matrix matrix = new Matrix();
          // The rotation pivots at the origin and goes to the blur, which uses the same ratio rule
          // as filterBitmap.
          if (rotation != 0) {
            matrix.postRotate(rotation, 0, 0);
          }
          float ratio = FreeDataManager.getInstance().ratio;
          if (FreeDataManager.getInstance().useFullScale) {
            ratio = AppPreferences.getFreeFullScale();
          }
          bitmap =
              BitmapUtils.applyBlur(bitmap, blurLevel, rotation, matrix, ratio, false);
          // On success the blurred bitmap is also kept as mainBitmap.
          mainBitmap = bitmap;
          return bitmap;
        }
      }
    }
    // Loading failed: fall back to a plain white background
    customBlurUri = null;
    // A null URI, unreadable bounds or a failed decode all end here and return null. Mode 4, id
    // "White" and white are then set in both the fields and preferences.
    backgroundId = "White";
    AppPreferences.setFreeBgId("White");
    backgroundMode = 4;
    AppPreferences.setFreeBgMode(4);
    bgColor = Color.WHITE;
    return bitmap;
  }

  @Override
  public void setDrawable(Drawable drawable) {
    this.drawable = drawable;
  }

  @Override
  public void setCustomBlurUri(Uri mCustomBlurBgUri) {
    // Unlike setPatternUri, this leaves preferences untouched; only saveState records the new URI.
    customBlurUri = mCustomBlurBgUri;
  }

  @Override
  public void setPatternUri(Uri uri) {
    patternUri = uri;
    AppPreferences.setFreeBgPatternUri(patternUri);
  }

  @Override
  public void loadImageBitmap() {
    // A custom blur image is used only if its file still exists; otherwise the collage item's
    // bitmaps are used.
    if (hasCustomBlurUri() && FileUtils.exists(customBlurUri.getPath())) {
      mainBitmap = loadCustomBlurBitmap(customBlurUri);
      return;
    }
    // Without a collage item or a usable original bitmap, nothing is loaded and the current
    // bitmaps stay.
    if (collageItem == null
        || !BitmapUtils.isBitmapUsable(collageItem.bitmapCache.getOriginalBitmap())) {
      return;
    }
    // Degree and matrix are copied from the collage item first, because filterBitmap reads them.
    degree = collageItem.degree;
    backgroundMatrix.setValues(collageItem.getBackgroundValues());
    // fallbackBitmap comes from the original bitmap and mainBitmap from the source bitmap, each
    // blurred separately.
    fallbackBitmap =
        filterBitmap(collageItem.bitmapCache.getOriginalBitmap());
    mainBitmap = filterBitmap(collageItem.bitmapCache.getSource());
  }

  @Override
  public void onPostLoad() {
    // Rebuilds the mode-8 drawable from the stored gradient position. Unlike the constructor, a
    // missing model only logs and does not stop anything.
    if (backgroundMode == 8) {
      gradientPosition = AppPreferences.getFreeBgGradientPosition();
      DrawableModel model = DrawableModelFactory.createModel(gradientPosition);
      if (model == null) {
        Logger2.log("FreeBackgroundItem", "initDrawable failed: model == null");
      } else {
        drawable = DrawableUtils.createDrawable(model.orientation, model.colors);
      }
    }
  }

  public void setCollageItem(FreeBorderItem collageItem) {
    this.collageItem = collageItem;
    // Clearing the custom blur URI makes loadImageBitmap take its bitmaps from this collage item.
    this.customBlurUri = null;
  }
}
