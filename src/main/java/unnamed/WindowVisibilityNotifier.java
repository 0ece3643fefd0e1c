/*
 * Runnable that sends a windowVisibilityChanged event to the bridge with isVisible set to the text
 * "true" or "false".
 */
package unnamed;

public final class WindowVisibilityNotifier implements Runnable {
    public final EventBridge target;
    public final boolean visible;

    public WindowVisibilityNotifier(EventBridge target, boolean visible) {
        this.target = target;
        this.visible = visible;
    }

    @Override
    public final void run() {
        target.dispatchEvent("windowVisibilityChanged", "isVisible", String.valueOf(visible));
    }
}
