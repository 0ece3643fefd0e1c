/*
 * Base type tied to entry y of group x's c array, with that entry cached in z; subclasses supply d
 * and compare instances with f.
 */
package unnamed;

public abstract class xj7 {
    public final int w;
    public final qh4 x;
    public final int y;
    public final nv2 z;

    public xj7(int w, qh4 x, int y) {
        this.w = w;
        this.x = x;
        this.y = y;
        // y must be a valid index into x.c; the entry is read once, at construction.
        this.z = x.c[y];
    }

    public abstract int d();

    public abstract boolean f(xj7 other);
}
