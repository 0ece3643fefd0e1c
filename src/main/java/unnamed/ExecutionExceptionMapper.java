package unnamed;

import java.util.concurrent.ExecutionException;

/**
 * Maps an {@link ExecutionException} to a failed future carrying its cause.
 */
public final class ExecutionExceptionMapper implements ExceptionMapper {

    public static final ExecutionExceptionMapper INSTANCE = new ExecutionExceptionMapper();

    @Override
    public final ListenableFuture mapException(Object throwable) {
        // Accepts only ExecutionException. The wrapper is dropped, and the failed future carries
        // just its cause.
        ExecutionException exception = (ExecutionException) throwable;
        return FragmentStackUtils.failedFuture(exception.getCause());
    }
}
