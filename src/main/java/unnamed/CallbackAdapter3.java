/*
 * One stored object serves three unrelated callbacks. Each callback casts it to a different type:
 * subscribe expects a LayoutPickFragment, accept expects an ItemReplaceHelper and onResult expects
 * a CloudStoreManager. An instance therefore works only through the callback that matches the
 * object it was built with, and any other callback throws a ClassCastException.
 */
package unnamed;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.functions.Consumer;
public final class CallbackAdapter3 implements ObservableOnSubscribe<Boolean>, Consumer<Object>, DownloadCallback {
    /**
     * This field is typed as Object and the constructor does not check what is passed in.
     */
    public final Object lock;

    public CallbackAdapter3(Object lock) {
        this.lock = lock;
    }

    @Override
    public final void subscribe(ObservableEmitter<Boolean> emitter) {
        LayoutPickFragment f = (LayoutPickFragment) this.lock;
        int i = LayoutPickFragment.DEFAULT_VALUE;
        // Layouts load synchronously on the subscribing thread, and only then is a single TRUE
        // emitted and the stream completed.
        LayoutCatalog.loadLayouts(f.getActivity());
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }

    @Override
    public final void accept(Object obj) {
        ItemReplaceHelper h = (ItemReplaceHelper) this.lock;
        Throwable t = (Throwable) obj;
        Logger2.log("ItemReplaceHelper", "processReplaceItem failed: " + t);
        // The failure is logged, then the progress view is hidden through the helper's callback,
        // which must be an ImageGalleryPresenter.
        ImageGalleryPresenter presenter = (ImageGalleryPresenter) h.callback;
        ((GalleryView) presenter.mView).hideProgressView();
    }

    /**
     * A non-null version loads the downloaded layouts (which stores their version) before flushing
     * pending items. A null version posts message 258 instead. The updating flag is cleared on
     * both paths.
     */
    @Override
    public final void onResult(String versionCode) {
        CloudStoreManager m = (CloudStoreManager) this.lock;
        if (versionCode != null) {
            m.loadLayouts();
            m.flushPendingItems();
        } else {
            m.handler.sendEmptyMessage(258);
        }
        m.layoutUpdating.set(false);
    }
}
