/*
 * Immutable value that holds one binary image's base address, size, name and optional uuid, and
 * exposes them through the accessors of the CrashReport nested BinaryImage type. Equality and
 * hashing use all four fields, and a null uuid matches only another null uuid, so equal values
 * behave the same in sets and maps.
 */
package unnamed;

public final class BinaryImage extends CrashReport.Session.Event.Application.Execution.BinaryImage {

    public final long baseAddress;

    public final long size;

    public final String name;

    /**
     * WARN: The value might be null.
     */
    public final String uuid;

    public BinaryImage(long baseAddr, long size, String name, String uuid) {
        this.baseAddress = baseAddr;
        this.size = size;
        this.name = name;
        this.uuid = uuid;
    }

    @Override
    public long baseAddress() {
        return baseAddress;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public long size() {
        return size;
    }

    /**
     * WARN: The value might be null.
     * @see #uuid
     */
    @Override
    public String uuid() {
        return uuid;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof CrashReport.Session.Event.Application.Execution.BinaryImage) {
            CrashReport.Session.Event.Application.Execution.BinaryImage that = (CrashReport.Session.Event.Application.Execution.BinaryImage)o;
            // The name is compared with equals and needs a non-null name here; the uuid is
            // compared null-safely because it may be absent.
            return this.baseAddress == that.baseAddress() && this.size == that.size() && this.name.equals(that.name()) && (this.uuid == null ? that.uuid() == null : this.uuid.equals(that.uuid()));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Each field is folded in by multiplying the running value by 1000003 and then XORing in
        // the field's hash. It uses the same fields as equals, so equal objects hash alike, and a
        // null uuid adds 0.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= Long.valueOf(this.baseAddress).hashCode();
        h$ *= 1000003;
        h$ ^= Long.valueOf(this.size).hashCode();
        h$ *= 1000003;
        h$ ^= this.name.hashCode();
        h$ *= 1000003;
        h$ ^= this.uuid == null ? 0 : this.uuid.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "BinaryImage{" + "baseAddress=" + this.baseAddress + ", size=" + this.size + ", name=" + this.name + ", uuid=" + this.uuid + "}";
    }
}
