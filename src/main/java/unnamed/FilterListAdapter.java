package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.ImageFreeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of aspect ratios of the ratio panels (grid and free editor) and of the crop page. Each
 * entry is {0, 0, x, y}; (0, -1) is the custom entry (on the crop page: free crop) and (0, 1) the
 * full canvas. Clicks go through {@link OnClickRouter} (kind 0), which reports to {@link #listener}.
 */
public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.TemplateViewHolder> {
    /** Receives the picked ratio; (0, -1) asks for the custom ratio dialog. */
    public interface FilterSelectListener {
        void onRatioSelected(float ratioX, float ratioY);
    }

    private static final int[][] FIXED_RATIOS = {
            {1, 1}, {4, 5}, {3, 4}, {2, 3}, {9, 16}, {16, 9}, {3, 2}, {4, 3}, {5, 4}
    };

    public final Context context;
    /** The free editor, whose busy flag blocks clicks; null for the other pages. */
    public ImageFreeActivity activity;
    public final boolean freeMode;
    /** The crop page, whose (0, -1) entry is free cropping. */
    public final boolean cropPage;
    public final List<int[]> ratios = new ArrayList<>();
    public FilterSelectListener listener;
    public float currentRatio;
    public int selectedPosition;

    /** Crop page: free crop first, then the fixed ratios. */
    public FilterListAdapter(Context context) {
        this.context = context;
        this.freeMode = false;
        this.cropPage = true;
        this.currentRatio = -1f;
        ratios.add(new int[]{0, 0, 0, -1});
        addFixedRatios();
        selectedPosition = 0;
    }

    /** Grid editor: the full entry only for a frozen grid, then custom and the fixed ratios. */
    public FilterListAdapter(Context context, float ratio) {
        this(context, ratio, false, null);
    }

    public FilterListAdapter(Context context, float ratio, boolean freeMode, ImageFreeActivity activity) {
        this.context = context;
        this.freeMode = freeMode;
        this.cropPage = false;
        this.activity = activity;
        this.currentRatio = ratio;
        if (freeMode || ItemUtils.isSingleItem()) {
            ratios.add(new int[]{0, 0, 0, 1});
        }
        ratios.add(new int[]{0, 0, 0, -1});
        addFixedRatios();
        selectedPosition = findPosition(ratio);
    }

    private void addFixedRatios() {
        for (int[] r : FIXED_RATIOS) {
            ratios.add(new int[]{0, 0, r[0], r[1]});
        }
    }

    /** The entry with this aspect; the custom entry when none has it. */
    private int findPosition(float ratio) {
        int custom = 0;
        for (int i = 0; i < ratios.size(); i++) {
            int[] r = ratios.get(i);
            if (r[3] == -1) {
                custom = i;
            } else if (Math.abs((float) r[2] / r[3] - ratio) < 0.001f) {
                return i;
            }
        }
        return custom;
    }

    @NonNull
    @Override
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        int size = DensityUtils.dp2px(parent.getContext(), 50);
        textView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        textView.setGravity(Gravity.CENTER);
        TemplateViewHolder holder = new TemplateViewHolder(textView);
        textView.setTag(holder);
        textView.setOnClickListener(new OnClickRouter(this, 0));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position) {
        int[] r = ratios.get(position);
        String label;
        if (r[3] == -1) {
            label = cropPage ? "Free" : "Custom";
            // A dot marks the custom entry until it is first clicked.
            if (AppPreferences.getKv().getBoolean("FirstClickCustomRatio", true)) {
                label += " \u2022";
            }
        } else if (r[2] == 0) {
            label = "Full";
        } else {
            label = r[2] + ":" + r[3];
        }
        holder.label.setText(label);
        holder.label.setTextColor(position == selectedPosition ? Color.WHITE : Color.GRAY);
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    public static class TemplateViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public TemplateViewHolder(TextView itemView) {
            super(itemView);
            label = itemView;
        }
    }
}
