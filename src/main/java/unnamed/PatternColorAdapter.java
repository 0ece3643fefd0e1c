/*
 * Builds its list once in the constructor, then binds each row to a plain or white-framed square.
 * In gradient mode the square is a GradientDrawable taken from DrawableModelFactory by position;
 * otherwise Glide loads the pattern Uri into it. With no matching selection, selectedPosition
 * stays -1 and no swatch is framed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

/**
 * The swatches of one background pack in the background detail panels: the built-in gradients
 * for the gradient entry "G1", otherwise the pattern images of the pack (the unzipped store
 * folder, or the built-in basic pattern). Each pattern row carries its image Uri as the item
 * view's tag; {@link #selectedPosition} is the framed swatch.
 */
public class PatternColorAdapter extends RecyclerView.Adapter<PatternColorAdapter.PatternHolder> {
    public final Context context;
    public final String bgId;
    public final String letter;
    public final boolean gradient;
    public final List<Uri> patterns = new ArrayList<>();
    public int selectedPosition = -1;
    /**
     * Side of each square swatch in px, from 50 dp; the margin and frame width are derived from
     * it.
     */
    private final int itemSize;

    public PatternColorAdapter(Context context, String bgId, Uri selectUri, String letter) {
        this.context = context;
        this.bgId = bgId;
        this.letter = letter;
        // In gradient mode patterns stays empty, and the rows come from
        // DrawableModelFactory.gradients instead.
        this.gradient = "G1".equals(bgId);
        this.itemSize = DensityUtils.dp2px(context, 50);
        if (!gradient) {
            // A null bgId, or a folder that is missing or unreadable, leaves files null; the
            // empty-list fallback below covers that case.
            File[] files = bgId == null ? null : new File(StoragePaths.getBgPath(bgId)).listFiles();
            if (files != null) {
                // listFiles has no defined order, so sorting by path keeps the swatch order the
                // same from run to run.
                Arrays.sort(files);
                for (File file : files) {
                    String name = file.getName(); // the pack's images, not its info.json or zip
                    if (file.isFile() && (name.endsWith(".png") || name.endsWith(".webp") || name.endsWith(".jpg"))) {
                        patterns.add(Uri.fromFile(file));
                    }
                }
            }
            if (patterns.isEmpty()) {
                // Outside gradient mode the list is therefore never empty.
                patterns.add(DensityUtils.getResourceUri(context, R.drawable.pattern_basic_001));
            }
            if (selectUri != null) {
                // Uri equality compares the string form, so only a Uri built the same way
                // (Uri.fromFile of the same file) is found; otherwise the result is -1.
                selectedPosition = patterns.indexOf(selectUri);
            }
        }
    }

    @NonNull
    @Override
    public PatternHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemSize, itemSize);
        // Example: if 50 dp is 100 px, margins are 10 px, and a selected swatch gets an 8 px white
        // frame (100 / 12).
        int margin = itemSize / 10;
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PatternHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull PatternHolder holder, int position) {
        ImageView imageView = holder.imageView;
        boolean selected = position == selectedPosition;
        int frame = selected ? itemSize / 12 : 0;
        imageView.setPadding(frame, frame, frame, frame);
        imageView.setBackgroundColor(selected ? Color.WHITE : Color.TRANSPARENT);
        if (gradient) {
            DrawableModel model = DrawableModelFactory.getModel(position);
            // Clearing the tag and any pending Glide load keeps a recycled pattern view from
            // painting its old image over the gradient.
            imageView.setTag(null);
            Glide.with(context).clear(imageView);
            imageView.setImageDrawable(new GradientDrawable(model.orientation,
                    new int[]{model.startColor, model.endColor}));
        } else {
            Uri uri = patterns.get(position);
            imageView.setTag(uri);
            Glide.with(context).load(uri).into(imageView);
        }
    }

    @Override
    public int getItemCount() {
        return gradient ? DrawableModelFactory.gradients.size() : patterns.size();
    }

    public static class PatternHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public PatternHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }
}
