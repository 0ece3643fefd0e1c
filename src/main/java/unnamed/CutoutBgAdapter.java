/*
 * RecyclerView adapter for a horizontal row of cutout background thumbnails. Binding loads each
 * item's icon, highlights the cell at selectedPosition, sets margins by position, and shows a
 * download badge and a progress bar. A click shows a toast for items without a packageUrl, and
 * otherwise passes the item and its position to the SelectionListener. The listener, selectedIds
 * and selectedPosition are public fields set from outside, not through the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import photogridmaker.photocollage.photogrid.R;

public class CutoutBgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<CutoutBgBean> items;
    public Context context;
    /**
     * Holds packageUrl strings. An item's progress bar is shown when its packageUrl is in this
     * list.
     */
    public List<String> selectedIds;
    public SelectionListener listener;
    /**
     * -1 matches no position, so no cell is highlighted until a caller sets this field.
     */
    public int selectedPosition = -1;

    public interface SelectionListener {
        void onItemSelected(CutoutBgBean item, int position);
    }

    public CutoutBgAdapter(Context context, List<CutoutBgBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
        ItemHolder itemHolder = (ItemHolder) holder;

        // RoundedImageView has no inset or pro badge of its own: the 4 px inset is padding, and
        // VIP-only items are still gated by the fragment's applyItem.
        itemHolder.image.setCornerRadius(16f);
        itemHolder.image.setBorderWidth(4f);
        itemHolder.image.setPadding(4, 4, 4, 4);
        // Only the cell whose position equals selectedPosition is marked selected. Changing the
        // field has no effect on the screen until the cells are rebound.
        itemHolder.image.setSelected(position == selectedPosition);
        final CutoutBgBean item = items.get(position);

        ImageLoader.with(context).load(item.iconUrl).into(itemHolder.image);
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) itemHolder.container.getLayoutParams();

        // The last cell gets a 16dp end margin and the others get 8dp. With 5 items, position 4
        // ends the row with 16dp and positions 0 to 3 have 8dp gaps between them.
        if (position == getItemCount() - 1) {
            layoutParams.setMarginStart(0);
            layoutParams.setMarginEnd(DensityUtils.dpToPx(context, 16.0F));
        } else {
            layoutParams.setMarginStart(DensityUtils.dpToPx(context, 0.0F));
            layoutParams.setMarginEnd(DensityUtils.dpToPx(context, 8.0F));
        }
        // The listener receives the position captured at bind time, not a position looked up at
        // click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items without a packageUrl never reach the listener. The user only sees a toast.
                if (item.packageUrl == null) {
                    AppUtils.showToast(context.getString(R.string.lo), 0);
                    return;
                }
                SelectionListener current = listener;
                if (current != null) {
                    // The listener is the section adapter's handler; it forwards the pick, with
                    // its section index, to the fragment.
                    current.onItemSelected(item, position);
                }
            }
        });
        // The badge is shown only for items that have a packageUrl and that CloudStoreManager does
        // not report as downloaded.
        if (item.packageUrl == null) {
            UiUtils.setViewVisible(itemHolder.badge, false);
        } else {
            UiUtils.setViewVisible(itemHolder.badge, !CloudStoreManager.isDownloaded(item));
        }
        // When selectedIds is null the progress bar's visibility is not touched, so a recycled
        // cell keeps whatever it had before.
        if (selectedIds != null) {
            UiUtils.setViewVisible(itemHolder.progress, selectedIds.contains(item
                    .packageUrl));
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent,int viewType) {
        // The view is inflated with no parent, so the layout's root layout parameters are not
        // resolved against a parent.
        return  new ItemHolder(LayoutInflater.from(context).inflate(R.layout.ew, null));
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public RoundedImageView image;
        public ViewGroup container;
        public ImageView badge;
        public ProgressBar progress;

        public ItemHolder( View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sz);
            container = itemView.findViewById(R.id.jk);
            badge = itemView.findViewById(R.id.sr);
            progress = itemView.findViewById(R.id.zr);
        }
    }
}
