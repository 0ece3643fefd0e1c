/*
 * Keyframe holder for integer values whose createAnimation builds an IntegerAnimation over the
 * inherited keyframe list.
 */
package unnamed;

import java.util.List;

public class IntegerDataSourceFactory extends BaseAnimation
{
    public IntegerDataSourceFactory(final List<u21<Integer>> list) {
        super(list, 0);
    }
    
    @Override
    public vd<Integer, Integer> createAnimation() {
        return new IntegerAnimation((List)super.keyframes);
    }
}
