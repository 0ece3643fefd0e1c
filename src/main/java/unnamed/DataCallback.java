/*
 * Single-method callback that receives a ParcelableValue once data is ready.
 */
package unnamed;

public interface DataCallback {
    void onDataReady(ParcelableValue value);
}
