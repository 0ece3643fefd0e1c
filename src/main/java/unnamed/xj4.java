/*
 * Provider that switches on kind code a. Code 0 builds an ft3 from a Context obtained through b;
 * any other code returns b's l field, cast as qv4.
 */
package unnamed;

import android.content.Context;

public final class xj4 implements ru6 {
    public final int a;
    public final Object b;

    public xj4(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object a() {
        // b must be the type that each branch casts it to.
        switch (this.a) {
            case 0: {
                Context context = ((gh4) (bv6) this.b).b();
                return new ft3(context);
            }
            default:
                return ((qv4) this.b).l;
        }
    }
}
