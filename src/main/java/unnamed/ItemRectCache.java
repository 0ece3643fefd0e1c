/*
 * Keeps a single display rect in one lazily created, synchronized instance shared by the whole
 * process.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;

/** Remembers the editor's current display rect (null until one was computed). */
public final class ItemRectCache {
    private static ItemRectCache sInstance;
    private Rect displayRect;

    private ItemRectCache() {
    }

    public static synchronized ItemRectCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ItemRectCache();
        }
        return sInstance;
    }

    public synchronized void setDisplayRect(Rect rect) {
        // Both the setter and the getter copy the Rect, so a caller's later edits never change the
        // stored value.
        displayRect = rect == null ? null : new Rect(rect);
    }

    public synchronized Rect getDisplayRect() {
        return displayRect == null ? null : new Rect(displayRect);
    }
}
