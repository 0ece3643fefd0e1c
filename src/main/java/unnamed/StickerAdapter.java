/*
 * Creates each cell in code as a padded frame holding one image view. Binding puts a built-in add
 * icon at position 0 and loads each later position's sticker uri through Glide. getItemCount adds
 * one for that first entry.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Grid of the saved cutout stickers. Position 0 is the "new cutout sticker" entry; the stickers
 * follow it, so sticker i is at position i + 1. Cells are square, a quarter of the grid wide.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
    public final Context context;
    public final List<StickerModel> stickers;

    public StickerAdapter(Context context, List<StickerModel> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getItemCount() {
        // A null sticker list still leaves the add entry, giving a count of 1.
        return (stickers == null ? 0 : stickers.size()) + 1;
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Before the grid is measured its width is 0, so an 80dp height is used instead; a
        // 400px-wide grid gives 100px cells.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 4
                : DensityUtils.dpToPx(context, 80.0F);
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        // 8dp of padding on every side insets the image inside the cell.
        int padding = DensityUtils.dpToPx(context, 8.0F);
        cell.setPadding(padding, padding, padding, padding);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new StickerHolder(cell, image);
    }

    @Override
    public void onBindViewHolder(StickerHolder holder, int position) {
        if (position == 0) {
            // Cancels any Glide load left on this recycled holder, so it cannot replace the add
            // icon.
            Glide.with(context).clear(holder.image);
            holder.image.setImageResource(android.R.drawable.ic_input_add);
        } else {
            // Position 3 shows stickers.get(2), skipping the add entry.
            Glide.with(context).load(stickers.get(position - 1).uri).into(holder.image);
        }
    }

    public static class StickerHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public StickerHolder(View itemView, ImageView image) {
            super(itemView);
            this.image = image;
        }
    }
}
