/*
 * Turns a tap in the background thumbnail list into an action on the fragment: position 0 opens
 * gallery picking, and when a custom image uri exists, position 1 reloads that image on a worker
 * task. Other positions select an entry in backgroundList, shifted by the number of leading fixed
 * slots.
 */
package unnamed;

import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBackgroundFragment;

import java.util.List;

public class BackgroundItemClickListener extends RecyclerItemClickListener {
    public final ImageBackgroundFragment fragment;

    public BackgroundItemClickListener(ImageBackgroundFragment fragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, int position) {
        ImageBackgroundFragment fragment = this.fragment;
        if (position == 0) {
            fragment.selectFromGallery();
        } else {
            // The highlight moves first, so it also updates for the custom-image slot that returns
            // early below.
            fragment.thumbnailAdapter.updateSelection(fragment.thumbnails, position, fragment.customUri);
            Uri uri = fragment.customUri;
            List<GridImageItem> items;
            int index;
            if (null == uri) {
                items = fragment.backgroundList;
                // Only the gallery slot precedes the list here, so position 3 picks index 2.
                index = position - 1;
            } else {
                if (position == 1) {
                    Logger2.log("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
                    fragment.updateEditLayout();
                    new CustomImageLoadTask(fragment, uri).start();
                    return;
                }
                items = fragment.backgroundList;
                // The gallery and custom-image slots both precede the list, so position 3 picks
                // index 1.
                index = position - 2;
            }

            GridImageItem item = items.get(index);
            // deselectAll runs before the new item is marked selected.
            ItemUtils.deselectAll();
            item.selected = true;
            fragment.mGridContainerItem.trySetBackgroundItem(item);
            fragment.refreshEditLayoutSize();
        }
    }
}
