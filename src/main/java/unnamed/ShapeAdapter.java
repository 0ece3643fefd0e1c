/*
 * Shows DecorLayer entries in square 52 dp ImageViews built in code. A store entry loads its icon
 * URL through Glide. A built-in entry shows its resId drawable, or a FrameAdapter.ShapeDrawable
 * when resId is 0. Selection is one position that setSelectedShape resolves in this order: list
 * lookup, then store packageKey or built-in resId, then a fallback to 0.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shape list of the cutout tools: entry icons (the store icon, or a crossed box for "no shape"),
 * selectedPosition highlighted.
 */
public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeHolder> {
    public final Context context;
    public List<DecorLayer> items;
    public int selectedPosition;

    public ShapeAdapter(Context context, List<DecorLayer> items) {
        this.context = context;
        // A null list becomes an empty one, so the constructor never leaves items null.
        this.items = items != null ? items : new ArrayList<DecorLayer>();
    }

    public DecorLayer getShape(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** Position of the store shape whose packageKey is name; -1 when absent. */
    public int indexOfName(String name) {
        for (int i = 0; i < items.size(); i++) {
            // Built-in entries, which have no store resource, are skipped here.
            CutoutShapeBean resource = items.get(i).resource;
            if (resource != null && resource.packageKey != null && resource.packageKey.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Position of the built-in shape with drawable resId; -1 when absent. */
    public int indexOfResId(int resId) {
        for (int i = 0; i < items.size(); i++) {
            // Requires resource == null, so a store entry is never matched here even if its resId
            // is equal.
            if (items.get(i).resource == null && items.get(i).resId == resId) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // The whole list is redrawn because both the old and the new selected rows change their
        // background.
        notifyDataSetChanged();
    }

    /** Selects the entry of shape (none selects the "no shape" entry). */
    public void setSelectedShape(DecorLayer shape) {
        // A null shape maps to 0; otherwise items.indexOf is tried first. For example, a layer not
        // in the list but with packageKey "x" falls through to indexOfName, and a miss everywhere
        // gives -1, which is clamped to 0 below.
        int position = shape == null ? 0 : items.indexOf(shape);
        if (position < 0 && shape.resource != null) {
            position = indexOfName(shape.resource.packageKey);
        } else if (position < 0) {
            position = indexOfResId(shape.resId);
        }
        setSelectedPosition(Math.max(position, 0));
    }

    /** The shape named name at position finished downloading: its entry is redrawn. */
    public void onDownloaded(int position, String name) {
        if (position >= 0 && position < items.size()) {
            // Only the position is checked; an out-of-range one is ignored.
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ShapeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = DensityUtils.dpToPx(context, 52.0F);
        ImageView view = new ImageView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int padding = DensityUtils.dpToPx(context, 4.0F);
        view.setPadding(padding, padding, padding, padding);
        return new ShapeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShapeHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        DecorLayer shape = items.get(position);
        view.setSelected(position == selectedPosition);
        // 0x33ffffff is white at 51 of 255 alpha, about 20%.
        view.setBackgroundColor(position == selectedPosition ? 0x33ffffff : Color.TRANSPARENT);
        if (shape.resource != null) {
            Glide.with(context).load(RemoteResource.resolveUrl(shape.resource.iconUrl)).into(view);
        } else {
            // Clearing first cancels any Glide load still pending on a recycled view, which would
            // otherwise overwrite the built-in image.
            Glide.with(context).clear(view);
            if (shape.resId != 0) {
                view.setImageResource(shape.resId);
            } else {
                view.setImageDrawable(new FrameAdapter.ShapeDrawable(0));
            }
        }
    }

    public static class ShapeHolder extends RecyclerView.ViewHolder {
        public ShapeHolder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
