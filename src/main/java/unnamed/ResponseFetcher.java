/*
 * Fetches a response for a ResultValue as a chain of futures. A FetchTask runs on the handler's
 * executor, FetchResult failures go to RetryFunction, and the outcome is mapped by ResponseMapper.
 * A flag can cap the total wait with a timeout. The chain is traced from the start, and a
 * ResponseUpdater listener runs when the final future completes.
 */
package unnamed;

import android.content.Context;
import android.os.Binder;

import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

public final class ResponseFetcher implements ResponseSource {
    /**
     * Captures whatever follows the fixed prefix of an HTTP error message, which is the response
     * code text.
     */
    public static final Pattern HTTP_ERROR_PATTERN = Pattern.compile("Received error HTTP response code: (.*)");

    public final Context context;
    public final ConfigSource configStore;
    public final RequestHandler requestHandler;
    public final ListeningExecutor listeningExecutor;
    public final ScheduledExecutorService scheduledExecutor;
    public final TimeoutPolicy timeoutPolicy;
    public final TaskTracker taskTracker;

    public ResponseFetcher(Context context, ConfigSource config, RequestHandler requestHandler,
            ListeningExecutor listeningExecutor, ScheduledExecutorService scheduledExecutor,
            TimeoutPolicy timeoutPolicy, TaskTracker taskTracker) {
        this.context = context;
        this.configStore = config;
        this.requestHandler = requestHandler;
        this.listeningExecutor = listeningExecutor;
        this.scheduledExecutor = scheduledExecutor;
        this.timeoutPolicy = timeoutPolicy;
        this.taskTracker = taskTracker;
    }

    @Override // unnamed.ResponseSource
    public final ListenableFuture fetch(ResultValue resultValue) {
        RequestHandler requestHandler = this.requestHandler;
        Objects.requireNonNull(requestHandler);
        String str = resultValue.key;
        StringUtils stringUtils = ServiceLocator.INSTANCE.stringUtils;
        // A key that StringUtils.shouldSkip flags fails at once with a FetchResult built with 1,
        // and no task runs; otherwise an ExecutionException from the task is mapped by
        // ExecutionExceptionMapper.
        ListenableFuture listenFuture =
                StringUtils.shouldSkip(str) ? new FailedFuture(new FetchResult(1)) :
                GuavaFuturesUtils.catching(requestHandler.executor.submitListenable(new FetchTask(requestHandler, resultValue)),
                        ExecutionException.class,
                        ExecutionExceptionMapper.INSTANCE, requestHandler.callbackExecutor);
        // FetchResult failures, including the skipped-key case, go to RetryFunction; the calling
        // uid is read now, on the calling binder thread, since a callback thread would report a
        // different uid.
        ListenableFuture retriedFuture = GuavaFuturesUtils.catching(listenFuture, FetchResult.class,
                new RetryFunction(requestHandler, resultValue, Binder.getCallingUid()),
                requestHandler.callbackExecutor);
        // Trace 11 is attached to the retried future, and the same handle is later passed with the
        // final future to trackFuture.
        SpanHandles startTrace = TraceUtils.startTrace(context, 11);
        FutureTracer.attach(retriedFuture, startTrace);
        ListenableFuture requestResultFuture =
                GuavaFuturesUtils.transform(retriedFuture, new ResponseMapper(this), this.listeningExecutor);
        Flag timeoutEnabledFlag = FlagKeys.FETCH_TIMEOUT_ENABLED;
        Registries registries = Registries.INSTANCE;
        // When the flag is on, the mapped future is bounded by the flag's number of seconds on
        // scheduledExecutor, and a resulting TimeoutException is mapped by TimeoutMapper.
        if ((Boolean) registries.flagStore.get(timeoutEnabledFlag)) {
            Flag timeoutSecondsFlag = FlagKeys.FETCH_TIMEOUT_SECONDS;
            requestResultFuture =
                    GuavaFuturesUtils.catching(GuavaFuturesUtils.withTimeout(requestResultFuture,
                                    ((Integer) registries.flagStore.get(timeoutSecondsFlag)).intValue(),
                                    TimeUnit.SECONDS, this.scheduledExecutor),
                            TimeoutException.class,
                            TimeoutMapper.INSTANCE,
                            DefaultSchedulerPolicy.listeningExecutor);
        }
        FutureTracer.trackFuture(requestResultFuture, taskTracker, startTrace, false);
        ResponseUpdater responseUpdater = new ResponseUpdater(this, 7);
        ListeningExecutor executor = DefaultSchedulerPolicy.listeningExecutor;
        TaskListenerWrapper listenerWrapper = new TaskListenerWrapper(requestResultFuture,
                responseUpdater, 3, null);
        ((BaseFuture) requestResultFuture).addListener(listenerWrapper, executor);
        return requestResultFuture;
    }
}
