package unnamed;

import android.os.Binder;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Turns an ad request into a future of parsed response data. An invalid request id gives a failed
 * future right away. Otherwise the future is the shared result of the signal collector, bounded by
 * a timeout in seconds read from a config flag. Any failure, including the timeout, is handed to a
 * FallbackHandler together with the caller's uid. The result is then parsed by JsonBundleParser on
 * this class's executor.
 */
public final class RequestTransformer implements ExceptionMapper {
    public final Executor executor;
    public final TokenFetcher tokenFetcher;

    public RequestTransformer(Executor executor, TokenFetcher tokenFetcher) {
        this.executor = executor;
        this.tokenFetcher = tokenFetcher;
    }

    @Override
    public final tc6 apply( Object obj) {
        ResultValue request = (ResultValue) obj;
        TokenFetcher fetcher = tokenFetcher;
        String requestId = request.requestId;
        AdUtils utils = AppGlobals.instance.utils;
        tc6 signalFuture;
        if (AdUtils.isInvalidRequest(requestId)) {
            // RequestFailure(1) goes through the same timeout and fallback chain as a real signal
            // failure.
            RequestFailure failure = new RequestFailure(1);
            signalFuture = new FailedFuture(failure);
        } else {
            SignalCollector collector = fetcher.collector;
            // Later requests get the same result future, and their own request object is not
            // stored on the collector.
            synchronized (collector.lock) {
                // Only the first request starts the collection
                if (!collector.started) {
                    collector.started = true;
                    collector.request = request;
                    collector.timer.start();
                    SettableResult result = collector.result;
                    // startTask runs directly on whichever thread completes the result future.
                    kx2 startTask = new kx2(collector, 2);
                    ListeningExecutor directExecutor = AdExecutors.direct;
                    result.future.addListener(startTask, directExecutor);
                }
                signalFuture = collector.result;
            }
        }
        // Binder.getCallingUid reports the caller only on the thread that handles the incoming
        // Binder call. It is read here, before any step moves to another thread.
        int callingUid = Binder.getCallingUid();
        ChainedFuture chained = ChainedFuture.from(signalFuture);
        ConfigFlag timeoutFlag = FlagKeys.signalTimeoutSeconds;
        ChainedFuture timedFuture = (ChainedFuture) FragmentStackUtils.withTimeout(chained, ((Integer) Registries.INSTANCE.tertiaryRegistry.get(timeoutFlag)).intValue(), TimeUnit.SECONDS, fetcher.scheduler);
        FallbackHandler fallback = new FallbackHandler(fetcher, request, callingUid);
        Executor fallbackExecutor = fetcher.executor;
        // Catching Throwable sends every failure to the fallback, whether a timeout,
        // RequestFailure or another exception.
        tc6 recovered = FragmentStackUtils.catchingAsync(timedFuture, Throwable.class, fallback, fallbackExecutor);
        return FragmentStackUtils.transformAsync(recovered, new JsonBundleParser(request), this.executor);
    }
}
