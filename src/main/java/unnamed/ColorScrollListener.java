package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.fragment.imagefragment.TextColorPanel;

/** Scrolling the text colour list ends a colour pick in progress on the canvas. */
public class ColorScrollListener extends RecyclerView.OnScrollListener {
    private final TextColorPanel panel;

    public ColorScrollListener(TextColorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            panel.clearSelection();
        }
    }
}
