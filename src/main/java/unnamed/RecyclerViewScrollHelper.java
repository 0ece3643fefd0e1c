package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Click support for a RecyclerView's items: one helper per RecyclerView (kept in a weak map),
 * which sets a click listener on every attached child and passes taps to onItemClickListener.
 */
public class RecyclerViewScrollHelper {

    /** Receives a tap on the item at position (adapter position) whose item view is view. */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, RecyclerView.ViewHolder holder, int position, View view);
    }

    public OnItemClickListener onItemClickListener;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null && v.getParent() instanceof RecyclerView) {
                // The map keys are weak, so the helper keeps no reference to its RecyclerView.
                RecyclerView recyclerView = (RecyclerView) v.getParent();
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                onItemClickListener.onItemClick(recyclerView, holder, holder.getAdapterPosition(), v);
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    view.setOnClickListener(clickListener);
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            };

    private static final Map<RecyclerView, RecyclerViewScrollHelper> HELPERS = new WeakHashMap<>();

    private RecyclerViewScrollHelper(RecyclerView recyclerView) {
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    /** The helper of this RecyclerView, made and attached on first use. */
    public static synchronized RecyclerViewScrollHelper attach(RecyclerView recyclerView) {
        RecyclerViewScrollHelper helper = HELPERS.get(recyclerView);
        if (helper == null) {
            helper = new RecyclerViewScrollHelper(recyclerView);
            HELPERS.put(recyclerView, helper);
        }
        return helper;
    }

}
