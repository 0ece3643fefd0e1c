/*
 * Builder over yj6 that starts from yj6.y(); the e94 parameter is ignored.
 */
package unnamed;

public final class xj6 extends gp6 implements sq6 {
    public xj6() {
        super(yj6.y());
    }

    public xj6(e94 unused) {
        super(yj6.y());
    }
}
