package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Background card of the batch editor (one per photo, drawn behind it by GlItemView). The type
 * says what fills it: 1 colour, 2 blurred image (the photo or the custom image maskUri, blurred
 * by filterMode), 4 white, 8 gradient drawable, 16 tiled pattern, 32 pattern laid over the photo.
 * The free and grid editors use FreeBackgroundItem / BackgroundItem2 instead.
 */
public class BackgroundItem extends BaseItem {
    public static final int TYPE_COLOR = 1;
    public static final int TYPE_BLUR = 2;
    public static final int TYPE_WHITE = 4;
    public static final int TYPE_GRADIENT = 8;
    public static final int TYPE_PATTERN = 16;
    public static final int TYPE_OVERLAY = 32;

    public int type = TYPE_WHITE;
    /** Position of the chosen colour in the colour list. */
    public int index = -1;
    public int color = -1;
    /** Card size in pixels. */
    public int width;
    public int height;
    /** The photo (blur source) or the decoded custom image. */
    public Bitmap bitmap;
    public Uri patternUri;
    /** Custom blur image picked from the gallery; null blurs the photo itself. */
    public Uri maskUri;
    public Drawable gradientDrawable;
    /** Blur level (0 none). */
    public int filterMode;
    /** The photo this card frames (batch editor). */
    public ImageItem2 imageItem;

    private Bitmap tile;
    private final Paint tilePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public void setBackgroundType(int type) {
        this.type = type;
        if (type == TYPE_WHITE) {
            color = -1;
        }
    }

    public boolean isColorType() {
        return type == TYPE_COLOR || type == TYPE_WHITE;
    }

    public boolean isImageType() {
        return type == TYPE_BLUR;
    }

    public boolean isPatternType() {
        return type == TYPE_PATTERN;
    }

    public boolean isOverlayType() {
        return type == TYPE_OVERLAY;
    }

    public boolean isBlur() {
        return type == TYPE_BLUR;
    }

    public boolean isCustomBlur() {
        return type == TYPE_BLUR && maskUri != null;
    }

    public boolean hasLayer() {
        return type == TYPE_PATTERN && BitmapUtils.isValidBitmap(tile);
    }

    public boolean hasOverlay() {
        return type == TYPE_OVERLAY && BitmapUtils.isValidBitmap(tile);
    }

    /** Reloads the pattern tile and, for a custom blur, the custom image. */
    public void updateTiling() {
        Bitmap oldTile = tile;
        tile = null;
        if ((type == TYPE_PATTERN || type == TYPE_OVERLAY) && patternUri != null && context != null) {
            tile = BitmapUtils.decodeUri(context, patternUri, new BitmapFactory.Options());
        }
        if (oldTile != null && oldTile != tile) {
            oldTile.recycle();
        }
        if (type == TYPE_BLUR && maskUri != null && context != null) {
            Bitmap custom = BitmapUtils.decodeUri(context, maskUri, new BitmapFactory.Options());
            if (custom != null) {
                bitmap = blur(custom, filterMode);
            }
        }
    }

    /** Box-like blur by scaling down with filtering and back up; level 0 returns the source. */
    private static Bitmap blur(Bitmap source, int level) {
        if (level <= 0) {
            return source;
        }
        int factor = Math.min(2 + level, 32);
        int w = Math.max(1, source.getWidth() / factor);
        int h = Math.max(1, source.getHeight() / factor);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        Bitmap result = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        if (small != result) {
            small.recycle();
        }
        if (source != result) {
            source.recycle();
        }
        return result;
    }

    /** Fills the card with the pattern tile. */
    public void drawLayer(Canvas canvas, Paint paint) {
        tilePaint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        canvas.drawRect(0, 0, width, height, tilePaint);
    }

    /** Lays the pattern stretched over the whole card. */
    public void drawOverlay(Canvas canvas) {
        canvas.drawBitmap(tile, null, new RectF(0, 0, width, height), tilePaint);
    }

    /** Draws the gradient drawable over the card. */
    public void drawSpecialBackground(Canvas canvas) {
        if (gradientDrawable != null) {
            gradientDrawable.setBounds(0, 0, width, height);
            gradientDrawable.draw(canvas);
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void draw2(Canvas canvas) {
        if (isColorType()) {
            canvas.drawColor(color);
        } else if (isImageType() && BitmapUtils.isValidBitmap(bitmap)) {
            canvas.drawBitmap(bitmap, null, new RectF(0, 0, width, height), tilePaint);
        }
        if (hasLayer()) {
            drawLayer(canvas, tilePaint);
        }
        if (hasOverlay()) {
            drawOverlay(canvas);
        }
        if (type == TYPE_GRADIENT) {
            drawSpecialBackground(canvas);
        }
    }

    @Override
    public void update() {
    }

    @Override
    public RectF getBounds() {
        return new RectF(0, 0, width, height);
    }

    public void release() {
        if (tile != null) {
            tile.recycle();
            tile = null;
        }
    }
}
