/*
 * Keeps one shared ResourceManager that forwards drawable and tint-list lookups to the shared
 * TintResourceManager. On first use it installs hooks that pick a tint for each known drawable id
 * and apply tints as PorterDuff color filters. getInstance and ensureInitialized build the
 * singleton and attach the hooks under the manager's lock, so getDrawable and getColorStateList
 * should be reached through getInstance. applyTint is a standalone static helper that turns
 * TintSettings into a color filter for one state set.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.Log;

import photogridmaker.photocollage.photogrid.R;

/**
 * ui资源管理
 */

public final class ResourceManager {

    public static final PorterDuff.Mode defaultMode = PorterDuff.Mode.SRC_IN;
    /**
     * Set by ensureInitialized; getInstance and ensureInitialized both hold the class lock while
     * touching it.
     */
    public static ResourceManager instance = null;

    /**
     * Assigned in ensureInitialized to the shared TintResourceManager; the instance methods
     * delegate to it.
     */
    public TintResourceManager drawableManager;

    /**
     * Creates and configures the singleton on the first call; later calls return the same object.
     */
    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            ensureInitialized();
        }
        return instance;
    }

    public static synchronized PorterDuffColorFilter getPorterDuffColorFilter(
            int color, PorterDuff.Mode mode) {
        return TintResourceManager.createColorFilter(color, mode);
    }

    /**
     * The null check makes repeated calls harmless: the instance and hooks are built once, and
     * later calls return immediately.
     */
    public static synchronized void ensureInitialized() {
        if (instance == null) {
            instance = new ResourceManager();
            instance.drawableManager = TintResourceManager.getInstance();
            TintResourceManager manager = instance.drawableManager;
            // The hooks decide the tint list for each resource id and how a tint is applied; each
            // id array groups drawables that share a tint.
            TintResourceManager.Hooks hooks = new TintResourceManager.Hooks() {
                public final int[] primaryIds = new int[]{
                        R.drawable.bi,
                        R.drawable.bg,
                        R.drawable.g};
                public final int[] accentIds = new int[]{
                        R.drawable.a4,
                        R.drawable.b2,
                        R.drawable.aa,
                        R.drawable.a6,
                        R.drawable.a7,
                        R.drawable.a_,
                        R.drawable.a9};
                public final int[] controlIds = new int[]{
                        R.drawable.bf,
                        R.drawable.bh,
                        R.drawable.x,
                        R.drawable.bb,
                        R.drawable.bc,
                        R.drawable.bd,
                        R.drawable.be};
                public final int[] iconIds = new int[]{
                        R.drawable.as,
                        R.drawable.v,
                        R.drawable.ar};
                public final int[] checkIds = new int[]{
                        R.drawable.b_,
                        R.drawable.bj};
                public final int[] switchIds = new int[]{
                        R.drawable.j,
                        R.drawable.p,
                        R.drawable.k,
                        R.drawable.q,};

                public final boolean arrayContains(int[] ids, int id) {
                    for (int i : ids) {
                        if (i == id) {
                            return true;
                        }
                    }
                    return false;
                }

                // Builds a four-entry list for buttons. ColorStateList takes the first entry whose
                // state set matches, so the order below decides priority.
                public final ColorStateList createButtonColorStateList(Context context, int baseColor) {
                    int[][] states = new int[4][];
                    int[] colors = new int[4];
                    final int colorControlHighlight = ThemeColors.getThemeAttrColor(context, R.attr.fg);
                    final int disabledColor = ThemeColors.getDisabledThemeAttrColor(context, R.attr.fe);

                    // Disabled comes first, so a disabled button keeps the disabled color even
                    // while it is pressed or focused. The empty set comes last, matches any state
                    // and supplies baseColor.
                    states[0] = ThemeColors.DISABLED_STATE_SET;
                    colors[0] = disabledColor;
                    states[1] = ThemeColors.PRESSED_STATE_SET;
                    // Pressed and focused share one color, computed by rp.b from the highlight
                    // attribute and baseColor.
                    colors[1] = rp.b(colorControlHighlight, baseColor);
                    states[2] = ThemeColors.FOCUSED_STATE_SET;
                    colors[2] = rp.b(colorControlHighlight, baseColor);
                    states[3] = ThemeColors.EMPTY_STATE_SET;
                    colors[3] = baseColor;

                    return new ColorStateList(states, colors);
                }

                // Builds a three-layer drawable sized by the dimension resource defaultSize. Each
                // source drawable is reused if it is already a BitmapDrawable of exactly that
                // square size; otherwise it is drawn into a new square ARGB_8888 bitmap. For
                // example, at 48 px a 48 by 48 BitmapDrawable is used as is, while a 24 by 24 one
                // is stretched to 48 by 48 through setBounds.
                public final LayerDrawable createLayerDrawable(
                        TintResourceManager tintManager, Context context, int defaultSize) {
                    int sizeThemeAttrValue = context.getResources().getDimensionPixelSize(defaultSize);
                    Drawable lineDrawable = tintManager.getDrawable(context, R.drawable.b6);
                    Drawable thumbDrawable = tintManager.getDrawable(context, R.drawable.b7);
                    BitmapDrawable background = null, secondaryProgress = null;
                    if (lineDrawable instanceof BitmapDrawable
                            && lineDrawable.getIntrinsicWidth() == sizeThemeAttrValue
                            && lineDrawable.getIntrinsicHeight() == sizeThemeAttrValue) {
                        // 如果拿到的是bitmapDrawable 并且 大小和指定的大小一样则直接使用此bitmapDrawable
                        background = (BitmapDrawable) lineDrawable;
                        // The progress layer gets its own BitmapDrawable over the same bitmap, so
                        // the horizontal tiling set below does not change the background layer.
                        secondaryProgress = new BitmapDrawable(background.getBitmap());
                    } else {
                        // 转换为bitmapDrawable
                        Bitmap bitmap = Bitmap.createBitmap(sizeThemeAttrValue,
                                sizeThemeAttrValue, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        lineDrawable.setBounds(0, 0, sizeThemeAttrValue, sizeThemeAttrValue);
                        lineDrawable.draw(canvas);
                        background = new BitmapDrawable(bitmap);
                        secondaryProgress = new BitmapDrawable(bitmap);
                    }
                    BitmapDrawable progress = secondaryProgress;
                    // Tiles the bitmap horizontally across the progress layer's width instead of
                    // stretching it.
                    progress.setTileModeX(Shader.TileMode.REPEAT);
                    Drawable thumb = null;
                    if (thumbDrawable instanceof BitmapDrawable
                            && thumbDrawable.getIntrinsicWidth() == sizeThemeAttrValue
                            && thumbDrawable.getIntrinsicHeight() == sizeThemeAttrValue) {
                        thumb = (BitmapDrawable) thumbDrawable;
                    } else {
                        Bitmap bitmap = Bitmap.createBitmap(sizeThemeAttrValue,
                                sizeThemeAttrValue, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        thumbDrawable.setBounds(0, 0, sizeThemeAttrValue, sizeThemeAttrValue);
                        thumbDrawable.draw(canvas);
                        thumb = new BitmapDrawable(bitmap);
                    }
                    // 设置line的layerDrawable
                    Drawable[] array = new Drawable[3];
                    array[0] = background;
                    array[1] = thumb;
                    array[2] = progress;
                    // The array order fixes the drawing order: background at the bottom, then the
                    // thumb bitmap, with the tiled progress bitmap on top.
                    LayerDrawable layerDrawable = new LayerDrawable(array);
                    // Progress-style views find layers by these ids; here the thumb bitmap fills
                    // the secondaryProgress slot.
                    layerDrawable.setId(0, android.R.id.background);
                    layerDrawable.setId(1, android.R.id.secondaryProgress);
                    layerDrawable.setId(2, android.R.id.progress);
                    return layerDrawable;
                }

                @Override
                public ColorStateList getTintListForDrawable(Context context, int resId) {
                    if (resId == R.drawable.a0) {
                        return context.getColorStateList(R.color.v);
                    } else if (resId == R.drawable.b9) {
                        return context.getColorStateList(R.color.y);
                    } else if (resId == R.drawable.b8) {
                        // If the theme's list for fx is stateful, its own disabled and default
                        // colors are reused; otherwise both come from the plain fx color. Checked
                        // always uses ff, and disabled is listed before checked, so a disabled
                        // checked item shows the disabled color.
                        int[][] states = new int[3][];
                        int[] colors = new int[3];

                        final ColorStateList colorStateListNormal = ThemeColors.getThemeAttrColorStateList(context, R.attr.fx);
                        if (colorStateListNormal != null && colorStateListNormal.isStateful()) {
                            states[0] = ThemeColors.DISABLED_STATE_SET;
                            // The fallback 0 is returned only when no entry of the list matches
                            // the disabled state set.
                            colors[0] = colorStateListNormal.getColorForState(
                                    states[0], 0);
                            states[1] = ThemeColors.CHECKED_STATE_SET;
                            colors[1] = ThemeColors.getThemeAttrColor(context, R.attr.ff);
                            states[2] = ThemeColors.EMPTY_STATE_SET;
                            colors[2] = colorStateListNormal.getDefaultColor();
                        } else {
                            states[0] = ThemeColors.DISABLED_STATE_SET;
                            colors[0] = ThemeColors.getDisabledThemeAttrColor(context, R.attr.fx);
                            states[1] = ThemeColors.CHECKED_STATE_SET;
                            colors[1] = ThemeColors.getThemeAttrColor(context, R.attr.ff);
                            states[2] = ThemeColors.EMPTY_STATE_SET;
                            colors[2] = ThemeColors.getThemeAttrColor(context, R.attr.fx);
                        }

                        return new ColorStateList(states, colors);

                    } else if (resId == R.drawable.o) {
                        return createButtonColorStateList(context, ThemeColors.getThemeAttrColor(context, R.attr.fe));
                    } else if (resId == R.drawable.i) {
                        // A base color of 0 is fully transparent, so this button shows color only
                        // when it is disabled, pressed or focused.
                        return createButtonColorStateList(context, 0);
                    } else if (resId == R.drawable.n) {
                        return createButtonColorStateList(context, ThemeColors.getThemeAttrColor(context, R.attr.fc));
                    } else if (resId == R.drawable.b4
                            || resId == R.drawable.b5) {
                        return context.getColorStateList(R.color.x);
                    } else if (arrayContains(accentIds, resId)) {
                        return ThemeColors.getThemeAttrColorStateList(context, R.attr.fh);
                    } else if (arrayContains(checkIds, resId)) {
                        return context.getColorStateList(R.color.u);
                    } else if (arrayContains(switchIds, resId)) {
                        return context.getColorStateList(R.color.t);
                    } else if (resId == R.drawable.b1) {
                        return context.getColorStateList(R.color.w);
                    }
                    return null;
                }

                @Override
                public final void tintWithColorFilter(Drawable drawable, int color,
                              PorterDuff.Mode tintMode) {
                    // Mutating first gives this drawable its own state, so the filter does not
                    // reach other drawables loaded from the same resource. When MutateChecker
                    // refuses, the filter is set on the shared drawable.
                    if (MutateChecker.canSafelyMutate(drawable)) {
                        drawable = drawable.mutate();
                    }
                    drawable.setColorFilter(getPorterDuffColorFilter(color,
                            (tintMode != null) ? tintMode : defaultMode));
                }
            };
            // Assigning under the manager's own lock orders this write with any other code that
            // synchronizes on the manager.
            synchronized (manager) {
                manager.hooks = hooks;
            }
        }
    }

    /**
     * Tints a drawable for one view state. The tint list's color for state becomes a color filter,
     * and the mode falls back to TintResourceManager.DEFAULT_MODE when the settings carry none.
     * For example, with only a tint list set and state containing pressed, the list's pressed
     * color gives a filter in the default mode.
     */
    public static void applyTint(Drawable drawable, TintSettings tint, int[] state) {
        PorterDuff.Mode mode_default = TintResourceManager.DEFAULT_MODE;
        // Returns without tinting when mutate yields a different object, since the caller holds
        // only the original reference.
        if (MutateChecker.canSafelyMutate(drawable) && drawable.mutate() != drawable) {
            Log.d("ResourceManagerInternal",
                    "Mutated drawable is not the same instance as the input.");
            return;
        }

        if (tint.hasTintList || tint.hasTintMode) {
            ColorStateList tintList = tint.hasTintList ? tint.tintList : null;
            PorterDuff.Mode tintMode = tint.hasTintMode ? tint.tintMode : mode_default;
            // A null tint list or a null mode sets a null filter, which removes any existing
            // filter.
            drawable.setColorFilter(tintList != null && tintMode != null
                    ? TintResourceManager.createColorFilter(tintList.getColorForState(state, 0), tintMode)
                    : null);
        } else {
            drawable.clearColorFilter();
        }

        // 版本小于等于6.0时才调用
        if (Build.VERSION.SDK_INT <= 23) {
            // Invalidating makes the drawable redraw with the new filter on these older API
            // levels.
            drawable.invalidateSelf();
        }
    }

    public synchronized Drawable getDrawable(Context context, int resId) {
        return drawableManager.getDrawable(context, resId);
    }

    public synchronized ColorStateList getColorStateList(Context context, int resId) {
        return drawableManager.getTintList(context, resId);
    }
}
