/*
 * Builds each cell in code as a square icon with a half-size spinner centred over it. Binding sets
 * the icon source, the selection highlight and the download spinner, and adds a tap handler that
 * reports the brush at the row's current position to the listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Grid of mosaic brushes: built-in ones show their icon resource, cloud packs their icon URL.
 * Packs being downloaded (keys in {@link #mDownloadingMap}) show a progress spinner.
 */
public class MosaicAdapter extends RecyclerView.Adapter<MosaicAdapter.Holder> {

    /**
     * Receives the tapped brush and its position. A tap does not change the adapter's own
     * selection; the caller must call setSelectedPosition.
     */
    public interface OnItemSelectedListener {
        void onSelectedObj(MosaicConfig item, int position);
    }

    public final Context context;
    public final List<MosaicConfig> items;
    /**
     * Binding only checks whether an entry's key is present here. The Integer values are never
     * read in this class.
     */
    public final Map<String, Integer> mDownloadingMap = new HashMap<>();
    public int mSelectedPosition;
    public OnItemSelectedListener mOnItemSelectedListener;

    public MosaicAdapter(Context context, List<MosaicConfig> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // Rebinds every row, because both the old and the new selected row need their highlight
        // and alpha redrawn.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        // 56 dp sets both the row height and the icon square. The spinner gets half of that.
        int size = DensityUtils.dpToPx(parent.getContext(), 56);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        ImageView icon = new ImageView(parent.getContext());
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        frame.addView(icon, new FrameLayout.LayoutParams(size, size, android.view.Gravity.CENTER));
        ProgressBar progress = new ProgressBar(parent.getContext());
        int progressSize = size / 2;
        frame.addView(progress, new FrameLayout.LayoutParams(progressSize, progressSize, android.view.Gravity.CENTER));
        return new Holder(frame, icon, progress);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MosaicConfig item = items.get(position);
        if (item.iconUrl != null) {
            Glide.with(holder.icon).load(item.iconUrl).into(holder.icon);
        } else {
            // Clears any pending Glide load on a recycled view first, so a late URL image cannot
            // replace the resource icon.
            Glide.with(holder.icon).clear(holder.icon);
            holder.icon.setImageResource(item.iconRes);
        }
        holder.itemView.setSelected(position == mSelectedPosition);
        holder.icon.setAlpha(position == mSelectedPosition ? 1f : 0.6f);
        // Entries with a null key never show the spinner.
        holder.progress.setVisibility(item.key != null && mDownloadingMap.containsKey(item.key)
                ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than the bound one, so a row that moved
                // since binding reports its current index. NO_POSITION is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (mOnItemSelectedListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    mOnItemSelectedListener.onSelectedObj(items.get(adapterPosition), adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final ProgressBar progress;

        public Holder(View itemView, ImageView icon, ProgressBar progress) {
            super(itemView);
            this.icon = icon;
            this.progress = progress;
        }
    }
}
