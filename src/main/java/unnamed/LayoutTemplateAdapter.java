/*
 * Shows the templates for one photo count as 56 dp square tiles built in code, with no layout
 * file. The selected index lives in the adapter. A click changes it and redraws all rows, then
 * calls the listener: first it asks for the next change to animate, then it hands over the chosen
 * template and its index.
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
 * Row of layout templates for the current photo count: built-in templates show their drawable
 * (layoutId), cloud ones their icon URL. A tap on another template selects it and reports it.
 */
public class LayoutTemplateAdapter extends RecyclerView.Adapter<LayoutTemplateAdapter.Holder> {

    public interface Listener {
        /** Whether the next layout change animates the canvas. */
        void setShouldAnimate(boolean animate);

        void onTemplateSelected(PackageInfo2 info, int position);
    }

    public final Context context;
    /** Number of photos the templates are for. */
    public final int count;
    public List<PackageInfo2> items;
    public int selectedPosition;
    public Listener listener;

    public LayoutTemplateAdapter(Context context, int count, List<PackageInfo2> items, int selectedPosition) {
        this.context = context;
        this.count = count;
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Frame and icon get the same square size, so FIT_CENTER scales each template picture to
        // fit the tile without cropping.
        int size = DensityUtils.dpToPx(parent.getContext(), 56);
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        ImageView icon = new ImageView(parent.getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frame.addView(icon, new FrameLayout.LayoutParams(size, size));
        return new Holder(frame, icon);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        PackageInfo2 info = items.get(position);
        if (info.iconUrl != null) {
            Glide.with(holder.icon).load(info.iconUrl).into(holder.icon);
        } else {
            // Glide's pending request is cleared first, so a recycled holder whose earlier cloud
            // icon is still loading doesn't overwrite the built-in drawable.
            Glide.with(holder.icon).clear(holder.icon);
            holder.icon.setImageResource(info.layoutId);
        }
        holder.itemView.setSelected(position == selectedPosition);
        // Unselected tiles are dimmed to 60 % opacity as well as losing the selected state.
        holder.icon.setAlpha(position == selectedPosition ? 1f : 0.6f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's position is read at click time because the bound position can be
                // stale after changes. NO_POSITION means the row isn't bound, and tapping the
                // already selected tile does nothing.
                int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION || clicked == selectedPosition) {
                    return;
                }
                selectedPosition = clicked;
                // Rebinds every row so the old tile loses its highlight and the new one gains it.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.setShouldAnimate(true);
                    listener.onTemplateSelected(items.get(clicked), clicked);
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

        public Holder(View itemView, ImageView icon) {
            super(itemView);
            this.icon = icon;
        }
    }
}
