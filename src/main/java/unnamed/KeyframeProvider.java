/*
 * Read access to a keyframe list, its current entry and a static flag.
 */
package unnamed;

import java.util.List;

public interface KeyframeProvider<K, A> {

    boolean isStatic();

    List<u21<K>> getKeyframes();

    vd<K, A> getCurrentKeyframe();
}
