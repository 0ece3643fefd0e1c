package unnamed;

public final class xl6 extends gp6 implements sq6 {
    public xl6() {
        super(am6.x());
    }

    public xl6(w50 unused) {
        super(am6.x());
    }
}
