/*
 * Callable that switches on code w. Code 0 builds a zl5 from fields of a yl5 source; any other
 * code wraps the d field of an s34 in an mj7.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class xl5 implements Callable {
    public final int w;
    public final Object x;

    public xl5(Object obj, int i) {
        this.w = i;
        this.x = obj;
    }

    @Override
    public final Object call() {
        switch (this.w) {
            case 0: {
                // The fields are read when call runs, not when the object is built.
                yl5 source = (yl5) this.x;
                return new zl5(source.b.j, source.c, source.d.g);
            }
            default:
                return new mj7(((s34) this.x).d);
        }
    }
}
