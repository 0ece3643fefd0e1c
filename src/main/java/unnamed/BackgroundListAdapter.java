/*
 * Shows background choices in a RecyclerView, one row per ItemTag, each with a thumbnail and a
 * title. Locked items load a remote image and can show lock and download badges. Built-in items
 * show an icon resource, with a background chosen by id: Store, Custom, Select, Blur or other.
 * selectedIndex marks the highlighted row, selectedColor tints the Select row and dimmedIndex
 * fades one row. setSelectedColor and selectByName ask the list to redraw a single row after a
 * change.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.widget.ImageBorderView;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

public class BackgroundListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<ItemTag> items;
    /**
     * Colour shown behind the Select row and used to pick that row's icon; it starts at the same
     * value used behind the Store, Custom and Blur rows.
     */
    public int selectedColor = -11184811;
    public int itemSize;
    public int selectedIndex;
    /**
     * Row index drawn at half opacity; -1 matches no position, so no row is dimmed.
     */
    public int dimmedIndex = -1;

    public BackgroundListAdapter(Context context, List<ItemTag> items) {
        this.items = items;
        this.context = context;
        // Pixel size of a 65 dp square, used to resize remote thumbnails.
        this.itemSize = DensityUtils.toPx(context, 65.00f);
        DensityUtils.dpToPx(context, 15.0f);
        // Row 3 is dimmed only when the host is ImageFreeActivity and its mItems list is non-null
        // but empty.
        if (context instanceof ImageFreeActivity) {
            ArrayList<FilterEditorState> mItems = ((ImageFreeActivity) context).mItems;
            if (mItems != null && mItems.size() == 0) {
                dimmedIndex = 3;
            }
        }
    }

    public void setSelectedColor(int i) {
        this.selectedColor = i;
        // Only position 1 is notified, so a Select row at another position keeps its old colour
        // until it is rebound.
        notifyItemChanged(1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int iconRes;
        ItemTag layoutItem = items.get(position);
        BatchViewHolder viewHolder = (BatchViewHolder) holder;
        // Every badge is hidden first because holders are recycled and may still show a previous
        // row's badges.
        UiUtils.setViewVisible(viewHolder.lockView, false);
        UiUtils.setViewVisible(viewHolder.badgeView, false);
        UiUtils.setViewVisible(viewHolder.storeBadge, false);
        UiUtils.setViewVisible(viewHolder.newBadge, false);
        if (layoutItem != null) {
            // Locked items are remote: the image is loaded by URL with a grey placeholder, cropped
            // to fill and resized to itemSize.
            if (layoutItem.locked) {
                viewHolder.borderImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.with(context).load(layoutItem.imageUrl).placeholder(new ColorDrawable(-7630952)).override(itemSize, itemSize).into(viewHolder.borderImage);
                viewHolder.titleView.setText(layoutItem.title);
                // The lock shows only for activeType 1 or 2, and only when the user is not
                // premium.
                UiUtils.setViewVisible(viewHolder.lockView,
                        (layoutItem.item.activeType == 1 || layoutItem.item.activeType == 2) && !BillingState.isPremium(context));
                Integer progress = CloudStoreManager.getInstance().getDownloadProgress(layoutItem.id);
                // Null means no download is known for this id. A progress of -1 shows the new
                // badge; any other value shows the store badge.
                if (progress != null) {
                    UiUtils.setViewVisible(progress == -1 ? viewHolder.newBadge : viewHolder.storeBadge, true);
                }
            } else {
                iconRes = layoutItem.iconRes;
                // Built-in rows first cancel any remote load still bound to the recycled view,
                // before setting their icon.
                ImageLoader.with(context).clear(viewHolder.borderImage);
                viewHolder.borderImage.setScaleType(ImageView.ScaleType.CENTER);
                if (layoutItem.id.equalsIgnoreCase("Store")) {
                    viewHolder.borderImage.setBackgroundColor(-11184811);
                    UiUtils.setViewVisible(viewHolder.badgeView, AppPreferences.getKv().getBoolean("EnableMoreNew", false));
                } else if (layoutItem.id.equalsIgnoreCase("Custom")) {
                    viewHolder.borderImage.setBackgroundColor(-11184811);
                } else if (layoutItem.id.equalsIgnoreCase("Select")) {
                    // The chosen colour fills the Select row, and the icon is picked by luminance
                    // so it contrasts: a colour below 0.5 (dark) uses rl, otherwise rm.
                    iconRes = androidx.core.graphics.ColorUtils.calculateLuminance(selectedColor) < 0.5d ? R.drawable.rl : R.drawable.rm;
                    viewHolder.borderImage.setBackgroundColor(selectedColor);
                } else if (layoutItem.id.equalsIgnoreCase("Blur")) {
                    viewHolder.borderImage.setBackgroundColor(-11184811);
                } else {
                    // Other built-in ids drop any background left over from a recycled row.
                    viewHolder.borderImage.setBackgroundDrawable(null);
                }
                viewHolder.borderImage.setImageResource(iconRes);
                viewHolder.titleView.setText(layoutItem.titleRes);
            }
            boolean selected = true;
            // The Blur row shows selection through setSelected, and every other row through
            // setHasSelected. Each path resets the other flag, so a recycled view never keeps
            // both.
            if (layoutItem.id.equalsIgnoreCase("Blur")) {
                ImageBorderView imageBorderView = viewHolder.borderImage;
                if (position != selectedIndex) {
                    selected = false;
                }
                imageBorderView.setSelected(selected);
                viewHolder.borderImage.setHasSelected(false);
            } else {
                viewHolder.borderImage.setSelected(false);
                ImageBorderView imageBorderView2 = viewHolder.borderImage;
                if (position != selectedIndex) {
                    selected = false;
                }
                imageBorderView2.setHasSelected(selected);
            }
            // The title is coloured mr on the selected row and lq on all others.
            viewHolder.titleView.setTextColor(context.getResources().getColor(position == selectedIndex ? R.color.mr : R.color.lq));
            UiUtils.applyRobotoMedium(context, viewHolder.titleView);

            UiUtils.applyRobotoMedium(context, viewHolder.titleView);
            viewHolder.itemView.setTag(layoutItem);
            // Every row sets alpha, so a recycled view that was dimmed returns to full opacity.
            viewHolder.borderImage.setAlpha((dimmedIndex == position) ? 0.5f : 1.0f);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BatchViewHolder(LayoutInflater.from(context).inflate(R.layout.en, viewGroup, false));
    }

    /**
     * Redraws the first item whose id matches exactly (a null-safe comparison); selectedIndex is
     * not changed, and an unknown id does nothing.
     */
    public void selectByName(String id) {
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).id, id)) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Removes the first item whose id is Select, ignoring case, from the list held by reference;
     * the adapter is not notified here.
     */
    public void removeSelectItem() {
        if (items == null || items.size() <= 0) {
            return;
        }
        int selectIndex = -1;
        for (int index = 0; index < items.size(); index++) {
            if ("Select".equalsIgnoreCase(items.get(index).id)) {
                selectIndex = index;
                break;
            }
        }
        if (selectIndex >= 0) {
            items.remove(selectIndex);
        }
    }

    /**
     * Holds the row's views, found once in the inflated layout en.
     */
    public class BatchViewHolder extends RecyclerView.ViewHolder {
        public ImageBorderView borderImage;
        public TextView titleView;
        public AppCompatImageView badgeView;
        public View storeBadge;
        public View newBadge;
        public View lockView;

        public BatchViewHolder(View view) {
            super(view);
            this.borderImage = (ImageBorderView) view.findViewById(R.id.z0);
            this.titleView = (TextView) view.findViewById(R.id.xh);
            this.badgeView = (AppCompatImageView) view.findViewById(R.id.xs);
            this.storeBadge = view.findViewById(R.id.ve);
            this.newBadge = view.findViewById(R.id.a0v);
            this.lockView = view.findViewById(R.id.py);
        }
    }
}
