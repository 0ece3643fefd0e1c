/*
 * Feeds a RecyclerView of frame choices. Positions below builtinTypes.length draw a ShapeDrawable
 * of that built-in type. Later positions load a downloaded frame's icon with Glide, indexed by
 * position minus builtinTypes.length. The downloaded list is a copy of the store's frames taken in
 * the constructor and in reloadData, so store changes appear only after reloadData plus a notify
 * call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame list: first the built-in entries (0 = no frame, then the mask shapes of ShapeFactory),
 * then the store's frames. selectedPosition is highlighted.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {
    /**
     * Position 0 is type 0, which ShapeDrawable draws as a crossed box meaning no frame; with five
     * mask shapes after it, downloaded frames start at position 6.
     */
    public static final int[] DEFAULT_TYPES = {0, ShapeFactory.ROUND_RECT, ShapeFactory.HEART,
            ShapeFactory.STAR, ShapeFactory.HEXAGON, ShapeFactory.DIAMOND};

    public final int[] builtinTypes = DEFAULT_TYPES;
    public final Context context;
    public List<ShapeBean> downloadedFrames = new ArrayList<>();
    public int selectedPosition;

    public FrameAdapter(Context context) {
        this.context = context;
        reloadData();
    }

    /** Takes the store's current frame list. */
    public void reloadData() {
        // A copy of the store's list, so callers must notify the adapter afterwards for the rows
        // to change, as FrameStatusListener does.
        downloadedFrames = new ArrayList<>(CloudStoreManager.getInstance().frames);
    }

    public void selectPosition(int position) {
        selectedPosition = position;
        // The old selection is not kept anywhere else, so every row is rebound to clear its
        // highlight.
        notifyDataSetChanged();
    }

    /** Redraws the entry of the frame whose packageKey is name. */
    public void refreshItem(String name) {
        for (int i = 0; i < downloadedFrames.size(); i++) {
            if (downloadedFrames.get(i).packageKey != null
                    && downloadedFrames.get(i).packageKey.equalsIgnoreCase(name)) {
                // The row index adds the built-in count, e.g. the third downloaded frame (i = 2)
                // is row 8; only the first case-insensitive match is redrawn.
                notifyItemChanged(builtinTypes.length + i);
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return builtinTypes.length + (downloadedFrames == null ? 0 : downloadedFrames.size());
    }

    @NonNull
    @Override
    public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Square 56 dp cells with 4 dp margins on each side, so each entry spans 64 dp of the
        // list.
        int size = DensityUtils.dpToPx(context, 56.0F);
        ImageView view = new ImageView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        int margin = DensityUtils.dpToPx(context, 4.0F);
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new FrameHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FrameHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        view.setSelected(position == selectedPosition);
        // The white background shows only through the 2 dp padding, giving the selected icon a
        // thin border.
        view.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.TRANSPARENT);
        int padding = DensityUtils.dpToPx(context, 2.0F);
        view.setPadding(padding, padding, padding, padding);
        if (position < builtinTypes.length) {
            // Holders are recycled, so a pending icon load from a downloaded row could otherwise
            // land on this built-in row later.
            Glide.with(context).clear(view);
            view.setImageDrawable(new ShapeDrawable(builtinTypes[position]));
        } else {
            ShapeBean frame = downloadedFrames.get(position - builtinTypes.length);
            Glide.with(context).load(RemoteResource.resolveUrl(frame.iconUrl)).into(view);
        }
    }

    public static class FrameHolder extends RecyclerView.ViewHolder {
        public FrameHolder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }

    /** Icon of a built-in entry: the mask shape, or a crossed box for "no frame". */
    static class ShapeDrawable extends Drawable {
        private final int type;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ShapeDrawable(int type) {
            this.type = type;
            paint.setColor(Color.LTGRAY);
            paint.setStrokeWidth(3.0F);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect b = getBounds();
            // The icon fills 80% of the shorter side, centred; e.g. bounds 100×60 at the origin
            // give size 48, left 26, top 6.
            float size = Math.min(b.width(), b.height()) * 0.8F;
            float left = b.exactCenterX() - size / 2;
            float top = b.exactCenterY() - size / 2;
            // Type 0 is an outline square crossed from its bottom-left to its top-right corner.
            if (type == 0) {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(left, top, left + size, top + size, paint);
                canvas.drawLine(left, top + size, left + size, top, paint);
                return;
            }
            paint.setStyle(Paint.Style.FILL);
            Path path = ShapeFactory.createPath(size, type);
            // The translate moves the path built for size onto the centred square's corner; save
            // and restore keep the shift from reaching later drawing on the canvas.
            canvas.save();
            canvas.translate(left, top);
            canvas.drawPath(path, paint);
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The shapes leave parts of the bounds empty, so the drawable is never opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
