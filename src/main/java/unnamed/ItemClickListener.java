package unnamed;

import android.view.View;

/** Tap on an item of a BaseListAdapter list; position is the item's index in adapter.data. */
public interface ItemClickListener {
    void onItemClick(BaseListAdapter<?, ?> adapter, View view, int position);
}
