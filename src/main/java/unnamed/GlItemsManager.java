package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of the batch editor: one image item and one background card per photo, in photo order,
 * plus the shared blur background bitmap. GlItemUtils gives access to the single instance.
 */
public class GlItemsManager {
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_CARD = 4;

    public static volatile GlItemsManager instance;

    public final List<BaseItem> items = new ArrayList<>();
    public final List<ImageItem2> imageItems = new ArrayList<>();
    public final List<BackgroundItem> cardItems = new ArrayList<>();
    public Bitmap backgroundBitmap;

    /**
     * Creates and registers an item: 2 an image item, 4 a background card; any other type gives
     * null.
     */
    public synchronized BaseItem createItem(int type) {
        BaseItem item;
        if (type == TYPE_IMAGE) {
            ImageItem2 imageItem = new ImageItem2();
            imageItems.add(imageItem);
            item = imageItem;
        } else if (type == TYPE_CARD) {
            BackgroundItem card = new BackgroundItem();
            cardItems.add(card);
            item = card;
        } else {
            return null;
        }
        items.add(item);
        return item;
    }
}
