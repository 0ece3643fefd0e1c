/*
 * Fills a CloudStickerPanel's views from a loaded sticker list. It stores the list in panel.items
 * and registers the panel for download and billing changes. It then shows either the empty state,
 * which refreshStickerState fills in, or a grid. GridAdapter reads panel.items for each cell and
 * count and sends taps to panel.onStickerSelected, so the list is stored before the adapter is
 * attached.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * UI half of CloudStickerPanel.loadStickerData: shows the stickers in the grid, or, when there are
 * none yet, the download / unlock state. Either way the panel now follows downloads and purchases.
 */
public class StickerLoadConsumer implements Consumer<List<StickerItem>> {
    public final CloudStickerPanel panel;

    public StickerLoadConsumer(CloudStickerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void accept(List<StickerItem> stickers) {
        // A result that arrives after the panel is detached or its view is gone is dropped, since
        // the views below would not be usable.
        if (!panel.isAdded() || panel.getView() == null) {
            return;
        }
        panel.items = stickers;
        // Removing before adding lets accept run again for the same panel without stacking a
        // second registration.
        CloudStoreManager.getInstance().removeDownloadListener(panel);
        CloudStoreManager.getInstance().addDownloadListener(panel);
        BillingState.unregisterPreferenceListener(panel);
        BillingState.registerPreferenceListener(panel);
        UiUtils.setViewVisible(panel.loadingView, false);
        boolean empty = stickers.isEmpty();
        UiUtils.setViewVisible(panel.contentView, !empty);
        UiUtils.setViewVisible(panel.emptyView, empty);
        // With no stickers, refreshStickerState picks the download or unlock view and the grid is
        // left unset.
        if (empty) {
            panel.refreshStickerState();
            return;
        }
        UiUtils.setViewVisible(panel.downloadView, false);
        UiUtils.setViewVisible(panel.promoView, false);
        if (panel.gridView != null) {
            // Column count comes from the package's itemsPerRow when positive; with itemsPerRow 0
            // or no package it is 4.
            int columns = panel.sticker != null && panel.sticker.itemsPerRow > 0 ? panel.sticker.itemsPerRow : 4;
            panel.gridView.setLayoutManager(new GridLayoutManager(panel.getContext(), columns));
            // A new adapter on each load; it reads panel.items at bind time.
            panel.gridView.setAdapter(new GridAdapter(panel));
        }
    }

    /** The sticker thumbnails; a tap puts the sticker on the canvas. */
    public static class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final CloudStickerPanel panel;

        public GridAdapter(CloudStickerPanel panel) {
            this.panel = panel;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // Cell height is the parent width divided by the span count, e.g. 1080 px over 4 spans
            // gives 270 px. Before layout the width is 0, so WRAP_CONTENT is used, and Math.max
            // keeps the divisor at least 1.
            int size = parent.getWidth() > 0 ? parent.getWidth() / Math.max(1, ((GridLayoutManager) panel.gridView.getLayoutManager()).getSpanCount()) : ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            int pad = DensityUtils.dp2px(parent.getContext(), 6.0f);
            imageView.setPadding(pad, pad, pad, pad);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            StickerItem item = panel.items.get(position);
            Glide.with(holder.itemView).load(item.uri).into((ImageView) holder.itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than bind time; NO_POSITION means
                    // the holder no longer maps to an item.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        panel.onStickerSelected(pos, panel.getStickerItem(pos));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return panel.items.size();
        }
    }
}
