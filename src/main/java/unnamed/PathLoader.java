package unnamed;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Pair;

/**
 * Shape outline of a shaped grid cell, with the box it is drawn in. The shapes' own path data is
 * not in the tree, so every shape is the oval that fills its box.
 */
public final class PathLoader {
    private static final float SIZE = 100f;

    private PathLoader() {
    }

    public static Pair<Path, RectF> load(Context context, int shape) {
        RectF bounds = new RectF(0f, 0f, SIZE, SIZE);
        Path path = new Path();
        path.addOval(bounds, Path.Direction.CW);
        return new Pair<>(path, bounds);
    }
}
