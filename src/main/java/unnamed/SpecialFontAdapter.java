/*
 * Builds each row in code as a frame stacking a preview image, a centered label and a spinner.
 * Binding fills either the "None" label or the Glide preview, and marks the selected row with full
 * opacity. selectedPosition and downloadingPosition are plain adapter positions, so both count the
 * "None" row as 0; setSelectedFont maps a font path to such a position.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Row of art (poster) fonts of the text font panel. Position 0 is "None"; position p shows
 * fonts.get(p - 1) by its preview image. The row being downloaded shows a spinner.
 */
public class SpecialFontAdapter extends RecyclerView.Adapter<SpecialFontAdapter.Holder> {

    public final Context context;
    public final List<PosterBean> fonts;
    /**
     * -1 selects no row, since no position is negative.
     */
    public int selectedPosition = -1;
    /** Row whose font is downloading; -1 none. */
    public int downloadingPosition = -1;

    public SpecialFontAdapter(Context context, List<PosterBean> fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row, because both the old and the new selection change how they look.
        notifyDataSetChanged();
    }

    /** Selects the row of the font installed at this path; "None" (0) when there is none. */
    public void setSelectedFont(String fontPath) {
        int position = 0;
        // An empty path or a null font list leaves None selected.
        if (!TextUtils.isEmpty(fontPath) && fonts != null) {
            for (int i = 0; i < fonts.size(); i++) {
                // The first font whose path matches wins; a match at fonts.get(2) gives position
                // 3, because row 0 is None.
                if (TextUtils.equals(fonts.get(i).getFontPath(), fontPath)) {
                    position = i + 1;
                    break;
                }
            }
        }
        setSelectedPosition(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        int width = DensityUtils.dpToPx(ctx, 80);
        int height = DensityUtils.dpToPx(ctx, 50);
        FrameLayout frame = new FrameLayout(ctx);
        frame.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        ImageView preview = new ImageView(ctx);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frame.addView(preview, new FrameLayout.LayoutParams(width, height));
        TextView label = new TextView(ctx);
        label.setGravity(Gravity.CENTER);
        frame.addView(label, new FrameLayout.LayoutParams(width, height));
        ProgressBar progress = new ProgressBar(ctx);
        // The spinner is half the row height (25dp square), centered over the preview.
        int progressSize = height / 2;
        frame.addView(progress, new FrameLayout.LayoutParams(progressSize, progressSize, Gravity.CENTER));
        return new Holder(frame, preview, label, progress);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (position == 0) {
            // Clears any Glide load left over from a recycled font row, so it cannot land on the
            // None row later.
            Glide.with(holder.preview).clear(holder.preview);
            holder.preview.setImageDrawable(null);
            holder.label.setText("None");
            holder.label.setVisibility(View.VISIBLE);
        } else {
            // Hides the label that a None row may have left visible in this recycled holder.
            holder.label.setVisibility(View.GONE);
            Glide.with(holder.preview).load(fonts.get(position - 1).imageUrl).into(holder.preview);
        }
        holder.itemView.setSelected(position == selectedPosition);
        // Rows that are not selected are dimmed to 70% opacity.
        holder.itemView.setAlpha(position == selectedPosition ? 1f : 0.7f);
        // Set on every bind so that a recycled holder does not keep another row's spinner.
        holder.progress.setVisibility(position == downloadingPosition ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list still yields the None row.
        return fonts == null ? 1 : fonts.size() + 1;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView preview;
        public final TextView label;
        public final ProgressBar progress;

        public Holder(View itemView, ImageView preview, TextView label, ProgressBar progress) {
            super(itemView);
            this.preview = preview;
            this.label = label;
            this.progress = progress;
        }
    }
}
