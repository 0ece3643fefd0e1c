package unnamed;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalralin.collagemaker.activity.LayoutActivity;

import java.util.List;

import photogridmaker.photocollage.photogrid.R;

/**
 * The piece-count chips above the layout pages: 1 to 20, and "21+" for 21 or more. The chip of
 * the shown page is selected.
 */
public class LayoutNumberAdapter extends BaseListAdapter<Integer, BaseViewHolder> {
    public final LayoutActivity activity;
    public int selectedPosition;

    public LayoutNumberAdapter(LayoutActivity activity, int layoutResId, List<Integer> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder holder, Integer number) {
        int position = getItemPosition(number);
        TextView textView = (TextView) holder.getView(R.id.aak);
        textView.setText(number > 20 ? number + "+" : String.valueOf(number));
        holder.itemView.setSelected(position == selectedPosition);
        // The first chip starts after the large spacing, the others after the small one, and the
        // last one keeps the large spacing after it.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        params.leftMargin = position == 0 ? activity.largeSpacing : activity.smallSpacing;
        params.rightMargin = position == getItemCount() - 1 ? activity.largeSpacing : 0;
        holder.itemView.setLayoutParams(params);
    }
}
