/*
 * Shows a fixed row of share targets in a RecyclerView. The constructor builds seven ShareItem
 * entries, each with an id, an icon, a label and a package-name string: "other" for the first and
 * empty for the last. Binding copies each entry into a ShareViewHolder and sizes the cell from an
 * 80 dp base width and the item count. One enabled flag covers every cell, and setItemsEnabled
 * rebinds them all.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import photogridmaker.photocollage.photogrid.R;

public class ShareAdapter
        extends RecyclerView.Adapter {
    public ArrayList<ShareItem> items;
    public Context context;
    public boolean enabled = true;
    /**
     * Base cell width: 80 dp converted to pixels.
     */
    public int itemWidth;

    public ShareAdapter(Context context) {
        this.context = context;
        this.itemWidth = DensityUtils.dpToPx(context, 80.0f);
        ArrayList<ShareItem> arrayList = new ArrayList<>();
        Resources resources = context.getResources();
        // The ids run 0 and then 2 through 7; 1 is not used.
        arrayList.add(new ShareItem(0, R.drawable.si, resources.getString(R.string.ot), "other"));
        arrayList.add(new ShareItem(2, R.drawable.qi, resources.getString(R.string.or), "com.instagram.android"));
        arrayList.add(new ShareItem(3, R.drawable.tm, resources.getString(R.string.ow), "com.whatsapp"));
        arrayList.add(new ShareItem(4, R.drawable.pi, resources.getString(R.string.oq), "com.facebook.katana"));
        arrayList.add(new ShareItem(5, R.drawable.qy, resources.getString(R.string.os), "com.facebook.orca"));
        arrayList.add(new ShareItem(6, R.drawable.t_, resources.getString(R.string.ou), "com.twitter.android"));
        arrayList.add(new ShareItem(7, R.drawable.pb, resources.getString(R.string.op), ""));
        this.items = arrayList;
    }

    @Override
    public int getItemCount() {
        ArrayList<ShareItem> arrayList = this.items;
        // A null list counts as no items.
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        ArrayList<ShareItem> arrayList = this.items;
        if (arrayList == null) {
            return -1L;
        }
        // Returns the item's own id rather than its position: position 1 gives id 2.
        return arrayList.get(position).id;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShareViewHolder holder = (ShareViewHolder) viewHolder;
        ShareItem shareItem = this.items.get(position);
        holder.shareId = shareItem.id;
        holder.icon.setImageResource(shareItem.iconRes);
        holder.label.setText(shareItem.title);
        UiUtils.applyRobotoRegular(this.context, holder.label);
        holder.itemView.setEnabled(this.enabled);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Spacing of zero passed to the width calculation.
        int spacing = DensityUtils.dpToPx(this.context, 0.0f);
        // The cell width is computed again on each bind from the base width and the current item
        // count.
        layoutParams.width = UiUtils.computeItemWidth(this.context, this.itemWidth, spacing, this.getItemCount());
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.hd, viewGroup, false);
        return new ShareViewHolder(view);
    }

    public void setItemsEnabled(boolean enabled) {
        this.enabled = enabled;
        // A full refresh is needed because the enabled state is applied only in onBindViewHolder.
        notifyDataSetChanged();
    }

    public class ShareViewHolder
            extends RecyclerView.ViewHolder {
        /**
         * Id of the bound item, copied in onBindViewHolder.
         */
        public int shareId;
        public AppCompatImageView icon;
        public TextView label;

        public ShareViewHolder(View view) {
            super(view);
            this.icon = (AppCompatImageView) view.findViewById(R.id.a3q);
            this.label = (TextView) view.findViewById(R.id.a3s);
        }
    }
}
