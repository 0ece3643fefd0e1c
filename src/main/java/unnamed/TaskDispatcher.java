/*
 * Keeps services taken from an EngineInitCallable and chains requests onto the pendingTask future.
 * Every synchronized method checks pendingTask under the instance lock. If it is null, fetchJson
 * returns an already-completed null future and the send methods return without effect. Otherwise
 * the work runs after the task completes, on the shared executor.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class TaskDispatcher {
    public final Executor executor;
    public final TaskHelper taskHelper;
    public final AnalyticsLogger requestBuilder;
    public final DataStore dataStore;
    public final ResponseCache cache;
    public final ListenerRegistry listenerRegistry;
    public final ClockSource clock;
    public final ClientInfo clientInfo;
    public final EventLogger logger;
    public final EventSink eventSink;
    public final Context context;
    /**
     * Null after construction; while it stays null, every request is dropped or answered with a
     * null future.
     */
    public ListenableFuture pendingTask;

    public TaskDispatcher(final EngineInitCallable engineInitCallable) {
        this.context = engineInitCallable.context;
        this.executor = engineInitCallable.executor;
        this.taskHelper = engineInitCallable.config;
        this.requestBuilder = engineInitCallable.engineProvider;
        this.dataStore = engineInitCallable.appSettings;
        // The cache and listener registry are new for each dispatcher; the other services are the
        // callable's own references.
        this.cache = new ResponseCache();
        this.listenerRegistry = new ListenerRegistry();
        this.clock = engineInitCallable.jsonConfig;
        this.clientInfo = engineInitCallable.cache;
        this.logger = engineInitCallable.logger;
        this.eventSink = engineInitCallable.clock;
    }

    public final synchronized ListenableFuture fetchJson(final String key, final JSONObject jsonObject) {
        if (this.pendingTask == null) {
            return FragmentStackUtils.immediateFuture(null);
        }
        // Runs the JSON fetch with this key and object after pendingTask completes, and returns
        // the chained future.
        return FragmentStackUtils.transformAsync(this.pendingTask, new JsonFetchFunction(this, key, jsonObject), this.executor);
    }

    public final synchronized void sendParams(final String key, final Map map) {
        if (this.pendingTask == null) {
            return;
        }
        // Queues a wrapped params callback to run on the executor once the task completes.
        this.pendingTask.addListener(new TaskListenerWrapper(this.pendingTask, new ParamsCallback(map), 3, null), this.executor);
    }

    public final synchronized void sendCallback(final String key, final WebMessageListener webMessageListener) {
        if (this.pendingTask == null) {
            return;
        }
        this.pendingTask.addListener(new TaskListenerWrapper(this.pendingTask, new NamedCallback(key, webMessageListener, 2), 3, null), this.executor);
    }

    /**
     * Not synchronized itself; sendCallback takes the lock. The listener is first wrapped together
     * with the weak reference.
     */
    public final void sendWeakCallback(final WeakReference weakReference, final String key, final WebMessageListener webMessageListener) {
        this.sendCallback(key, new WeakCallback(this, weakReference, key, webMessageListener));
    }

    public final synchronized void sendSimpleCallback(final String key, final WebMessageListener webMessageListener) {
        if (this.pendingTask == null) {
            return;
        }
        // Same pattern as sendCallback, but with a SimpleCallback and no weak wrapping.
        this.pendingTask.addListener(new TaskListenerWrapper(this.pendingTask, new SimpleCallback(key, webMessageListener), 3, null), this.executor);
    }
}
