/*
 * Shows the frame categories as centred text labels, one per CategoryItem, with the label at
 * selectedPosition in the active colour. Each row is a plain TextView built in code, and setItems
 * swaps the list while keeping selectedPosition inside it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The frame category bar: one title per CategoryItem; selectedPosition is highlighted. */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
    public final Context context;
    public List<CategoryItem> categories;
    /**
     * Not range-checked when set directly; setItems resets it to 0 when the new list is too short,
     * e.g. 5 with 3 items becomes 0.
     */
    public int selectedPosition;

    public CategoryAdapter(Context context, List<CategoryItem> categories) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and binding never see null.
        this.categories = categories != null ? categories : new ArrayList<CategoryItem>();
    }

    public void setItems(List<CategoryItem> items) {
        categories = items != null ? items : new ArrayList<CategoryItem>();
        // Also applies to an empty list: any position resets to 0, which then matches no row.
        if (selectedPosition >= categories.size()) {
            selectedPosition = 0;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // Height fills the bar; width follows the title text.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(13.0F);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(categories.get(position).title);
        // Same colours as the frame tool's tab labels: active 0xfff2f2f2, inactive 0xff7b7b7b.
        view.setTextColor(position == selectedPosition ? 0xfff2f2f2 : 0xff7b7b7b);
        // Sets the view's selected state to match the colour, so state-based drawables follow the
        // same row.
        view.setSelected(position == selectedPosition);
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder {
        public CategoryHolder(@NonNull TextView itemView) {
            super(itemView);
        }
    }
}
