package unnamed;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps the card list to one card per fling; while the list rests at its first or last card
 * (atBoundary), a fling does not snap, so the edge card stays where it is.
 */
public class CardSnapHelper extends LinearSnapHelper {
    public boolean atBoundary;

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (atBoundary) {
            return RecyclerView.NO_POSITION;
        }
        return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
    }
}
