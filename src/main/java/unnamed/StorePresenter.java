package unnamed;

/** Presenter of a store page: keeps the purchase state the page shows. */
public class StorePresenter extends BasePresenter<Object> {
    public boolean purchaseState;

    public void updatePurchaseState(boolean state) {
        purchaseState = state;
    }
}
