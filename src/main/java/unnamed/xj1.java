/*
 * Immutable pair of two values with value equality; either value may be null.
 */
package unnamed;

import java.util.Objects;

public class xj1<F, S> {
    public final F a;
    public final S b;

    public xj1(F a, S b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public boolean equals(Object obj) {
        // Uses instanceof, so a subclass instance can equal a plain pair holding the same values.
        if (!(obj instanceof xj1)) {
            return false;
        }
        xj1 other = (xj1) obj;
        if (!Objects.equals(other.a, this.a) || !Objects.equals(other.b, this.b)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = 0;
        F first = this.a;
        int hashCode = first == null ? 0 : first.hashCode();
        S second = this.b;
        if (second != null) {
            i = second.hashCode();
        }
        // XOR of the two hashes, with null counted as 0, so ("a", "b") and ("b", "a") hash alike.
        return hashCode ^ i;
    }

    @Override
    public String toString() {
        // For example, a = "x" and b = 1 give "Pair{x 1}".
        StringBuilder builder = new StringBuilder("Pair{");
        builder.append(this.a);
        builder.append(" ");
        builder.append(this.b);
        builder.append("}");
        return builder.toString();
    }
}
