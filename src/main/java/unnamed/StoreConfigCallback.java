package unnamed;

/**
 * Receives the download of one store config file and hands it to CloudStoreManager, which parses
 * it (or reports the failure) for the given store type.
 */
public final class StoreConfigCallback implements DownloadCallback {
    public final CloudStoreManager store;
    public final int storeType;

    public StoreConfigCallback(CloudStoreManager store, int storeType) {
        this.store = store;
        this.storeType = storeType;
    }

    @Override
    public void onResult(String path) {
        store.onConfigDownloaded(storeType, path);
    }
}
