package unnamed;

import android.os.Bundle;

/**
 * Forwards the callbacks received through this stub to the wrapped {@link Disposable2}.
 **/
public final class MessageCallbackBridge extends BaseCallbackStub {

    /**
     * The callback receiving the forwarded calls
     */
    public final Disposable2 callback;

    public MessageCallbackBridge(Disposable2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(String arg1) {
        this.callback.onError(arg1);
    }

    @Override
    public final void onResult(String arg1, String arg2, Bundle arg3) {
        this.callback.onResult(new ServiceEvent(new EventPayload(arg1, arg3, arg2)));
    }

}
