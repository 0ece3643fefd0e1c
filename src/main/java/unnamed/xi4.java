/*
 * Holds three untyped slots, w, x and y, used by two callbacks that cast them to different types.
 * c passes a value from w to x's target and then calls y. d hands all three to the object it is
 * given. Which constructor filled the slots decides which callback can succeed.
 */
package unnamed;

public final class xi4 implements pg4, s05 {
    public Object w;
    public Object x;
    public Object y;

    public xi4() {
        this.w = j87.b;
        this.x = va7.r;
    }

    public xi4(bi4 first) {
        this.w = first;
    }

    public xi4(Object first, Object second, Object third) {
        this.w = first;
        this.x = second;
        this.y = third;
    }

    @Override
    public final void c(boolean z) {
        v25 w = (v25) this.w;
        kf4 x = (kf4) this.x;
        wa4 y = (wa4) this.y;
        if (w.a.a != null && x.p() != null) {
            x.p().k4(w.a.a);
        }
        // This step runs whether or not the step above took place.
        y.a(y.x);
    }

    @Override
    public final void d(Object obj) {
        v37 w = (v37) this.w;
        nv2 x = (nv2) this.x;
        tr6 y = (tr6) this.y;
        ((z37) obj).h(w, x, y);
    }
}
