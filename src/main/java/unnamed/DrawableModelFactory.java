package unnamed;

import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

/**
 * The background choices: the built-in entries of the background lists ({@link #items} for the
 * grid editor, {@link #bgModels} for the free editor, followed by the downloaded store packs) and
 * the built-in gradients ({@link #gradients}, looked up by position with {@link #getModel}).
 */
public class DrawableModelFactory {
    private static final int[][] GRADIENT_COLORS = {
            {0xFFFFD3A5, 0xFFFD6585}, {0xFFA1C4FD, 0xFFC2E9FB}, {0xFFFDDB92, 0xFFD1FDFF},
            {0xFF84FAB0, 0xFF8FD3F4}, {0xFFF6D365, 0xFFFDA085}, {0xFFE0C3FC, 0xFF8EC5FC},
            {0xFFFA709A, 0xFFFEE140}, {0xFF30CFD0, 0xFF330867}, {0xFFA8EDEA, 0xFFFED6E3},
            {0xFF5EE7DF, 0xFFB490CA}, {0xFFD299C2, 0xFFFEF9D7}, {0xFF667EEA, 0xFF764BA2},
            {0xFFFF9A9E, 0xFFFECFEF}, {0xFF43E97B, 0xFF38F9D7}, {0xFF4FACFE, 0xFF00F2FE},
            {0xFF2B5876, 0xFF4E4376}
    };
    private static final GradientDrawable.Orientation[] ORIENTATIONS = {
            GradientDrawable.Orientation.TL_BR, GradientDrawable.Orientation.TOP_BOTTOM,
            GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BL_TR
    };
    private static final String[] BUILT_IN_IDS = {"Store", "Custom", "Select", "Blur", "White", "Color", "G1"};
    /** Their titles, shown by resource (BackgroundListAdapter). */
    private static final int[] BUILT_IN_TITLES = {R.string.bg_store, R.string.bg_custom, R.string.bg_select,
            R.string.bg_blur, R.string.bg_white, R.string.bg_color, R.string.bg_gradient};

    /** Entries of the grid editor's background list. */
    public static List<ItemTag> items = new ArrayList<>();
    /** Entries of the free editor's background list. */
    public static List<ItemTag> bgModels = new ArrayList<>();
    /** Built-in gradients, index = gradient position. */
    public static final ArrayList<GradientBase> gradients = new ArrayList<>();

    static {
        for (int i = 0; i < GRADIENT_COLORS.length; i++) {
            gradients.add(new DrawableModel(i, ORIENTATIONS[i % ORIENTATIONS.length],
                    GRADIENT_COLORS[i][0], GRADIENT_COLORS[i][1]));
        }
        load();
        loadBgModels();
    }

    /** The gradient at the position, the first one when out of range. */
    public static DrawableModel getModel(int position) {
        if (position < 0 || position >= gradients.size()) {
            position = 0;
        }
        return (DrawableModel) gradients.get(position);
    }

    /** A new copy of the gradient at the position. */
    public static DrawableModel createModel(int position) {
        DrawableModel model = getModel(position);
        return new DrawableModel(model.position, model.orientation, model.startColor, model.endColor);
    }

    private static List<ItemTag> build() {
        List<ItemTag> list = new ArrayList<>();
        for (int i = 0; i < BUILT_IN_IDS.length; i++) {
            ItemTag tag = new ItemTag();
            tag.id = BUILT_IN_IDS[i];
            tag.title = BUILT_IN_IDS[i];
            tag.titleRes = BUILT_IN_TITLES[i];
            list.add(tag);
        }
        for (BackgroundBean bean : CloudStoreManager.getInstance().bgs) {
            ItemTag tag = new ItemTag();
            tag.id = bean.packageKey;
            tag.title = bean.packageKey;
            tag.imageUrl = bean.iconUrl;
            tag.item = bean;
            tag.locked = true; // a store pack: the list shows its icon and downloads it when missing
            list.add(tag);
        }
        return list;
    }

    /** Rebuilds {@link #items} (built-in entries plus the store packs known now). */
    public static synchronized void load() {
        items = build();
    }

    public static void refresh() {
        load();
    }

    public static synchronized void loadBgModels() {
        bgModels = build();
    }
}
