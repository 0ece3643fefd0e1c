/*
 * Pairs each mask with a path animation and an opacity animation created from it, kept in two
 * lists parallel to the masks.
 */
package unnamed;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class ShapeKeyframeSet {
  public final List<Mask> shapes;
  public final List<KeyframeAnimation<ShapeData, Path>> pathAnimations;
  public final List<KeyframeAnimation<Integer, Integer>> alphaAnimations;

  public ShapeKeyframeSet(List<Mask> shapes) {
    this.shapes = shapes;
    pathAnimations = new ArrayList<>(shapes.size());
    alphaAnimations = new ArrayList<>(shapes.size());

    // Index i of both animation lists belongs to shapes.get(i). Masks added to shapes after
    // construction get no animations, which breaks that pairing.
    for (int i = 0; i < shapes.size(); i++) {
      pathAnimations.add(shapes.get(i).path.createAnimation());
      alphaAnimations.add(shapes.get(i).opacity.createAnimation());
    }
  }

}
