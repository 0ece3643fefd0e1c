/*
 * Holds parallel color and position arrays for a gradient, either spread evenly over two or three
 * colors or copied from two lists.
 */
package unnamed;

import java.util.List;

public final class GradientStops {
  public final int[] colors;
  public final float[] positions;

  public GradientStops(int startColor, int endColor) {
    colors = new int[] {startColor, endColor};
    positions = new float[] {0f, 1f};
  }

  public GradientStops(int startColor, int middleColor, int endColor) {
    colors = new int[] {startColor, middleColor, endColor};
    positions = new float[] {0f, 0.5f, 1f};
  }

  /**
   * positionList must be at least as long as colorList; extra positions are ignored, and a null
   * element throws when unboxed.
   */
  public GradientStops(List<Integer> colorList, List<Float> positionList) {
    int size = colorList.size();
    colors = new int[size];
    positions = new float[size];
    for (int i = 0; i < size; i++) {
      colors[i] = colorList.get(i);
      positions[i] = positionList.get(i);
    }
  }
}
