package unnamed;

import android.text.Layout;

/**
 * View of the text editor: the canvas plus the text panels. The presenter reports line-count and
 * alignment changes of the edited text and whether the cancel (clear) button applies.
 */
public interface ImageTextView extends CollageEditView {

    void onLayoutChanged(int lineCount, Layout.Alignment alignment);

    void setCancelVisible(boolean cancelVisible);

    /** Redraws the edited text item on the canvas. */
    default void refreshView() {
        requestRender();
    }
}
