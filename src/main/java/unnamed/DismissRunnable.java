/*
 * Runnable whose action depends on kind: 0 acts on a ViewController's listener, and any other
 * value destroys the target as a VideoScreen.
 */
package unnamed;

public final class DismissRunnable implements Runnable {
    // selects which action runs on the target
    public final int kind;
    public final Object target;

    public DismissRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // With no listener nothing happens; otherwise the listener's view gets visibility 4
            // and a kind-1 ViewRunnable is queued on UiThread.handler.
            case 0:
                ViewListener listener = ((ViewController) target).listener;
                if (listener != null) {
                    ListenerView listenerView = (ListenerView) listener;
                    listenerView.view.setVisibility(4);
                    UiThread.handler.post(new ViewRunnable(listenerView, 1));
                    return;
                }
                return;
            default:
                ((VideoScreen) target).destroy();
                return;
        }
    }
}
