package unnamed;

import android.view.View;

/**
 * A tap on a gallery cell goes to the adapter's listener with the cell's entry.
 */
public final class GalleryItemClickListener implements View.OnClickListener {
    public final BaseGalleryAdapter adapter;
    public final int position;

    public GalleryItemClickListener(BaseGalleryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null && ClickUtils.isClickAllowed("sclick:button-click")) {
            adapter.listener.onItemClick(adapter.getImageSource(position), position);
        }
    }
}
