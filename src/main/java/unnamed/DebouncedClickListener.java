package unnamed;

import android.view.View;

/**
 * Drops repeat clicks. A static flag shared by every subclass blocks clicks until a runnable
 * posted to the clicked view's queue clears it, and only the first click calls onDebouncedClick.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    public static boolean canClick = true;

    @Override
    public final void onClick( View v) {
        if (canClick) {
            canClick = false;
            v.post(() -> canClick = true);
            this.onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(View v);
}
