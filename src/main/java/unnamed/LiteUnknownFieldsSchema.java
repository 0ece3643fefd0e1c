/*
 * Connects a LiteMessage's unknown-field store to the generic handler. It reads, replaces and
 * freezes the store on a message, writes it in normal or message-set form, computes sizes and
 * merges two stores. Each tag holds the field number above its low three bits, so a tag of 26
 * gives field number 3.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public class LiteUnknownFieldsSchema extends UnknownFieldsHandler {
    @Override
    public void makeImmutable(Object obj) {
        ((LiteMessage) obj).unknownFields.isMutable = false;
    }

    @Override
    public Object getFromMessage(Object obj) {
        return ((LiteMessage) obj).unknownFields;
    }

    @Override
    public void writeAsMessageSetTo(Object obj, FieldWriter writer) throws OutputEncoder.EncodeException {
        // In message-set form each entry is written as an item keyed by its field number, with the
        // stored object passed unchanged.
        UnknownFieldStore fields = (UnknownFieldStore) obj;
        Objects.requireNonNull(fields);
        Objects.requireNonNull(writer);
        for (int i = 0; i < fields.count; i++) {
            int fieldNumber = fields.tags[i] >>> 3;
            Object value = fields.objects[i];
            ((EncoderFieldWriter) writer).writeMessageSetItem(fieldNumber, value);
        }
    }

    @Override
    public void writeTo(Object obj, FieldWriter writer) throws OutputEncoder.EncodeException {
        ((UnknownFieldStore) obj).writeTo(writer);
    }

    @Override
    public void setToMessage(Object obj, Object value) {
        UnknownFieldStore fields = (UnknownFieldStore) value;
        ((LiteMessage) obj).unknownFields = fields;
    }

    @Override
    public int getSerializedSize(Object obj) {
        return ((UnknownFieldStore) obj).getSerializedSize();
    }

    @Override
    public int getSerializedSizeAsMessageSet(Object obj) {
        UnknownFieldStore fields = (UnknownFieldStore) obj;
        // A value of -1 means no cached size. A computed size is saved here and returned on later
        // calls without counting again.
        int memoized = fields.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        // Each entry is sized as a message set item: two group tags, the type id and the payload.
        int size = 0;
        for (int i = 0; i < fields.count; i++) {
            int tag = fields.tags[i];
            ByteBlock value = (ByteBlock) fields.objects[i];
            int tagsSize = OutputEncoder.computeTagSize(1) * 2;
            int fieldNumber = tag >>> 3;
            // An entry with field number 5 costs two tags for field 1, a tag plus the varint 5
            // under field 2, and the length-delimited payload under field 3.
            int headerSize = OutputEncoder.computeUInt32Size(2, fieldNumber) + tagsSize;
            size += OutputEncoder.computeBytesSize(3, value) + headerSize;
        }
        fields.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public Object merge(Object obj, Object other) {
        UnknownFieldStore fields = (UnknownFieldStore) obj;
        UnknownFieldStore otherFields = (UnknownFieldStore) other;
        // Merging with the default instance returns the first store itself. Otherwise a new store
        // holds the first store's entries followed by the other's, so 2 entries plus 3 give 5.
        if (otherFields.equals(UnknownFieldStore.DEFAULT_INSTANCE)) {
            return fields;
        }
        int count = fields.count + otherFields.count;
        int[] tags = Arrays.copyOf(fields.tags, count);
        System.arraycopy(otherFields.tags, 0, tags, fields.count, otherFields.count);
        Object[] objects = Arrays.copyOf(fields.objects, count);
        System.arraycopy(otherFields.objects, 0, objects, fields.count, otherFields.count);
        return new UnknownFieldStore(count, tags, objects, true);
    }
}
