/*
 * Callback receiving a new horizontal and vertical offset as floats.
 */
package unnamed;

public interface OffsetListener {

  void onOffsetChanged(float offsetX, float offsetY);
}
