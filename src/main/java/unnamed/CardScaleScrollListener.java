/*
 * Tracks horizontal scrolling of a card carousel through a shared CardScaleHelper. onScrolled adds
 * each dx to the helper's offset, recomputes the current page, and then asks the helper to rescale
 * the cards. onScrollStateChanged tells the helper's snap helper whether the list is resting at
 * its first or last page.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class CardScaleScrollListener extends RecyclerView.OnScrollListener {
    public final CardScaleHelper helper;

    public CardScaleScrollListener(CardScaleHelper cardScaleHelper) {
        this.helper = cardScaleHelper;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // At rest, the list is at a boundary when the offset is 0 or equals pageWidth * (itemCount
        // - 1); with 5 items of width 300 that is 0 or 1200.
        boolean atBoundary = false;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            CardSnapHelper snapHelper = this.helper.snapHelper;
            CardScaleHelper cardScaleHelper = this.helper;
            int scrolled = cardScaleHelper.totalScrolled;
            if (scrolled == 0) {
                atBoundary = true;
            } else if (scrolled == cardScaleHelper.pageWidth * (recyclerView.getAdapter().getItemCount() - 1)) {
                atBoundary = true;
            }
            snapHelper.atBoundary = atBoundary;
            return;
        }
        // Any state other than idle clears the boundary flag.
        this.helper.snapHelper.atBoundary = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        boolean pageChanged;
        CardScaleHelper cardScaleHelper = this.helper;
        // totalScrolled is a running sum of dx, so it stays correct only if this listener sees
        // every scroll event.
        int scrolled = cardScaleHelper.totalScrolled + dx;
        cardScaleHelper.totalScrolled = scrolled;
        int pageWidth = cardScaleHelper.pageWidth;
        // The page changes once the offset is a full page width away from currentPage * pageWidth.
        // For page 2, width 300 and offset 900, |900 - 600| = 300, which triggers a change. The
        // pageWidth > 0 guard also protects the division below.
        if (pageWidth > 0 && Math.abs(scrolled - (cardScaleHelper.currentPage * pageWidth)) >= this.helper.pageWidth) {
            pageChanged = true;
        } else {
            pageChanged = false;
        }
        if (pageChanged) {
            int previousPage = this.helper.currentPage;
            CardScaleHelper cardScaleHelper2 = this.helper;
            // Integer division rounds down: an offset of 950 with width 300 gives page 3.
            cardScaleHelper2.currentPage = cardScaleHelper2.totalScrolled / cardScaleHelper2.pageWidth;
            Logger2.debug("CardScaleHelper", String.format("=======onCurrentItemPos Changed======= tempPos=%s, mCurrentItemPos=%s",
                    Integer.valueOf(previousPage), Integer.valueOf(this.helper.currentPage)));
        }
        Logger2.verbose("CardScaleHelper", String.format("", Integer.valueOf(dx), Integer.valueOf(dy),
                Integer.valueOf(this.helper.totalScrolled)));
        // Scaling runs on every scroll event, whether or not the page changed.
        CardScaleHelper.applyScale(this.helper);
    }
}
