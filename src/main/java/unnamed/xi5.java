/*
 * Deferred call: when zza runs, it passes x to the m2 method of w's c field.
 */
package unnamed;

public final class xi5 implements wy5 {
    public final aj5 w;
    public final so3 x;

    public xi5(aj5 w, so3 x) {
        this.w = w;
        this.x = x;
    }

    @Override
    public final void zza() {
        aj5 w = this.w;
        so3 x = this.x;
        w.c.m2(x);
    }
}
