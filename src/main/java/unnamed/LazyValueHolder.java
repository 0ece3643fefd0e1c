/*
 * Holds a DisplayConfig and its serialized bytes, each filled on first need under the object's
 * lock using double-checked locking on volatile fields. ensureExtension stores the given default
 * and empty bytes on its first call. getBytes serializes the extension, or yields empty bytes when
 * there is none. equals compares extensions when both sides have one and bytes when neither does;
 * otherwise it forces the missing side from the other side's default.
 */
package unnamed;

public class LazyValueHolder {

    public volatile DisplayConfig extension;

    public volatile ByteSequence bytes;

    static {
        RegistryLoader.load();
    }

    public LazyValueHolder() {
    }

    /**
     * Once extension is non-null, later calls return it and ignore their argument.
     */
    public DisplayConfig ensureExtension(DisplayConfig defaultInstance) {
        if (extension == null) {
            synchronized (this) {
                if (extension == null) {
                    try {
                        // never taken; keeps the catch clause valid
                        if (false) {
                            throw (InvalidProtoException) null;
                        }
                        // The bytes are set to empty together with the extension, so a later
                        // getBytes returns empty instead of serializing the default.
                        extension = defaultInstance;
                        bytes = ByteSequence.EMPTY;
                    } catch (InvalidProtoException e) {
                        extension = defaultInstance;
                        bytes = ByteSequence.EMPTY;
                    }
                }
            }
        }
        return extension;
    }

    public ByteSequence getBytes() {
        if (bytes != null) {
            return bytes;
        }

        // The second check under the lock stops two threads from both serializing, and volatile
        // makes the stored value visible to other threads.
        synchronized (this) {
            if (bytes != null) {
                return bytes;
            }
            bytes = extension == null ? ByteSequence.EMPTY : extension.toBytes();
            return bytes;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LazyValueHolder)) {
            return false;
        }

        LazyValueHolder other = (LazyValueHolder) o;
        ConfigValue value1 = extension;
        ConfigValue value2 = other.extension;
        // With neither value set, the comparison uses getBytes, which compares the stored bytes,
        // or empty bytes where none are stored.
        if (value1 == null && value2 == null) {
            return getBytes().equals(other.getBytes());
        } else if (value1 != null && value2 != null) {
            return value1.equals(value2);
        } else if (value1 != null) {
            // When only one side has a value, the other side is forced to its default through
            // ensureExtension, which changes that holder.
            return value1.equals(other.ensureExtension(value1.getDefaultValue()));
        } else {
            return ensureExtension(value2.getDefaultValue()).equals(value2);
        }
    }

    @Override
    public int hashCode() {
        // A constant hash makes equal holders hash alike, whether they hold bytes or an extension.
        return 1;
    }
}
