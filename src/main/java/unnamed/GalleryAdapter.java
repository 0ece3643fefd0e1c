/*
 * Binds gallery grid cells. Each getView call reuses or inflates a cell and caches its child views
 * in a ViewHolder tag. It then sets the selection badge, the select button, the loading spinner
 * and the thumbnail from the item's ImageSource and the adapter's mode bits. A click on the whole
 * cell goes to GalleryItemClickListener, while the select button reports to the listener through
 * ItemClickListener. Every cell returned is recorded once in attachedViews.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalralin.collagemaker.activity.gallery.ui.GalleryMultiSelectGroupView;
import com.jalralin.collagemaker.activity.widget.RippleImageView;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

public class GalleryAdapter extends BaseGalleryAdapter {
    /**
     * Holds each cell view handed out by getView, added at most once; the membership check is a
     * linear scan.
     */
    public List<View> attachedViews = new ArrayList();

    /**
     * Select-button handler that keeps the item and position it was bound with when the cell was
     * built.
     */
    public static class ItemClickListener implements View.OnClickListener {
        public int position = -1;
        public ImageSource imageSource;
        public BaseGalleryAdapter.OnItemActionListener itemViewListener;

        public ItemClickListener(BaseGalleryAdapter.OnItemActionListener listener, ImageSource imageSource, int position) {
            this.imageSource = imageSource;
            this.position = position;
            this.itemViewListener = listener;
        }

        @Override
        public void onClick(View view) {
            // The click passes only if ClickUtils allows it under this key. The listener must be a
            // GalleryMultiSelectGroupView, because it is cast to that type here.
            if (this.itemViewListener != null && ClickUtils.isClickAllowed("sclick:button-click")) {
                ((GalleryMultiSelectGroupView) this.itemViewListener).onItemSelectClick(this.imageSource, this.position);
            }
        }
    }

    public GalleryAdapter(Context context, BaseGalleryAdapter.OnItemActionListener listener) {
        super(context, listener);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // New cells take the adapter's shared itemLayoutParams.
            view = LayoutInflater.from(this.context).inflate(R.layout.ei, viewGroup, false);
            view.setLayoutParams(this.itemLayoutParams);
        }
        ViewGroup group = (ViewGroup) view;
        BaseGalleryAdapter.ViewHolder holder = null;
        // The ViewHolder stored as the tag means the findViewById lookups run only once per cell.
        if (group.getTag() != null) {
            holder = (BaseGalleryAdapter.ViewHolder) group.getTag();
        }
        if (holder == null) {
            holder = new BaseGalleryAdapter.ViewHolder();
            holder.thumbnailView = (RippleImageView) group.findViewById(R.id.oh);
            holder.selectView = (ImageView) group.findViewById(R.id.ok);
            holder.countView = (TextView) group.findViewById(R.id.og);
            holder.progressBar = (ProgressBar) group.findViewById(R.id.oj);
            // The typeface is applied once, when the holder is first created.
            FontUtils.applyTypeface(this.context, holder.countView);
            view.setTag(holder);
        }
        ImageSource item = getImageSource(i);
        boolean selectable = true;
        int visibility;
        // The count badge and the select button share one visibility. They are shown only for a
        // non-null item with a positive selectCount, and only outside single-select mode.
        if (item == null || item.selectCount <= 0 || GalleryModes.isSingleSelect(this.mode)) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        if (GalleryModes.showsSelectionBadge(this.mode)) {
            holder.countView.setVisibility(visibility);
            // The text is "1" when ItemUtils.isSingleItem(), otherwise the item's selectCount; it
            // is empty for a null item.
            holder.countView.setText(item != null ? String.valueOf(ItemUtils.isSingleItem() ? 1 : item.selectCount) : "");
            // Foreground choice: an unselected or null item gets R.color.m8; a selected item gets
            // R.drawable.m8 in single-select mode and R.drawable.i7 otherwise.
            holder.thumbnailView.setForegroundResource(item != null && item.selectCount > 0 ? GalleryModes.isSingleSelect(this.mode) ? R.drawable.m8 : R.drawable.i7 : R.color.m8);
        } else {
            holder.countView.setVisibility(View.GONE);
            holder.thumbnailView.setForegroundResource(R.color.m8);
        }
        // Reads the list directly and uses the entry at once, so i must be in range and the entry
        // must be non-null.
        ImageSource imageSource = (ImageSource) this.items.get(i);
        if (imageSource.loading) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }
        // The select button is used only when bit 4 of mode is set; for example mode 6 (binary
        // 110) passes and mode 3 does not.
        if ((this.mode & 4) != 4) {
            selectable = false;
        }
        if (selectable) {
            holder.selectView.setVisibility(visibility);
            ImageView imageView = holder.selectView;
            ItemClickListener itemClickListener = null;
            if (visibility == View.VISIBLE) {
                // The listener is attached only while the button is visible. Passing null
                // otherwise clears any listener left from a recycled cell.
                itemClickListener = new ItemClickListener(this.listener, imageSource, i);
            }
            imageView.setOnClickListener(itemClickListener);
        } else {
            holder.selectView.setVisibility(View.GONE);
        }
        // There are three thumbnail cases: placeholder, loadable image and unavailable. Both
        // fixed-icon cases clear the Glide request first, so an older load on a recycled cell
        // cannot replace the icon.
        if (imageSource.isPlaceholder()) {
            Glide.with(this.context).clear(holder.thumbnailView);
            holder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.thumbnailView.setImageResource(R.drawable.nc);
            holder.thumbnailView.setBackgroundResource(R.drawable.cr);
        } else if (!imageSource.isUnavailable()) {
            holder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.thumbnailView.setBackgroundResource(R.color.mr);
            // Glide loads the path center-cropped and sized to thumbWidth by thumbHeight.
            Glide.with(this.context).load(imageSource.getPath()).centerCrop().override(this.thumbWidth, this.thumbHeight).into(holder.thumbnailView);
        } else {
            Glide.with(this.context).clear(holder.thumbnailView);
            holder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.thumbnailView.setImageResource(R.drawable.n6);
            holder.thumbnailView.setBackgroundResource(R.drawable.cr);
        }
        // A new listener is made on every bind so it carries the current position.
        group.setOnClickListener(new GalleryItemClickListener(this, i));
        if (!this.attachedViews.contains(group)) {
            this.attachedViews.add(group);
        }
        return group;
    }
}
