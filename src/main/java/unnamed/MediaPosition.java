/*
 * Pairs a time in microseconds with a position as an immutable value with field-by-field equality;
 * EMPTY is the zero pair.
 */
package unnamed;

public final class MediaPosition {
    public static final MediaPosition EMPTY = new MediaPosition(0, 0);
    public final long timeUs;
    public final long position;

    public MediaPosition(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj != null && MediaPosition.class == obj.getClass()) {
            MediaPosition other = (MediaPosition) obj;
            return this.timeUs == other.timeUs && this.position == other.position;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Both longs are truncated to int before mixing, so values differing only in their high 32
        // bits collide; e.g. timeUs 1 and position 2 give 33.
        return ((int) timeUs * 31) + (int) position;
    }

    @Override
    public final String toString() {
        long time = this.timeUs;
        long pos = this.position;
        // Produces text such as [timeUs=5, position=9].
        StringBuilder builder = Strings2.concat("[timeUs=", time, ", position=");
        builder.append(pos);
        builder.append("]");
        return builder.toString();
    }
}
