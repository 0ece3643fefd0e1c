package unnamed;

/** Holder of the store's confirm callback, which carries the fragment that opened the dialog. */
public final class StoreFragment {
    private StoreFragment() {
    }

    public static final class ConfirmCallbackImpl implements ConfirmCallback {
        public final BaseFragment outer;

        public ConfirmCallbackImpl(BaseFragment outer) {
            this.outer = outer;
        }
    }
}
