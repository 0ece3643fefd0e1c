/*
 * Works as a RecyclerView item-touch interceptor that only watches events. A GestureDetector flags
 * a completed single tap, the child under the touch point is resolved to its holder, and the
 * subclass gets the holder with its adapter position.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Attaches itself to a RecyclerView on construction and reports single taps on its items as
 * onItemClick(holder, adapter position).
 */
public abstract class RecyclerItemClickListener extends RecyclerView.SimpleOnItemTouchListener {
    public final RecyclerView recyclerView;
    public final GestureDetector gestureDetector;

    public RecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetector(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // Returning true makes the detector's onTouchEvent report true only on the
                        // finger-up of a single tap, so drags and flings never count as clicks.
                        return true;
                    }
                });
        // Registration happens here, so constructing the listener is enough to activate it.
        recyclerView.addOnItemTouchListener(this);
    }

    public abstract void onItemClick(RecyclerView.ViewHolder holder, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector.onTouchEvent(e)) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
                int position = holder.getAdapterPosition();
                // NO_POSITION appears for a view whose item was removed or whose adapter update is
                // still pending; such taps are ignored.
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(holder, position);
                }
            }
        }
        // Always false, so the RecyclerView keeps scrolling and its children still receive every
        // event.
        return false;
    }
}
