package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.fragment.freefragment.FreeStickerCutoutFragment;

/**
 * Keeps the group row of the free sticker cutout in step with the shape row: when the shape row
 * comes to rest, the group of its first visible shape becomes the selected group.
 */
public class TopScrollHandler extends RecyclerView.OnScrollListener {
    private final FreeStickerCutoutFragment fragment;

    public TopScrollHandler(FreeStickerCutoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || fragment.topLayoutManager == null
                || fragment.shapeAdapter == null || fragment.shapeItems == null) {
            return;
        }
        int first = fragment.topLayoutManager.findFirstVisibleItemPosition();
        if (first < 0 || first >= fragment.shapeAdapter.getItemCount()) {
            return;
        }
        DecorLayer shape = fragment.shapeAdapter.items.get(first);
        String groupName = shape != null && shape.resource != null ? shape.resource.getGroupName() : "";
        int groupIndex = 0;
        for (int i = 1; i < fragment.shapeItems.size(); i++) {
            if (groupName.equals(fragment.shapeItems.get(i).title)) {
                groupIndex = i;
                break;
            }
        }
        if (groupIndex != fragment.selectedIndex) {
            fragment.selectedIndex = groupIndex;
            fragment.bottomAdapter.notifyDataSetChanged();
            fragment.scrollToShape(groupIndex);
        }
    }
}
