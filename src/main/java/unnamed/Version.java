/*
 * Immutable major.minor.patch version whose three parts must each be between 0 and 255. They are
 * packed into one int, so comparison, equality and hashing all use a single value. CURRENT holds
 * 1.7.10.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class Version implements Comparable
{
    public static final Version CURRENT;
    public final int major;
    public final int minor;
    public final int packed;
    public final int patch;

    public Version(final int major, final int minor, final int patch) {
        super();
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        // The fields are assigned before this check; a part outside 0 to 255 throws, so no object
        // is returned and packed is never set.
        if (!(new IntRange(0, 255).contains(major) && new IntRange(0, 255).contains(minor) && new IntRange(0, 255).contains(patch))) {
            final String value = "Version components are out of range: " + major + '.' + minor + '.' + patch;
            throw new IllegalArgumentException(value.toString());
        }
        // Each part takes its own byte: 1.7.10 packs to 65536 + 1792 + 10 = 67338.
        this.packed = (major << 16) + (minor << 8) + patch;
    }

    @Override
    public int compareTo(final Object o) {
        final Version version = (Version)o;
        Intrinsics.checkNotNullParameter(version, "other");
        // Subtraction cannot overflow, because packed values lie between 0 and 16,777,215.
        return this.packed - version.packed;
    }

    @Override
    public boolean equals(final Object o) {
        final boolean matches = true;
        if (this == o) {
            return true;
        }
        final Version version;
        if (!(o instanceof Version)) {
            version = null;
        }
        else {
            version = (Version)o;
        }
        // Two versions are equal exactly when their packed values match, and that same value is
        // the hashCode.
        return version != null && this.packed == version.packed && matches;
    }

    @Override
    public int hashCode() {
        return this.packed;
    }

    @Override
    public String toString() {
        return "" + this.major + '.' + this.minor + '.' + this.patch;
    }

    static {
        CURRENT = new Version(1, 7, 10);
    }
}
