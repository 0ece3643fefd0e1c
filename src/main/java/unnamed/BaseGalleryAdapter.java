/*
 * Holds the data side of a gallery grid: a photo's list index is both its adapter position and its
 * item id, and the view for a cell is left to subclasses. setThumbSize fixes the square cell
 * params, which stay null until it is called.
 */
package unnamed;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalralin.collagemaker.activity.widget.RippleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo grid of a gallery folder: its entries, the gallery mode and the thumbnail size.
 */
public abstract class BaseGalleryAdapter extends BaseAdapter {
    /** Clicks on a grid cell and on the remove badge of a selected photo. */
    public interface OnItemActionListener {
        void onItemClick(ImageSource source, int position);

        void onItemSelectClick(ImageSource source, int position);
    }

    /**
     * Views of one grid cell, kept so a recycled cell need not look them up again.
     */
    public static class ViewHolder {
        public RippleImageView thumbnailView;
        public ImageView selectView;
        public TextView countView;
        public ProgressBar progressBar;
    }

    public final Context context;
    public final OnItemActionListener listener;
    public List<ImageSource> items = new ArrayList<>();
    public int mode;
    public int thumbWidth;
    public int thumbHeight;
    public AbsListView.LayoutParams itemLayoutParams;

    public BaseGalleryAdapter(Context context, OnItemActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Square cells of the given size. */
    public void setThumbSize(int size) {
        thumbWidth = size;
        thumbHeight = size;
        itemLayoutParams = new AbsListView.LayoutParams(size, size);
    }

    public ImageSource getImageSource(int position) {
        // Out-of-range positions give null instead of throwing: with three items, positions -1 and
        // 3 both return null.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getImageSource(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change whenever items are reordered or replaced.
        return position;
    }
}
