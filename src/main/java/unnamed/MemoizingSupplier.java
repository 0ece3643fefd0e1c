package unnamed;

import java.util.Objects;

import javax.annotation.CheckForNull;

/**
 * Calls the delegate supplier once, on the first get, and caches the result. It then drops the
 * delegate so it can be garbage collected.
 */
public final class MemoizingSupplier implements SupplierGate {
    @CheckForNull
    public volatile SupplierGate delegate;
    /**
     * volatile, so a thread that sees true also sees the value written just before it, even though
     * value itself is not volatile.
     */
    public volatile boolean initialized;
    
    @CheckForNull
    public Object value;

    public MemoizingSupplier(SupplierGate delegate) {
        Objects.requireNonNull(delegate);
        this.delegate = delegate;
    }

    @Override
    public final String toString() {
        Object obj = this.delegate;
        StringBuilder sb = StringBuilders.create("Suppliers.memoize(");
        // A null delegate means the value has already been computed, so the cached value is shown
        // instead.
        if (obj == null) {
            StringBuilder sb2 = StringBuilders.create("<supplier that returned ");
            sb2.append(value);
            sb2.append(">");
            obj = sb2.toString();
        }
        sb.append(obj);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final Object get() {
        if (!this.initialized) {
            synchronized (this) {
                // Checked again under the lock so that only one of several racing threads calls
                // the delegate.
                if (!this.initialized) {
                    SupplierGate delegate = this.delegate;
                    Objects.requireNonNull(delegate);
                    // If delegate.get() throws, initialized stays false and the delegate is kept,
                    // so the next get tries again. A null result is cached like any other value.
                    Object result = delegate.get();
                    this.value = result;
                    this.initialized = true;
                    // The delegate is cleared only after initialized is set, so the non-null check
                    // above is never reached with a cleared delegate.
                    this.delegate = null;
                    return result;
                }
            }
        }
        return this.value;
    }
}
