package unnamed;

import android.content.Context;
import android.graphics.Rect;

/**
 * Moves the editor's display area to a new rect: the rect is remembered in ItemRectCache and
 * handed to the listener, which resizes the view. The change is applied at once.
 */
public class DisplayRectAnimator {

    public interface Listener {
        /** Whether a running photo load may be interrupted by a display change. */
        boolean isLoadCancelable();

        void onDisplayRectChanged(Rect rect);
    }

    public final Context context;
    public final Listener listener;

    public DisplayRectAnimator(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void animateTo(Rect rect) {
        apply(rect);
    }

    public void apply(Rect rect) {
        if (rect == null) {
            return;
        }
        ItemRectCache.getInstance(context).setDisplayRect(rect);
        if (listener != null) {
            listener.onDisplayRectChanged(rect);
        }
    }
}
