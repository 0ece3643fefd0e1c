package unnamed;

import android.view.ViewTreeObserver;

/**
 * Keeps the soft-keyboard observer of a screen: the global layout listener attached to the decor
 * view (so it can be removed again) and whether keyboard changes are reported at all.
 */
public class SoftKeyboardHelper {

    /** Receives the keyboard height and whether the keyboard is open. */
    public interface Callback {
        void onSoftKeyboardChanged(int softKeyboardHeight, boolean isOpen);
    }

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /** Changes are reported only while this is set. */
    public boolean observing;
    /** Last reported state; -1 before the first report. */
    public int lastHeight = -1;
    public boolean lastOpen;
}
