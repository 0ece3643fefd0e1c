/*
 * Scales the cards of a paged RecyclerView by scroll progress, so the current card shrinks toward
 * 0.9 while its neighbours grow toward 1.0. Callers keep currentPage, pageWidth and totalScrolled
 * updated in public fields. applyScale reads those fields and does nothing until enabled is set.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CardScaleHelper {
    public RecyclerView recyclerView;
    public int currentPage;
    public int pageWidth;
    public int paddingStart;
    public int startPosition;
    public int totalScrolled;
    public Context context;
    public CardSnapHelper snapHelper;
    public boolean enabled = false;

    public CardScaleHelper() {
        this.snapHelper = new CardSnapHelper();
    }

    public static void applyScale(CardScaleHelper helper) {
        if (helper.enabled) {
            int offset = helper.totalScrolled - helper.currentPage * helper.pageWidth;
            // This is the fraction of a page scrolled away from the current page, floored at
            // 0.0001 and not capped. With pageWidth 1000 and offset -300 it is 0.3, so the
            // neighbours get scale 0.93 and the centre card 0.97.
            float percent = (float)Math.max((double)Math.abs(offset) * 1.0D / (double)helper.pageWidth, 1.0E-4D);
            Logger2.debug("CardScaleHelper", String.format("offset=%s, percent=%s", offset, percent));
            View left = null;
            if (helper.currentPage > 0) {
                left = helper.recyclerView.getLayoutManager().findViewByPosition(helper.currentPage - 1);
            }

            View center = helper.recyclerView.getLayoutManager().findViewByPosition(helper.currentPage);
            View right = null;
            if (helper.currentPage < helper.recyclerView.getAdapter().getItemCount() - 1) {
                right = helper.recyclerView.getLayoutManager().findViewByPosition(helper.currentPage + 1);
            }

            if (left != null) {
                left.setScaleY(0.9F + percent * 0.100000024F);
            }

            if (center != null) {
                center.setScaleY(1.0F - percent * 0.100000024F);
            }

            if (right != null) {
                right.setScaleY(0.9F + percent * 0.100000024F);
            }

        }
    }
}
