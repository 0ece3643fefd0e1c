package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.widget.BGColorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of colour swatches (background colour, doodle colour): the basic colours, then the Morandi
 * and trendy palettes (locked until bought). Background lists start with white, the doodle list
 * with black. The selected swatch is drawn raised.
 */
public class BgColorAdapter extends RecyclerView.Adapter<BgColorAdapter.ColorViewHolder> {

    private static final int[] BASIC_COLORS = {
            0xFFFFFFFF, 0xFF000000, 0xFF4E4E4E, 0xFFBBBBBB, 0xFFCB1E22, 0xFFFF5A5F,
            0xFFFF4591, 0xFFFD696D, 0xFFFFAEA0, 0xFFFFBB00, 0xFFFFE521, 0xFFFFF391,
            0xFF5D19CD, 0xFF37D0E1, 0xFF2BA7B0, 0xFF22A4FF, 0xFF8A9EFF, 0xFF82D6EB,
            0xFFE446FF, 0xFF2FC194, 0xFF893BFF, 0xFFA2385F, 0xFFB5CC1E
    };

    public final Context context;
    public final List<Integer> colors = new ArrayList<>();
    public int selectedPosition = -1;

    public BgColorAdapter(Context context, boolean startWithWhite) {
        this.context = context;
        for (int color : BASIC_COLORS) {
            colors.add(color);
        }
        if (!startWithWhite) {
            // black first, white second
            colors.set(0, BASIC_COLORS[1]);
            colors.set(1, BASIC_COLORS[0]);
        }
        synchronized (AppConfig.MORANDI_COLORS) {
            colors.addAll(AppConfig.MORANDI_COLORS);
        }
        synchronized (AppConfig.TRENDY_COLORS) {
            colors.addAll(AppConfig.TRENDY_COLORS);
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** Selects the first swatch of this colour (none when it is not in the list). */
    public void setSelectedColor(int color) {
        setSelectedPosition(colors.indexOf(color));
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BGColorView view = new BGColorView(parent.getContext(), null);
        int width = DensityUtils.dpToPx(parent.getContext(), 32);
        int height = DensityUtils.dpToPx(parent.getContext(), 50);
        view.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        holder.colorView.setColor(colors.get(position));
        holder.colorView.setHasSelected(position == selectedPosition);
        holder.colorView.invalidate();
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        public final BGColorView colorView;

        public ColorViewHolder(BGColorView colorView) {
            super(colorView);
            this.colorView = colorView;
        }
    }
}
