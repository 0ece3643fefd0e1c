/*
 * Recovers a failed future by passing its throwable to an ExceptionMapper, which returns a
 * replacement future; the task then takes that future as its result instead of a plain value.
 */
package unnamed;

public final class AsyncFunctionTask extends AbstractTask {
    public AsyncFunctionTask(ListenableFuture listenableFuture, Class cls, ExceptionMapper exceptionMapper) {
        super(listenableFuture, cls, exceptionMapper);
    }

    @Override // unnamed.AbstractTask
    public final void setResult(Object obj) {
        // The mapper returns a future, not a value, so the result is chained through setFuture.
        setFuture((ListenableFuture) obj);
    }

    @Override // unnamed.AbstractTask
    public final Object apply(Object obj, Throwable th) {
        ListenableFuture listenableFutureMapException = ((ExceptionMapper) obj).mapException(th);
        Tracker.checkNotNull(listenableFutureMapException, "AsyncFunction.apply returned null instead of a Future. Did you mean to return immediateFuture(null)? %s", obj);
        return listenableFutureMapException;
    }
}
