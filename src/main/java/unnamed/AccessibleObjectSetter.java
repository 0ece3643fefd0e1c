/*
 * Turns off Java language access checks on the given reflected member.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;

public final class AccessibleObjectSetter extends AccessibleSetter {
    @Override public void apply(AccessibleObject obj) {
        obj.setAccessible(true);
    }
}
