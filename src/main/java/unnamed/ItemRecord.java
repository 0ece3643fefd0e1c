/*
 * Message record holding a name, label, timestamp, weight and ratio, plus a list of child
 * ItemRecords, with a presence bit for each scalar field. Static setters store a value and set its
 * bit, clear methods restore the default and unset the bit, and the has methods test the bits. One
 * default instance is built and registered when the class loads; it supplies builders and default
 * values.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class ItemRecord extends GeneratedMessageBase
        implements MessageOrBuilder {
    private static final ItemRecord DEFAULT_INSTANCE;

    static {
        ItemRecord protoTypeItem = new ItemRecord();
        DEFAULT_INSTANCE = protoTypeItem;
        GeneratedMessageBase.registerDefaultInstance(ItemRecord.class, protoTypeItem);
    }

    /**
     * Presence bits: 1 name, 2 label, 4 timestamp, 8 ratio, 16 weight.
     */
    private int bitField0;
    private float ratio;
    private double weight;
    private long timestamp;
    private String name = "";
    private String label = "";
    private ProtoList items = EmptyProtoList.EMPTY;

    public static void setName(ItemRecord itemRecord, String str) {
        // A null string is rejected before the bit is set, so a failed call leaves the record
        // unchanged.
        Objects.requireNonNull(str);
        itemRecord.bitField0 |= 1;
        itemRecord.name = str;
    }

    public static void setLabel(ItemRecord itemRecord, String str) {
        Objects.requireNonNull(str);
        itemRecord.bitField0 |= 2;
        itemRecord.label = str;
    }

    public static void clearLabel(ItemRecord itemRecord) {
        // -3 is every bit except 2, so only the label bit is cleared; the label is then reset to
        // the default instance's value.
        itemRecord.bitField0 &= -3;
        itemRecord.label = DEFAULT_INSTANCE.label;
    }

    public static void setTimestamp(ItemRecord itemRecord, long j) {
        itemRecord.bitField0 |= 4;
        itemRecord.timestamp = j;
    }

    public static void clearTimestamp(ItemRecord itemRecord) {
        // -5 keeps every bit except 4, clearing only the timestamp bit.
        itemRecord.bitField0 &= -5;
        itemRecord.timestamp = 0L;
    }

    public static void setWeight(ItemRecord itemRecord, double weight) {
        itemRecord.bitField0 |= 16;
        itemRecord.weight = weight;
    }

    public static void clearWeight(ItemRecord itemRecord) {
        // -17 keeps every bit except 16, clearing only the weight bit.
        itemRecord.bitField0 &= -17;
        itemRecord.weight = 0.0d;
    }

    public static void addItem(ItemRecord record, ItemRecord item) {
        ProtoList protoList = record.items;
        // The list may be the shared EMPTY list or another list that cannot change, so it is
        // copied to a mutable list before the first add; later adds reuse that copy.
        if (!protoList.isMutable()) {
            record.items = GeneratedMessageBase.mutableCopy(protoList);
        }
        record.items.add(item);
    }

    public static void addAllItems(ItemRecord record, Iterable iterable) {
        ProtoList protoList = record.items;
        if (!protoList.isMutable()) {
            record.items = GeneratedMessageBase.mutableCopy(protoList);
        }
        MessageLiteType.addAll(iterable, record.items);
    }

    public static void clearItems(ItemRecord record) {
        // Replaces the list reference rather than emptying it in place, so a list returned earlier
        // by getItemsList keeps its contents.
        record.items = EmptyProtoList.EMPTY;
    }

    public static ItemRecordBuilder newBuilder() {
        return (ItemRecordBuilder) DEFAULT_INSTANCE.newBuilderForType();
    }

    public static ItemRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final List getItemsList() {
        return this.items;
    }

    public final boolean hasWeight() {
        return (this.bitField0 & 16) != 0;
    }

    public final boolean hasRatio() {
        return (this.bitField0 & 8) != 0;
    }

    public final boolean hasTimestamp() {
        return (this.bitField0 & 4) != 0;
    }

    public final boolean hasName() {
        return (this.bitField0 & 1) != 0;
    }

    public final boolean hasLabel() {
        return (this.bitField0 & 2) != 0;
    }

    @Override // unnamed.GeneratedMessageBase
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // Answers by operation number: 1 returns the byte 1, 3 returns a RawMessageInfo built on
        // the default instance, 4 a new empty record, 5 a new builder, 6 the default instance, and
        // any other number null.
        switch (i) {
            case 1:
                return (byte) 1;
            case 3:
                Object[] objArr = {"", "", "", "", "", "", "", ItemRecord.class};
                ItemRecord protoTypeItem = DEFAULT_INSTANCE;
                return new RawMessageInfo(protoTypeItem, "", objArr);
            case 4:
                return new ItemRecord();
            case 5:
                return new ItemRecordBuilder(null);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final double getWeight() {
        return this.weight;
    }

    public final float getRatio() {
        return this.ratio;
    }

    public final int getItemsCount() {
        return this.items.size();
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final String getName() {
        return this.name;
    }

    public final String getLabel() {
        return this.label;
    }
}
