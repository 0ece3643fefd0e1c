package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Drawable ids of the bundled filter thumbnails, one per built-in filter position (the filter
 * list shows them when it has no source photo to render thumbnails from). The app's resources
 * name no such drawables, so the list is empty and the thumbnails are always rendered.
 */
public final class FilterResources {
    public static final List<Integer> resourceIds = Collections.emptyList();

    private FilterResources() {
    }
}
