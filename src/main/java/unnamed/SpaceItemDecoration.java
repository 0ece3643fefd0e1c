package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds topSpace above the first item and bottomSpace below the last.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int bottomSpace;
    public final int topSpace;

    public SpaceItemDecoration(int topSpace, int bottomSpace) {
        this.bottomSpace = bottomSpace;
        this.topSpace = topSpace;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int position = recyclerView.getChildAdapterPosition(view);
        int count = recyclerView.getAdapter().getItemCount();
        // With a single item only topSpace applies, because the first branch wins.
        if (position == 0) {
            rect.top = this.topSpace;
        } else if (position == count - 1) {
            rect.bottom = this.bottomSpace;
        }
    }
}
