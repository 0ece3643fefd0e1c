/*
 * Callers set the public fields first, then each getInfo call builds a new HttpSource from their
 * current values.
 */
package unnamed;

public final class HttpSourceFactory implements InfoProvider {
    public boolean allowCrossProtocol;
    /**
     * Both timeouts default to 8000 milliseconds unless changed before getInfo.
     */
    public int connectTimeoutMs = 8000;
    public final LazyMapHolder defaultRequestProperties = new LazyMapHolder();
    public int readTimeoutMs = 8000;
    public TransferObserver transferListener;
    public String userAgent;

    @Override
    public final HttpSource getInfo() {
        HttpSource source = new HttpSource(this.userAgent, this.connectTimeoutMs, this.readTimeoutMs, this.allowCrossProtocol, this.defaultRequestProperties, null, false);
        TransferObserver listener = this.transferListener;
        // A null transferListener leaves the new source without an observer.
        if (listener != null) {
            source.addTransferObserver(listener);
        }
        return source;
    }

}
