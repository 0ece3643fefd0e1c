/*
 * Runs a task against a bound service and starts the bind on demand. The client's service and
 * binding fields choose one of three paths: start binding and queue the task, queue it behind a
 * bind already in progress, or run it at once when the service is present.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Binds the client to its service before running the wrapped task.
 */
public final class ServiceBindTask extends SafeRunnable2 {

    public final ServiceClient client;

    // Queued while the binding is in progress, run directly once bound.
    public final SafeRunnable2 runnable;

    public ServiceBindTask(
            ServiceClient client,
            TaskCallback callback, SafeRunnable2 runnable) {
        super(callback);
        this.client = client;
        this.runnable = runnable;
    }

    @Override
    public final void execute() {
        if (client.service == null && !client.binding) {
            client.logger.log("Initiate binding to the service.");
            // The task is queued before bindService, so a failed bind also reports to this task's
            // callback.
            client.pendingTasks.add(runnable);

            ServiceConnectionImpl connection = new ServiceConnectionImpl(client);
            client.connection = connection;
            // binding is set before the call, so tasks that arrive meanwhile queue instead of
            // starting a second bind.
            client.binding = true;

            if (!client.context.bindService(client.serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
                client.logger.log("Failed to bind to the service.");
                client.binding = false;
                // Each queued task with a callback gets its own BindFailure; tasks without one are
                // dropped without notice when the queue is cleared.
                for (SafeRunnable2 task : (List<SafeRunnable2>) client.pendingTasks) {
                    BindFailure failure = new BindFailure();
                    TaskCallback callback = task.callback;
                    if (callback != null) {
                        callback.onFailure(failure);
                    }
                }
                client.pendingTasks.clear();
            }
            return;
        }

        if (client.binding) {
            client.logger.log("Waiting to bind to the service.");
            client.pendingTasks.add(runnable);
            return;
        }
        runnable.run();
    }
}
