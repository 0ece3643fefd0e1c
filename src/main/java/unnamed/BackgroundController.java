/*
 * Adapter that maps each list position to one of three sources: a fixed gallery icon at 0, the
 * custom Uri loaded through Glide at 1 when present, and the copied Bitmap list after that.
 * setData and its five alias methods replace everything at once and refresh the whole list. The
 * background colour showing around a padded image serves as the selection frame.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnail strip of the blur-background panel. Position 0 opens the gallery; when a custom
 * image is set it follows at position 1; then come the thumbnails of the collage photos. The
 * selected position is framed.
 */
public class BackgroundController extends RecyclerView.Adapter<BackgroundController.ThumbHolder> {
    private static final int SIZE_DP = 56;
    private static final int FRAME_DP = 2;

    public final Context context;
    public final List<Bitmap> thumbnails = new ArrayList<>();
    public Uri customUri;
    public int selectedPosition;

    public BackgroundController(Context context, List<Bitmap> thumbnails, Uri customUri, int selectedPosition) {
        this.context = context;
        setData(thumbnails, selectedPosition, customUri);
    }

    /** Replaces the thumbnails, the selection and the custom image, and redraws. */
    public void setData(List<Bitmap> thumbnails, int selectedPosition, Uri customUri) {
        // The list is copied into this adapter's own one. Passing that same list back would clear
        // it before addAll, so it is left untouched then. A null list empties the strip.
        if (thumbnails != this.thumbnails) {
            this.thumbnails.clear();
            if (thumbnails != null) {
                this.thumbnails.addAll(thumbnails);
            }
        }
        this.selectedPosition = selectedPosition;
        this.customUri = customUri;
        notifyDataSetChanged();
    }

    public void updateData(List<Bitmap> thumbnails, int selectedPosition, Uri customUri) {
        setData(thumbnails, selectedPosition, customUri);
    }

    public void updateThumbnail(List<Bitmap> thumbnails, int selectedPosition, Uri customUri) {
        setData(thumbnails, selectedPosition, customUri);
    }

    public void updateThumbnails(List<Bitmap> thumbnails, int selectedPosition, Uri customUri) {
        setData(thumbnails, selectedPosition, customUri);
    }

    public void updateSelection(List<Bitmap> thumbnails, int selectedPosition, Uri customUri) {
        setData(thumbnails, selectedPosition, customUri);
    }

    public void setSelected(List<Bitmap> thumbnails, int selectedPosition, Uri customUri) {
        setData(thumbnails, selectedPosition, customUri);
    }

    @Override
    public int getItemCount() {
        // Example: a custom image and 3 thumbnails give 1 + 1 + 3 = 5 items.
        return 1 + (customUri != null ? 1 : 0) + thumbnails.size();
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        ImageView image = new ImageView(context);
        // Sizes are dp converted to pixels. At density 3.0 the cell is 168 px square with 6 px
        // padding, and that padding shows the cell's background colour as the frame.
        int size = Math.round(SIZE_DP * density);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int frame = Math.round(FRAME_DP * density);
        image.setPadding(frame, frame, frame, frame);
        return new ThumbHolder(image);
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, int position) {
        ImageView image = holder.image;
        // White behind the padding marks the selected position; other cells stay transparent.
        image.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.TRANSPARENT);
        int index = position - 1;
        if (position == 0) {
            // Clearing Glide first stops a load started for a reused holder from replacing the
            // icon.
            Glide.with(context).clear(image);
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setImageResource(android.R.drawable.ic_menu_gallery);
            return;
        }
        // The scale type is reset because a holder reused from position 0 still has CENTER_INSIDE.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (customUri != null) {
            if (position == 1) {
                Glide.with(context).load(customUri).into(image);
                return;
            }
            // With a custom image the thumbnails start one position later, so position 3 gives
            // index 3 - 1 - 1 = 1.
            index--;
        }
        Glide.with(context).clear(image);
        // An index past the list, or a recycled bitmap, leaves the cell blank instead of failing.
        Bitmap bitmap = index < thumbnails.size() ? thumbnails.get(index) : null;
        if (bitmap != null && !bitmap.isRecycled()) {
            image.setImageBitmap(bitmap);
        } else {
            image.setImageDrawable(null);
        }
    }

    public static class ThumbHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ThumbHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
