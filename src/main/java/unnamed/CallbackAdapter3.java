package unnamed;

/**
 * One adapter fills three callback roles. The lock is cast to a different owner type in each role,
 * so each method works only when it was built with that owner; otherwise it throws
 * ClassCastException.
 */
public final class CallbackAdapter3 implements BitmapEmitter, Consumer2, ResultCallback {
    public final Object lock;

    public CallbackAdapter3(Object lock) {
        this.lock = lock;
    }

    @Override
    public final void subscribe(Emitter emitter) {
        LayoutPickFragment f = (LayoutPickFragment) this.lock;
        int i = LayoutPickFragment.DEFAULT_VALUE;
        LayoutCatalog.loadLayouts(f.getActivity());
        EmitterObservable.DefaultEmitter defaultEmitter = (EmitterObservable.DefaultEmitter) emitter;
        defaultEmitter.emit(Boolean.TRUE);
        defaultEmitter.complete();
    }

    @Override
    public final void onError(Object obj) {
        ItemReplaceHelper h = (ItemReplaceHelper) this.lock;
        Throwable t = (Throwable) obj;
        ReplaceCallback a = (ReplaceCallback) h.callback;
        a.setProcessing(false);
    }

    /**
     * A non-null version saves the version before flushing pending items. A null version posts
     * message 258 instead. The updating flag is cleared on both paths.
     */
    @Override
    public final void onResult(String versionCode) {
        CloudStoreManager m = (CloudStoreManager) this.lock;
        if (versionCode != null) {
            m.saveVersion();
            m.flushPendingItems();
        } else {
            m.handler.sendEmptyMessage(258);
        }
        m.layoutUpdating.set(false);
    }
}
