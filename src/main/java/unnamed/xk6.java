/*
 * Builder over yk6 that starts from yk6.y(); the w50 parameter is ignored.
 */
package unnamed;

public final class xk6 extends gp6 implements sq6 {
    public xk6() {
        super(yk6.y());
    }

    public xk6(w50 unused) {
        super(yk6.y());
    }
}
