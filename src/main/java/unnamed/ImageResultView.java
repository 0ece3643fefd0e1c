package unnamed;

/** What ImageResultPresenter asks of a result page. */
public interface ImageResultView {

    /** After a share tile was handled: the page may now offer the home button. */
    void showHomeButton();

    /** Shows the rate prompt of the given type (PurchaseChecker.getRateDialogType). */
    void showRateDialog(int type);
}
