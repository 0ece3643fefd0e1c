/*
 * Encodes a Map.Entry into a FieldValueWriter as two fields, key and then value, under the
 * MapEntryFields descriptors; other argument types fail the casts.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements ConverterCallback {
    public static final MapEntryEncoder INSTANCE = new MapEntryEncoder();

    @Override
    public final void encode(Object o, Object o2) throws IOException {
        Map.Entry entry = (Map.Entry) o;
        FieldValueWriter writer = (FieldValueWriter) o2;
        writer.writeObject(MapEntryFields.key, entry.getKey());
        writer.writeObject(MapEntryFields.value, entry.getValue());
    }
}
