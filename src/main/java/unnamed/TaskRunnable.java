/*
 * Runs one of three deferred actions chosen by kind. Kind 0 sets the activity window's background
 * drawable from an overlay controller, kind 1 destroys a web view, and any other value queues the
 * payload runnable on a task runner and then has it process its pending tasks. Target and payload
 * are cast according to kind, so a mismatched pair throws ClassCastException when run.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.webkit.WebView;

import java.util.ArrayList;

public final class TaskRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object payload;

    public TaskRunnable(Object target, Object payload, int i) {
        this.kind = i;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Shortcut for kind 1: takes the web view out of the holder so that run destroys it.
     */
    public TaskRunnable(WebViewHolder payload) {
        this.kind = 1;
        this.target = payload.webView;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((OverlayController) target).host.activity.getWindow().setBackgroundDrawable((Drawable) payload);
                return;
            case 1:
                ((WebView) target).destroy();
                return;
            default:
                ((QueuedTaskRunner) target).checkState();
                QueuedTaskRunner obj = (QueuedTaskRunner) target;
                Runnable r = (Runnable) payload;

                obj.getScheduler().checkThread();
                if (obj.pendingTasks == null) {
                    obj.pendingTasks = new ArrayList<Runnable>();
                }

                obj.pendingTasks.add(r);
                ((QueuedTaskRunner) target).processPendingTasks();
        }
    }
}
