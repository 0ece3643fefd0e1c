package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;

/**
 * A sticker entry: the stickers a layout template places (name = file name, left/top/right in
 * percent of the page, disableSelect = not editable) and the stickers the sticker panels offer.
 * It carries no image of its own: it is turned into an EmojiItem to be shown.
 */
public class StickerItem extends BaseItem {
    public String name;
    public float left;
    public float top;
    public float right;
    public boolean disableSelect;
    /** Image of a panel sticker. */
    public Uri uri;

    @Override
    public void setBitmap(Bitmap bitmap) {
    }

    @Override
    public void draw2(Canvas canvas) {
    }

    @Override
    public void update() {
    }

    /** Template bounds in percent of the page (the bottom follows the image's aspect). */
    @Override
    public RectF getBounds() {
        return new RectF(left, top, right, top);
    }
}
