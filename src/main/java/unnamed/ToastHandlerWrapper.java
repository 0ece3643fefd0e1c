package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Stands in for a Toast's inner handler on the same looper and passes every message on to it.
 * An exception thrown while the toast window is shown or hidden (a window token that is already
 * gone) is caught here instead of crashing the app.
 */
public final class ToastHandlerWrapper extends Handler {
    public final Handler impl;

    public ToastHandlerWrapper(Handler impl) {
        super(impl.getLooper());
        this.impl = impl;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            impl.dispatchMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
