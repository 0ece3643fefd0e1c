package unnamed;

import photogridmaker.photocollage.photogrid.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Drawable ids of the bundled filter thumbnails, one per built-in filter position (the filter
 * list shows them when it has no source photo to render thumbnails from): placeholders in the
 * order of assets/res/filters.
 */
public final class FilterResources {
    public static final List<Integer> resourceIds = Collections.unmodifiableList(Arrays.asList(
            R.drawable.filter_thumb_0, R.drawable.filter_thumb_1, R.drawable.filter_thumb_2,
            R.drawable.filter_thumb_3, R.drawable.filter_thumb_4, R.drawable.filter_thumb_5));

    private FilterResources() {
    }
}
