/*
 * Provider that switches on kind code a. Code 0 wraps b's z85 value in a wk4, codes 1 and 2 wrap a
 * Set taken from b in a zw4 or an sl5, and any other code returns gm4's a field.
 */
package unnamed;

import java.util.Set;

public final class xk4 implements ru6 {
    public final int a;
    public final Object b;

    public xk4(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object a() {
        switch (this.a) {
            case 0: {
                z85 value = (z85) ((bv6) this.b).a();
                return new wk4(value);
            }
            case 1: {
                // For code 1, b is cast through zu6 before its Set is read.
                Set set = ((zu6) (bv6) this.b).a();
                return new zw4(set);
            }
            case 2: {
                Set set = (Set) ((bv6) this.b).a();
                return new sl5(set);
            }
            default:
                return ((gm4) this.b).a;
        }
    }
}
