/*
 * Feeds a RecyclerView from items, building each row in code: a square frame itemSize pixels on a
 * side, holding a centre-cropped thumbnail that thumbnailLoader fills and a close icon a third
 * that size in the top end corner. Binding stores the photo and the adapter's deleteListener in
 * the holder, then gives the close icon a ClickHandler3 built from that holder. items must be set
 * before rows are bound.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The picker's strip of selected photos. Each thumbnail has a remove button; a tap on it is
 * handled by ClickHandler3, which takes the photo out of the gallery's selection.
 */
public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.ItemHolder> {
    /** The host that removes a photo from the selection (the photo picker screen). */
    public interface OnDeleteListener {
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnailView;
        public final ImageView deleteView;
        public ImageSource item;
        /**
         * Set on each bind from the adapter's deleteListener, next to item, the photo the row
         * currently shows.
         */
        public OnDeleteListener deleteListener;

        public ItemHolder(View itemView, ImageView thumbnailView, ImageView deleteView) {
            super(itemView);
            this.thumbnailView = thumbnailView;
            this.deleteView = deleteView;
        }
    }

    public final Context context;
    public final MediaThumbnailLoader thumbnailLoader;
    public final OnDeleteListener deleteListener;
    public List<ImageSource> items;
    public final int itemSize;

    public SelectedImageAdapter(Context context, MediaThumbnailLoader thumbnailLoader, OnDeleteListener deleteListener) {
        this.context = context;
        this.thumbnailLoader = thumbnailLoader;
        this.deleteListener = deleteListener;
        // Computed once here. The row side and the close icon side (itemSize / 3) both derive from
        // it; for example an itemSize of 128 px gives a 42 px icon by integer division.
        this.itemSize = DensityUtils.dpToPx(context, 64.0F);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
        ImageView thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(thumbnail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView delete = new ImageView(context);
        delete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        int deleteSize = itemSize / 3;
        frame.addView(delete, new FrameLayout.LayoutParams(deleteSize, deleteSize, Gravity.TOP | Gravity.END));
        return new ItemHolder(frame, thumbnail, delete);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        ImageSource source = items.get(position);
        holder.item = source;
        holder.deleteListener = deleteListener;
        thumbnailLoader.load(source, holder.thumbnailView);
        holder.deleteView.setOnClickListener(new ClickHandler3(holder, 1));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can query the count before items is
        // assigned.
        return items == null ? 0 : items.size();
    }
}
