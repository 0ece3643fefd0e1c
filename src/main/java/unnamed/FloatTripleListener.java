/*
 * Receives a point as three float coordinates each time it is updated.
 */
package unnamed;

public interface FloatTripleListener {
    void onPointUpdated(float x, float y, float z);
}
