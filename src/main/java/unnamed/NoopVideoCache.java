package unnamed;

// VideoStreamNoopCache is the "do nothing" implementation of the cache.
public final class NoopVideoCache extends VideoStreamCache {

  public NoopVideoCache(CacheCallbacks callbacks) {
    super(callbacks);
  }

  @Override
  public void clear() {
    // We don't actually cache anything here and hence we have nothing to clear.
  }

  @Override
  public boolean cacheUrl(String url) {
    String videoId = CacheKeyUtil.extractKey(url);
    CacheCallbacks callbacks = (CacheCallbacks) this.callbacksRef.get();
    // Always returns false because nothing is stored, but the listener and the result report are
    // still notified, even when videoId is null.
    if (callbacks != null && videoId != null) {
      callbacks.onCacheRequested(videoId, this);
    }
    CacheLogger.log("VideoStreamNoopCache is doing nothing.");
    reportResult(
        url,
        videoId,
        "noop",
        "Noop cache is a noop.");
    return false;
  }
}
