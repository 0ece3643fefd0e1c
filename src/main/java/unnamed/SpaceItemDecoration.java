/*
 * Sets RecyclerView item offsets in one of two modes, fixed by which constructor runs. The
 * vertical form adds topSpace above the first item and bottomSpace below the last. The horizontal
 * form spaces neighbours, pads both ends and skips the listed view types.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int bottomSpace;
    public final int topSpace;

    public SpaceItemDecoration(int topSpace, int bottomSpace) {
        this.bottomSpace = bottomSpace;
        this.topSpace = topSpace;
    }

    /**
     * Form for a horizontal strip (TextColorPanel's multi-colour list): space between neighbouring
     * items, padding before the first item and after the last. Items whose adapter view type is
     * listed in skipViewTypes get no offsets.
     */
    public SpaceItemDecoration(Context context, int space, int padding, Integer[] skipViewTypes) {
        // Delegating with zeros leaves topSpace and bottomSpace at 0; they are never read once
        // horizontal is true.
        this(0, 0);
        this.horizontal = true;
        this.space = space;
        this.padding = padding;
        // A null array throws NullPointerException here; adapter view types are ints, boxed to
        // Integer when checked with contains.
        this.skipViewTypes = java.util.Arrays.asList(skipViewTypes);
    }

    public boolean horizontal;
    public int space;
    public int padding;
    public java.util.List<Integer> skipViewTypes;

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int position = recyclerView.getChildAdapterPosition(view);
        // The adapter must be attached, or this throws NullPointerException.
        int count = recyclerView.getAdapter().getItemCount();
        if (horizontal) {
            if (position == RecyclerView.NO_POSITION
                    || skipViewTypes.contains(recyclerView.getAdapter().getItemViewType(position))) {
                return;
            }
            // For example, with space 8, padding 16 and 3 items, position 0 gets left 16,
            // positions 1 and 2 get left 8, and position 2 also gets right 16.
            rect.left = position == 0 ? padding : space;
            if (position == count - 1) {
                rect.right = padding;
            }
            return;
        }
        // A one-item list gets only the top space, because position 0 matches here and the
        // last-item branch is skipped; NO_POSITION matches neither branch.
        if (position == 0) {
            rect.top = this.topSpace;
        } else if (position == count - 1) {
            rect.bottom = this.bottomSpace;
        }
    }
}
