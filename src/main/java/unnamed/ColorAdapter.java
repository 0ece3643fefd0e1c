package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.widget.BGColorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * Plain background colours of the free and batch background panels: the palette colours and,
 * when asked, the colours of the "morandi" and "trendy" packs (the panels lock those until the
 * pack is bought). Each row is a {@link BGColorView}; {@link #selectedPosition} is raised.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    public final Context context;
    public final List<Integer> colors = new ArrayList<>();
    public int selectedPosition = -1;

    public ColorAdapter(Context context, boolean withPackColors) {
        this.context = context;
        colors.addAll(Arrays.asList(ColorPalette.emptyIntegers));
        if (withPackColors) {
            // The pack sets have no order of their own; sorting keeps the rows stable.
            colors.addAll(new TreeSet<>(AppConfig.emptyIntegerList));
            colors.addAll(new TreeSet<>(AppConfig.emptyIntegerList2));
        }
    }

    /** Selects the row of this colour; a colour not in the list leaves nothing selected. */
    public void selectColor(int color) {
        setSelectedPosition(colors.indexOf(color));
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BGColorView view = new BGColorView(parent.getContext(), null);
        int size = DensityUtils.dp2px(parent.getContext(), 40);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size + view.inset * 2));
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        holder.colorView.setColor(colors.get(position));
        holder.colorView.hasSelected = position == selectedPosition;
        holder.colorView.invalidate();
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        public final BGColorView colorView;

        public ColorViewHolder(BGColorView itemView) {
            super(itemView);
            colorView = itemView;
        }
    }
}
