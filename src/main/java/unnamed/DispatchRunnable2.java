/*
 * Carries two objects and an integer kind, and on run performs one fixed dispatch chosen by kind.
 * The dispatches are forwarding a string message, sending an active-view event with a JSON
 * payload, applying a data update, or passing a task result to a success listener. Kind 0 does
 * nothing.
 */
package unnamed;

import org.json.JSONObject;

public final class DispatchRunnable2 implements Runnable {
    public final int kind;
    public final Object primary;
    public final Object secondary;

    public DispatchRunnable2(Object obj, Object obj2, int kind) {
        this.kind = kind;
        this.primary = obj;
        this.secondary = obj2;
    }

    // Same as the other constructor, but with the two objects in swapped order
    public DispatchRunnable2(Object obj, Object obj2, int kind, ReversedArgs marker) {
        this.kind = kind;
        this.secondary = obj;
        this.primary = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                ((MessageHandler) this.primary).handleMessage((String) this.secondary);
                break;
            case 2:
                ((VideoScreen) this.secondary).sendEvent("AFMA_updateActiveView", (JSONObject) this.primary);
                return;
            case 3:
                ((DataRepository) this.secondary).update((DataUpdate) this.primary);
                return;
            default:
                // Any kind other than 0–3 lands here. The listener is read and called while
                // holding the holder's lock, and if it is null the result is dropped.
                synchronized (((SuccessCallbackHolder) this.primary).lock) {
                    SuccessListener successListener = ((SuccessCallbackHolder) this.primary).listener;
                    if (successListener != null) {
                        successListener.onSuccess(((TaskResult) this.secondary).getResult());
                    }
                    return;
                }
        }
    }
}
