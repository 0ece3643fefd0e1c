/*
 * Runs one of several small deferred actions picked by kind, and casts the two payload objects to
 * whatever that kind expects. Kind 1 loads an HTML string into a held web view. Kind 2 passes a
 * runnable, wrapped with a target, to the delegate of the shared executor. Kind 3 reports a config
 * value to a callback. Kind 0 does nothing, and any other kind updates a stored id.
 */
package unnamed;

import android.text.TextUtils;

public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public BackgroundTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
    // Here the target object goes to second and the string to first.
    public BackgroundTask(Object first, String second, int kind) {
        this.kind = kind;
        this.second = first;
        this.first = second;
    }

    @Override
    public final void run() {
        // A payload of the wrong type for its kind fails with ClassCastException at the cast, so
        // every construction must pair the kind with matching objects.
        switch (this.kind) {
            case 0:
                break;
            case 1:
                WebViewHolder holder = (WebViewHolder) this.second;
                holder.webView.loadData((String) this.first, "text/html", "UTF-8");
                return;
            case 2:
                TaskTarget taskTarget = (TaskTarget) this.first;
                Runnable runnable = (Runnable) this.second;
                TaskExecutor executor = ExecutorHolder.executor;
                ((ExecutorWrapper) executor).delegate.execute(new DispatchRunnable(taskTarget, runnable, 4));
                return;
            case 3:
                ValueCallback callback = (ValueCallback) this.second;

                // The value is read from a fresh config snapshot each time the task runs. A null
                // or empty value counts as failure, so the callback gets exactly one of onSuccess
                // or onFailure.
                String str = ((ConfigSource)
                        AppGlobals.instance.provider.get())
                        .snapshot().value;
                if (!TextUtils.isEmpty(str)) {
                    callback.onSuccess(str);
                    return;
                } else {
                    callback.onFailure(new Exception());
                    return;
                }
            default:
                IdUpdater updater = (IdUpdater) this.second;
                String id = (String) this.first;

                IdState item = updater.host.state();
                String curId = item.currentId;

                // State is cleared only when an id was already present and differs from the new
                // one. For example, "a" then "b" clears it, while null then "a", or "a" then "a",
                // leaves it alone.
                boolean changed = curId != null && !curId.equals(id);
                item.currentId = id;

                if (changed) {
                    updater.host.state().clear();
                    return;
                }
                return;
        }

    }
}
