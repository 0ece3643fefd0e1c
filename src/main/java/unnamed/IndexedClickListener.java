package unnamed;

import android.view.View;

/** Click on the layout grid's "back to top" button (action 1): scrolls the grid to its start. */
public final class IndexedClickListener implements View.OnClickListener {
    public final LayoutPickFragment fragment;
    public final int action;

    public IndexedClickListener(LayoutPickFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 1 && fragment.recyclerView != null) {
            fragment.recyclerView.smoothScrollToPosition(0);
        }
    }
}
