/*
 * Protobuf-lite message with an optional int count, tracked by bit 1 of bitField0, and a repeated
 * list of longs. Static helpers change an instance; the list starts as the shared immutable empty
 * list and is replaced by a mutable copy on the first add.
 */
package unnamed;

import java.util.List;

public final class LongListMessage extends GeneratedMessageBase implements LongListMessageOrBuilder {

    private static final LongListMessage DEFAULT_INSTANCE;

    private int bitField0;

    static {
        LongListMessage message = new LongListMessage();
        DEFAULT_INSTANCE = message;
        GeneratedMessageBase.registerDefaultInstance(LongListMessage.class, message);
    }

    private int count;
    private LongList values;

    {
        this.values = LongArrayList.EMPTY;
    }

    /**
     * Returns a new builder created from the default instance, not the default message itself.
     */
    public static LongListMessageBuilder getDefault() {
        return (LongListMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static LongListMessage getInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setCount(LongListMessage instance, int value) {
        instance.bitField0 |= 1;
        instance.count = value;
    }

    /**
     * Copy-on-write: a list that isn't mutable, including the shared empty one, is replaced by a
     * mutable copy before appending, so the shared empty list is left untouched.
     */
    public static void addAllValues(LongListMessage instance, Iterable values) {
        LongList list = instance.values;
        if (!((ProtobufList) list).mutable) {
            instance.values = GeneratedMessageBase.mutableCopy(list);
        }
        MessageLiteType.addAll(values, instance.values);
    }

    public final boolean hasCount() {
        return (this.bitField0 & 1) != 0;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, Object arg1, Object arg2) {
        int i = methodToInvoke - 1;
        if (i == 0) {
            return (byte) 1;
        }
        if (i == 2) {
            return new RawMessageInfoLite(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        }
        if (i == 3) {
            return new LongListMessage();
        }
        if (i != 4) {
            return i != 5 ? null : DEFAULT_INSTANCE;
        }
        return new LongListMessageBuilder(null);
    }

    public final int getValuesCount() {
        return ((LongArrayList) this.values).size();
    }

    public final int getCount() {
        return this.count;
    }

    /**
     * The index is checked against the list before the backing array is read directly.
     */
    public final long getValue(int i) {
        LongArrayList longArrayList = (LongArrayList) this.values;
        longArrayList.ensureIndexInRange(i);
        return longArrayList.array[i];
    }

    /**
     * Returns the live list, not a copy.
     */
    public final List getValuesList() {
        return this.values;
    }
}
