/*
 * A filter made of other filters: init and destroy go to the direct children, while drawing runs
 * the flattened mergedFilters in order. Nested groups are flattened recursively.
 */
package unnamed;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * CPU stand-in for a chain of image filters (see ImageFilter). mergedFilters is filters with
 * nested groups flattened, in drawing order.
 */
public class FilterGroup extends ImageFilter {
    public List<ImageFilter> filters;
    public List<ImageFilter> mergedFilters;

    public FilterGroup(List<ImageFilter> filters) {
        // A null list becomes empty, so the loops below never meet null.
        this.filters = filters != null ? filters : new ArrayList<ImageFilter>();
        this.mergedFilters = new ArrayList<>();
        updateMergedFilters();
    }

    @Override
    public void init() {
        super.init();
        for (ImageFilter filter : filters) {
            // Nested groups init their own children through this same override.
            filter.init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (ImageFilter filter : filters) {
            // destroy, not onDestroy, is called on each child.
            filter.destroy();
        }
    }

    /** Rebuilds mergedFilters from filters. */
    public void updateMergedFilters() {
        if (filters == null) {
            return;
        }
        if (mergedFilters == null) {
            mergedFilters = new ArrayList<>();
        } else {
            mergedFilters.clear();
        }
        // Filters [A, group(B, C), D] merge to [A, B, C, D]; changes made to filters after this
        // call only show in drawing once it is called again.
        for (ImageFilter filter : filters) {
            if (filter instanceof FilterGroup) {
                FilterGroup group = (FilterGroup) filter;
                group.updateMergedFilters();
                if (group.mergedFilters != null) {
                    mergedFilters.addAll(group.mergedFilters);
                }
            } else {
                mergedFilters.add(filter);
            }
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        for (ImageFilter filter : mergedFilters) {
            // Each filter is drawn with the same texture and buffers.
            filter.onDraw(textureId, cubeBuffer, textureBuffer);
        }
    }
}
