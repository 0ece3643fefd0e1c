/*
 * Writes one typed field value per call, keyed by its descriptor, and returns a FieldValueWriter
 * so calls can chain; any call may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface FieldValueWriter {
    FieldValueWriter writeObject(FieldDescriptor field, Object value) throws IOException;

    FieldValueWriter writeLong(FieldDescriptor field, long value) throws IOException;

    FieldValueWriter writeBoolean(FieldDescriptor field, boolean value) throws IOException;

    FieldValueWriter writeInt(FieldDescriptor field, int value) throws IOException;
}
