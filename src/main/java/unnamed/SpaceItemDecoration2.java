/*
 * Offsets each item by its adapter position: a leading gap for the first item only, and `space`
 * after every item but the last. The edge gaps apply only while includeEdge is set. Gaps go top
 * and bottom for vertical-only layouts, left and right otherwise, mirrored in RTL.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a horizontal (or vertical) list: `space` between items and, while includeEdge is
 * set, `startSpace` before the first item and `endSpace` after the last one.
 */
public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {
    public final int startSpace;
    public final int space;
    public final int endSpace;
    public boolean includeEdge;

    public SpaceItemDecoration2(int startSpace, int space, int endSpace) {
        this.startSpace = startSpace;
        this.space = space;
        this.endSpace = endSpace;
    }

    /**
     * Uses one value for all three gaps; the three-int constructor leaves includeEdge false.
     */
    public SpaceItemDecoration2(int space, boolean includeEdge) {
        this(space, space, space);
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || parent.getAdapter() == null) {
            return;
        }
        int count = parent.getAdapter().getItemCount();
        int before = position == 0 ? (includeEdge ? startSpace : 0) : 0;
        // Without includeEdge and with 3 items, positions 0 and 1 get `space` after them and
        // position 2 gets 0.
        int after = position == count - 1 ? (includeEdge ? endSpace : 0) : space;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm != null && lm.canScrollVertically() && !lm.canScrollHorizontally()) {
            outRect.set(0, before, 0, after);
        } else if (ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            // In RTL the trailing gap goes on the left, toward the next item.
            outRect.set(after, 0, before, 0);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }
}
