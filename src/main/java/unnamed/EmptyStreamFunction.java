/*
 * Maps any input to an already completed future holding null; the input is cast to InputStream but
 * not otherwise used, and one shared INSTANCE serves all callers.
 */
package unnamed;

import java.io.InputStream;

public final class EmptyStreamFunction implements ExceptionMapper {
    public static final EmptyStreamFunction INSTANCE = new EmptyStreamFunction();

    @Override // unnamed.ExceptionMapper
    public final ListenableFuture mapException(Object obj) {
        InputStream inputStream = (InputStream) obj;
        return GuavaFuturesUtils.immediateFuture(null);
    }
}
