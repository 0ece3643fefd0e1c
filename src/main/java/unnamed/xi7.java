/*
 * A chosen subset of a group's nv2 formats. The constructor copies the chosen entries from
 * group.c, sorts them with wi7.w, and then records each sorted entry's index back in group.c. The
 * lookups convert between positions in this subset and indices in the group. Equality and hash
 * depend on the group's identity and the index array.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public class xi7 implements dk7 {
    public int e;
    public final qh4 a;
    public final int b;
    public final nv2[] d;
    public final int[] c;

    public xi7(qh4 group, int[] indices, int i) {
        int length = indices.length;
        // At least one index is required; the length check is passed to or1.x.
        or1.x(length > 0);
        Objects.requireNonNull(group);
        this.a = group;
        this.b = length;
        this.d = new nv2[this.b];
        for (int k = 0; k < indices.length; k++) {
            // Each index must be valid for group.c.
            this.d[k] = group.c[indices[k]];
        }
        Arrays.sort(this.d, wi7.w);
        this.c = new int[this.b];
        for (int k = 0; k < this.b; k++) {
            nv2 format = this.d[k];
            int index = 0;
            // Finds the first entry that is the same object (==). With indices {2, 0}, if sorting
            // puts group.c[0] first, c becomes {0, 2}. An object that appears twice in group.c
            // always maps to its first index.
            while (true) {
                if (index >= group.c.length) {
                    index = -1;
                    break;
                }
                if (format == group.c[index]) {
                    break;
                }
                index++;
            }
            this.c[k] = index;
        }
    }

    /**
     * Reverse lookup from a group index to a position in the subset, by linear scan; returns -1 if
     * the index is not selected.
     */
    @Override
    public final int A(int i) {
        for (int k = 0; k < this.b; k++) {
            if (this.c[k] == i) {
                return k;
            }
        }
        return -1;
    }

    @Override
    public final int a(int i) {
        return this.c[i];
    }

    @Override
    public final qh4 b() {
        return this.a;
    }

    @Override
    public final int c() {
        return this.c.length;
    }

    @Override
    public final nv2 d(int i) {
        return this.d[i];
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        xi7 other = (xi7) obj;
        // The group is compared by reference, and only the index arrays are compared, not the
        // formats.
        return this.a == other.a && Arrays.equals(this.c, other.c);
    }

    @Override
    public final int hashCode() {
        // The hash is computed lazily and cached in e; a hash that works out to 0 is recomputed on
        // every call.
        if (this.e == 0) {
            this.e = Arrays.hashCode(this.c) + (System.identityHashCode(this.a) * 31);
        }
        return this.e;
    }
}
