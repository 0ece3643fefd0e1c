package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Shape lists of the cutout tools. Title 0 is the built-in group, holding the one "no shape"
 * entry; then one title per store group of cutout shapes, in store order. The flat shape list
 * follows the titles, so title i's shapes start after the counts of the titles before it.
 */
public final class ShapeDataProvider {
    private ShapeDataProvider() {
    }

    public static List<ColorItem> loadTitleItems(Context context) {
        List<ColorItem> titles = new ArrayList<>();
        titles.add(new ColorItem("Basic", 1));
        for (CutoutShapeBean shape : new ArrayList<>(CloudStoreManager.getInstance().shapes)) {
            String group = shape.getGroupName();
            ColorItem title = null;
            for (int i = 1; i < titles.size(); i++) {
                if (titles.get(i).title != null && titles.get(i).title.equals(group)) {
                    title = titles.get(i);
                    break;
                }
            }
            if (title == null) {
                title = new ColorItem(group, 0);
                titles.add(title);
            }
            title.count++;
            title.isPro = title.isPro || shape.isVipOnly();
        }
        return titles;
    }

    /** The flat shape list in title order: the "no shape" entry, then each group's shapes. */
    public static List<DecorLayer> loadShapeModels(List<ColorItem> titles) {
        List<DecorLayer> models = new ArrayList<>();
        models.add(new DecorLayer(0, false));
        List<CutoutShapeBean> shapes = new ArrayList<>(CloudStoreManager.getInstance().shapes);
        for (int i = 1; titles != null && i < titles.size(); i++) {
            String group = titles.get(i).title;
            for (CutoutShapeBean shape : shapes) {
                String name = shape.getGroupName();
                if (name != null && name.equals(group)) {
                    DecorLayer layer = new DecorLayer(shape);
                    layer.isPro = shape.isVipOnly();
                    models.add(layer);
                }
            }
        }
        return models;
    }
}
