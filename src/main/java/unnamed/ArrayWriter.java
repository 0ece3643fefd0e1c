/*
 * Writes each element of a Java array, object or primitive, through the one element writer, in
 * index order.
 */
package unnamed;

import java.lang.reflect.Array;

import javax.annotation.Nullable;

public class ArrayWriter extends ValueWriter<Object> {
    public final ValueWriter elementAdapter;

    public ArrayWriter(ValueWriter elementAdapter) {
        this.elementAdapter = elementAdapter;
    }

    @Override
    public void write(RequestTarget writer, @Nullable Object value) {
        // A null array writes nothing, and so does an empty one.
        if (value != null) {
            for(int i = 0; i < Array.getLength(value); ++i) {
                this.elementAdapter.write(writer, Array.get(value, i));
            }

        }
    }
}
