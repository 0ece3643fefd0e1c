/*
 * When run, writes an int into the field named "l" of the StateHolder held by a FieldOwner, so
 * that write can be posted as a Runnable.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.Objects;

public final class FieldSetterTask implements Runnable {
    public final FieldOwner target;
    public final int value;

    public FieldSetterTask(FieldOwner target, int value) {
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        FieldOwner target = this.target;
        int value = this.value;
        // A null owner throws before the try block and is not swallowed like the reflection errors
        // below.
        Objects.requireNonNull(target);
        try {
            // Writes the private field "l" of the holder via reflection
            Field field = StateHolder.class.getDeclaredField("l");
            field.setAccessible(true);
            field.set(target.holder, value);
        } catch (Exception ex) {
            // Lookup or access failures, and a null holder, are only printed, and the run ends
            // with the field unchanged.
            ex.printStackTrace();
        }
    }
}
