/*
 * Base for okio Source wrappers: it keeps a non-null delegate, forwards close() and timeout() to
 * it, leaves read() to subclasses, and prints itself as the subclass name around the delegate.
 */
package unnamed;

import java.io.IOException;

import okio.Source;
import okio.Timeout;

public abstract class DelegatingSource implements Source {
    public final Source delegate;

    public DelegatingSource(Source delegate) {
        NullChecks.checkParameter(delegate, "delegate");
        this.delegate = delegate;
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + delegate + ")";
    }
}
