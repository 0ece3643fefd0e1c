package unnamed;

/** The pro paywall (SubscribeProFragment) as its presenter drives it. */
public interface SubscribeProView extends BaseView<SubscribeProPresenter> {
    /** isPro: the user already owns pro. */
    void onPurchaseStateChanged(boolean isPro);

    void onRestoreFinished(boolean result);

    void onPurchaseSuccess(boolean fromServer);

    /** Product details arrived: show the real prices. */
    void updatePrice();

    /** Leaves the screen of this class (BaseFragment.navigateTo). */
    void navigateTo(Class<?> toClazz);
}
