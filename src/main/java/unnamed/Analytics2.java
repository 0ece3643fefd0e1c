package unnamed;

import com.android.billingclient.api.BillingResult;

import android.os.SystemClock;

import java.util.List;

/**
 * Tracks which page is in front and for how long. A page starts with onPageStart / onResume /
 * resumePage and ends with onPageEnd / onPause / pausePage; the time spent is logged when it ends.
 * setPage only notes the page about to be shown.
 */
public final class Analytics2 {
    public static final Analytics2 INSTANCE = new Analytics2();
    public static final Analytics2 instance = INSTANCE;

    /** Billing callback shape: gets the result code and the purchases of a purchase flow. */
    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(BillingResult billingResult, List purchases);
    }

    public PageType currentPage;
    public String extra;
    public long startTime;
    private PageType startedPage;

    private Analytics2() {
    }

    public synchronized void setPage(PageType page) {
        currentPage = page;
    }

    public synchronized void onPageStart(PageType page) {
        onResume(page, null);
    }

    public synchronized void onResume(PageType page, String extra) {
        currentPage = page;
        startedPage = page;
        this.extra = extra;
        startTime = SystemClock.elapsedRealtime();
    }

    public void resumePage(PageType page, String extra) {
        onResume(page, extra);
    }

    public synchronized void onPageEnd(PageType page, String extra) {
        if (page == startedPage && startTime > 0) {
            long time = SystemClock.elapsedRealtime() - startTime;
            Logger2.log("Analytics2", "page " + page + (extra != null ? " (" + extra + ")" : "") + " shown " + time + " ms");
        }
        startTime = 0;
    }

    public void onPause(PageType page) {
        onPageEnd(page, extra);
    }

    public void pausePage(PageType page) {
        onPageEnd(page, extra);
    }
}
