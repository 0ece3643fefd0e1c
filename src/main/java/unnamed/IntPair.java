/*
 * Holds a width and height as an immutable value that can serve as a hash key.
 */
package unnamed;

import java.util.Objects;

public final class IntPair {
    public final int width;
    public final int height;

    public IntPair(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntPair)) {
            return false;
        }
        IntPair other = (IntPair) obj;
        Objects.requireNonNull(other);
        return this.width == other.width && this.height == other.height;
    }

    @Override
    public final int hashCode() {
        // Pairs are equal exactly when both numbers match, and the hash mixes both: (1, 2) gives
        // (1 + 16337) * 31 + 2 = 506480.
        return ((this.width + 16337) * 31) + this.height;
    }
}
